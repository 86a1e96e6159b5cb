package com.soldanor.mpndb;

import java.io.File;

public interface StoreProvider {
    /**
     * Opens a data store from the given file.
     * 
     * @throws MpnDbException if the data store could not be opened
     * @throws MpnDbSetupException if the data store could not be set up
     * 
     * @return an object that provides access to its underlying data storage
     */
    public MpnDatabase open(File file) throws MpnDbException, MpnDbSetupException;
}
