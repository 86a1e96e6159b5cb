/*
 * Abstract data holder for a module: its id, last activity date, a HashSet of its Devices and a
 * LinkedList of pending Commands kept in insertion order. Device membership relies on
 * Device.hashCode, so device ids must be set before adding. removePendingCommand relies on
 * Command.equals, so command ids must be set too.
 */
package com.soldanor.mpndb.transport;

import com.soldanor.init.ae;

import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class Module {
   /**
    * After creating the empty collections, this installs a fresh five-slot array as Device's
    * shared array whenever ae.d() returns non-null. The previous array's contents are dropped, and
    * the call also forces Device's class initialization.
    */
   protected Module() {
       this.devices = new HashSet();
       this.pendingCommands = new LinkedList();
      if(ae.d() != null){
    	  Device.setCache(new String[5]);
      }
   }

   public String getModuleId() {
      return this.moduleId;
   }

   public void setModuleId(String moduleId) {
      this.moduleId = moduleId;
   }

   public Date getLastActivity() {
      return this.lastActivity;
   }

   public void setLastActivity(Date lastActivity) {
      this.lastActivity = lastActivity;
   }

   public Set<Device> getDevices() {
      return this.devices;
   }

   public void setDevices(Set<Device> devices) {
      this.devices = devices;
   }

   public void addDevice(Device device) {
      this.devices.add(device);
   }

   public void removeDevice(Device device) {
      this.devices.remove(device);
   }

   public void removeAllDevices() {
      this.devices.clear();
   }

   public List<Command> getPendingCommands() {
      return this.pendingCommands;
   }

   public void setPendingCommands(List<Command> pendingCommands) {
      this.pendingCommands = pendingCommands;
   }

   /**
    * Appends at the end, so getPendingCommands lists commands in the order they were added.
    */
   public void addPendingCommand(Command command) {
      this.pendingCommands.add(command);
   }

   public void removePendingCommand(Command command) {
      this.pendingCommands.remove(command);
   }

   public void removeAllPendingCommands() {
      this.pendingCommands.clear();
   }

   public boolean equals(Object otherObj) {
      if(otherObj == null) {
         return false;
      } else if(this == otherObj) {
         return true;
      } else {
         Module other = (Module)otherObj;
         return this.moduleId.equals(other.getModuleId());
      }
   }

   public int hashCode() {
      return this.moduleId.hashCode();
   }

   private String moduleId;
   private Date lastActivity;
   private Set<Device> devices;
   private List<Command> pendingCommands;
}
