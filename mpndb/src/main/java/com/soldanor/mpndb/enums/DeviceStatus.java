package com.soldanor.mpndb.enums;

/**
 * A suspended device gets no notifications until it registers again.
 */
public enum DeviceStatus {
    Active, Suspended
}
