package com.soldanor.mpn.dispatch;

import com.soldanor.adapters.metadata.MetadataException;
import com.soldanor.adapters.metadata.MetadataFailureException;
import com.soldanor.adapters.metadata.MetadataWrapper;
import com.soldanor.common.TextDecoder;
import com.soldanor.data.table.ItemInfo;
import com.soldanor.data.table.TableEntry;
import com.soldanor.data.table.TableInfo;
import com.soldanor.init.ServerLogger;
import com.soldanor.init.StateHolder;
import com.soldanor.interfaces.metadata.ItemsException;
import com.soldanor.interfaces.metadata.SchemaException;
import com.soldanor.mpn.MpnRegistry;
import com.soldanor.mpn.json.CallDepth;
import com.soldanor.mpn.format.EnumValidator;
import com.soldanor.mpn.format.JsonParser;
import com.soldanor.mpn.format.Token;
import com.soldanor.mpndb.MpnDatabase;
import com.soldanor.mpndb.DatabaseException;
import com.soldanor.mpndb.enums.PlatformType;
import com.soldanor.mpndb.enums.SubscriptionStatus;
import com.soldanor.mpndb.types.SizeableProperty;
import com.soldanor.protocol.ControlCommand;
import com.soldanor.protocol.ErrorCodes;
import com.soldanor.protocol.MpnRequest;
import com.soldanor.protocol.SessionContext;
import com.soldanor.requests.InvalidRequestException;
import com.soldanor.requests.JsonException;
import com.soldanor.requests.RequestException;
import com.soldanor.requests.MpnRequestType;
import com.soldanor.requests.Subscription2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Parses MPN requests and expands activation requests.
 */
public class RequestParser {

    /**
     * The mpn registry
     */
    private MpnRegistry registry;
    
    /**
     * The mpn db
     */
    private MpnDatabase store;

    /**
     * Creates a parser bound to the given registry.
     * 
     * @param registry the mpn registry
     */
    public RequestParser(MpnRegistry registry) {
        this.registry = registry;

        this.store = this.registry.getDatabase();
    }
    
