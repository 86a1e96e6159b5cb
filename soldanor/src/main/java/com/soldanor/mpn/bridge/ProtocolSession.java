package com.soldanor.mpn.bridge;

import com.soldanor.mpndb.transport.Item;
import com.soldanor.mpndb.transport.Subscription;
import com.soldanor.net.data.ItemFeed;
import com.soldanor.net.request.DataHandler;
import com.soldanor.net.request.Session;
import com.soldanor.requests.RequestException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The module's internal session: it follows the items and fields of each active subscription, whose
 * updates become notifications.
 */
public class ProtocolSession implements Session {
  private final SessionParams params;

  private final RequestFactory factory;

  /**
   * The handlers of the followed subscriptions, by subscription id.
   */
  private final Map<String, DataHandler> followed = new HashMap<String, DataHandler>();

  private long lastRequestId;

  ProtocolSession(SessionParams params) {
    this.params = params;
    this.factory = new RequestFactory(params);
  }

  /**
   * Follows a subscription, in place of the one of the same id if followed already. Its device and
   * its fields are taken now, within the caller's database context.
   *
   * @throws MpnException the subscription's format or trigger is malformed, or the server refused it
   */
  public synchronized void follow(Subscription subscription) throws MpnException {
    SubscriptionSnapshot snapshot = new SubscriptionSnapshot(subscription);
    List<String> items = new ArrayList<String>();
    for (Item item : subscription.getItems()) {
      items.add(item.getItemName());
    }
    SubscriptionRequest request;
    try {
      request = new SubscriptionRequest(params, new DeviceSnapshot(subscription.getDevice()), snapshot, items);
    } catch (RequestException | IllegalArgumentException e) {
      throw new MpnException("Subscription " + snapshot.subscriptionId + " cannot be followed: " + e.getMessage(), e);
    }
    unfollow(snapshot.subscriptionId);
    DataHandler handler = factory.createHandler(request);
    SubscriptionFilter filter = (SubscriptionFilter) factory.createWriter(++lastRequestId, 0);
    ItemFeed.subscribe(request, handler, filter);
    if (filter.refusal != null) {
      throw new MpnException("Subscription " + snapshot.subscriptionId + " refused: " + filter.refusal, null);
    }
    followed.put(snapshot.subscriptionId, handler);
  }

  public synchronized void unfollow(String subscriptionId) {
    DataHandler handler = followed.remove(subscriptionId);
    if (handler != null) {
      ItemFeed.unsubscribe(handler);
    }
  }

  public synchronized Collection<String> followedIds() {
    return new ArrayList<String>(followed.keySet());
  }

  public synchronized void close() {
    for (DataHandler handler : followed.values()) {
      ItemFeed.unsubscribe(handler);
    }
    followed.clear();
  }
}
