package com.soldanor.mpn.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.soldanor.requests.JsonException;
import com.soldanor.mpndb.transport.Device;
import com.soldanor.mpndb.transport.Subscription;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Generates JSON for a given Java object
 */
public class JsonSerializer {

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    /**
     * Generate a {@link String} of JSON from a {@link Map}
     * @param map a {@link Map}
     * @return String of JSON
     * @throws JsonException
     */
    public static String toJson(Map<String, Object> map) throws JsonException {
        try {
            StringWriter writer = new StringWriter();
            JsonFactory factory = new JsonFactory();
            JsonGenerator generator = factory.createGenerator(writer);
            writeValue(generator, map.getClass(), map);
            generator.close();
            writer.flush();
            return writer.toString();
        } catch (IOException ex) {
            throw new JsonException(decodeString(-11805, -30645) + ex.getMessage(), ex);
        }
    }

    /**
     * Generate a {@link String} of JSON from a {@link Map} of {@link Subscription}
     * @param subscriptions a {@link Map} of {@link Subscription}
     * @return String of JSON
     * @throws JsonException
     */
    public static String subscriptionMapToJson(Map<String, Subscription> subscriptions) throws JsonException {
        try {
            StringWriter writer = new StringWriter();
            JsonFactory factory = new JsonFactory();
            JsonGenerator generator = factory.createGenerator(writer);
            generator.writeStartObject();
            for (Map.Entry<String, Subscription> entry : subscriptions.entrySet()) {
                generator.writeFieldName(entry.getKey());
                writeBeanFields(generator, entry.getValue());
            }
            generator.writeEndObject();
            generator.close();
            writer.flush();
            return writer.toString();
        } catch (IOException ex) {
            throw new JsonException(decodeString(-11805, -30645) + ex.getMessage(), ex);
        }
    }

    /**
     * Generate a {@link String} of JSON from a {@link List} of {@link Subscription}
     * @param subscriptions a {@link List} of {@link Subscription}
     * @return String of JSON
     * @throws JsonException
     */
    public static String subscriptionListToJson(List<Subscription> subscriptions) throws JsonException {
        try {
            StringWriter writer = new StringWriter();
            JsonFactory factory = new JsonFactory();
            JsonGenerator generator = factory.createGenerator(writer);
            generator.writeStartArray();
            for (Subscription subscription : subscriptions) {
                writeBeanFields(generator, subscription);
            }
            generator.writeEndArray();
            generator.close();
            writer.flush();
            return writer.toString();
        } catch (IOException ex) {
            throw new JsonException(decodeString(-11801, 20904) + ex.getMessage(), ex);
        }
    }

    /**
     * Generate a {@link String} of JSON from a {@link Subscription}
     * @param subscription a {@link Subscription}
     * @return String of JSON
     * @throws JsonException
     */
    public static String subscriptionToJson(Subscription subscription) throws JsonException {
        try {
            StringWriter writer = new StringWriter();
            JsonFactory factory = new JsonFactory();
            JsonGenerator generator = factory.createGenerator(writer);
            writeBeanFields(generator, subscription);
            generator.close();
            writer.flush();
            return writer.toString();
        } catch (IOException ex) {
            throw new JsonException(decodeString(-11805, -30645) + ex.getMessage(), ex);
        }
    }

    /**
     * Generate JSON from the fields of a POJO, including superclass fields.
     * Only fields whose type belongs to a package matching one of the known prefixes are written.
     * @param generator a {@link JsonGenerator}
     * @param pojo a POJO
     * @throws IOException
     * @throws JsonGenerationException
     */
    private static void writeBeanFields(JsonGenerator generator, Object pojo) throws IOException, JsonGenerationException {
        generator.writeStartObject();
        for (Class<?> pojoClazz = pojo.getClass(); pojoClazz != null; pojoClazz = pojoClazz.getSuperclass()) {
            for (Field field : pojoClazz.getDeclaredFields()) {
                try {
                    field.setAccessible(true);
                    Class<?> fieldType = field.getType();
                    Package fieldPackage = fieldType.getPackage();
                    boolean includeField = false;
                    if (fieldPackage != null) {
                        String packageName = fieldPackage.getName();
                        boolean matchesFirstPrefix = packageName.startsWith(decodeString(-11802, -12652));
                        boolean matchesSecondPrefix = packageName.startsWith(decodeString(-11804, -18608));
                        boolean matchesThirdPrefix = packageName.startsWith(decodeString(-11807, -19070));
                        if (matchesFirstPrefix || (matchesSecondPrefix || matchesThirdPrefix)) {
                            includeField = true;
                        }
                    }
                    if (includeField) {
                        generator.writeFieldName(field.getName());
                        Object value = field.get(pojo);
                        writeValue(generator, fieldType, value);
                    }
                } catch (IllegalAccessException ex) {
                    generator.writeString(decodeString(-11806, 23039));
                }
            }
        }
        generator.writeEndObject();
    }

