/*
 * Captures a Device's id, platform type, application id and token in public final fields. Each
 * getter is read once, at construction, so the values stay fixed afterward.
 */
package com.soldanor.mpn.bridge;

import com.soldanor.mpndb.transport.Device;
import com.soldanor.mpndb.enums.PlatformType;

public class DeviceSnapshot {
  public final String deviceId;

  public final PlatformType platformType;

  public final String applicationId;

  public final String deviceToken;

  public DeviceSnapshot(Device device) {
    this.deviceId = device.getDeviceId();
    this.platformType = device.getPlatformType();
    this.applicationId = device.getApplicationId();
    this.deviceToken = device.getDeviceToken();
  }
}
