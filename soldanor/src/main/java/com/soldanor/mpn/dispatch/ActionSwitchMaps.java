/*
 * Gives enum constants fixed case numbers for switch statements. deviceStatusOrdinals sets Active
 * to 1 and Suspended to 2, and actionOrdinals numbers seven MpnRequestType values from
 * RegisterDevice as 1 to MarkAsTriggered as 7. Each store sits in its own try, so a constant that
 * is absent at run time raises NoSuchFieldError. That error is swallowed and the remaining entries
 * still fill.
 */
package com.soldanor.mpn.dispatch;

import com.soldanor.mpndb.enums.DeviceStatus;
import com.soldanor.requests.MpnRequestType;

class ActionSwitchMaps {
  static final int[] deviceStatusOrdinals;

  static final int[] actionOrdinals;

  static {
    deviceStatusOrdinals = new int[DeviceStatus.values().length];
    try {
      deviceStatusOrdinals[DeviceStatus.Active.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      deviceStatusOrdinals[DeviceStatus.Suspended.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }

    // Sized by values().length, indexed by ordinal; any constant not set below keeps 0, which a
    // switch treats as its default case.
    actionOrdinals = new int[MpnRequestType.values().length];
    try {
      actionOrdinals[MpnRequestType.RegisterDevice.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      actionOrdinals[MpnRequestType.SuspendDevice.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      actionOrdinals[MpnRequestType.ActivateSubscription.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      actionOrdinals[MpnRequestType.DeactivateSubscriptions.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      actionOrdinals[MpnRequestType.ResetBadge.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
    try {
      actionOrdinals[MpnRequestType.IncrementBadge.ordinal()] = 6;
    } catch (NoSuchFieldError e) {
    }
    try {
      actionOrdinals[MpnRequestType.MarkAsTriggered.ordinal()] = 7;
    } catch (NoSuchFieldError e) {
    }
  }
}
