// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.protocol;

import com.soldanor.data.table.TableEntry;

import java.util.Iterator;
import java.util.List;

/**
 * A client's control command: the tables it subscribes.
 */
public class ControlCommand {

    private final List<TableEntry> tables;

    public ControlCommand(TableEntry... tables) {
        this.tables = List.of(tables);
    }

    public Iterator<TableEntry> tables() {
        return tables.iterator();
    }
}
