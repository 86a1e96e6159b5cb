// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.protocol;

import com.soldanor.common.TextValue;

/**
 * The parameters of a client's MPN request, each absent (null) until set.
 */
public class MpnRequest {

    private String action;
    private String platformType;
    private String applicationId;
    private String deviceToken;
    private String newDeviceToken;
    private String deviceId;
    private String subscriptionId;
    private String sourceContextFiltered;
    private String trigger;
    private String notificationFormat;
    private String status;

    public TextValue getAction() {
        return TextValue.of(action);
    }

    public void setAction(String action) {
        this.action = action;
    }

    public TextValue getPlatformType() {
        return TextValue.of(platformType);
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public TextValue getApplicationId() {
        return TextValue.of(applicationId);
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public TextValue getDeviceToken() {
        return TextValue.of(deviceToken);
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public TextValue getNewDeviceToken() {
        return TextValue.of(newDeviceToken);
    }

    public void setNewDeviceToken(String newDeviceToken) {
        this.newDeviceToken = newDeviceToken;
    }

    public TextValue getDeviceId() {
        return TextValue.of(deviceId);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public TextValue getSubscriptionId() {
        return TextValue.of(subscriptionId);
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public TextValue getSourceContextFiltered() {
        return TextValue.of(sourceContextFiltered);
    }

    public void setSourceContextFiltered(String sourceContextFiltered) {
        this.sourceContextFiltered = sourceContextFiltered;
    }

    public TextValue getTrigger() {
        return TextValue.of(trigger);
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public TextValue getNotificationFormat() {
        return TextValue.of(notificationFormat);
    }

    public void setNotificationFormat(String notificationFormat) {
        this.notificationFormat = notificationFormat;
    }

    public TextValue getStatus() {
        return TextValue.of(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
