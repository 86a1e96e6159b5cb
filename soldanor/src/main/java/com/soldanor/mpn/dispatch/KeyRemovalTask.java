/*
 * Timer task that removes its key from the pending entries MpnService.pendingEntries returns for
 * the owner.
 */
package com.soldanor.mpn.dispatch;

import java.util.TimerTask;

class KeyRemovalTask extends TimerTask {

  final MpnService owner;

  final String key;

  KeyRemovalTask(MpnService owner, String key) {
    this.owner = owner;
    this.key = key;
  }

  @Override
  public void run() {
    MpnService.pendingEntries(owner).remove(this.key);
  }
}
