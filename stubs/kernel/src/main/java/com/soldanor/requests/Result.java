// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.requests;

/**
 * The answer to a device registration: the device id.
 */
public class Result implements Response {

    public final String key;

    public final boolean retry;

    public final int count;

    public Result(String key, boolean retry, int count) {
        this.key = key;
        this.retry = retry;
        this.count = count;
    }
}