    public Subscription2 parseRequest(ControlCommand command, MpnRequest mpnRequest)
            throws InvalidRequestException, RequestException, JsonException {
        // Control state; when set, several checks below fail or loops stop early
        StateHolder[] state = DispatchState.current();
        if (this.registry == null) {
            throw new RequestException(decryptString(-27380, -18464), ErrorCodes.MPN_DISABLED);
        }

        String action = TextDecoder.toToken(mpnRequest.getAction(), DELIMITER, TOKEN_LENGTH);
        
        if (action.equals(decryptString(-27383, -30263))) {
            String platformType = TextDecoder.toBoundedText(mpnRequest.getPlatformType(), DEVICE_TYPE_LENGTH);
            if (platformType == null) {
                throw new InvalidRequestException(decryptString(-27350, -8483));
            }
            
            PlatformType platform = null;
            try {
                platform = PlatformType.valueOf(platformType);
            } catch (IllegalArgumentException e) {
                throw new RequestException(decryptString(-27392, 19428), ErrorCodes.INVALID_PLATFORM);
            }

            String applicationId = null;
            if (mpnRequest.getApplicationId() != null) {
                checkLength(SizeableProperty.APPLICATION_ID, mpnRequest.getApplicationId().length());
                if (state != null) {
                    throw new InvalidRequestException(decryptString(-27349, 14876));
                }
                applicationId = TextDecoder.toText(mpnRequest.getApplicationId());
                
                if (!this.registry.isApplicationRegistered(platform, applicationId)) {
                    throw new RequestException(decryptString(-27368, -7568), ErrorCodes.UNKNOWN_APPLICATION);
                }
            } else {
                throw new InvalidRequestException(decryptString(-27349, 14876));
            }

            String deviceToken = null;
            if (mpnRequest.getDeviceToken() != null) {
                checkLength(SizeableProperty.DEVICE_TOKEN, mpnRequest.getDeviceToken().length());
                if (state != null) {
                    throw new InvalidRequestException(decryptString(-27387, -5718));
                }
                deviceToken = TextDecoder.toText(mpnRequest.getDeviceToken());
            } else {
                throw new InvalidRequestException(decryptString(-27387, -5718));
            }
            
            String newDeviceToken = null;
            if (mpnRequest.getNewDeviceToken() != null) {
                checkLength(SizeableProperty.DEVICE_TOKEN, mpnRequest.getNewDeviceToken().length());
                newDeviceToken = TextDecoder.toText(mpnRequest.getNewDeviceToken());
            }
            
            return Subscription2.registration(platformType, applicationId, deviceToken, newDeviceToken);
        }

        if (action.equals(decryptString(-27352, -9586))) {
            if (mpnRequest.getDeviceId() == null) {
                throw new InvalidRequestException(decryptString(-27379, -30835));
            }

            checkLength(SizeableProperty.DEVICE_ID, mpnRequest.getDeviceId().length());
            if (state != null) {
                throw new InvalidRequestException(decryptString(-27379, -30835));
            }

            String deviceId = TextDecoder.toText(mpnRequest.getDeviceId());

            String subscriptionId = null;
            boolean sourceContextFiltered = false;
            
            if (mpnRequest.getSubscriptionId() != null && mpnRequest.getSourceContextFiltered() != null) {
                throw new InvalidRequestException(decryptString(-27389, 29054));
            }
            
            if (mpnRequest.getSubscriptionId() != null) {
                checkLength(SizeableProperty.SUBSCRIPTION_ID, mpnRequest.getSubscriptionId().length());
                subscriptionId = TextDecoder.toText(mpnRequest.getSubscriptionId()); 
            } else if (mpnRequest.getSourceContextFiltered() != null) {
                sourceContextFiltered = Boolean.parseBoolean(
                        TextDecoder.toBoundedText(mpnRequest.getSourceContextFiltered(), 4));
            }
            
            if (command == null) {
                throw new InvalidRequestException(decryptString(-27372, 30716));
            }

            // Exactly one table is expected
            Iterator<?> tables = command.tables();
            TableEntry table = (TableEntry) tables.next();
            if (tables.hasNext()) {
                throw new InvalidRequestException(decryptString(-27345, 11730));
            }			

            TableInfo tableInfo = table.getTableInfo();
            if (tableInfo == null) {
                throw new InvalidRequestException(decryptString(-27369, 25106));
            }
            
            checkLength(SizeableProperty.GROUP_ID, tableInfo.getGroup().length());
            
            if (tableInfo.getItems() != null && tableInfo.getItems().length != 0) {
                for (ItemInfo item : tableInfo.getItems()) {
                    checkLength(SizeableProperty.ITEM_NAME, item.getName().text.length());
                    if (state != null) {
                        break;
                    }
                }
            } else {
                throw new RequestException(decryptString(-27361, -26159), ErrorCodes.EMPTY_SUBSCRIPTION);
            }

            checkLength(SizeableProperty.SCHEMA_NAME, tableInfo.getSchema().length());
            if (tableInfo.getFields() != null && tableInfo.getFields().length != 0) {
                for (String field : tableInfo.getFields()) {
                    checkLength(SizeableProperty.FIELD, field.length());
                    if (state != null) {
                        break;
                    }
                }
            } else {
                throw new RequestException(decryptString(-27388, -27319), ErrorCodes.EMPTY_SUBSCRIPTION);
            }
            
            String triggerExpression = null;
            if (mpnRequest.getTrigger() != null) {
                checkLength(SizeableProperty.TRIGGER_EXP, mpnRequest.getTrigger().length());
                triggerExpression = TextDecoder.toText(mpnRequest.getTrigger());
            }

            // Get the notification format from the mpn device request
            if (mpnRequest.getNotificationFormat() != null) {
                checkLength(SizeableProperty.NOTIFICATION_FORMAT, mpnRequest.getNotificationFormat().length());
            }
            String notification = TextDecoder.toText(mpnRequest.getNotificationFormat());

            if (notification == null) {
                throw new RequestException(decryptString(-27351, -11855), ErrorCodes.INVALID_FORMAT);
            }

            Map notificationMap = JsonParser.parse(notification);
            
            if (notificationMap.isEmpty()) {
                throw new RequestException(decryptString(-27366, -5097), ErrorCodes.INVALID_FORMAT);
            }
            
            return Subscription2.activation(sourceContextFiltered, deviceId, subscriptionId, notificationMap,
                    triggerExpression);
        }

        if (action.equals(decryptString(-27384, 4698))) {
            if (mpnRequest.getDeviceId() == null) {
                throw new InvalidRequestException(decryptString(-27364, 25204));
            }

            checkLength(SizeableProperty.DEVICE_ID, mpnRequest.getDeviceId().length());
            if (state != null) {
                throw new InvalidRequestException(decryptString(-27364, 25204));
            }
            
            String deviceId = TextDecoder.toText(mpnRequest.getDeviceId());
            
            String subscriptionId = null;
            if (mpnRequest.getSubscriptionId() != null) {
                checkLength(SizeableProperty.SUBSCRIPTION_ID, mpnRequest.getSubscriptionId().length());
                subscriptionId = TextDecoder.toText(mpnRequest.getSubscriptionId());
            }
            
            String status = null;
            if (mpnRequest.getStatus() != null) {
                status = TextDecoder.toBoundedText(mpnRequest.getStatus(), STATUS_LENGTH);

                try {
                    EnumValidator.validate(SubscriptionStatus.class, status);
                } catch (IllegalArgumentException e) {
                    throw new InvalidRequestException(decryptString(-27377, -31485));
                }
            }
            
            if (subscriptionId != null && status != null) {
                throw new InvalidRequestException(decryptString(-27376, 20200));
            }

            return Subscription2.modification(deviceId, subscriptionId, status);
        }
        
        if (action.equals(decryptString(-27382, -964))) {
            if (mpnRequest.getDeviceId() == null) {
                throw new InvalidRequestException(decryptString(-27364, 25204));
            }
            
            checkLength(SizeableProperty.DEVICE_ID, mpnRequest.getDeviceId().length());
            if (state != null) {
                throw new InvalidRequestException(decryptString(-27364, 25204));
            }

            return Subscription2.removal(TextDecoder.toText(mpnRequest.getDeviceId()));
        }
        
        throw new InvalidRequestException(decryptString(-27362, -27623));
    }

