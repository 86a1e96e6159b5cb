/*
 * Passes the Pushy future of one APNs notification back to the provider's static handler. It keeps
 * the provider and the request, so the answer is matched to the notification it was sent for.
 */
package com.soldanor.mpn.providers;

import com.turo.pushy.apns.ApnsPushNotification;
import com.turo.pushy.apns.PushNotificationResponse;
import com.turo.pushy.apns.util.concurrent.PushNotificationFuture;
import com.turo.pushy.apns.util.concurrent.PushNotificationResponseListener;

/**
 * Hands the answer of APNs to the provider.
 */
class DeliveryListener implements PushNotificationResponseListener<ApnsPushNotification> {

    final ApnsProvider provider;

    final PushRequest request;

    DeliveryListener(ApnsProvider provider, PushRequest request) {
        this.provider = provider;
        this.request = request;
    }

    @Override
    public void operationComplete(
            PushNotificationFuture<ApnsPushNotification, PushNotificationResponse<ApnsPushNotification>> future) {
        // The future may carry a response or a failure, and the provider interprets both.
        ApnsProvider.onResponse(provider, request, future);
    }
}
