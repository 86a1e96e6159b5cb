package com.soldanor.mpn.format;

/**
 * Checks a name against the constants of an enum.
 */
public class EnumValidator {

    /**
     * @return the constant of the given name
     * @throws IllegalArgumentException the enum has no constant of that name
     */
    public static <E extends Enum<E>> E validate(Class<E> type, String name) {
        return Enum.valueOf(type, name);
    }
}