    /**
     * Expands the field references in the trigger expression and in the notification format of an activation
     * request.
     * 
     * @param password the string passed on to the metadata translation
     * @param principal the session context
     * @param command the command holding the subscribed table
     * @param subscription the activation request to be expanded
     * @param logger the logger for translation failures
     * @return the expanded subscription
     * @throws InvalidRequestException the command is malformed
     * @throws RequestException a reference cannot be resolved
     * @throws JsonException the values cannot be processed
     * @throws MetadataException the metadata translation failed
     */
    public Subscription2 expandRequest(String password, SessionContext principal, ControlCommand command,
            Subscription2 subscription, ServerLogger logger)
            throws InvalidRequestException, RequestException, JsonException, MetadataException {
        StateHolder[] state = DispatchState.current();

        assert (subscription.getType() == MpnRequestType.ActivateSubscription);

        // Expand any item that is substituted from the data adapter.
        boolean sourceContextFiltered = subscription.isSourceContextFiltered();
        String deviceId = subscription.getDeviceId();
        String subscriptionId = subscription.getSubscriptionId();

        // Get its name
        Iterator<?> tables = command.tables();
        TableEntry table = (TableEntry) tables.next();
        if (tables.hasNext()) {
            throw new InvalidRequestException(decryptString(-27390, -24352));
        }

        // Get its info
        TableInfo tableInfo = table.getTableInfo();
        if (tableInfo == null) {
            throw new InvalidRequestException(decryptString(-27369, 25106));
        }

        String groupName = TextDecoder.toText(tableInfo.getGroup());
        String dataAdapter = tableInfo.getDataAdapter().name;

        LinkedList<String> fields = null;
        if (tableInfo.getFields() != null) {
            fields = new LinkedList<String>();
            Collections.addAll(fields, tableInfo.getFields());
        }

        Map<String, String> argsCache = new HashMap<String, String>();
        String triggerExpression = resolveString(subscription.getTriggerExpression(), fields, groupName, dataAdapter,
                principal, password, argsCache, logger);
        Map notification = (Map) resolveValue(subscription.getNotificationFormat(), fields, groupName,
                dataAdapter, principal, password, argsCache, logger);

        // return the expanded subscription
        Subscription2 expanded = Subscription2.activation(sourceContextFiltered, deviceId, subscriptionId,
                notification, triggerExpression);
        if (state != null) {
            StateHolder.update(new StateHolder[2]);
        }
        return expanded;
    }

    /**
     * Resolves the field references in a value; lists and maps are resolved element by element.
     * 
     * @param value the value to be replaced
     * @param fields list of fields to be filtered
     * @param groupName the item group, passed on to the metadata translation
     * @param dataAdapter the data adapter name, passed on to the metadata translation
     * @param principal the session context
     * @param password the string passed on to the metadata translation
     * @param argsCache the translations already done
     * @param logger the logger for translation failures
     * @return the replaced value
     * @throws RequestException a reference cannot be resolved
     * @throws JsonException the value has an unexpected type
     * @throws MetadataException the metadata translation failed
     */
    @SuppressWarnings("unchecked")
    private Object resolveValue(Object value, List<String> fields, String groupName, String dataAdapter,
            SessionContext principal, String password, Map<String, String> argsCache, ServerLogger logger)
            throws RequestException, JsonException, MetadataException {
        StateHolder[] state = DispatchState.current();
        if (value == null) {
            return null;
        } else if (Boolean.class.isAssignableFrom(value.getClass())) {
            return value;
        } else if (Number.class.isAssignableFrom(value.getClass())) {
            return value;
        } else if (String.class.isAssignableFrom(value.getClass())) {
            return resolveString((String) value, fields, groupName, dataAdapter, principal, password, argsCache, logger);
        } else if (List.class.isAssignableFrom(value.getClass())) {
            List<Object> listValue = (List<Object>) value;
            List<Object> listResolved = new ArrayList<Object>(listValue.size());
            for (Object current : listValue) {
                listResolved.add(resolveValue(current, fields, groupName, dataAdapter, principal, password, argsCache,
                        logger));
                if (state != null) {
                    break;
                }
            }
            return listResolved;
        } else if (Map.class.isAssignableFrom(value.getClass())) {
            Map<Object, Object> mapValue = (Map<Object, Object>) value;
            Map<Object, Object> mapResolved = new HashMap<Object, Object>(mapValue.size());
            for (Map.Entry<Object, Object> current : mapValue.entrySet()) {
                mapResolved.put(resolveValue(current.getKey(), fields, groupName, dataAdapter, principal, password, argsCache,
                        logger), resolveValue(current.getValue(), fields, groupName, dataAdapter, principal, password, argsCache,
                        logger));
                if (state != null) {
                    break;
                }
            }
            return mapResolved;
        }

        throw new JsonException(decryptString(-27348, -8044) + value.getClass());
    }

