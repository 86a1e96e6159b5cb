/*
 * Two kinds a field can have: Named or Indexed.
 */
package com.soldanor.mpn;

public enum FieldKind {
  Named, Indexed
}
