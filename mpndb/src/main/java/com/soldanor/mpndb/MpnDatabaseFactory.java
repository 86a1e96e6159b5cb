/*
 * Single-method factory that turns a File into an open MpnDatabase, failing with either of the two
 * database exception types.
 */
package com.soldanor.mpndb;

import java.io.File;

public interface MpnDatabaseFactory {
    MpnDatabase open(File file) throws DatabaseException, StoreException;
}
