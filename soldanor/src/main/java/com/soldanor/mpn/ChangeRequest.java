package com.soldanor.mpn;

/**
 * Asks the processor to bring the followed subscriptions of a device in line with the database,
 * after the device was registered or moved to a new token.
 */
public class ChangeRequest {
  public final String deviceId;

  public ChangeRequest(String deviceId) {
    this.deviceId = deviceId;
  }
}
