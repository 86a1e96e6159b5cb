/*
 * Abstract data holder for a subscription owned by a Device: status and its change date, adapter
 * set, data adapter, group id, ordered Items, schema name, fields, mode, notification format,
 * trigger expression and triggered date. Items and fields are LinkedLists, so order is kept and
 * duplicates are allowed, unlike the HashSets in Device and Module. Identity in equals and
 * hashCode rests only on subscriptionId, which Device's set depends on.
 */
package com.soldanor.mpndb.transport;

import com.soldanor.mpndb.enums.SubscriptionStatus;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public abstract class Subscription {
   /**
    * Starts both lists empty. The getters return these same objects, so changes made through
    * either side are shared until a setter replaces the list.
    */
   protected Subscription() {
      this.items = new LinkedList();
      this.fields = new LinkedList();
   }

   public String getSubscriptionId() {
      return this.subscriptionId;
   }

   /**
    * Changing the id while the subscription sits in a Device's HashSet changes its hash, after
    * which removeSubscription no longer finds it.
    */
   public void setSubscriptionId(String subscriptionId) {
      this.subscriptionId = subscriptionId;
   }

   public SubscriptionStatus getStatus() {
      return this.status;
   }

   public void setStatus(SubscriptionStatus status) {
      this.status = status;
   }

   public Date getStatusChangeDate() {
      return this.statusChangeDate;
   }

   public void setStatusChangeDate(Date statusChangeDate) {
      this.statusChangeDate = statusChangeDate;
   }

   public Device getDevice() {
      return this.device;
   }

   /**
    * Only assigns the field. It does not add this subscription to the device's own set, so each
    * side has to be updated separately.
    */
   public void setDevice(Device device) {
      this.device = device;
   }

   public String getAdapterSetName() {
      return this.adapterSetName;
   }

   public void setAdapterSetName(String adapterSetName) {
      this.adapterSetName = adapterSetName;
   }

   public String getDataAdapterName() {
      return this.dataAdapterName;
   }

   public void setDataAdapterName(String dataAdapterName) {
      this.dataAdapterName = dataAdapterName;
   }

   public String getGroupId() {
      return this.groupId;
   }

   public void setGroupId(String groupId) {
      this.groupId = groupId;
   }

   public List<Item> getItems() {
      return this.items;
   }

   public void setItems(List<Item> items) {
      this.items = items;
   }

   public void addItem(Item item) {
      this.items.add(item);
   }

   public void removeItem(Item item) {
      // Item has no equals, so this removes the first element that is the same object.
      this.items.remove(item);
   }

   public void removeAllItems() {
      this.items.clear();
   }

   public String getSchemaName() {
      return this.schemaName;
   }

   public void setSchemaName(String schemaName) {
      this.schemaName = schemaName;
   }

   public List<String> getFields() {
      return this.fields;
   }

   public void setFields(List<String> fields) {
      this.fields = fields;
   }

   public void addField(String field) {
      this.fields.add(field);
   }

   public void removeField(String field) {
      // Removes only the first matching name when the list holds duplicates.
      this.fields.remove(field);
   }

   public void removeAllFields() {
      this.fields.clear();
   }

   public String getMode() {
      return this.mode;
   }

   public void setMode(String mode) {
      this.mode = mode;
   }

   public String getNotificationFormat() {
      return this.notificationFormat;
   }

   public void setNotificationFormat(String notificationFormat) {
      this.notificationFormat = notificationFormat;
   }

   public String getTriggerExpression() {
      return this.triggerExpression;
   }

   public void setTriggerExpression(String triggerExpression) {
      this.triggerExpression = triggerExpression;
   }

   public Date getTriggeredDate() {
      return this.triggeredDate;
   }

   public void setTriggeredDate(Date triggeredDate) {
      this.triggeredDate = triggeredDate;
   }

   /**
    * Another type fails the cast with ClassCastException, and a null subscriptionId throws
    * NullPointerException.
    */
   public boolean equals(Object otherObj) {
      if(otherObj == null) {
         return false;
      } else if(this == otherObj) {
         return true;
      } else {
         Subscription other = (Subscription)otherObj;
         return this.subscriptionId.equals(other.getSubscriptionId());
      }
   }

   public int hashCode() {
      return this.subscriptionId.hashCode();
   }

   private String subscriptionId;
   private SubscriptionStatus status;
   private Date statusChangeDate;
   private Device device;
   private String adapterSetName;
   private String dataAdapterName;
   private String groupId;
   private List<Item> items;
   private String schemaName;
   private List<String> fields;
   private String mode;
   private String notificationFormat;
   private String triggerExpression;
   private Date triggeredDate;
}
