package com.soldanor.mpndb.enums;

/**
 * What a command queued on a module asks it to do with a subscription.
 */
public enum CommandType {
    ActivateSubscription, DeactivateSubscription
}
