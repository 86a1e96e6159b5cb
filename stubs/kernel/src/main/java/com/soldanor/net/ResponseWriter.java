// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.net;

import com.soldanor.net.data.DataRequest;

/**
 * Receives what the server writes in answer to a request.
 */
public interface ResponseWriter {

    void onSubscribed(DataRequest request);

    void onRefused(DataRequest request, String reason);
}
