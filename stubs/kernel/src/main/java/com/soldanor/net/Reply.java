// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.net;

/**
 * A reply sent back over a request's connection.
 */
public interface Reply {
}
