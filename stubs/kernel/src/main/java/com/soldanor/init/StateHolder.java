// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.init;

/**
 * Holder of the server's shared state flags.
 */
public class StateHolder {

    private static StateHolder[] states;

    public static void setStates(StateHolder[] states) {
        StateHolder.states = states;
    }

    public static void update(StateHolder[] states) {
        StateHolder.states = states;
    }
}
