/*
 * Declares the storage contract for modules, their pending commands, devices, subscriptions and
 * items. Callers get a ReadContext from beginRead or a WriteContext from beginWrite and pass it to
 * the data methods. They then finish it with endRead, or with commit or rollback for a write.
 * Because WriteContext extends ReadContext, a write context can also be passed to every lookup.
 * Most methods declare both DatabaseException and StoreException. initialize declares only
 * StoreException, while removeObsolete and getMaxLength declare only DatabaseException.
 */
package com.soldanor.mpndb;

import com.soldanor.mpndb.enums.CommandType;
import com.soldanor.mpndb.enums.PlatformType;
import com.soldanor.mpndb.enums.SubscriptionStatus;

import java.util.Date;
import java.util.List;

public interface MpnDatabase {

   /**
    * Takes no context, so it is not part of any read or write started through beginRead or
    * beginWrite.
    */
   void initialize() throws StoreException;

   int removeObsolete(com.soldanor.mpndb.transport.ObsoleteCriteria criteria) throws DatabaseException;

   ReadContext beginRead() throws DatabaseException, StoreException;

   WriteContext beginWrite() throws DatabaseException, StoreException;

   /**
    * endRead takes the context from beginRead. commit and rollback take a WriteContext, so a write
    * context is finished through one of those two.
    */
   void endRead(ReadContext context) throws DatabaseException, StoreException;

   void commit(WriteContext context) throws DatabaseException, StoreException;

   void rollback(WriteContext context) throws DatabaseException, StoreException;

   void insert(WriteContext context, Object entity) throws DatabaseException, StoreException;

   void update(WriteContext context, Object entity) throws DatabaseException, StoreException;

   void load(ReadContext context, Object entity) throws DatabaseException, StoreException;

   com.soldanor.mpndb.transport.Module createModule(WriteContext context) throws DatabaseException, StoreException;

   com.soldanor.mpndb.transport.Module findModule(ReadContext context, String moduleId) throws DatabaseException, StoreException;

   List<com.soldanor.mpndb.transport.Module> findActiveModules(ReadContext context, Date since) throws DatabaseException, StoreException;

   /**
    * Unlike the other find methods, this one and findDevicesInModule require a WriteContext, so
    * the compiler rejects a plain read context here.
    */
   List<com.soldanor.mpndb.transport.Device> findDevicesBetween(WriteContext context, com.soldanor.mpndb.transport.Module fromModule, com.soldanor.mpndb.transport.Module toModule, int limit) throws DatabaseException, StoreException;

   void removeModule(WriteContext context, com.soldanor.mpndb.transport.Module module) throws DatabaseException, StoreException;

   /**
    * The create methods need a WriteContext. newCommand further down takes the same command type
    * and related ids but no context and no Module.
    */
   com.soldanor.mpndb.transport.Command createCommand(WriteContext context, com.soldanor.mpndb.transport.Module module, CommandType commandType, String relatedDeviceId, String relatedSubscriptionId) throws DatabaseException, StoreException;

   void saveModule(WriteContext context, com.soldanor.mpndb.transport.Module module) throws DatabaseException, StoreException;

   com.soldanor.mpndb.transport.Command findCommand(ReadContext context, String commandId) throws DatabaseException, StoreException;

   void saveCommand(WriteContext context, com.soldanor.mpndb.transport.Command command) throws DatabaseException, StoreException;

   com.soldanor.mpndb.transport.Command findPendingCommand(ReadContext context, com.soldanor.mpndb.transport.Module module) throws DatabaseException, StoreException;

   com.soldanor.mpndb.transport.Device createDevice(WriteContext context, com.soldanor.mpndb.transport.Module module, PlatformType platformType, String applicationId, String deviceToken) throws DatabaseException, StoreException;

   com.soldanor.mpndb.transport.Device findDevice(ReadContext context, String deviceId) throws DatabaseException, StoreException;

   List<com.soldanor.mpndb.transport.Device> findDevices(ReadContext context, PlatformType platformType, String applicationId, String deviceToken) throws DatabaseException, StoreException;

   List<com.soldanor.mpndb.transport.Device> findDevicesByTokens(ReadContext context, List<String> tokens, int limit) throws DatabaseException, StoreException;

   List<com.soldanor.mpndb.transport.Device> findDevicesInModule(WriteContext context, com.soldanor.mpndb.transport.Module module, List<String> deviceIds, int limit) throws DatabaseException, StoreException;

   void deleteDevice(WriteContext context, com.soldanor.mpndb.transport.Device device) throws DatabaseException, StoreException;

   List<com.soldanor.mpndb.transport.Device> findInactiveDevices(ReadContext context, com.soldanor.mpndb.transport.Module module, Date since, int limit) throws DatabaseException, StoreException;

   List<com.soldanor.mpndb.transport.Device> findStaleDevices(ReadContext context, com.soldanor.mpndb.transport.Module module, Date since, int limit) throws DatabaseException, StoreException;

   void saveDevice(WriteContext context, com.soldanor.mpndb.transport.Device device) throws DatabaseException, StoreException;

   /**
    * The element types of itemNames, bufferSizes and minDeltaTimes match Item's itemName,
    * bufferSize and minDeltaTime. fields matches Subscription's field list, and the other strings
    * match Subscription properties of the same names.
    */
   com.soldanor.mpndb.transport.Subscription createSubscription(WriteContext context, com.soldanor.mpndb.transport.Device device, String adapterSetName, String dataAdapterName, String groupId, List<String> itemNames, List<Integer> bufferSizes, List<Long> minDeltaTimes, String schemaName, List<String> fields, String mode, String notificationFormat, String triggerExpression) throws DatabaseException, StoreException;

   com.soldanor.mpndb.transport.Subscription findSubscription(ReadContext context, String subscriptionId) throws DatabaseException, StoreException;

   /**
    * Looks a subscription up by its owning device plus five string properties instead of by id.
    * Item names, fields, notification format and trigger expression are not among the keys.
    */
   com.soldanor.mpndb.transport.Subscription findSubscription(ReadContext context, com.soldanor.mpndb.transport.Device device, String adapterSetName, String dataAdapterName, String groupId, String schemaName, String mode) throws DatabaseException, StoreException;

   List<com.soldanor.mpndb.transport.Subscription> findSubscriptions(ReadContext context, com.soldanor.mpndb.transport.Device device, SubscriptionStatus status) throws DatabaseException, StoreException;

   void saveSubscription(WriteContext context, com.soldanor.mpndb.transport.Subscription subscription) throws DatabaseException, StoreException;

   /**
    * Declares no checked exceptions and takes no context, unlike createCommand, which also needs a
    * WriteContext and a Module.
    */
   com.soldanor.mpndb.transport.Command newCommand(CommandType commandType, String relatedDeviceId, String relatedSubscriptionId);

   /**
    * The only Item factory in this interface; it takes no arguments and no context.
    */
   com.soldanor.mpndb.transport.Item newItem();

   /**
    * The longest value the database keeps for the property.
    */
   int getMaxLength(com.soldanor.mpndb.types.SizeableProperty property) throws DatabaseException;
}
