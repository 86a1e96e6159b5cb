// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.requests;

/**
 * The answer to an activation: the subscription id, and whether it is a new one.
 */
public class Details implements Response {

    public final boolean activated;

    public final String id;

    public Details(boolean activated, String id) {
        this.activated = activated;
        this.id = id;
    }
}
