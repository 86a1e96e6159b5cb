/*
 * An immutable event naming its type and the device and subscription it concerns; only subclasses
 * and the package can construct it.
 */
package com.soldanor.mpn;

public class SubscriptionEvent {
  public final SubscriptionEventType type;

  public final String deviceId;

  public final String subscriptionId;

  protected SubscriptionEvent(SubscriptionEventType type, String deviceId, String subscriptionId) {
    this.type = type;
    this.deviceId = deviceId;
    this.subscriptionId = subscriptionId;
  }
}
