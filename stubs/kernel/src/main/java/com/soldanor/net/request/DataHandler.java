// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.net.request;

import java.util.Map;

/**
 * Receives the data of a data request.
 */
public interface DataHandler {

    /**
     * @param item the item updated
     * @param values the last value of each field of the item, by field name
     */
    void onUpdate(String item, Map<String, String> values);
}
