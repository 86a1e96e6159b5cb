// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.init;

/**
 * Logger of the server's failures, written through java.util.logging.
 */
public class ServerLogger {

    protected final java.util.logging.Logger log;

    protected ServerLogger(java.util.logging.Logger log) {
        this.log = log;
    }

    public void error(String message, Throwable cause) {
        log.log(java.util.logging.Level.SEVERE, message, cause);
    }
}
