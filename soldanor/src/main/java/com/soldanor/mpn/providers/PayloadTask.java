/*
 * Waits for the answer of the badge request made for a pending notification. On a result, it
 * stores the count as the request's badge and sends the built payload through the provider. On any
 * error or abort, it logs the failure and reports it to the push request's listener.
 */
package com.soldanor.mpn.providers;

import com.soldanor.init.Logger;
import com.soldanor.mpn.json.payload.PayloadBuilder;
import com.soldanor.requests.ControlException;
import com.soldanor.requests.JsonException;
import com.soldanor.requests.RequestException;
import com.soldanor.requests.RequestListener;
import com.soldanor.requests.Response;
import com.soldanor.requests.Result;
import com.soldanor.requests.Subscription2;

/**
 * Sends a notification that waited for the device's badge, once the badge request answers.
 */
class PayloadTask implements RequestListener {

    final ApnsProvider provider;

    final Logger log;

    final PushRequest request;

    final PayloadBuilder builder;

    PayloadTask(ApnsProvider provider, Logger log, PushRequest request, PayloadBuilder builder) {
        this.provider = provider;
        this.log = log;
        this.request = request;
        this.builder = builder;
    }

    @Override
    public void onResponse(Subscription2 subscription, Response response) {
        // Assumes the badge request answers with a Result. Any other response type throws
        // ClassCastException here.
        request.badge = ((Result) response).count;
        // process may still fail, for example on payload size. It then reports to the request's
        // listener itself.
        provider.process(request, builder.build());
    }

    @Override
    public void onRequestException(Subscription2 subscription, RequestException exception) {
        fail(exception);
    }

    @Override
    public void onControlException(Subscription2 subscription, ControlException exception) {
        fail(exception);
    }

    @Override
    public void onJsonException(Subscription2 subscription, JsonException exception) {
        fail(exception);
    }

    @Override
    public void onInternalError(Subscription2 subscription, Throwable error) {
        fail(error);
    }

    @Override
    public void onAborted(Subscription2 subscription) {
        // An abort carries no throwable, so one is made to give the failure listener a cause.
        fail(new ProviderException("Badge request of device " + request.deviceKey + " aborted"));
    }

    private void fail(Throwable cause) {
        log.error("No badge for notification " + request.notificationId + " to " + request.deviceLabel, cause);
        request.listener.onFailure(request, cause);
    }
}
