// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.init;

/**
 * Setup failure of a store.
 */
public class q extends InitException {

    public q() {
    }
}
