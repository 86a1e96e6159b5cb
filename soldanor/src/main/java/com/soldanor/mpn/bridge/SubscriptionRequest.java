package com.soldanor.mpn.bridge;

import com.soldanor.mpn.format.JsonParser;
import com.soldanor.net.data.DataRequest;
import com.soldanor.requests.RequestException;

import java.util.List;
import java.util.Map;

/**
 * The data request of a followed subscription: its items and fields, and what its updates need to
 * become notifications.
 */
class SubscriptionRequest implements DataRequest {
  final SessionParams params;

  final DeviceSnapshot device;

  final SubscriptionSnapshot subscription;

  final List<String> items;

  final Map<String, Object> format;

  /**
   * The subscription's trigger, or null if it sends on every update.
   */
  final Trigger trigger;

  /**
   * @throws RequestException the notification format is not a JSON object
   * @throws IllegalArgumentException the trigger expression is malformed
   */
  SubscriptionRequest(SessionParams params, DeviceSnapshot device, SubscriptionSnapshot subscription, List<String> items)
      throws RequestException {
    this.params = params;
    this.device = device;
    this.subscription = subscription;
    this.items = items;
    this.format = JsonParser.parse(subscription.notificationFormat);
    String expression = subscription.triggerExpression;
    this.trigger = expression == null || expression.trim().isEmpty() ? null : new Trigger(expression);
  }

  public List<String> getItems() {
    return items;
  }

  public List<String> getFields() {
    return subscription.fields;
  }
}
