/*
 * Holds one outstanding request: its numeric id, the device, application, platform, adapter set,
 * data adapter and subscription ids, and the Details response. All are final except timeoutTask,
 * which the constructor leaves null for a caller to set later.
 */
package com.soldanor.mpn.dispatch;

import com.soldanor.requests.Details;

import java.util.TimerTask;

class PendingRequest {
  public final int requestId;

  public final String deviceId;

  public final String appId;

  public final String platformType;

  public final String adapterSetName;

  public final String dataAdapterName;

  public final String subscriptionId;

  public final Details response;

  public TimerTask timeoutTask;

  public PendingRequest(int requestId, String deviceId, String appId, String platformType, String adapterSetName,
      String dataAdapterName, String subscriptionId, Details response) {
    this.requestId = requestId;
    this.deviceId = deviceId;
    this.appId = appId;
    this.platformType = platformType;
    this.adapterSetName = adapterSetName;
    this.dataAdapterName = dataAdapterName;
    this.subscriptionId = subscriptionId;
    this.response = response;
  }
}
