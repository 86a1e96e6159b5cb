package com.soldanor.mpn.providers;

/**
 * Takes the requests of a provider in place of its push notification service.
 */
public interface PushInterceptor {

    void intercept(PushRequest request) throws ProviderException;
}
