// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.requests;

/**
 * A valid request that cannot be served; the code tells why.
 */
public class RequestException extends Exception {

    private final int code;

    public RequestException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
