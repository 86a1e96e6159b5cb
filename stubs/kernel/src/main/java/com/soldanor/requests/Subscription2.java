// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.requests;

import java.util.Map;

/**
 * A parsed MPN request: what it asks for and of which device. Immutable.
 */
public class Subscription2 {

    private final MpnRequestType type;
    private final String platformType;
    private final String applicationId;
    private final String deviceToken;
    private final String newDeviceToken;
    private final String deviceId;
    private final String subscriptionId;
    private final boolean sourceContextFiltered;
    private final Map<String, Object> notificationFormat;
    private final String triggerExpression;
    private final String status;

    private Subscription2(MpnRequestType type, String platformType, String applicationId, String deviceToken,
            String newDeviceToken, String deviceId, String subscriptionId, boolean sourceContextFiltered,
            Map<String, Object> notificationFormat, String triggerExpression, String status) {
        this.type = type;
        this.platformType = platformType;
        this.applicationId = applicationId;
        this.deviceToken = deviceToken;
        this.newDeviceToken = newDeviceToken;
        this.deviceId = deviceId;
        this.subscriptionId = subscriptionId;
        this.sourceContextFiltered = sourceContextFiltered;
        this.notificationFormat = notificationFormat;
        this.triggerExpression = triggerExpression;
        this.status = status;
    }

    public static Subscription2 registration(String platformType, String applicationId, String deviceToken,
            String newDeviceToken) {
        return new Subscription2(MpnRequestType.RegisterDevice, platformType, applicationId, deviceToken,
                newDeviceToken, null, null, false, null, null, null);
    }

    public static Subscription2 activation(boolean sourceContextFiltered, String deviceId, String subscriptionId,
            Map<String, Object> notificationFormat, String triggerExpression) {
        return new Subscription2(MpnRequestType.ActivateSubscription, null, null, null, null, deviceId,
                subscriptionId, sourceContextFiltered, notificationFormat, triggerExpression, null);
    }

    public static Subscription2 modification(String deviceId, String subscriptionId, String status) {
        return new Subscription2(MpnRequestType.DeactivateSubscriptions, null, null, null, null, deviceId,
                subscriptionId, false, null, null, status);
    }

    public static Subscription2 removal(String deviceId) {
        return of(MpnRequestType.ResetBadge, deviceId, null);
    }

    public static Subscription2 badgeRequest(String deviceId) {
        return of(MpnRequestType.IncrementBadge, deviceId, null);
    }

    public static Subscription2 removalRequest(String deviceId) {
        return of(MpnRequestType.SuspendDevice, deviceId, null);
    }

    public static Subscription2 triggered(String deviceId, String subscriptionId) {
        return of(MpnRequestType.MarkAsTriggered, deviceId, subscriptionId);
    }

    private static Subscription2 of(MpnRequestType type, String deviceId, String subscriptionId) {
        return new Subscription2(type, null, null, null, null, deviceId, subscriptionId, false, null, null, null);
    }

    public MpnRequestType getType() {
        return type;
    }

    public String getPlatformType() {
        return platformType;
    }

    public String getApplicationId() {
        return applicationId;
    }

    /**
     * @return the device token the device is registered with
     */
    public String getOriginal() {
        return deviceToken;
    }

    /**
     * @return the new device token of a registration, or null
     */
    public String getUpdated() {
        return newDeviceToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public boolean isSourceContextFiltered() {
        return sourceContextFiltered;
    }

    public Map<String, Object> getNotificationFormat() {
        return notificationFormat;
    }

    public String getTriggerExpression() {
        return triggerExpression;
    }

    public String getStatus() {
        return status;
    }
}
