/*
 * The three kinds of subscription event: activated, changed and deactivated.
 */
package com.soldanor.mpn;

public enum SubscriptionEventType {
  SUBSCRIPTION_ACTIVATED, SUBSCRIPTION_CHANGED, SUBSCRIPTION_DEACTIVATED
}
