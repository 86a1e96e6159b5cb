// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.init;

import java.util.logging.Level;

/**
 * A named logger over java.util.logging: debug is FINE, warn is WARNING, error and fatal are SEVERE.
 */
public class Logger extends ServerLogger {

    private Logger(java.util.logging.Logger log) {
        super(log);
    }

    public static Logger getLogger(String name) {
        return new Logger(java.util.logging.Logger.getLogger(name));
    }

    public void info(String message) {
        log.info(message);
    }

    public void debug(String message) {
        log.fine(message);
    }

    public void warn(String message) {
        log.warning(message);
    }

    public void warn(String message, Throwable cause) {
        log.log(Level.WARNING, message, cause);
    }

    public void fatal(String message, Throwable cause) {
        log.log(Level.SEVERE, message, cause);
    }

    public boolean isDebugEnabled() {
        return log.isLoggable(Level.FINE);
    }

    public boolean isInfoEnabled() {
        return log.isLoggable(Level.INFO);
    }
}
