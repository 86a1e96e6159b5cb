/*
 * Pairs a field's position with its name as one immutable value.
 */
package com.soldanor.mpn.dispatch;

class FieldRef {
  public final int index;

  public final String name;

  public FieldRef(int index, String name) {
    this.index = index;
    this.name = name;
  }
}