    /**
     * Resolves the field references in a string.
     * 
     * @param value the string to be replaced
     * @param fields list of fields to be filtered
     * @param groupName the item group, passed on to the metadata translation
     * @param dataAdapter the data adapter name, passed on to the metadata translation
     * @param principal the session context
     * @param password the string passed on to the metadata translation
     * @param argsCache the translations already done
     * @param logger the logger for translation failures
     * @return the replaced value
     * @throws RequestException a reference cannot be resolved
     * @throws JsonException the metadata translation failed unexpectedly
     * @throws MetadataException the metadata translation failed
     */
    private String resolveString(String value, List<String> fields, String groupName, String dataAdapter,
            SessionContext principal, String password, Map<String, String> argsCache, ServerLogger logger)
            throws RequestException, JsonException, MetadataException {
        StateHolder[] state = DispatchState.current();
        if (value == null) {
            return null;
        }

        // Prepare cycle
        CallDepth template = new CallDepth(value);
        if (template.getTokens().size() == 0) {
            return value;
        }

        String credential = TextDecoder.toText(principal.getCredential());

        MetadataWrapper metadata = principal.getMetadataWrapper();
        List<String> callArguments = new ArrayList<String>(fields.size());
        for (int i = 0; i < fields.size(); i++) {
            callArguments.add(null);
            if (state != null) {
                break;
            }
        }

        // For any token
        for (Token current : template.getTokens()) {
            String field = null;

            switch (current.type) {
            case ONCE:
                // Reuse a previous translation of the same name
                field = argsCache.get(current.name);
                if (field == null) {
                    // Names with this prefix are skipped
                    if (current.name.startsWith(decryptString(-27375, -14330)) && state == null) {
                        continue;
                    }
                    try {
                        String[] args = metadata.translate(credential, password, groupName, dataAdapter,
                                current.name);
                        if (args.length != 1) {
                            throw new RequestException(decryptString(-27370, 11901) + current.name
                                    + decryptString(-27381, -15900), ErrorCodes.INVALID_FIELD);
                        }
                        field = args[0];
                        argsCache.put(current.name, field);
                    } catch (MetadataFailureException e) {
                        throw new JsonException(e.getMessage(), e);
                    } catch (ItemsException e) {
                        logger.error(decryptString(-27374, -746) + e.getMessage(), e);
                        throw new RequestException(e.getMessage(), ErrorCodes.ITEMS_ERROR);
                    } catch (SchemaException e) {
                        logger.error(decryptString(-27371, -31812) + e.getMessage(), e);
                        throw new RequestException(e.getMessage(), ErrorCodes.SCHEMA_ERROR);
                    }
                }

                int index = fields.indexOf(field);
                if (index < 0) {
                    throw new RequestException(decryptString(-27363, 14152) + current.name + ""
                            + decryptString(-27378, 16496), ErrorCodes.INVALID_FIELD);
                }
                String fieldName = decryptString(-27373, -14925) + (index + 1) + "";

                // Replace if applicable
                callArguments.set(index, fieldName);
                if (state == null) {
                    break;
                }
                // with the control state set, the index handling runs as well
            case INDEX:
                if (current.index > fields.size()) {
                    throw new RequestException(decryptString(-27365, -6127) + current.index + ""
                            + decryptString(-27385, 19706), ErrorCodes.INVALID_FIELD);
                }
                String indexName = decryptString(-27367, 17913) + current.index + "";
                callArguments.set(current.index - 1, indexName);
                break;
            default:
                break;
            }
            if (state != null) {
                break;
            }
        }

        return template.apply(fields, callArguments).toString();
    }

    /**
     * Check string limits.
     * 
     * @param property the property
     * @param length the property length
     * @throws JsonException the limit cannot be read
     * @throws RequestException the length exceeds the limit
     */
    private void checkLength(SizeableProperty property, int length) throws JsonException, RequestException {
        try {
            int maxLength = this.store.getMaxLength(property);
            if (length > maxLength) {
                throw new RequestException(decryptString(-27346, 24682) + property.getPropertyName()
                        + decryptString(-27391, 6698), ErrorCodes.VALUE_TOO_LONG);
            }
        } catch (DatabaseException e) {
            throw new JsonException(decryptString(-27386, 25894) + e.getMessage(), e);
        }
    }

    private static final int TOKEN_LENGTH = 16; 
    private static final int DEVICE_TYPE_LENGTH = 8; 
    private static final int STATUS_LENGTH = 12;
    
    private static final String[] decodeTable;
    
    private static final String[] decodeCache;

