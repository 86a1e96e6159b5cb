// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.requests;

/**
 * Receives the end of a request: exactly one of these calls is made.
 */
public interface RequestListener {

    void onResponse(Subscription2 subscription, Response response);

    void onRequestException(Subscription2 subscription, RequestException exception);

    void onControlException(Subscription2 subscription, ControlException exception);

    void onJsonException(Subscription2 subscription, JsonException exception);

    void onInternalError(Subscription2 subscription, Throwable error);

    void onAborted(Subscription2 subscription);
}
