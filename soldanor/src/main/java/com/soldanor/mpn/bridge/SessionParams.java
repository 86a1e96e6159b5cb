package com.soldanor.mpn.bridge;

import com.soldanor.mpn.MpnRegistry;

/**
 * What the internal session and its requests need of the module.
 */
class SessionParams {
  final MpnRegistry registry;

  SessionParams(MpnRegistry registry) {
    this.registry = registry;
  }
}
