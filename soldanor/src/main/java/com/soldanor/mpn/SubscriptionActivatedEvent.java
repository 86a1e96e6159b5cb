/*
 * Builds a SubscriptionEvent of type SUBSCRIPTION_ACTIVATED for one device's subscription.
 */
package com.soldanor.mpn;

public class SubscriptionActivatedEvent extends SubscriptionEvent {
  public SubscriptionActivatedEvent(String deviceId, String subscriptionId) {
    super(SubscriptionEventType.SUBSCRIPTION_ACTIVATED, deviceId, subscriptionId);
  }

}
