package com.soldanor.mpn.bridge;

import com.soldanor.init.Logger;
import com.soldanor.net.ResponseWriter;
import com.soldanor.net.data.DataRequest;

/**
 * Receives the server's answer to a subscription of the internal session.
 */
class SubscriptionFilter implements ResponseWriter {
  private static final Logger log = Logger.getLogger("mpn.session");

  private final SessionParams params;

  /**
   * Why the server refused the subscription, or null.
   */
  String refusal;

  SubscriptionFilter(SessionParams params) {
    this.params = params;
  }

  public void onSubscribed(DataRequest request) {
    log.debug("Module " + params.registry.getConfig().moduleId + " follows items " + request.getItems());
  }

  public void onRefused(DataRequest request, String reason) {
    refusal = reason;
  }
}
