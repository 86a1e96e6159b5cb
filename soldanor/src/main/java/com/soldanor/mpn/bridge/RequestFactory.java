package com.soldanor.mpn.bridge;

import com.soldanor.net.Reply;
import com.soldanor.net.ResponseWriter;
import com.soldanor.net.data.DataRequest;
import com.soldanor.net.request.DataHandler;
import com.soldanor.net.request.RequestContext;
import com.soldanor.protocol.DataEncoding;
import com.soldanor.protocol.RequestKind;

public class RequestFactory implements RequestContext {
  private final SessionParams provider;

  public RequestFactory(SessionParams provider) {
    this.provider = provider;
  }

  public RequestKind getKind() {
    return RequestKind.INTERNAL;
  }

  public boolean isStreaming() {
    return false;
  }

  public boolean isPolling() {
    return false;
  }

  public boolean isInternal() {
    return true;
  }

  public boolean isSecure() {
    return false;
  }

  public ResponseWriter createWriter(long request_id, long seq) {
    return new SubscriptionFilter(this.provider);
  }

  public Reply createReply(float seq) {
    return null;
  }

  public Reply createReply(long req_seq, boolean direct) {
    return null;
  }

  public DataHandler createHandler(DataRequest information) {
    return new RequestSubscriber(this, information);
  }

  public Reply createReply(byte[] seq, DataEncoding direct) {
    return null;
  }
}
