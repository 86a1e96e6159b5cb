// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.data.table;

/**
 * The data adapter a table reads from, and its adapter set.
 */
public class DataAdapterInfo {

    public final String name;

    public final String adapterSet;

    public DataAdapterInfo(String name, String adapterSet) {
        this.name = name;
        this.adapterSet = adapterSet;
    }
}
