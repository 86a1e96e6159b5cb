/*
 * Builds a SubscriptionEvent of type SUBSCRIPTION_DEACTIVATED for one device's subscription.
 */
package com.soldanor.mpn;

public class SubscriptionDeactivatedEvent extends SubscriptionEvent {

  public SubscriptionDeactivatedEvent(String deviceId, String subscriptionId) {
    super(SubscriptionEventType.SUBSCRIPTION_DEACTIVATED, deviceId, subscriptionId);
  }

}
