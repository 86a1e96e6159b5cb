/*
 * Builds a SubscriptionEvent of type SUBSCRIPTION_CHANGED for one device's subscription.
 */
package com.soldanor.mpn;

public class SubscriptionChangedEvent extends SubscriptionEvent {

  public SubscriptionChangedEvent(String deviceId, String subscriptionId) {
    super(SubscriptionEventType.SUBSCRIPTION_CHANGED, deviceId, subscriptionId);
  }

}
