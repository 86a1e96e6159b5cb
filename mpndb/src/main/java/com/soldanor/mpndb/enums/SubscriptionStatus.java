package com.soldanor.mpndb.enums;

/**
 * A triggered subscription has sent its notification and sends no more.
 */
public enum SubscriptionStatus {
    Active, Triggered
}
