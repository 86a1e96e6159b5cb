package com.soldanor.mpn;

/**
 * Asks the processor to bring the followed subscriptions of a device in line with the database,
 * after the device was suspended.
 */
public class StartRequest {
  public final String deviceId;

  public StartRequest(String deviceId) {
    this.deviceId = deviceId;
  }
}
