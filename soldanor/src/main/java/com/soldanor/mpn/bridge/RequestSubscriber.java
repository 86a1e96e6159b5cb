package com.soldanor.mpn.bridge;

import com.soldanor.init.Logger;
import com.soldanor.mpn.dispatch.RequestData;
import com.soldanor.mpn.providers.PushRequest;
import com.soldanor.net.data.DataRequest;
import com.soldanor.net.request.DataHandler;
import com.soldanor.net.request.RequestContext;
import com.soldanor.requests.Subscription2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the updates of a followed subscription's items: fills the trigger and the notification format
 * with the fields' values and, if the trigger holds, hands the notification to the device's provider.
 * A subscription whose trigger fired is marked triggered and sends no more.
 */
class RequestSubscriber implements DataHandler, PushRequest.Listener {
  private static final Logger log = Logger.getLogger("mpn.subscriber");

  private static final Pattern REFERENCE = Pattern.compile("\\$(\\d+)");

  private final SubscriptionRequest request;

  private boolean triggered;

  RequestSubscriber(RequestContext context, DataRequest request) {
    this.request = (SubscriptionRequest) request;
  }

  public synchronized void onUpdate(String item, Map<String, String> fieldValues) {
    if (triggered) {
      return;
    }
    List<String> values = new ArrayList<String>();
    for (String field : request.getFields()) {
      values.add(fieldValues.get(field));
    }
    if (request.trigger != null && !request.trigger.holds(values)) {
      return;
    }
    PushRequest push = new PushRequest();
    push.appId = request.device.applicationId;
    push.deviceKey = request.device.deviceId;
    push.deviceLabel = request.device.deviceToken;
    push.token = request.device.deviceToken;
    push.notificationId = UUID.randomUUID().toString();
    push.pushData = fill(request.format, values);
    push.listener = this;
    request.params.registry.getProvider(request.device.platformType).send(push);
    if (request.trigger != null) {
      triggered = true;
      RequestData.of(Subscription2.triggered(request.device.deviceId, request.subscription.subscriptionId))
          .submit(request.params.registry.getExecutor(), null);
    }
  }

  public void onSuccess(PushRequest push) {
    log.info("Notification " + push.notificationId + " of subscription " + request.subscription.subscriptionId
        + " sent to device " + push.deviceKey);
  }

  public void onFailure(PushRequest push, Throwable cause) {
    log.error("Notification " + push.notificationId + " of subscription " + request.subscription.subscriptionId
        + " not sent to device " + push.deviceKey, cause);
  }

  /**
   * Fills the field references {@code $n} of a text; a reference to a field without value is kept.
   *
   * @param values the value of each field, by position (1-based in the references)
   */
  static String fill(String text, List<String> values) {
    Matcher matcher = REFERENCE.matcher(text);
    StringBuilder filled = new StringBuilder();
    while (matcher.find()) {
      String digits = matcher.group(1);
      int position = digits.length() < 10 ? Integer.parseInt(digits) - 1 : -1;
      String value = position >= 0 && position < values.size() ? values.get(position) : null;
      matcher.appendReplacement(filled, Matcher.quoteReplacement(value != null ? value : matcher.group()));
    }
    return matcher.appendTail(filled).toString();
  }

  /**
   * Fills the field references in the strings of a notification format, at any depth.
   */
  @SuppressWarnings("unchecked")
  static <T> T fill(T format, List<String> values) {
    if (format instanceof String) {
      return (T) fill((String) format, values);
    } else if (format instanceof Map) {
      Map<Object, Object> filled = new LinkedHashMap<Object, Object>();
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) format).entrySet()) {
        filled.put(entry.getKey(), fill(entry.getValue(), values));
      }
      return (T) filled;
    } else if (format instanceof List) {
      List<Object> filled = new ArrayList<Object>();
      for (Object element : (List<?>) format) {
        filled.add(fill(element, values));
      }
      return (T) filled;
    }
    return format;
  }
}
