/*
 * The states of a request: created, submitted, and the states in which it can end.
 */
package com.soldanor.mpn.dispatch;

import com.soldanor.init.StateHolder;

public enum RequestState {
  Created, Submitted, Completed, FailedForControlExc, FailedForRequestExc, FailedForInternalExc, Aborted, TimedOut;

  private static StateHolder[] stateHolders;

  static StateHolder[] getStateHolders() {
    return stateHolders;
  }
}
