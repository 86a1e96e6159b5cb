/*
 * Database bean form of the transport Module, adding only a public no-argument constructor.
 */
package com.soldanor.mpndb.beans;

public class Module extends com.soldanor.mpndb.transport.Module {

    public Module() { }
}
