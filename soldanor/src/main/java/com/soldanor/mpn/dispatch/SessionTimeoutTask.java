package com.soldanor.mpn.dispatch;

import java.util.TimerTask;

class SessionTimeoutTask extends TimerTask {

  final RequestData session;

  SessionTimeoutTask(RequestData session) {
    this.session = session;
  }

  @Override
  public void run() {
    this.session.onTimeout();
  }
}
