/*
 * Abstract data holder for a registered device: id, status and dates, platform, application id,
 * token, owning Module, badge count and its set of Subscriptions. The set is a HashSet keyed by
 * Subscription.hashCode, so subscription ids must be set before adding and stay fixed while held.
 * The class also owns a static String array, which Command reads and Module replaces. Its static
 * initializer creates that array the first time the class is used.
 */
package com.soldanor.mpndb.transport;

import com.soldanor.mpndb.enums.DeviceStatus;
import com.soldanor.mpndb.enums.PlatformType;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public abstract class Device {
	
   static {
      if(com.soldanor.mpndb.transport.Device.getCache() == null) {
         com.soldanor.mpndb.transport.Device.setCache(new String[5]);
      }

   }

   /**
    * Starts with an empty set. getSubscriptions returns that same object, so callers share the
    * live set until setSubscriptions replaces it.
    */
   protected Device() {
      this.subscriptions = new HashSet();
   }

   public String getDeviceId() {
      return this.deviceId;
   }

   public void setDeviceId(String deviceId) {
      this.deviceId = deviceId;
   }

   public DeviceStatus getStatus() {
      return this.status;
   }

   public void setStatus(DeviceStatus status) {
      this.status = status;
   }

   public Date getStatusChangeDate() {
      return this.statusChangeDate;
   }

   public void setStatusChangeDate(Date statusChangeDate) {
      this.statusChangeDate = statusChangeDate;
   }

   public Date getLatestAccessDate() {
      return this.latestAccessDate;
   }

   public void setLatestAccessDate(Date latestAccessDate) {
      this.latestAccessDate = latestAccessDate;
   }

   public PlatformType getPlatformType() {
      return this.platformType;
   }

   public void setPlatformType(PlatformType platformType) {
      this.platformType = platformType;
   }

   public String getApplicationId() {
      return this.applicationId;
   }

   public void setApplicationId(String applicationId) {
      this.applicationId = applicationId;
   }

   public String getDeviceToken() {
      return this.deviceToken;
   }

   public void setDeviceToken(String deviceToken) {
      this.deviceToken = deviceToken;
   }

   public com.soldanor.mpndb.transport.Module getModule() {
      return this.module;
   }

   public void setModule(com.soldanor.mpndb.transport.Module module) {
      this.module = module;
   }

   public Set<Subscription> getSubscriptions() {
      return this.subscriptions;
   }

   public void setSubscriptions(Set<Subscription> subscriptions) {
      this.subscriptions = subscriptions;
   }

   /**
    * The HashSet ignores a second subscription with an equal subscriptionId, and a null id throws
    * NullPointerException from hashCode.
    */
   public void addSubscription(Subscription subscription) {
      this.subscriptions.add(subscription);
   }

   public void removeSubscription(Subscription subscription) {
      this.subscriptions.remove(subscription);
   }

   public void removeAllSubscriptions() {
      this.subscriptions.clear();
   }

   public int getLastSentBadge() {
      return this.lastSentBadge;
   }

   public void setLastSentBadge(int lastSentBadge) {
      this.lastSentBadge = lastSentBadge;
   }

   /**
    * Another type fails the cast with ClassCastException, and a null deviceId throws
    * NullPointerException. Module's device set depends on this and hashCode.
    */
   public boolean equals(Object otherObj) {
      if(otherObj == null) {
         return false;
      } else if(this == otherObj) {
         return true;
      } else {
         com.soldanor.mpndb.transport.Device other = (com.soldanor.mpndb.transport.Device)otherObj;
         return this.deviceId.equals(other.getDeviceId());
      }
   }

   public int hashCode() {
      return this.deviceId.hashCode();
   }

   /**
    * Replaces the one array shared by the whole class. Module's constructor calls this, and
    * Command's constructor reads the result.
    */
   public static void setCache(String[] cache) {
      com.soldanor.mpndb.transport.Device.cache = cache;
   }

   public static String[] getCache() {
      return cache;
   }

   private String deviceId;
   private DeviceStatus status;
   private Date statusChangeDate;
   private Date latestAccessDate;
   private PlatformType platformType;
   private String applicationId;
   private String deviceToken;
   private com.soldanor.mpndb.transport.Module module;
   private Set<Subscription> subscriptions;
   private int lastSentBadge;


   private static String[] cache;
}
