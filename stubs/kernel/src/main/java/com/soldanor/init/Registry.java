// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.init;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The names the server's parts declare, each with its description.
 */
public class Registry {

    private static final Map<String, String> entries = new ConcurrentHashMap<String, String>();

    public static void register(String name, String description) {
        entries.put(name, description);
    }
}
