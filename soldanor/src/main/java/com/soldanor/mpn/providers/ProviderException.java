/*
 * A checked exception for a notification that cannot be sent. PushProvider.process hands it to the
 * request's listener.
 */
package com.soldanor.mpn.providers;

/**
 * A notification cannot be sent.
 */
public class ProviderException extends Exception {

    public ProviderException(String message) {
        super(message);
    }

    public ProviderException(String message, Throwable cause) {
        super(message, cause);
    }
}
