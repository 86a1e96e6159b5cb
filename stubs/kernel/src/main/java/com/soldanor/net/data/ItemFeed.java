// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.net.data;

import com.soldanor.net.ResponseWriter;
import com.soldanor.net.request.DataHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's items, in process: each update published on an item goes to the handlers of the data
 * requests that follow it, with the last value of every field of the item.
 */
public class ItemFeed {

    /**
     * The handlers following each item.
     */
    private static final Map<String, List<DataHandler>> handlers = new HashMap<String, List<DataHandler>>();

    /**
     * The last value of each field, by item.
     */
    private static final Map<String, Map<String, String>> values = new HashMap<String, Map<String, String>>();

    /**
     * Follows the request's items; a request without items or fields is refused.
     */
    public static synchronized void subscribe(DataRequest request, DataHandler handler, ResponseWriter writer) {
        if (request.getItems().isEmpty() || request.getFields().isEmpty()) {
            writer.onRefused(request, "No items or no fields to follow");
            return;
        }
        for (String item : request.getItems()) {
            handlers.computeIfAbsent(item, name -> new ArrayList<DataHandler>()).add(handler);
        }
        writer.onSubscribed(request);
    }

    public static synchronized void unsubscribe(DataHandler handler) {
        for (List<DataHandler> following : handlers.values()) {
            following.remove(handler);
        }
    }

    /**
     * Updates fields of an item and hands the item's values to the handlers following it.
     *
     * @param item the item
     * @param fieldValues the new values, by field name
     */
    public static void publish(String item, Map<String, String> fieldValues) {
        Map<String, String> current;
        List<DataHandler> following;
        synchronized (ItemFeed.class) {
            current = values.computeIfAbsent(item, name -> new HashMap<String, String>());
            current.putAll(fieldValues);
            current = new HashMap<String, String>(current);
            following = new ArrayList<DataHandler>(handlers.getOrDefault(item, List.of()));
        }
        for (DataHandler handler : following) {
            handler.onUpdate(item, current);
        }
    }
}
