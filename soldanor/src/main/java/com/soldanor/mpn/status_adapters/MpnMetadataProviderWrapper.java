package com.soldanor.mpn.status_adapters;

import com.soldanor.adapters.metadata.MetadataException;
import com.soldanor.adapters.metadata.MetadataWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Wraps the host's metadata, passing translations through, and keeps the registrations of the
 * devices with the subscriptions they activated.
 */
public class MpnMetadataProviderWrapper implements MetadataWrapper {

    /**
     * The host's metadata.
     */
    private final MetadataWrapper wrapped;

    /**
     * Runs the expiry of the registrations.
     */
    private final Timer timer = new Timer("mpn-registrations", true);

    /**
     * Registrations by subscription id.
     */
    private final Map<String, DeviceRegistration> subscriptionMap = new HashMap<String, DeviceRegistration>();

    /**
     * Registrations by device id.
     */
    private final Map<String, DeviceRegistration> deviceMap = new HashMap<String, DeviceRegistration>();

    public MpnMetadataProviderWrapper(MetadataWrapper wrapped) {
        this.wrapped = wrapped;
    }

    public String[] translate(String credential, String password, String group, String dataAdapter, String refName)
            throws MetadataException {
        return wrapped.translate(credential, password, group, dataAdapter, refName);
    }

    /**
     * Registers a device, unless it is registered already.
     *
     * @param deviceId the device
     */
    public synchronized void register(String deviceId) {
        if (!deviceMap.containsKey(deviceId)) {
            deviceMap.put(deviceId, new DeviceRegistration(this, deviceId));
        }
    }

    /**
     * Associates an activated subscription with the registration of its device.
     *
     * @param deviceId the device
     * @param subscriptionId the subscription
     */
    public void subscribe(String deviceId, String subscriptionId) {
        DeviceRegistration registration;
        synchronized (this) {
            registration = deviceMap.get(deviceId);
        }
        if (registration != null) {
            registration.subscribe(subscriptionId);
        }
    }

    /**
     * Removes a deactivated subscription from the registration of its device.
     *
     * @param subscriptionId the subscription
     */
    public void unsubscribe(String subscriptionId) {
        DeviceRegistration registration;
        synchronized (this) {
            registration = subscriptionMap.get(subscriptionId);
        }
        if (registration != null) {
            registration.unsubscribe(subscriptionId);
        }
    }

    static Timer getTimer(MpnMetadataProviderWrapper wrapper) {
        return wrapper.timer;
    }

    static Map<String, DeviceRegistration> getSubscriptionMap(MpnMetadataProviderWrapper wrapper) {
        return wrapper.subscriptionMap;
    }

    static Map<String, DeviceRegistration> getDeviceMap(MpnMetadataProviderWrapper wrapper) {
        return wrapper.deviceMap;
    }
}
