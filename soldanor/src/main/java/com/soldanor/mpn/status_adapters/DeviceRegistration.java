package com.soldanor.mpn.status_adapters;

import java.util.HashSet;
import java.util.Set;
import java.util.TimerTask;

/**
 * Represents the registration of a device.
 */
class DeviceRegistration {
    /**
     * The subscriptions associated with this registration.
     */
    final Set<String> subscriptionIds;

    /**
     * The client running on the device trying to register
     */
    public final String deviceId;

    /**
     * Specified if the registration is active.
     */
    public boolean active;

    /**
     * The parent of all registrations
     */
    final MpnMetadataProviderWrapper wrapper;
    
    private TimerTask expiryTask;

    /**
     * Creates a new registration token.
     * 
     * The token automatically expires if not used within one minute.
     *  
     * @param wrapper the object where this registration originated
     * @param deviceId the clientId of the device of the registration
     */
    public DeviceRegistration(MpnMetadataProviderWrapper wrapper, String deviceId) {
        this.wrapper = wrapper;
        this.deviceId = deviceId;
        this.subscriptionIds = new HashSet<String>();
        this.expiryTask = new ExpiryTask(this, wrapper, deviceId);
        MpnMetadataProviderWrapper.getTimer(wrapper).schedule(expiryTask, 1000*60); // one minute
    }

    /**
     * Associate a new subscription with this device token.
     * 
     * @param subId
     *            the subscription associated with this deviceId
     */
    public void subscribe(String subId) {
        expiryTask.cancel();
        synchronized (this) {
            subscriptionIds.add(subId);
        }
        synchronized (wrapper) {
            MpnMetadataProviderWrapper.getSubscriptionMap(wrapper).put(subId, this);
        }

    }

    /**
     * @param subId
     *            the subscription that is to be removed
     */
    public void unsubscribe(String subId) {
        int n;

        synchronized (this) {
            subscriptionIds.remove(subId);
            n = subscriptionIds.size(); // number of subscriptions still using the same deviceId
        }
        synchronized (wrapper) {
            MpnMetadataProviderWrapper.getSubscriptionMap(wrapper).remove(subId);
            if (n == 0) {
                // it was the last subscription using this deviceId, remove the association to the deviceId
                MpnMetadataProviderWrapper.getDeviceMap(wrapper).remove(deviceId);
            }
        }
    }

}
