// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.requests;

/**
 * A request refused by the session's control.
 */
public class ControlException extends Exception {

    public ControlException(String message) {
        super(message);
    }
}
