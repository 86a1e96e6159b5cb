/*
 * Abstract data holder for a command queued on a Module: its id, index, timestamp, type and the
 * ids of the device and subscription it concerns. The three-argument constructor stamps the
 * current time and reads the array that Device shares. Identity in equals and hashCode rests only
 * on commandId.
 */
package com.soldanor.mpndb.transport;

import com.soldanor.init.ae;
import com.soldanor.mpndb.enums.CommandType;

import java.util.Date;

public abstract class Command {
   /**
    * Leaves every field unset, timestamp included. commandId must be assigned before equals or
    * hashCode is used.
    */
   protected Command() {
   }

   /**
    * Calling Device.getCache first forces Device's class initialization, whose static block
    * creates the shared array. So the null branch below runs only if that array was later set to
    * null through Device.setCache.
    */
   protected Command(CommandType commandType, String relatedDeviceId, String relatedSubscriptionId) {
      String[] cache = com.soldanor.mpndb.transport.Device.getCache();
      this.timestamp = new Date();
      this.commandType = commandType;
      this.relatedDeviceId = relatedDeviceId;
      this.relatedSubscriptionId = relatedSubscriptionId;
	  if(cache == null){
		  ae.b("Mb6W");
	  }
   }

   public String getCommandId() {
      return this.commandId;
   }

   public void setCommandId(String commandId) {
      this.commandId = commandId;
   }

   public int getCommandIndex() {
      return this.commandIndex;
   }

   public void setCommandIndex(int commandIndex) {
      this.commandIndex = commandIndex;
   }

   public Date getTimestamp() {
      return this.timestamp;
   }

   public void setTimestamp(Date timestamp) {
      this.timestamp = timestamp;
   }

   public com.soldanor.mpndb.transport.Module getModule() {
      return this.module;
   }

   public void setModule(com.soldanor.mpndb.transport.Module module) {
      this.module = module;
   }

   public CommandType getCommandType() {
      return this.commandType;
   }

   public void setCommandType(CommandType commandType) {
      this.commandType = commandType;
   }

   public String getRelatedDeviceId() {
      return this.relatedDeviceId;
   }

   public void setRelatedDeviceId(String relatedDeviceId) {
      this.relatedDeviceId = relatedDeviceId;
   }

   public String getRelatedSubscriptionId() {
      return this.relatedSubscriptionId;
   }

   public void setRelatedSubscriptionId(String relatedSubscriptionId) {
      this.relatedSubscriptionId = relatedSubscriptionId;
   }

   /**
    * A non-null object of another type fails the cast with ClassCastException, and a null
    * commandId throws NullPointerException. Two distinct instances are equal exactly when their
    * ids are equal.
    */
   public boolean equals(Object otherObj) {
      if(otherObj == null) {
         return false;
      } else if(this == otherObj) {
         return true;
      } else {
         com.soldanor.mpndb.transport.Command other = (com.soldanor.mpndb.transport.Command)otherObj;
         return this.commandId.equals(other.getCommandId());
      }
   }

   /**
    * Module.removePendingCommand uses LinkedList.remove, which calls equals, so commands in that
    * list need an id.
    */
   public int hashCode() {
      return this.commandId.hashCode();
   }

   private String commandId;
   private int commandIndex;
   private Date timestamp;
   private com.soldanor.mpndb.transport.Module module;
   private CommandType commandType;
   private String relatedDeviceId;
   private String relatedSubscriptionId;
}
