/*
 * Database bean form of the transport Item, adding only a public no-argument constructor.
 */
package com.soldanor.mpndb.beans;

public class Item extends com.soldanor.mpndb.transport.Item {

    public Item() { }
}
