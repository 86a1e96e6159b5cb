/*
 * Timer task that calls onTimeout on its RequestData when the timer fires.
 */
package com.soldanor.mpn.dispatch;

import java.util.TimerTask;

class SessionTimeoutTask extends TimerTask {

  final RequestData request;

  SessionTimeoutTask(RequestData request) {
    this.request = request;
  }

  @Override
  public void run() {
    this.request.onTimeout();
  }
}
