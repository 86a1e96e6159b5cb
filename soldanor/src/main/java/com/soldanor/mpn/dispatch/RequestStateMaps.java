/*
 * Numbers the eight RequestState constants from 1 to 8, in order from Created to TimedOut, for
 * switches keyed by ordinal. The table is sized by values().length, so any other constant reads 0.
 * Each store has its own try, so a constant missing at run time throws NoSuchFieldError, which is
 * ignored and leaves its slot at 0.
 */
package com.soldanor.mpn.dispatch;

class RequestStateMaps {
  static final int[] stateOrdinals;

  static {
    stateOrdinals = new int[RequestState.values().length];
    try {
      stateOrdinals[RequestState.Created.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      stateOrdinals[RequestState.Submitted.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      stateOrdinals[RequestState.Completed.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      stateOrdinals[RequestState.FailedForControlExc.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      stateOrdinals[RequestState.FailedForRequestExc.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
    try {
      stateOrdinals[RequestState.FailedForInternalExc.ordinal()] = 6;
    } catch (NoSuchFieldError e) {
    }
    try {
      stateOrdinals[RequestState.Aborted.ordinal()] = 7;
    } catch (NoSuchFieldError e) {
    }
    try {
      stateOrdinals[RequestState.TimedOut.ordinal()] = 8;
    } catch (NoSuchFieldError e) {
    }
  }
}
