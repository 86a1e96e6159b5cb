/*
 * Joins the read and write contexts into one DAO type.
 */
package com.soldanor.mpndb;

public interface MpnDao extends DataAccess, WriteContext {
}
