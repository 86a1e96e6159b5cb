// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.data.table;

import com.soldanor.common.TextValue;

/**
 * One item of a table.
 */
public class ItemInfo {

    private final String name;

    public ItemInfo(String name) {
        this.name = name;
    }

    public TextValue getName() {
        return TextValue.of(name);
    }
}
