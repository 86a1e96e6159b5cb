// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.net.request;

/**
 * A session opened on a connection.
 */
public interface Session {
}
