// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.requests;

/**
 * The kinds of MPN request.
 */
public enum MpnRequestType {
    RegisterDevice, SuspendDevice, ActivateSubscription, DeactivateSubscriptions, ResetBadge, IncrementBadge,
    MarkAsTriggered
}
