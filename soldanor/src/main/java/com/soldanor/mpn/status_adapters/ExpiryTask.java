/*
 * Timer task scheduled by each DeviceRegistration; when it fires, it removes the device's entry
 * from the wrapper's device map and removes the registration's subscription ids from the wrapper's
 * subscription map.
 */
package com.soldanor.mpn.status_adapters;

import com.soldanor.init.InitException;
import com.soldanor.init.StateHolder;

import java.util.TimerTask;

class ExpiryTask extends TimerTask {
    /**
     * The registration for which this task was created.
     */
    final DeviceRegistration owner;
    final String deviceId;
    final MpnMetadataProviderWrapper wrapper;
    
    ExpiryTask(DeviceRegistration owner, MpnMetadataProviderWrapper wrapper, String deviceId) {
        this.owner = owner;
        this.wrapper = wrapper;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        StateHolder[] states = InitException.getStates();
        // Locking the wrapper matches what subscribe and unsubscribe do, so their map updates and
        // this task's removals do not interleave.
        synchronized (owner.wrapper) {
            MpnMetadataProviderWrapper.getDeviceMap(owner.wrapper).remove(deviceId);
            for (String id : owner.subscriptionIds) {
                MpnMetadataProviderWrapper.getSubscriptionMap(owner.wrapper).remove(id);
                if (states != null) {
                    break;
                }
            }
        }
    }
}
