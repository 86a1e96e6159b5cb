package com.soldanor.mpndb;

import java.io.File;

/**
 * Opens the MPN database kept in an H2 file; the database is usable after initialize().
 */
public class HibernateStoreProvider implements StoreProvider, MpnDatabaseFactory {

    public HibernateMpnDatabase open(File file) {
        return new HibernateMpnDatabase(file);
    }
}
