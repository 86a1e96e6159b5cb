/*
 * Records a Subscription's id, adapter names, notification format and trigger expression when
 * built. The field list is copied into a new ArrayList and wrapped as unmodifiable, so neither
 * later edits to the source list nor callers of this snapshot can change it.
 */
package com.soldanor.mpn.bridge;

import com.soldanor.mpndb.transport.Subscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubscriptionSnapshot {
  public final String subscriptionId;

  public final String adapterSetName;

  public final String dataAdapterName;

  public final List<String> fields;

  public final String notificationFormat;

  public final String triggerExpression;

  public SubscriptionSnapshot(Subscription subscription) {
    this.subscriptionId = subscription.getSubscriptionId();
    this.adapterSetName = subscription.getAdapterSetName();
    this.dataAdapterName = subscription.getDataAdapterName();
    this.fields = Collections.unmodifiableList(new ArrayList<>(subscription.getFields()));
    this.notificationFormat = subscription.getNotificationFormat();
    this.triggerExpression = subscription.getTriggerExpression();
  }
}
