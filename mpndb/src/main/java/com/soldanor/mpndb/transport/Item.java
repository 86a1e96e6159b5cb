/*
 * Abstract data holder for one item of a Subscription: its id, index, back-reference to the owning
 * Subscription, name, buffer size and minimum delta time. It defines no equals or hashCode, so
 * Subscription.removeItem matches items by reference.
 */
package com.soldanor.mpndb.transport;

public abstract class Item {
   /**
    * The int and long fields stay 0 until set.
    */
   protected Item() {
   }

   public String getItemId() {
      return this.itemId;
   }

   public void setItemId(String itemId) {
      this.itemId = itemId;
   }

   public int getItemIndex() {
      return this.itemIndex;
   }

   public void setItemIndex(int itemIndex) {
      this.itemIndex = itemIndex;
   }

   public Subscription getSubscription() {
      return this.subscription;
   }

   public void setSubscription(Subscription subscription) {
      this.subscription = subscription;
   }

   public String getItemName() {
      return this.itemName;
   }

   public void setItemName(String itemName) {
      this.itemName = itemName;
   }

   public int getBufferSize() {
      return this.bufferSize;
   }

   public void setBufferSize(int bufferSize) {
      this.bufferSize = bufferSize;
   }

   public long getMinDeltaTime() {
      return this.minDeltaTime;
   }

   public void setMinDeltaTime(long minDeltaTime) {
      this.minDeltaTime = minDeltaTime;
   }

   private String itemId;
   private int itemIndex;
   private Subscription subscription;
   private String itemName;
   private int bufferSize;
   private long minDeltaTime;
}
