// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.data.table;

/**
 * One table of a control command.
 */
public class TableEntry {

    private final TableInfo tableInfo;

    public TableEntry(TableInfo tableInfo) {
        this.tableInfo = tableInfo;
    }

    public TableInfo getTableInfo() {
        return tableInfo;
    }
}
