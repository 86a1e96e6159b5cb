// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.data.table;

import com.soldanor.common.TextValue;

/**
 * What a table subscribes: the item group and its items, the schema and its fields, the mode and the data adapter.
 */
public class TableInfo {

    private final String group;
    private final ItemInfo[] items;
    private final String schema;
    private final String[] fields;
    private final String mode;
    private final DataAdapterInfo dataAdapter;

    public TableInfo(String group, ItemInfo[] items, String schema, String[] fields, String mode,
            DataAdapterInfo dataAdapter) {
        this.group = group;
        this.items = items;
        this.schema = schema;
        this.fields = fields;
        this.mode = mode;
        this.dataAdapter = dataAdapter;
    }

    public TextValue getGroup() {
        return TextValue.of(group);
    }

    public ItemInfo[] getItems() {
        return items;
    }

    public TextValue getSchema() {
        return TextValue.of(schema);
    }

    public String[] getFields() {
        return fields;
    }

    /**
     * @return the subscription mode
     */
    public String getMode() {
        return mode;
    }

    public DataAdapterInfo getDataAdapter() {
        return dataAdapter;
    }
}
