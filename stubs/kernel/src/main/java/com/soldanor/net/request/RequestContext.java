// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.net.request;

import com.soldanor.net.Reply;
import com.soldanor.net.ResponseWriter;
import com.soldanor.net.data.DataRequest;
import com.soldanor.protocol.DataEncoding;
import com.soldanor.protocol.RequestKind;

/**
 * What the server needs to know of a request's origin, and how it answers it.
 */
public interface RequestContext {

    RequestKind getKind();

    boolean isStreaming();

    boolean isPolling();

    boolean isInternal();

    boolean isSecure();

    ResponseWriter createWriter(long requestId, long seq);

    Reply createReply(float seq);

    Reply createReply(long seq, boolean direct);

    Reply createReply(byte[] data, DataEncoding encoding);

    DataHandler createHandler(DataRequest request);
}
