package com.soldanor.mpn.providers;

import java.util.Map;

/**
 * A notification to be sent to one device.
 */
public class PushRequest {

    /**
     * Told of the outcome of a request: one call per delivery.
     */
    public interface Listener {

        void onSuccess(PushRequest request);

        /**
         * @param request the request
         * @param cause the failure, or null if the service refused the notification
         */
        void onFailure(PushRequest request, Throwable cause);
    }

    /**
     * The application id (the APNs topic).
     */
    public String appId;

    /**
     * The device id.
     */
    public String deviceKey;

    /**
     * The device, as written in the log.
     */
    public String deviceLabel;

    /**
     * The device token.
     */
    public String token;

    /**
     * The payload, set when the notification is built.
     */
    public String payload;

    public String notificationId;

    /**
     * The device's badge, once known.
     */
    public Integer badge;

    /**
     * Part of the payload size already recorded for the device.
     */
    public long accountedSize;

    public Listener listener;

    /**
     * The filled notification format.
     */
    public Map<String, Object> pushData;
}
