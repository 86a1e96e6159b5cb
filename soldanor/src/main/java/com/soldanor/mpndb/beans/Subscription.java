/*
 * Database bean form of the transport Subscription, adding only a public no-argument constructor.
 */
package com.soldanor.mpndb.beans;

public class Subscription extends com.soldanor.mpndb.transport.Subscription {

    public Subscription() { }
}
