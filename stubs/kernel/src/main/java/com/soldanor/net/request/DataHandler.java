// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.net.request;

/**
 * Receives the data of a data request.
 */
public interface DataHandler {
}
