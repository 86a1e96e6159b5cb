package com.soldanor.mpndb.transport;

import java.util.Date;

/**
 * What removeObsolete removes: devices that are no longer active since before staleBefore, and
 * subscriptions triggered before triggeredBefore.
 */
public class ObsoleteCriteria {
   public ObsoleteCriteria(Date staleBefore, Date triggeredBefore) {
      this.staleBefore = staleBefore;
      this.triggeredBefore = triggeredBefore;
   }

   public Date getStaleBefore() {
      return this.staleBefore;
   }

   public Date getTriggeredBefore() {
      return this.triggeredBefore;
   }

   private final Date staleBefore;
   private final Date triggeredBefore;
}
