// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.net;

/**
 * Receives what the server writes in answer to a request.
 */
public interface ResponseWriter {
}
