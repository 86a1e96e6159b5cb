// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.requests;

import java.util.List;

/**
 * The answer to a deactivation: the ids of the subscriptions removed.
 */
public class Batch implements Response {

    public final List<String> ids;

    public Batch(List<String> ids) {
        this.ids = ids;
    }
}
