// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.init;

/**
 * Holder of one shared marker string.
 */
public class ae {

    private static String marker;

    public static void b(String marker) {
        ae.marker = marker;
    }

    public static String d() {
        return marker;
    }
}
