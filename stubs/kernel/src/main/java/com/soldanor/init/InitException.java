// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.init;

/**
 * Failure while a part of the server is being set up.
 */
public class InitException extends Exception {

    private static StateHolder[] states;

    public InitException() {
    }

    public InitException(String message) {
        super(message);
    }

    public static StateHolder[] getStates() {
        return states;
    }
}
