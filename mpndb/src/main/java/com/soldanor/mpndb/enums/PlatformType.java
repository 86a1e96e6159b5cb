package com.soldanor.mpndb.enums;

/**
 * The push service a device is reached through.
 */
public enum PlatformType {
    Apple
}
