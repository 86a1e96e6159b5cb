/*
 * Holds a static StateHolder array, which current returns as it is.
 */
package com.soldanor.mpn.dispatch;

import com.soldanor.init.StateHolder;

class DispatchState {
  private static StateHolder[] states;

  static StateHolder[] current() {
    return states;
  }
}
