// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.init;

/**
 * A setting of a configuration file has a malformed value.
 */
public class ConfigurationFormatException extends Exception {

    public ConfigurationFormatException(String message) {
        super(message);
    }
}
