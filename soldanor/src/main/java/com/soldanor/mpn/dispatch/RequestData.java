/*
 * Holds one MPN request: the parsed subscription, an optional table, the commands gathered for it,
 * its state and its answer. The state starts as Created and becomes Submitted through execute or
 * submit. Afterwards setResponse, setError and onTimeout race to end it, and end lets only the
 * first one move it out of Submitted. Only that call tells the listener. State changes and the
 * response are guarded by the object's lock, and the timeout task is cancelled when the request
 * ends.
 */
package com.soldanor.mpn.dispatch;

import com.soldanor.data.table.TableInfo;
import com.soldanor.errors.ErrorCode;
import com.soldanor.mpndb.beans.Command;
import com.soldanor.requests.ControlException;
import com.soldanor.requests.JsonException;
import com.soldanor.requests.MpnRequestType;
import com.soldanor.requests.RequestException;
import com.soldanor.requests.RequestListener;
import com.soldanor.requests.Response;
import com.soldanor.requests.Subscription2;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request to the MPN service: the parsed request, its state and its answer.
 * Its listener is told of the end of the request exactly once.
 */
public class RequestData {
  /**
   * Shared by all instances, so ids are unique across threads and the first request gets 1.
   */
  private static final AtomicInteger lastId = new AtomicInteger();

  private final int id = lastId.incrementAndGet();

  private final Subscription2 subscription;

  private final TableInfo table;

  private final List<Command> commands = new ArrayList<Command>();

  /**
   * Not final because submit replaces it, even with null. Null means the request ends silently.
   */
  private RequestListener listener;

  private RequestState state = RequestState.Created;

  private Response response;

  /**
   * Package-private and left null here. When set, end cancels it.
   */
  TimerTask timeoutTask;

  private RequestData(Subscription2 subscription, TableInfo table, RequestListener listener) {
    this.subscription = subscription;
    this.table = table;
    this.listener = listener;
  }

  public static RequestData of(Subscription2 subscription) {
    return new RequestData(subscription, null, null);
  }

  /**
   * @param table the table an activation subscribes
   */
  public static RequestData of(Subscription2 subscription, TableInfo table) {
    return new RequestData(subscription, table, null);
  }

  public static RequestData withCallback(Subscription2 subscription, RequestListener callback) {
    return new RequestData(subscription, null, callback);
  }

  /**
   * @param table the table an activation subscribes
   */
  public static RequestData withCallback(Subscription2 subscription, TableInfo table, RequestListener callback) {
    return new RequestData(subscription, table, callback);
  }

  /**
   * Carries out the request in the calling thread.
   */
  public void execute(MpnService service) {
    // Must come before the task runs, because end only accepts a Submitted request. A result
    // arriving in Created would be dropped.
    setState(RequestState.Submitted);
    service.newTask(this).execute();
  }

  /**
   * Carries out the request on the service's pool.
   *
   * @param listener told of the end of the request; may be null
   */
  public void submit(MpnService service, RequestListener listener) {
    // Replaces any callback given at creation, before the request reaches the pool.
    this.listener = listener;
    setState(RequestState.Submitted);
    service.submit(this);
  }

  public int getId() {
    return id;
  }

  public MpnRequestType getType() {
    return subscription.getType();
  }

  public Subscription2 getSubscription() {
    return subscription;
  }

  public TableInfo getTable() {
    return table;
  }

  public synchronized RequestState getState() {
    return state;
  }

  public synchronized Response getResponse() {
    return response;
  }

  List<Command> getCommands() {
    return commands;
  }

  /**
   * Assumes the transport command is the beans subtype; any other command throws
   * ClassCastException.
   */
  void addCommand(com.soldanor.mpndb.transport.Command command) {
    commands.add((Command) command);
  }

  void setResponse(Response response) {
    synchronized (this) {
      // Under the lock, a request that has already ended keeps its old state and response, and
      // this response is discarded.
      if (!end(RequestState.Completed)) {
        return;
      }
      this.response = response;
    }
    // Runs after the lock is released, so a slow listener does not hold up getState or getResponse
    // in other threads.
    if (listener != null) {
      listener.onResponse(subscription, response);
    }
  }

  void setError(Throwable error) {
    // For example, a ControlException gives FailedForControlExc. Any other throwable, a
    // JsonException included unless it extends one of the first two, gives FailedForInternalExc.
    RequestState failed = error instanceof RequestException ? RequestState.FailedForRequestExc
        : error instanceof ControlException ? RequestState.FailedForControlExc : RequestState.FailedForInternalExc;
    // The state changes even when nobody listens. Only the listener call is skipped.
    if (!end(failed) || listener == null) {
      return;
    }
    if (error instanceof RequestException) {
      listener.onRequestException(subscription, (RequestException) error);
    } else if (error instanceof ControlException) {
      listener.onControlException(subscription, (ControlException) error);
    } else if (error instanceof JsonException) {
      listener.onJsonException(subscription, (JsonException) error);
    } else {
      listener.onInternalError(subscription, error);
    }
  }

  void onTimeout() {
    // Reports the timeout as a RequestException with REQUEST_TIMEOUT, and only if no answer or
    // error ended the request first.
    if (end(RequestState.TimedOut) && listener != null) {
      listener.onRequestException(subscription,
          new RequestException("Request " + id + " timed out", ErrorCode.REQUEST_TIMEOUT));
    }
  }

  private synchronized void setState(RequestState state) {
    this.state = state;
  }

  /**
   * Ends a submitted request in the given state.
   *
   * @return false if the request had already ended
   */
  private synchronized boolean end(RequestState ended) {
    // Both a Created request and an already ended one return false, so ending twice or before
    // submission has no effect.
    if (state != RequestState.Submitted) {
      return false;
    }
    state = ended;
    // Stops a pending timeout. If it has already started, its own end call returns false.
    if (timeoutTask != null) {
      timeoutTask.cancel();
    }
    return true;
  }
}
