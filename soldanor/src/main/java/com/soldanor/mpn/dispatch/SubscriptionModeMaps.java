/*
 * Maps FieldKind Named to 1 and Indexed to 2 by ordinal; any other or missing constant reads 0.
 */
package com.soldanor.mpn.dispatch;

import com.soldanor.mpn.FieldKind;

class SubscriptionModeMaps {
  static final int[] modeOrdinals;

  static {
    modeOrdinals = new int[FieldKind.values().length];
    try {
      modeOrdinals[FieldKind.Named.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      modeOrdinals[FieldKind.Indexed.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
  }
}
