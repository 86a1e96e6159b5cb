// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.protocol;

/**
 * Where a request comes from.
 */
public enum RequestKind {
    INTERNAL
}
