/*
 * Marker interface for write handles; extending ReadContext lets it go wherever a read handle is
 * expected.
 */
package com.soldanor.mpndb;

public interface WriteContext extends ReadContext{
}
