/*
 * Signals that a data store could not be set up during open.
 */
package com.soldanor.mpndb;

public class MpnDbSetupException extends StoreException {

}