    /**
     * Generate JSON from a Java object value
     * @param generator a {@link JsonGenerator}
     * @param fieldType the {@link Class} of the value
     * @param value a Java object
     * @throws IOException
     * @throws JsonGenerationException
     */
    private static void writeValue(JsonGenerator generator, Class<?> fieldType, Object value) throws IOException, JsonGenerationException {
        if (value == null) {
            generator.writeNull();
        } else if (fieldType.isPrimitive()) {
            writePrimitive(generator, fieldType, value);

        } else if (String.class.isAssignableFrom(fieldType)) {
            String stringValue = (String) value;
            generator.writeString(stringValue);

        } else if (BigInteger.class.isAssignableFrom(fieldType)) {
            BigInteger jsValue = (BigInteger) value;
            generator.writeNumber(jsValue);

        } else if (Long.class.isAssignableFrom(fieldType)) {
            Long jsValue = (Long) value;
            generator.writeNumber(jsValue.longValue());

        } else if (Integer.class.isAssignableFrom(fieldType)) {
            Integer jsValue = (Integer) value;
            generator.writeNumber(jsValue.intValue());

        } else if (Short.class.isAssignableFrom(fieldType)) {
            Short jsValue = (Short) value;
            generator.writeNumber(jsValue.shortValue());

        } else if (BigDecimal.class.isAssignableFrom(fieldType)) {
            BigDecimal jsValue = (BigDecimal) value;
            generator.writeNumber(jsValue);

        } else if (Double.class.isAssignableFrom(fieldType)) {
            Double jsValue = (Double) value;
            generator.writeNumber(jsValue.doubleValue());

        } else if (Float.class.isAssignableFrom(fieldType)) {
            Float jsValue = (Float) value;
            generator.writeNumber(jsValue.floatValue());

        } else if (Boolean.class.isAssignableFrom(fieldType)) {
            Boolean jsValue = (Boolean) value;
            generator.writeBoolean(jsValue);

        } else if (Date.class.isAssignableFrom(fieldType)) {
            Date jsValue = (Date) value;
            generator.writeNumber(jsValue.getTime());

        } else if (Enum.class.isAssignableFrom(fieldType)) {
            generator.writeString(value.toString());

        } else if (Device.class.isAssignableFrom(fieldType)) {
            Device jsValue = (Device) value;
            generator.writeString(jsValue.getDeviceId());

        } else if (Subscription.class.isAssignableFrom(fieldType)) {
            Subscription jsValue = (Subscription) value;
            generator.writeString(jsValue.getSubscriptionId());

        } else if (List.class.isAssignableFrom(fieldType)) {
            generator.writeStartArray();

            List<?> listValue = (List<?>) value;
            for (Object listItem : listValue) {
                Class<?> listItemType = listItem != null ? listItem.getClass() : null;
                writeValue(generator, listItemType, listItem);
            }

            generator.writeEndArray();

        } else if (Map.class.isAssignableFrom(fieldType)) {
            generator.writeStartObject();

            Map<?, ?> mapValue = (Map<?, ?>) value;
            for (Object mapKey : mapValue.keySet()) {
                Object mapItem = mapValue.get(mapKey);
                Class<?> mapItemType = mapItem != null ? mapItem.getClass() : null;

                generator.writeFieldName(mapKey.toString());
                writeValue(generator, mapItemType, mapItem);
            }

            generator.writeEndObject();

        } else {
            writeBeanFields(generator, value);
        }
    }

