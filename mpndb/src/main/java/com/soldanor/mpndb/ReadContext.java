/*
 * Marker interface with no members, passed to the MpnDatabase lookup methods as the handle of a
 * read.
 */
package com.soldanor.mpndb;

public interface ReadContext {
}
