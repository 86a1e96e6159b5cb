package com.soldanor.mpn.dispatch;

/**
 * The outcome of moving a device to a new token: its new id and the number of subscriptions moved.
 */
class SubscriptionUpdate {
  final String key;

  final int count;

  SubscriptionUpdate(String key, int count) {
    this.key = key;
    this.count = count;
  }
}
