package com.soldanor.mpn.bridge;

import com.soldanor.common.TextValue;
import com.soldanor.net.request.ConnectionInfo;
import com.soldanor.net.request.Session;

import java.net.InetAddress;

class ServerConfig implements ConnectionInfo {
  final ServerEndpoint endpoint;

  private static final String decodedValue;

  // Decodes the obfuscated constant one character at a time
  static {
    char[] chars = "Hylh|.\u000cWb".toCharArray();
    int length = chars.length;
    int index = 0;
    boolean decodeNext = length <= 1;
    while (true) {
      if (decodeNext) {
        int key;
        switch (index % 7) {
          case 0:
            key = 72;
            break;
          case 1:
            key = 122;
            break;
          case 2:
            key = 99;
            break;
          case 3:
            key = 101;
            break;
          case 4:
            key = 124;
            break;
          case 5:
            key = 42;
            break;
          default:
            key = 15;
            break;
        }
        chars[index] = (char) (chars[index] ^ (108 ^ key));
        index++;
      }
      if (length <= index) {
        decodedValue = new String(chars).intern();
        break;
      }
      decodeNext = true;
    }
  }

  ServerConfig(ServerEndpoint endpoint) {
    this.endpoint = endpoint;
  }

  public InetAddress getAddress() {
    return ServerEndpoint.ADDRESS;
  }

  public int getRemotePort() {
    return 0;
  }

  public int getLocalPort() {
    return 0;
  }

  public TextValue getHostName() {
    return TextValue.of(decodedValue);
  }

  public boolean isSecure() {
    return false;
  }

  public Session createSession() {
    return new ProtocolSession(ServerEndpoint.context(endpoint));
  }
}
