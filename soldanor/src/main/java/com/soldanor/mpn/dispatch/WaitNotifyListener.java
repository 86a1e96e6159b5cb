/*
 * Wakes a thread waiting on a shared lock when a request finishes, whatever the outcome. A
 * response, a request, control or JSON exception, an internal error and an abort all do the same
 * thing. notify wakes at most one waiter, and it has no effect when no thread is waiting yet, so
 * the waiter must already be in wait on this lock.
 */
package com.soldanor.mpn.dispatch;

import com.soldanor.requests.ControlException;
import com.soldanor.requests.JsonException;
import com.soldanor.requests.RequestException;
import com.soldanor.requests.RequestListener;
import com.soldanor.requests.Response;
import com.soldanor.requests.Subscription2;

class WaitNotifyListener implements RequestListener {

  final RequestData request;

  final Object lock;

  WaitNotifyListener(RequestData request, Object lock) {
    this.request = request;
    this.lock = lock;
  }

  @Override
  public void onResponse(Subscription2 subscription, Response response) {
    // The monitor must be held before notify, or it throws IllegalMonitorStateException; every
    // callback below takes it the same way.
    synchronized (this.lock) {
      this.lock.notify();
    }
  }

  @Override
  public void onRequestException(Subscription2 subscription, RequestException exception) {
    synchronized (this.lock) {
      this.lock.notify();
    }
  }

  @Override
  public void onControlException(Subscription2 subscription, ControlException exception) {
    synchronized (this.lock) {
      this.lock.notify();
    }
  }

  @Override
  public void onJsonException(Subscription2 subscription, JsonException exception) {
    synchronized (this.lock) {
      this.lock.notify();
    }
  }

  @Override
  public void onInternalError(Subscription2 subscription, Throwable error) {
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