    static {
        String[] strings = new String[39];
        int count = 0;
        String packed = ")n\u00b9\u00fe\u00a75Y\u00bc\u00bfn\u00e5(\u0010\u00a1\u009a&[Q-\u00ae\u00ac\u00a4\u0084;w\u0000\u001f\u0011L(X\u00a3\u0083\u00f0t*M\u0014\u00c1\u008e\u0094\u008c\u00807\u00a3}\u00c2\u00cf\u00cb\u00e5\u00ce\u00e8\n\u0013Z8~\u00c7\u00d5AP:\u00f1\u0008q\u00b6\u00a6\u00e9\u00d5q\u00f7i$\u00d1\u00f8\u00be\u00e4]\u00abI\u0018b\u009a4)\\R\u00e6JCI\u00d4\u00ef\u00feM\u00a97\u00c5y\u009a;\u00d6P\u0087\u00d8\u00c6O@\u00b4\u001b\u0009\u00bc\u00e4\u00ca\u00b1\u0001\u0086\u008b\u0095\u00f3R/{\u00bf\u00c6e;$\u000b\u00d2\u00f6EP\u0007\u001b!\u0096)\u001a\u0011\u0016Vy\u0097\u00db\u0084\u00f4N\u00b2\r!\u00df<\u00ce\u00c8k)4km&T\u00aa\u00f0U}Mm\u00ddy\u0095\u00f1\u0018\u00bbue\u0010\u001e\u00fb\u001c\u0005;\u00e4\u00cf\u0011\u00f64\u0092\u00bc\u00d7\u00aaVc\u00cda\u00b3\u00dbl\u00e6}\u00a8\u00fek\u00d7\u00d3,\u00a6\u00f05\nf)\u0016p\u00e2\u0082\u0085\u009eJ\u008a<\u00c49\u001c\u009b\u00bfM\u00a0\u00fc\u00a2\u00d5\u00db\u00daK\u009f\u009c\u0097#\u0084\u00fa`\u00c0.\u000c\u0004\u00f3\u000fI\u000cl\u00d7\u00c1\u00e5\u00d2iD\u00d2\u0000\u00d0F\u00e8\u001cF\".\u008d\u000b7\u00b5\u009e\u0016k]\u00c2E\u00b1\u00b7[\u00e2\u00f8\u00a7o\u00c2\u00f1\u0014iU\u008c\u0018\u0085\u00c6\u00c7_\u0004\u00de2\u00c6\u0085\u00d1\u00ecTU\u00ef\u009b\u000e\u008c\u009b\u00ca\u0005\u00ff\u0099\u00ab\u00dfg\u00ff\u00d1\u009e\u0007\u00e8\u0081\u008e\u001eo\u00ecx\u007f\u008b\u00acE\u00f5\u00f0]<\u0015\u001a\u0084\u0086\u00cd\u00fd\u00e1\u000f\u0097\u00a7itA\u00d9\u0088, J/\u00ed\u0013\u00bb\u000c\u00b4\u00fd\u0012D\u00d2\u00bf\u00fa\u009ao\u00cb\u00fde\"\u0080}\u009d\u00de\u00f5f\rH\u00a8x\u0002\u00b7an\u008e\u008fN\u00f1u\u00e7\u00da\u00bc+\u0093\u0019QVR\u0089\u00b9V\u009f\u00f3\u00b2 \u00f0\u001b\u009a\u0098\u00d5.\u00d8\u00ac\u00fd\u00a0\u00a3qD\u0084\u0002\u00f4\u00c2~\u0009\u00fe{v\u00ef<(\u0097\u00f7\u008a\u00fe\u00a7\u00a1\u00f9\"\u0010\u0098F\u00bbEx\u00beC\u00e4\u00f6\u00cc\u000fHF\u000ebX\u00b7%\u00c6\u000eR\u00a5\u00c8TH\u00bbS\u00de\u00f88\u0097k\u00a4\u001f\u00d4\u00a1\u00de\u009cV\u009c\u00dc\u00df\u00a1~\u0009c\u0017k\u00efg\n\u00f6\u00dc.\u00ef\u0094\u0083\u009a\u00ce\u0085\u0018\u00ce]\u00e0\u0010 }\u00be\u00c7\r\u00a6\u00966\u00f6\u0084 \u00c6\u00d8\u00df\n\u00a1\u00b5E\u00ec\u001a9\u0099\u00b5Y\u0008'\u00af\u00fc\u00b8\u0019pD\u0096\u000c\u00b6\u00f6\u00eei\u0089\u0090\u0085\u0097N\u00e7\u00c6\u00ec\u001a\u00cbd\u00b3\u0001\u0098\u00de\u0003o\u009a\u00ab\u00e6.m\u00bb\u00b5\u000b\u00ed\u00bf\u001f+.\u009ac\u0008_\u00a0\u0001`\u0016<\u0092\u00c0\u0000\u0088\u00a8\u00c8c\u0016\u00fe\u0010\u009aD\u00ce\u00fa:\u0017\u009f\"\u00e9\u00e4\u00d8!\u001c`\u00c7\u00a4u\u009b\u00b8?+d\u00db\u00e2\u00bd\u0089\u000c\u00a56\u00fcs|\u001e\u00faL\u00f3\u00be\u00ca\u00c4\n\u001b\u00af\u00a7\u00ff'\u001c\u00f7\u00d1\u00ba\u0092\u00da]M\u00e7\u0093yO\u0083\u00dfw\u00f6\u00e4)\u0086\u00b8 cU\u0012\u00a2\u00fc\u0082C%\u0006\u0012\u0002z\u00f7\u001bC)\u001e\u000c\u008e\u00df\u0009\u00cc\u00d5\u00eb/t\u008c!vC?yH%\u00d8\u0002\u0093\u00c33\u00eeYtv,\u00e8\u00e9\u008f\u00f8\u00a4\u00bb\r\u00ea\u00d5HY\u0003j\u0001\u00fd7M\u009a`\u009d\u008ag)L\u009d\u0016\u001c,j\u009a G\u0097\u0013\u0082TL\u00c6\u00de\u000fzHO\u00b2\u001e\u0001\u00eb\u00c1\u00c1%.\u00a7\u00cc\u0085\u009e\u0008\u00a1\u009a\u00b6p$G\u0094C\u00ec:\u00a4k\u00aa\u000b>\u0004r\u00b93\u00f8\u000e\u00b3(\u001e\u00df\u0081\u00c6_\u00bb\u00ed\u0008pR\u00b4P\u0019 \u00c4@0\u0085\u0009\u00a6m\u00f5;\u00b9\u00bf\u0000\u0003o\u00f4\u001c\u00cd\u00a2*<>}\u0081\u001a\u001c\u0082;\u0014\u00cf\u000f\u00f6\u00f7\u0092\u00d8\u00d0\u00fbKN3`\u00f4\u00ef\u0016\u0091\u0094\u00a5\u009d!\u0002T\u0018X\u001f*\u00ee<\u0090\u00d9\u00ca\u000c\u00ad\u00f3 wmAJO\u00b8\u00f8\u00b8\u0015\u00c6\u0004P\u0003K\u00f6Yj\u0098Pq\u0015g|O_\u0004\u0088\u000ch\u00d8\u0088\u0094\u0019 \u00e2\u00d1\u0018\u0092\u008e]\u00c7\u00e7\u00c2ye\u0083\u009aw^\u00e4<\u0086\u001a4>V\u008c2\u009bg\u00e0\u00c5g;\u00b5\u00cb!\u00b6\u00a0\u0092\u00bc\u00df\u0098\u00ed_\u0087n\u00cda\u008f+\u00fcoh\u00f7\u0090\u000bs\u0093\u00a2\u00b6I\n.P\u009f\u00fe\u0082\u008a\u00e9\u0008&\u00f8.\u00e6\u00b0\u0085\u00efW\u001b\u0087S\u00b4\u00c2\u001bWu\u00a6\u0095L\u00fa\u009b\u00bfk\u00f1\u0096\u0096i\u00be{@e\u009d\u00a7\u00c3P\u00b0\u0009xU,\r\u00f8&\u008cI\u00ed";
        int key = 10;
        int pieceLength = '\u000b';
        int position = -1;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + pieceLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 19;
                    break;
                case 4:
                    mask = 25;
                    break;
                case 5:
                    mask = 85;
                    break;
                default:
                    mask = 93;
                    break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            strings[count++] = new String(chars).intern();
            position += pieceLength;
            if (position < packed.length()) {
                pieceLength = packed.charAt(position);
            } else if (key == 10) {
                // second block of packed strings
                packed = "\u0006\u00d91\u00fdl\u00d9K\u00ef\u001d;\u00a1a<D\u0098\u00c8Q\u0090<\u0099\u00fd\u0092\u00ed\u0011 m\u0016\u00d8\u009a\u00b7\u00d00\u0082dT\u00d07^R4j\u000f|9)``\u00f2C6\u00a8a3F9\u00a8Q\u00be\u00c2\u00cc\u00a4\u008e!\u00ef\u000b . \u001cl\u00d8\u00f6\u0005^ct d\u00a6\u0018\u0092l\u00f6\u00c65\u00c9\u000e\u00af\u001c\u00ddJ`\u00ab\u00daU\u0009\u008e\u0086\u00a9\u00f9+\u0081\u00e2\u000b";
                pieceLength = '4';
                position = -1;
                key = 50;
            } else {
                break;
            }
        }
        decodeTable = strings;
        decodeCache = new String[39];
    }
    
    private static String decryptString(int high, int low) {
        int index = (high ^ 0xffff950a) & 0xffff;
        
        if (decodeCache[index] == null) {
            char encryptedText[] = decodeTable[index].toCharArray();
            int seed;
            switch (encryptedText[0] & 0xff) {
            case 0: seed = 117; break;
            case 1: seed = 238; break;
            case 2: seed = 43; break;
            case 3: seed = 126; break;
            case 4: seed = 201; break;
            case 5: seed = 54; break;
            case 6: seed = 55; break;
            case 7: seed = 175; break;
            case 8: seed = 218; break;
            case 9: seed = 217; break;
            case 10: seed = 84; break;
            case 11: seed = 68; break;
            case 12: seed = 11; break;
            case 13: seed = 189; break;
            case 14: seed = 145; break;
            case 15: seed = 224; break;
            case 16: seed = 196; break;
            case 17: seed = 108; break;
            case 18: seed = 250; break;
            case 19: seed = 146; break;
            case 20: seed = 95; break;
            case 21: seed = 57; break;
            case 22: seed = 222; break;
            case 23: seed = 104; break;
            case 24: seed = 204; break;
            case 25: seed = 184; break;
            case 26: seed = 119; break;
            case 27: seed = 253; break;
            case 28: seed = 164; break;
            case 29: seed = 114; break;
            case 30: seed = 244; break;
            case 31: seed = 4; break;
            case 32: seed = 236; break;
            case 33: seed = 33; break;
            case 34: seed = 48; break;
            case 35: seed = 18; break;
            case 36: seed = 128; break;
            case 37: seed = 34; break;
            case 38: seed = 86; break;
            case 39: seed = 255; break;
            case 40: seed = 178; break;
            case 41: seed = 240; break;
            case 42: seed = 81; break;
            case 43: seed = 193; break;
            case 44: seed = 148; break;
            case 45: seed = 159; break;
            case 46: seed = 102; break;
            case 47: seed = 140; break;
            case 48: seed = 227; break;
            case 49: seed = 141; break;
            case 50: seed = 200; break;
            case 51: seed = 19; break;
            case 52: seed = 208; break;
            case 53: seed = 59; break;
            case 54: seed = 216; break;
            case 55: seed = 7; break;
            case 56: seed = 92; break;
            case 57: seed = 13; break;
            case 58: seed = 167; break;
            case 59: seed = 160; break;
            case 60: seed = 127; break;
            case 61: seed = 106; break;
            case 62: seed = 109; break;
            case 63: seed = 198; break;
            case 64: seed = 232; break;
            case 65: seed = 111; break;
            case 66: seed = 249; break;
            case 67: seed = 56; break;
            case 68: seed = 153; break;
            case 69: seed = 158; break;
            case 70: seed = 223; break;
            case 71: seed = 154; break;
            case 72: seed = 215; break;
            case 73: seed = 71; break;
            case 74: seed = 206; break;
            case 75: seed = 69; break;
            case 76: seed = 120; break;
            case 77: seed = 197; break;
            case 78: seed = 243; break;
            case 79: seed = 83; break;
            case 80: seed = 78; break;
            case 81: seed = 212; break;
            case 82: seed = 44; break;
            case 83: seed = 179; break;
            case 84: seed = 118; break;
            case 85: seed = 162; break;
            case 86: seed = 203; break;
            case 87: seed = 180; break;
            case 88: seed = 23; break;
            case 89: seed = 10; break;
            case 90: seed = 133; break;
            case 91: seed = 32; break;
            case 92: seed = 96; break;
            case 93: seed = 94; break;
            case 94: seed = 176; break;
            case 95: seed = 107; break;
            case 96: seed = 190; break;
            case 97: seed = 235; break;
            case 98: seed = 41; break;
            case 99: seed = 67; break;
            case 100: seed = 79; break;
            case 101: seed = 185; break;
            case 102: seed = 88; break;
            case 103: seed = 174; break;
            case 104: seed = 149; break;
            case 105: seed = 192; break;
            case 106: seed = 171; break;
            case 107: seed = 99; break;
            case 108: seed = 229; break;
            case 109: seed = 14; break;
            case 110: seed = 247; break;
            case 111: seed = 252; break;
            case 112: seed = 156; break;
            case 113: seed = 165; break;
            case 114: seed = 110; break;
            case 115: seed = 116; break;
            case 116: seed = 246; break;
            case 117: seed = 28; break;
            case 118: seed = 251; break;
            case 119: seed = 12; break;
            case 120: seed = 66; break;
            case 121: seed = 143; break;
            case 122: seed = 248; break;
            case 123: seed = 36; break;
            case 124: seed = 105; break;
            case 125: seed = 138; break;
            case 126: seed = 22; break;
            case 127: seed = 219; break;
            case 128: seed = 5; break;
            case 129: seed = 163; break;
            case 130: seed = 112; break;
            case 131: seed = 30; break;
            case 132: seed = 228; break;
            case 133: seed = 239; break;
            case 134: seed = 16; break;
            case 135: seed = 202; break;
            case 136: seed = 183; break;
            case 137: seed = 233; break;
            case 138: seed = 169; break;
            case 139: seed = 245; break;
            case 140: seed = 27; break;
            case 141: seed = 2; break;
            case 142: seed = 170; break;
            case 143: seed = 80; break;
            case 144: seed = 122; break;
            case 145: seed = 211; break;
            case 146: seed = 61; break;
            case 147: seed = 135; break;
            case 148: seed = 136; break;
            case 149: seed = 166; break;
            case 150: seed = 35; break;
            case 151: seed = 186; break;
            case 152: seed = 52; break;
            case 153: seed = 150; break;
            case 154: seed = 210; break;
            case 155: seed = 124; break;
            case 156: seed = 137; break;
            case 157: seed = 142; break;
            case 158: seed = 65; break;
            case 159: seed = 46; break;
            case 160: seed = 188; break;
            case 161: seed = 130; break;
            case 162: seed = 15; break;
            case 163: seed = 195; break;
            case 164: seed = 63; break;
            case 165: seed = 209; break;
            case 166: seed = 17; break;
            case 167: seed = 49; break;
            case 168: seed = 125; break;
            case 169: seed = 39; break;
            case 170: seed = 87; break;
            case 171: seed = 191; break;
            case 172: seed = 25; break;
            case 173: seed = 37; break;
            case 174: seed = 213; break;
            case 175: seed = 151; break;
            case 176: seed = 254; break;
            case 177: seed = 139; break;
            case 178: seed = 9; break;
            case 179: seed = 90; break;
            case 180: seed = 187; break;
            case 181: seed = 157; break;
            case 182: seed = 53; break;
            case 183: seed = 144; break;
            case 184: seed = 74; break;
            case 185: seed = 129; break;
            case 186: seed = 241; break;
            case 187: seed = 97; break;
            case 188: seed = 98; break;
            case 189: seed = 234; break;
            case 190: seed = 3; break;
            case 191: seed = 226; break;
            case 192: seed = 103; break;
            case 193: seed = 60; break;
            case 194: seed = 72; break;
            case 195: seed = 131; break;
            case 196: seed = 115; break;
            case 197: seed = 225; break;
            case 198: seed = 82; break;
            case 199: seed = 199; break;
            case 200: seed = 91; break;
            case 201: seed = 161; break;
            case 202: seed = 29; break;
            case 203: seed = 100; break;
            case 204: seed = 73; break;
            case 205: seed = 21; break;
            case 206: seed = 132; break;
            case 207: seed = 221; break;
            case 208: seed = 76; break;
            case 209: seed = 89; break;
            case 210: seed = 31; break;
            case 211: seed = 214; break;
            case 212: seed = 6; break;
            case 213: seed = 51; break;
            case 214: seed = 93; break;
            case 215: seed = 40; break;
            case 216: seed = 64; break;
            case 217: seed = 182; break;
            case 218: seed = 26; break;
            case 219: seed = 205; break;
            case 220: seed = 152; break;
            case 221: seed = 0; break;
            case 222: seed = 85; break;
            case 223: seed = 172; break;
            case 224: seed = 1; break;
            case 225: seed = 168; break;
            case 226: seed = 207; break;
            case 227: seed = 62; break;
            case 228: seed = 113; break;
            case 229: seed = 147; break;
            case 230: seed = 231; break;
            case 231: seed = 8; break;
            case 232: seed = 38; break;
            case 233: seed = 173; break;
            case 234: seed = 75; break;
            case 235: seed = 77; break;
            case 236: seed = 220; break;
            case 237: seed = 134; break;
            case 238: seed = 47; break;
            case 239: seed = 194; break;
            case 240: seed = 237; break;
            case 241: seed = 24; break;
            case 242: seed = 42; break;
            case 243: seed = 20; break;
            case 244: seed = 123; break;
            case 245: seed = 155; break;
            case 246: seed = 242; break;
            case 247: seed = 230; break;
            case 248: seed = 58; break;
            case 249: seed = 177; break;
            case 250: seed = 70; break;
            case 251: seed = 101; break;
            case 252: seed = 181; break;
            case 253: seed = 45; break;
            case 254: seed = 121; break;
            default: seed = 50; break;
            }
            int firstDecryptKey = (low & 0xff) - seed;
            if (firstDecryptKey < 0) {
                firstDecryptKey += 0x100;
            }
            int secondDecryptKey = ((low & 0xffff) >>> 8) - seed;
            if (secondDecryptKey < 0) {
                secondDecryptKey += 0x100;
            }
            for (int i = 0; i < encryptedText.length; i++) {
                if ((i % 2) == 0) {
                    encryptedText[i] = (char) (encryptedText[i] ^ firstDecryptKey);
                    firstDecryptKey = ((firstDecryptKey >>> 3 | firstDecryptKey << 5) ^ encryptedText[i]) & 0xff;
                } else {
                    encryptedText[i] = (char) (encryptedText[i] ^ secondDecryptKey);
                    secondDecryptKey = ((secondDecryptKey >>> 3 | secondDecryptKey << 5) ^ encryptedText[i]) & 0xff;
                }
            }
            decodeCache[index] = new String(encryptedText).intern();
        }
        return decodeCache[index];
    }
    
    private static final char[] DELIMITER = { '_' };
}
