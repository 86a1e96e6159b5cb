/*
 * Data access contract that adds nothing to ReadContext itself.
 */
package com.soldanor.mpndb;

public interface DataAccess extends ReadContext {
}
