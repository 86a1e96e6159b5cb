/*
 * Database bean over the transport Device, with a no-argument constructor and a class-wide
 * StateHolder array getter.
 */
package com.soldanor.mpndb.beans;

import com.soldanor.init.StateHolder;

public class Device extends com.soldanor.mpndb.transport.Device {

    private static StateHolder[] states;

    public Device() { }

    public static StateHolder[] getStates() {
        return states;
    }
}
