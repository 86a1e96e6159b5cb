package com.soldanor.mpn.dispatch;

import com.soldanor.requests.ControlException;
import com.soldanor.requests.JsonException;
import com.soldanor.requests.RequestException;
import com.soldanor.requests.RequestListener;
import com.soldanor.requests.Response;
import com.soldanor.requests.Subscription2;

class WaitNotifyListener implements RequestListener {

  final RequestData session;

  final Object lock;

  WaitNotifyListener(RequestData session, Object lock) {
    this.session = session;
    this.lock = lock;
  }

  @Override
  public void onResponse(Subscription2 subscription, Response response) {
    synchronized (this.lock) {
      this.lock.notify();
    }
  }

  @Override
  public void onRequestException(Subscription2 subscription, RequestException request) {
    synchronized (this.lock) {
      this.lock.notify();
    }
  }

  @Override
  public void onControlException(Subscription2 subscription, ControlException control) {
    synchronized (this.lock) {
      this.lock.notify();
    }
  }

  @Override
  public void onJsonException(Subscription2 subscription, JsonException json) {
    synchronized (this.lock) {
      this.lock.notify();
    }
  }

  @Override
  public void onInternalError(Subscription2 subscription, Throwable internal) {
    synchronized (this.lock) {
      this.lock.notify();
    }
  }

  @Override
  public void onAborted(Subscription2 subscription) {
    synchronized (this.lock) {
      this.lock.notify();
    }
  }
}