    /**
     * Generate JSON from a Java object primitive value
     * @param generator a {@link JsonGenerator}
     * @param fieldType the {@link Class} of the value
     * @param value a Java object primitive value
     * @throws IOException
     * @throws JsonGenerationException
     */
    private static void writePrimitive(JsonGenerator generator, Class<?> fieldType, Object value) throws IOException, JsonGenerationException {
        if (int.class.isAssignableFrom(fieldType)) {
            Integer jsValue = (Integer) value;
            generator.writeNumber(jsValue.longValue());

        } else if (long.class.isAssignableFrom(fieldType)) {
            Long jsValue = (Long) value;
            generator.writeNumber(jsValue.longValue());

        } else if (boolean.class.isAssignableFrom(fieldType)) {
            Boolean jsValue = (Boolean) value;
            generator.writeBoolean(jsValue);

        } else if (double.class.isAssignableFrom(fieldType)) {
            Double jsValue = (Double) value;
            generator.writeNumber(jsValue.doubleValue());

        } else if (float.class.isAssignableFrom(fieldType)) {
            Float jsValue = (Float) value;
            generator.writeNumber(jsValue.floatValue());
        } else {
            throw new JsonGenerationException(decodeString(-11803, -20321) + fieldType.getName(), generator);
        }
    }

