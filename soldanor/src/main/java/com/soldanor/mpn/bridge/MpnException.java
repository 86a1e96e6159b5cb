package com.soldanor.mpn.bridge;

/**
 * A failure of the internal session that follows the subscriptions' items.
 */
public class MpnException extends Exception {

  public MpnException(String message, Throwable cause) {
    super(message, cause);
  }
}
