// Stand-in for the Soldanor server kernel (not part of this module): only the members the MPN code calls.
package com.soldanor.net.request;

import com.soldanor.common.TextValue;

import java.net.InetAddress;

/**
 * A connection to the server, and the session opened on it.
 */
public interface ConnectionInfo {

    InetAddress getAddress();

    int getRemotePort();

    int getLocalPort();

    TextValue getHostName();

    boolean isSecure();

    Session createSession();
}
