// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.protocol;

/**
 * Error codes of the client protocol's MPN requests.
 */
public class ErrorCodes {

    public static final int MPN_DISABLED = 40;
    public static final int INVALID_PLATFORM = 41;
    public static final int UNKNOWN_APPLICATION = 42;
    public static final int EMPTY_SUBSCRIPTION = 43;
    public static final int INVALID_FORMAT = 44;
    public static final int INVALID_FIELD = 45;
    public static final int ITEMS_ERROR = 46;
    public static final int SCHEMA_ERROR = 47;
    public static final int VALUE_TOO_LONG = 48;
    public static final int UNKNOWN_DEVICE = 49;
    public static final int UNKNOWN_SUBSCRIPTION = 50;
}
