/*
 * Acts as the RequestContext for requests raised inside the server: kind INTERNAL, and not
 * streaming, polling or secure. Writers are SubscriptionFilter instances over the shared
 * SessionParams, and handlers are RequestSubscriber instances bound to this factory. All three
 * createReply variants return null.
 */
package com.soldanor.mpn.bridge;

import com.soldanor.net.Reply;
import com.soldanor.net.ResponseWriter;
import com.soldanor.net.data.DataRequest;
import com.soldanor.net.request.DataHandler;
import com.soldanor.net.request.RequestContext;
import com.soldanor.protocol.DataEncoding;
import com.soldanor.protocol.RequestKind;

public class RequestFactory implements RequestContext {
  private final SessionParams params;

  public RequestFactory(SessionParams params) {
    this.params = params;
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

  /**
   * Both ids are ignored; each call returns a new filter over the same params.
   */
  public ResponseWriter createWriter(long requestId, long seq) {
    return new SubscriptionFilter(this.params);
  }

  public Reply createReply(float seq) {
    return null;
  }

  public Reply createReply(long seq, boolean direct) {
    return null;
  }

  public DataHandler createHandler(DataRequest request) {
    return new RequestSubscriber(this, request);
  }

  public Reply createReply(byte[] data, DataEncoding encoding) {
    return null;
  }
}