    /**
     * Decodes one of the packed constant strings and caches the result.
     */
    private static String decodeString(int key, int mask) {
        final int index = (key ^ 0xffffd1e7) & 0xffff;
        if (JsonSerializer.decodedStrings[index] == null) {
            final char[] chars = JsonSerializer.encodedStrings[index].toCharArray();
            int key1;
            switch (chars[0] & 255) {
                case 0: {
                    key1 = 46;
                    break;
                }
                case 1: {
                    key1 = 85;
                    break;
                }
                case 2: {
                    key1 = 224;
                    break;
                }
                case 3: {
                    key1 = 103;
                    break;
                }
                case 4: {
                    key1 = 234;
                    break;
                }
                case 5: {
                    key1 = 244;
                    break;
                }
                case 6: {
                    key1 = 57;
                    break;
                }
                case 7: {
                    key1 = 219;
                    break;
                }
                case 8: {
                    key1 = 135;
                    break;
                }
                case 9: {
                    key1 = 194;
                    break;
                }
                case 10: {
                    key1 = 170;
                    break;
                }
                case 11: {
                    key1 = 131;
                    break;
                }
                case 12: {
                    key1 = 20;
                    break;
                }
                case 13: {
                    key1 = 183;
                    break;
                }
                case 14: {
                    key1 = 4;
                    break;
                }
                case 15: {
                    key1 = 156;
                    break;
                }
                case 16: {
                    key1 = 180;
                    break;
                }
                case 17: {
                    key1 = 228;
                    break;
                }
                case 18: {
                    key1 = 28;
                    break;
                }
                case 19: {
                    key1 = 117;
                    break;
                }
                case 20: {
                    key1 = 0;
                    break;
                }
                case 21: {
                    key1 = 250;
                    break;
                }
                case 22: {
                    key1 = 241;
                    break;
                }
                case 23: {
                    key1 = 233;
                    break;
                }
                case 24: {
                    key1 = 86;
                    break;
                }
                case 25: {
                    key1 = 147;
                    break;
                }
                case 26: {
                    key1 = 237;
                    break;
                }
                case 27: {
                    key1 = 61;
                    break;
                }
                case 28: {
                    key1 = 189;
                    break;
                }
                case 29: {
                    key1 = 62;
                    break;
                }
                case 30: {
                    key1 = 79;
                    break;
                }
                case 31: {
                    key1 = 40;
                    break;
                }
                case 32: {
                    key1 = 138;
                    break;
                }
                case 33: {
                    key1 = 153;
                    break;
                }
                case 34: {
                    key1 = 174;
                    break;
                }
                case 35: {
                    key1 = 48;
                    break;
                }
                case 36: {
                    key1 = 239;
                    break;
                }
                case 37: {
                    key1 = 218;
                    break;
                }
                case 38: {
                    key1 = 93;
                    break;
                }
                case 39: {
                    key1 = 196;
                    break;
                }
                case 40: {
                    key1 = 82;
                    break;
                }
                case 41: {
                    key1 = 69;
                    break;
                }
                case 42: {
                    key1 = 182;
                    break;
                }
                case 43: {
                    key1 = 81;
                    break;
                }
                case 44: {
                    key1 = 223;
                    break;
                }
                case 45: {
                    key1 = 162;
                    break;
                }
                case 46: {
                    key1 = 204;
                    break;
                }
                case 47: {
                    key1 = 115;
                    break;
                }
                case 48: {
                    key1 = 160;
                    break;
                }
                case 49: {
                    key1 = 126;
                    break;
                }
                case 50: {
                    key1 = 105;
                    break;
                }
                case 51: {
                    key1 = 246;
                    break;
                }
                case 52: {
                    key1 = 68;
                    break;
                }
                case 53: {
                    key1 = 21;
                    break;
                }
                case 54: {
                    key1 = 66;
                    break;
                }
                case 55: {
                    key1 = 136;
                    break;
                }
                case 56: {
                    key1 = 225;
                    break;
                }
                case 57: {
                    key1 = 249;
                    break;
                }
                case 58: {
                    key1 = 63;
                    break;
                }
                case 59: {
                    key1 = 77;
                    break;
                }
                case 60: {
                    key1 = 60;
                    break;
                }
                case 61: {
                    key1 = 181;
                    break;
                }
                case 62: {
                    key1 = 52;
                    break;
                }
                case 63: {
                    key1 = 113;
                    break;
                }
                case 64: {
                    key1 = 232;
                    break;
                }
                case 65: {
                    key1 = 94;
                    break;
                }
                case 66: {
                    key1 = 51;
                    break;
                }
                case 67: {
                    key1 = 73;
                    break;
                }
                case 68: {
                    key1 = 37;
                    break;
                }
                case 69: {
                    key1 = 123;
                    break;
                }
                case 70: {
                    key1 = 31;
                    break;
                }
                case 71: {
                    key1 = 222;
                    break;
                }
                case 72: {
                    key1 = 95;
                    break;
                }
                case 73: {
                    key1 = 145;
                    break;
                }
                case 74: {
                    key1 = 245;
                    break;
                }
                case 75: {
                    key1 = 18;
                    break;
                }
                case 76: {
                    key1 = 36;
                    break;
                }
                case 77: {
                    key1 = 14;
                    break;
                }
                case 78: {
                    key1 = 214;
                    break;
                }
                case 79: {
                    key1 = 173;
                    break;
                }
                case 80: {
                    key1 = 226;
                    break;
                }
                case 81: {
                    key1 = 121;
                    break;
                }
                case 82: {
                    key1 = 98;
                    break;
                }
                case 83: {
                    key1 = 106;
                    break;
                }
                case 84: {
                    key1 = 144;
                    break;
                }
                case 85: {
                    key1 = 230;
                    break;
                }
                case 86: {
                    key1 = 139;
                    break;
                }
                case 87: {
                    key1 = 56;
                    break;
                }
                case 88: {
                    key1 = 16;
                    break;
                }
                case 89: {
                    key1 = 203;
                    break;
                }
                case 90: {
                    key1 = 247;
                    break;
                }
                case 91: {
                    key1 = 118;
                    break;
                }
                case 92: {
                    key1 = 30;
                    break;
                }
                case 93: {
                    key1 = 72;
                    break;
                }
                case 94: {
                    key1 = 179;
                    break;
                }
                case 95: {
                    key1 = 211;
                    break;
                }
                case 96: {
                    key1 = 50;
                    break;
                }
                case 97: {
                    key1 = 120;
                    break;
                }
                case 98: {
                    key1 = 240;
                    break;
                }
                case 99: {
                    key1 = 19;
                    break;
                }
                case 100: {
                    key1 = 178;
                    break;
                }
                case 101: {
                    key1 = 6;
                    break;
                }
                case 102: {
                    key1 = 5;
                    break;
                }
                case 103: {
                    key1 = 76;
                    break;
                }
                case 104: {
                    key1 = 43;
                    break;
                }
                case 105: {
                    key1 = 23;
                    break;
                }
                case 106: {
                    key1 = 109;
                    break;
                }
                case 107: {
                    key1 = 88;
                    break;
                }
                case 108: {
                    key1 = 34;
                    break;
                }
                case 109: {
                    key1 = 142;
                    break;
                }
                case 110: {
                    key1 = 67;
                    break;
                }
                case 111: {
                    key1 = 101;
                    break;
                }
                case 112: {
                    key1 = 221;
                    break;
                }
                case 113: {
                    key1 = 112;
                    break;
                }
                case 114: {
                    key1 = 200;
                    break;
                }
                case 115: {
                    key1 = 87;
                    break;
                }
                case 116: {
                    key1 = 190;
                    break;
                }
                case 117: {
                    key1 = 163;
                    break;
                }
                case 118: {
                    key1 = 59;
                    break;
                }
                case 119: {
                    key1 = 193;
                    break;
                }
                case 120: {
                    key1 = 192;
                    break;
                }
                case 121: {
                    key1 = 209;
                    break;
                }
                case 122: {
                    key1 = 175;
                    break;
                }
                case 123: {
                    key1 = 97;
                    break;
                }
                case 124: {
                    key1 = 169;
                    break;
                }
                case 125: {
                    key1 = 102;
                    break;
                }
                case 126: {
                    key1 = 17;
                    break;
                }
                case 127: {
                    key1 = 198;
                    break;
                }
                case 128: {
                    key1 = 104;
                    break;
                }
                case 129: {
                    key1 = 212;
                    break;
                }
                case 130: {
                    key1 = 172;
                    break;
                }
                case 131: {
                    key1 = 10;
                    break;
                }
                case 132: {
                    key1 = 167;
                    break;
                }
                case 133: {
                    key1 = 99;
                    break;
                }
                case 134: {
                    key1 = 124;
                    break;
                }
                case 135: {
                    key1 = 158;
                    break;
                }
                case 136: {
                    key1 = 7;
                    break;
                }
                case 137: {
                    key1 = 154;
                    break;
                }
                case 138: {
                    key1 = 33;
                    break;
                }
                case 139: {
                    key1 = 177;
                    break;
                }
                case 140: {
                    key1 = 13;
                    break;
                }
                case 141: {
                    key1 = 137;
                    break;
                }
                case 142: {
                    key1 = 185;
                    break;
                }
                case 143: {
                    key1 = 42;
                    break;
                }
                case 144: {
                    key1 = 165;
                    break;
                }
                case 145: {
                    key1 = 15;
                    break;
                }
                case 146: {
                    key1 = 134;
                    break;
                }
                case 147: {
                    key1 = 133;
                    break;
                }
                case 148: {
                    key1 = 22;
                    break;
                }
                case 149: {
                    key1 = 119;
                    break;
                }
                case 150: {
                    key1 = 242;
                    break;
                }
                case 151: {
                    key1 = 146;
                    break;
                }
                case 152: {
                    key1 = 243;
                    break;
                }
                case 153: {
                    key1 = 84;
                    break;
                }
                case 154: {
                    key1 = 122;
                    break;
                }
                case 155: {
                    key1 = 12;
                    break;
                }
                case 156: {
                    key1 = 71;
                    break;
                }
                case 157: {
                    key1 = 54;
                    break;
                }
                case 158: {
                    key1 = 216;
                    break;
                }
                case 159: {
                    key1 = 195;
                    break;
                }
                case 160: {
                    key1 = 107;
                    break;
                }
                case 161: {
                    key1 = 47;
                    break;
                }
                case 162: {
                    key1 = 111;
                    break;
                }
                case 163: {
                    key1 = 89;
                    break;
                }
                case 164: {
                    key1 = 217;
                    break;
                }
                case 165: {
                    key1 = 49;
                    break;
                }
                case 166: {
                    key1 = 166;
                    break;
                }
                case 167: {
                    key1 = 96;
                    break;
                }
                case 168: {
                    key1 = 78;
                    break;
                }
                case 169: {
                    key1 = 127;
                    break;
                }
                case 170: {
                    key1 = 38;
                    break;
                }
                case 171: {
                    key1 = 197;
                    break;
                }
                case 172: {
                    key1 = 35;
                    break;
                }
                case 173: {
                    key1 = 110;
                    break;
                }
                case 174: {
                    key1 = 100;
                    break;
                }
                case 175: {
                    key1 = 253;
                    break;
                }
                case 176: {
                    key1 = 44;
                    break;
                }
                case 177: {
                    key1 = 65;
                    break;
                }
                case 178: {
                    key1 = 220;
                    break;
                }
                case 179: {
                    key1 = 157;
                    break;
                }
                case 180: {
                    key1 = 229;
                    break;
                }
                case 181: {
                    key1 = 255;
                    break;
                }
                case 182: {
                    key1 = 201;
                    break;
                }
                case 183: {
                    key1 = 11;
                    break;
                }
                case 184: {
                    key1 = 191;
                    break;
                }
                case 185: {
                    key1 = 2;
                    break;
                }
                case 186: {
                    key1 = 159;
                    break;
                }
                case 187: {
                    key1 = 248;
                    break;
                }
                case 188: {
                    key1 = 155;
                    break;
                }
                case 189: {
                    key1 = 199;
                    break;
                }
                case 190: {
                    key1 = 186;
                    break;
                }
                case 191: {
                    key1 = 148;
                    break;
                }
                case 192: {
                    key1 = 231;
                    break;
                }
                case 193: {
                    key1 = 151;
                    break;
                }
                case 194: {
                    key1 = 184;
                    break;
                }
                case 195: {
                    key1 = 75;
                    break;
                }
                case 196: {
                    key1 = 80;
                    break;
                }
                case 197: {
                    key1 = 29;
                    break;
                }
                case 198: {
                    key1 = 129;
                    break;
                }
                case 199: {
                    key1 = 8;
                    break;
                }
                case 200: {
                    key1 = 150;
                    break;
                }
                case 201: {
                    key1 = 39;
                    break;
                }
                case 202: {
                    key1 = 187;
                    break;
                }
                case 203: {
                    key1 = 164;
                    break;
                }
                case 204: {
                    key1 = 125;
                    break;
                }
                case 205: {
                    key1 = 171;
                    break;
                }
                case 206: {
                    key1 = 1;
                    break;
                }
                case 207: {
                    key1 = 152;
                    break;
                }
                case 208: {
                    key1 = 227;
                    break;
                }
                case 209: {
                    key1 = 32;
                    break;
                }
                case 210: {
                    key1 = 215;
                    break;
                }
                case 211: {
                    key1 = 92;
                    break;
                }
                case 212: {
                    key1 = 70;
                    break;
                }
                case 213: {
                    key1 = 207;
                    break;
                }
                case 214: {
                    key1 = 141;
                    break;
                }
                case 215: {
                    key1 = 210;
                    break;
                }
                case 216: {
                    key1 = 236;
                    break;
                }
                case 217: {
                    key1 = 161;
                    break;
                }
                case 218: {
                    key1 = 58;
                    break;
                }
                case 219: {
                    key1 = 55;
                    break;
                }
                case 220: {
                    key1 = 238;
                    break;
                }
                case 221: {
                    key1 = 27;
                    break;
                }
                case 222: {
                    key1 = 26;
                    break;
                }
                case 223: {
                    key1 = 143;
                    break;
                }
                case 224: {
                    key1 = 168;
                    break;
                }
                case 225: {
                    key1 = 202;
                    break;
                }
                case 226: {
                    key1 = 116;
                    break;
                }
                case 227: {
                    key1 = 251;
                    break;
                }
                case 228: {
                    key1 = 213;
                    break;
                }
                case 229: {
                    key1 = 24;
                    break;
                }
                case 230: {
                    key1 = 176;
                    break;
                }
                case 231: {
                    key1 = 140;
                    break;
                }
                case 232: {
                    key1 = 114;
                    break;
                }
                case 233: {
                    key1 = 74;
                    break;
                }
                case 234: {
                    key1 = 208;
                    break;
                }
                case 235: {
                    key1 = 41;
                    break;
                }
                case 236: {
                    key1 = 90;
                    break;
                }
                case 237: {
                    key1 = 206;
                    break;
                }
                case 238: {
                    key1 = 25;
                    break;
                }
                case 239: {
                    key1 = 3;
                    break;
                }
                case 240: {
                    key1 = 53;
                    break;
                }
                case 241: {
                    key1 = 132;
                    break;
                }
                case 242: {
                    key1 = 149;
                    break;
                }
                case 243: {
                    key1 = 235;
                    break;
                }
                case 244: {
                    key1 = 254;
                    break;
                }
                case 245: {
                    key1 = 91;
                    break;
                }
                case 246: {
                    key1 = 83;
                    break;
                }
                case 247: {
                    key1 = 9;
                    break;
                }
                case 248: {
                    key1 = 128;
                    break;
                }
                case 249: {
                    key1 = 108;
                    break;
                }
                case 250: {
                    key1 = 64;
                    break;
                }
                case 251: {
                    key1 = 45;
                    break;
                }
                case 252: {
                    key1 = 205;
                    break;
                }
                case 253: {
                    key1 = 252;
                    break;
                }
                case 254: {
                    key1 = 188;
                    break;
                }
                default: {
                    key1 = 130;
                    break;
                }
            }
            int key2 = key1;
            key1 = ((mask & 0xFF) - key2);
            if (key1 < 0) {
                key1 += 256;
            }
            int key3;
            key3 = (((mask & 0xFFFF) >>> 8) - key2);
            if (key3 < 0) {
                key3 += 256;
            }
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] ^= (char)key1;
                    key1 = (((chars[i] ^ (key1 >>> 3 | key1 << 5)) & 0xFF));
                }
                else {
                    chars[i] ^= (char)key3;
                    key3 = (((chars[i] ^ (key3 >>> 3 | key3 << 5)) & 0xFF));
                }
            }
            JsonSerializer.decodedStrings[index] = new String(chars).intern();
        }
        return JsonSerializer.decodedStrings[index];
    }

    // Unpacks the two length-prefixed blocks of encoded strings into the lookup table
    static {
        String[] unpackedStrings = new String[7];
        int unpackedCount = 0;
        String packed = "\u00c4L\u009b\u00e2\u00ce0S\u001f\u00ff\u00a4\u00a0^\u00c3\u00c8\u00fd\u001d\u009fE\u00f0\u00ca\u00ef\u00ac\\\u00a0l\u00e7\u00cc\u00fb\r\u00b6\u00a9V\u000b\"gr\u0002\u00eeq\u0016d\u00de_I\u0001\u0009\u001b\u00c0yJZ[\u00eb\u000c\u00c5\u009c\u00a7\u001e'\u00d1d\u0009W\u008c&\u0017\u00ce\u00e4\u0018\u00b7\u00f7\"{M~\u00d5>6\u009dn\u009b\u0009GTW\u0097Y}\u009b\u00b1\u00c2\u009d2\u008f7!\u0083\u0090\u00fa\u0098g\u0090\u00fb\u008b\u00a7\u00bf\u0009\u00af\u00d99\u00bd-\u00a8q\u0003f\u0016\u00a5\u00d0w^\u00cd-tJ\u0087v\u00d7\u0004-\u0083 t\u001aS\u0093:\u00a5D";
        int packedLength = "\u00c4L\u009b\u00e2\u00ce0S\u001f\u00ff\u00a4\u00a0^\u00c3\u00c8\u00fd\u001d\u009fE\u00f0\u00ca\u00ef\u00ac\\\u00a0l\u00e7\u00cc\u00fb\r\u00b6\u00a9V\u000b\"gr\u0002\u00eeq\u0016d\u00de_I\u0001\u0009\u001b\u00c0yJZ[\u00eb\u000c\u00c5\u009c\u00a7\u001e'\u00d1d\u0009W\u008c&\u0017\u00ce\u00e4\u0018\u00b7\u00f7\"{M~\u00d5>6\u009dn\u009b\u0009GTW\u0097Y}\u009b\u00b1\u00c2\u009d2\u008f7!\u0083\u0090\u00fa\u0098g\u0090\u00fb\u008b\u00a7\u00bf\u0009\u00af\u00d99\u00bd-\u00a8q\u0003f\u0016\u00a5\u00d0w^\u00cd-tJ\u0087v\u00d7\u0004-\u0083 t\u001aS\u0093:\u00a5D"
                .length();
        char chunkLength = '=';
        int pos = -1;
        int blockKey = 94;
        boolean inSecondBlock = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int charIndex = 0;
            do {
                int key;
                switch (charIndex % 7) {
                    case 0: {
                        key = 27;
                        break;
                    }
                    case 1: {
                        key = 1;
                        break;
                    }
                    case 2: {
                        key = 107;
                        break;
                    }
                    case 3: {
                        key = 31;
                        break;
                    }
                    case 4: {
                        key = 100;
                        break;
                    }
                    case 5: {
                        key = 81;
                        break;
                    }
                    default: {
                        key = 82;
                        break;
                    }
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (blockKey ^ key));
                charIndex++;
            } while (charIndex < chars.length);
            unpackedStrings[unpackedCount++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
            } else if (!inSecondBlock) {
                packed = "\u00f0\u00d5\u0013\u0012M\u000c\u0000\u00d1y\u00cfC\u00ed`\u00f0\u00d2\u0005\u0087\u00ec\u0099\u00bb\u00e2J";
                packedLength = "\u00f0\u00d5\u0013\u0012M\u000c\u0000\u00d1y\u00cfC\u00ed`\u00f0\u00d2\u0005\u0087\u00ec\u0099\u00bb\u00e2J"
                        .length();
                chunkLength = '\u0003';
                pos = -1;
                blockKey = 39;
                inSecondBlock = true;
            } else {
                break;
            }
        }
        encodedStrings = unpackedStrings;
        decodedStrings = new String[7];
    }
}
