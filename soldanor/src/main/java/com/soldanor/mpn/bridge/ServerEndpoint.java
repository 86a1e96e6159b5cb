package com.soldanor.mpn.bridge;

import com.soldanor.mpn.MpnRegistry;

import java.net.InetAddress;

/**
 * The module's end of its internal connection to the server.
 */
class ServerEndpoint {
  static final InetAddress ADDRESS = InetAddress.getLoopbackAddress();

  private final SessionParams params;

  ServerEndpoint(MpnRegistry registry) {
    this.params = new SessionParams(registry);
  }

  static SessionParams context(ServerEndpoint endpoint) {
    return endpoint.params;
  }
}
