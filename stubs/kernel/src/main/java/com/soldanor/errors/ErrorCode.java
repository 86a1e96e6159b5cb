// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.errors;

/**
 * Error codes of the server's internal requests.
 */
public class ErrorCode {

    public static final int REQUEST_TIMEOUT = 1;
}
