package com.soldanor.mpndb;

public class MpnDbException extends DatabaseException {

    private static int[] flags;

    static {
        // the shared flags are created at class load if not already set
        if (getFlags() == null) {
            setFlags(new int[1]);
        }
    }
    
    public MpnDbException(String message) {
        super(message);
    }
    
    public MpnDbException(String message, Throwable cause) {
        super(message, cause);
    }

    public static void setFlags(int[] flags) {
        MpnDbException.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }
}
