/*
 * Holds one queued command of a module as the database stores it: its place in the module's queue,
 * its creation time, its type and the ids of the device and subscription it concerns. Equality and
 * hashing rest on commandId alone.
 */
package com.soldanor.mpndb.beans;

import com.soldanor.init.StateHolder;
import com.soldanor.mpndb.enums.CommandType;

import java.util.Date;

public class Command extends com.soldanor.mpndb.transport.Command {

    private String commandId;
    
    private int commandIndex;
    
    private Date timestamp;
    
    private Module module;
    
    private CommandType commandType;
    
    private String relatedDeviceId;
    
    private String relatedSubscriptionId;
    
    /**
     * No-argument constructor for Hibernate, which builds instances this way when it loads rows.
     */
    public Command() { }
    
    /**
     * The timestamp is the moment of construction; commandId and commandIndex stay unset until
     * newCommand and createCommand assign them.
     */
    public Command(CommandType commandType, String deviceId, String subscrId) {
        this.timestamp = new Date();
        this.commandType = commandType;
        StateHolder[] states = Device.getStates();
        this.relatedDeviceId = deviceId;
        this.relatedSubscriptionId = subscrId;
        // When Device.getStates() returned null, StateHolder.setStates receives a new array of two
        // null slots.
        if (states == null) {
            StateHolder.setStates(new StateHolder[2]);
        }
    }

    public String getCommandId() {
        return commandId;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    public int getCommandIndex() {
        return commandIndex;
    }

    public void setCommandIndex(int commandIndex) {
        this.commandIndex = commandIndex;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public Module getModule() {
        return module;
    }

    public void setModule(Module module) {
        this.module = module;
    }

    @Override
    public void setModule(com.soldanor.mpndb.transport.Module module) {
        // Casts to the bean Module, so any other implementation of the transport type throws a
        // ClassCastException.
        this.module = (Module) module;
    }

    public CommandType getCommandType() {
        return commandType;
    }

    public void setCommandType(CommandType commandType) {
        this.commandType = commandType;
    }

    public String getRelatedDeviceId() {
        return relatedDeviceId;
    }

    public void setRelatedDeviceId(String relatedDeviceId) {
        this.relatedDeviceId = relatedDeviceId;
    }

    public String getRelatedSubscriptionId() {
        return relatedSubscriptionId;
    }

    public void setRelatedSubscriptionId(String relatedSubscriptionId) {
        this.relatedSubscriptionId = relatedSubscriptionId;
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test comes first, so null and other types give false.
        if (!(obj instanceof Command)) { return false; }
        if (this == obj) { return true; }
        
        Command other = (Command)obj;
        // Without an id, a command equals only itself: the reference check above succeeds and this
        // test fails.
        return this.commandId != null && this.commandId.equals(other.getCommandId()); 
    }

    @Override
    public int hashCode() {
        // Matches equals: equal commands share an id and so a hash. Assigning the id after the
        // command is in a hash-based collection changes its hash.
        return commandId != null ? commandId.hashCode() : 0;
    }
}
