package com.soldanor.mpndb.types;

/**
 * The request values stored in columns of limited length.
 */
public enum SizeableProperty {
    APPLICATION_ID("application id"),
    DEVICE_ID("device id"),
    DEVICE_TOKEN("device token"),
    FIELD("field name"),
    GROUP_ID("group"),
    ITEM_NAME("item name"),
    NOTIFICATION_FORMAT("notification format"),
    SCHEMA_NAME("schema"),
    SUBSCRIPTION_ID("subscription id"),
    TRIGGER_EXP("trigger expression");

    private final String propertyName;

    SizeableProperty(String propertyName) {
        this.propertyName = propertyName;
    }

    /**
     * The name of the property as a client knows it.
     */
    public String getPropertyName() {
        return propertyName;
    }
}
