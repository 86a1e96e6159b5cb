/*
 * Stores the push-notification database in an H2 file through Hibernate. initialize() builds the
 * session factory and updates the schema to the mapping; it must succeed before any context can be
 * opened. Each beginRead or beginWrite opens its own session with a transaction already begun. The
 * finder and save methods act in that session, and nothing written lasts unless the context
 * commits; endRead and rollback discard changes. Every context must be ended once, by endRead,
 * commit or rollback, each of which also closes its session. removeObsolete opens its own session
 * and commits it itself.
 */
package com.soldanor.mpndb;

import com.soldanor.mpndb.beans.Command;
import com.soldanor.mpndb.beans.Device;
import com.soldanor.mpndb.beans.Item;
import com.soldanor.mpndb.beans.Module;
import com.soldanor.mpndb.beans.Subscription;
import com.soldanor.mpndb.enums.CommandType;
import com.soldanor.mpndb.enums.DeviceStatus;
import com.soldanor.mpndb.enums.PlatformType;
import com.soldanor.mpndb.enums.SubscriptionStatus;
import com.soldanor.mpndb.types.SizeableProperty;

import org.hibernate.LockMode;
import org.hibernate.LockOptions;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.AvailableSettings;
import org.hibernate.cfg.Configuration;
import org.hibernate.dialect.H2Dialect;

import javax.persistence.PersistenceException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The MPN database in an H2 file, mapped by mpndb.hbm.xml. A context is one Hibernate session
 * with its transaction: a SessionDao for reading, a HibernateMpnDao for writing.
 */
public class HibernateMpnDatabase implements MpnDatabase {

    /**
     * The longest value of a text column: H2's limit for a character string.
     */
    private static final int TEXT_LENGTH = 1000000000;

    /**
     * The file as given; initialize() builds the H2 URL from its absolute path.
     */
    private final File file;

    /**
     * Null until initialize() succeeds; open(), load() and close() dereference it, so they throw a
     * NullPointerException before then.
     */
    private SessionFactory sessionFactory;

    public HibernateMpnDatabase(File file) {
        this.file = file;
    }

    /**
     * The id of the device of a platform, application and token; the same three always give the
     * same id, so a repeated registration finds the device it made before.
     */
    public static String deviceId(PlatformType platformType, String applicationId, String deviceToken) {
        // Newlines keep the parts apart, so application "ab" with token "c" and application "a"
        // with token "bc" give different keys, provided the parts contain no newline themselves.
        String key = platformType + "\n" + applicationId + "\n" + deviceToken;
        // nameUUIDFromBytes makes a name-based UUID rather than a random one, so the id is a fixed
        // 36-character string for the same key, within the 64-character limit of
        // getMaxLength(DEVICE_ID).
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public void initialize() throws MpnDbSetupException {
        String path = file.getAbsolutePath();
        // H2 adds the .mv.db suffix itself, so a path given with it is cut back to the base name:
        // /data/mpn.mv.db becomes /data/mpn, which opens the same file instead of
        // /data/mpn.mv.db.mv.db.
        if (path.endsWith(".mv.db")) {
            path = path.substring(0, path.length() - ".mv.db".length());
        }
        try {
            // hbm2ddl "update" creates missing tables and columns from mpndb.hbm.xml at start and
            // keeps existing rows.
            sessionFactory = new Configuration()
                    .addResource("com/soldanor/mpndb/mpndb.hbm.xml")
                    .setProperty(AvailableSettings.URL, "jdbc:h2:file:" + path)
                    .setProperty(AvailableSettings.DIALECT, H2Dialect.class.getName())
                    .setProperty(AvailableSettings.HBM2DDL_AUTO, "update")
                    .buildSessionFactory();
        } catch (PersistenceException e) {
            // The Hibernate failure is attached as the cause, so the setup error keeps its origin.
            MpnDbSetupException setupException = new MpnDbSetupException();
            setupException.initCause(e);
            throw setupException;
        }
    }

    /**
     * Closes the database file.
     */
    public void close() {
        sessionFactory.close();
    }

    /**
     * Runs in a session of its own instead of a caller's context. Subscriptions go first: those
     * whose status is Triggered and whose triggeredDate is strictly before getTriggeredBefore().
     */
    public int removeObsolete(com.soldanor.mpndb.transport.ObsoleteCriteria criteria) throws MpnDbException {
        Session session = open();
        try {
            List<Subscription> subscriptions = session.createQuery(
                    "from Subscription where status = :triggered and triggeredDate < :before", Subscription.class)
                    .setParameter("triggered", SubscriptionStatus.Triggered)
                    .setParameter("before", criteria.getTriggeredBefore())
                    .list();
            for (Subscription subscription : subscriptions) {
                // Unlinks the subscription from its device's collection before deleting it, so the
                // loaded device no longer holds the deleted instance when the session flushes.
                subscription.getDevice().removeSubscription(subscription);
                session.delete(subscription);
            }
            // Then the devices with any status but Active whose status changed strictly before
            // getStaleBefore(); an Active device is kept however old it is.
            List<Device> devices = session.createQuery(
                    "from Device where status <> :active and statusChangeDate < :before", Device.class)
                    .setParameter("active", DeviceStatus.Active)
                    .setParameter("before", criteria.getStaleBefore())
                    .list();
            for (Device device : devices) {
                session.delete(device);
            }
            session.getTransaction().commit();
            // Counts only the rows the two queries returned: 3 subscriptions and 2 devices give 5.
            return subscriptions.size() + devices.size();
        } catch (PersistenceException e) {
            // Rolls back only if the transaction is still active, so a failed commit does not
            // raise a second error that would hide the first.
            rollback(session.getTransaction());
            throw new MpnDbException("Cannot remove obsolete devices and subscriptions", e);
        } finally {
            // Closed on every path, whether the commit succeeds or fails.
            session.close();
        }
    }

    public DataAccess beginRead() throws MpnDbException, MpnDbSetupException {
        // The caller owns the returned context and must end it with endRead.
        return new SessionDao(open());
    }

    public MpnDao beginWrite() throws MpnDbException, MpnDbSetupException {
        // The caller owns the returned context and must end it with commit or rollback.
        return new HibernateMpnDao(open());
    }

    public void endRead(ReadContext context) throws MpnDbException, MpnDbSetupException {
        Session session = session(context);
        try {
            // A read never commits: its transaction is rolled back, so changes made to entities
            // loaded through it are dropped.
            session.getTransaction().rollback();
        } catch (PersistenceException e) {
            throw new MpnDbException("Cannot end a read", e);
        } finally {
            session.close();
        }
    }

    public void commit(WriteContext context) throws MpnDbException, MpnDbSetupException {
        Session session = session(context);
        try {
            // Flushes the session's pending inserts, updates and deletes and makes them durable.
            session.getTransaction().commit();
        } catch (PersistenceException e) {
            rollback(session.getTransaction());
            throw new MpnDbException("Cannot commit a write", e);
        } finally {
            session.close();
        }
    }

    public void rollback(WriteContext context) throws MpnDbException, MpnDbSetupException {
        Session session = session(context);
        try {
            // Discards every change made through the context; the finally block closes the session
            // even if the rollback throws.
            session.getTransaction().rollback();
        } catch (PersistenceException e) {
            throw new MpnDbException("Cannot roll back a write", e);
        } finally {
            session.close();
        }
    }

    public void insert(WriteContext context, Object entity) throws MpnDbException, MpnDbSetupException {
        // Only queues the insert in the context's session; the row is written at flush and lasts
        // only if the context commits.
        session(context).save(entity);
    }

    public void update(WriteContext context, Object entity) throws MpnDbException, MpnDbSetupException {
        // Attaches the entity to the context's session; its changes are written when the context
        // commits.
        session(context).update(entity);
    }

    /**
     * Fills the given entity from its row; its id must be set and the context must not hold
     * another instance of it.
     */
    public void load(ReadContext context, Object entity) throws MpnDbException, MpnDbSetupException {
        // The id is read from the entity's own id property through the mapping, so callers pass no
        // separate id.
        Serializable id = (Serializable) sessionFactory.getPersistenceUnitUtil().getIdentifier(entity);
        session(context).load(entity, id);
    }

    public com.soldanor.mpndb.transport.Module createModule(WriteContext context) throws MpnDbException, MpnDbSetupException {
        Module module = new Module();
        // Module ids are random, unlike device ids, which are derived.
        module.setModuleId(UUID.randomUUID().toString());
        // Starts as active now, so findActiveModules with a since date up to this moment includes
        // it.
        module.setLastActivity(new Date());
        session(context).save(module);
        return module;
    }

    public com.soldanor.mpndb.transport.Module findModule(ReadContext context, String moduleId) throws MpnDbException, MpnDbSetupException {
        return session(context).get(Module.class, moduleId);
    }

    public List<com.soldanor.mpndb.transport.Module> findActiveModules(ReadContext context, Date since) throws MpnDbException, MpnDbSetupException {
        // since is inclusive: a module whose lastActivity equals since counts as active.
        return session(context).createQuery("from Module where lastActivity >= :since", com.soldanor.mpndb.transport.Module.class)
                .setParameter("since", since)
                .list();
    }

    /**
     * The devices still in fromModule, locked for their move to toModule.
     */
    public List<com.soldanor.mpndb.transport.Device> findDevicesBetween(WriteContext context, com.soldanor.mpndb.transport.Module fromModule, com.soldanor.mpndb.transport.Module toModule, int limit) throws MpnDbException, MpnDbSetupException {
        // PESSIMISTIC_WRITE locks the returned rows until the context ends, so two writers cannot
        // take the same devices at once; limit caps each batch.
        return session(context).createQuery("from Device where module = :module", com.soldanor.mpndb.transport.Device.class)
                .setParameter("module", fromModule)
                .setLockOptions(new LockOptions(LockMode.PESSIMISTIC_WRITE))
                .setMaxResults(limit)
                .list();
    }

    /**
     * Detaches the module's devices and drops its pending commands with it.
     */
    public void removeModule(WriteContext context, com.soldanor.mpndb.transport.Module module) throws MpnDbException, MpnDbSetupException {
        // Each device's module reference is cleared before the collection is emptied, because
        // after removeAllDevices there is nothing left to walk.
        for (com.soldanor.mpndb.transport.Device device : module.getDevices()) {
            device.setModule(null);
        }
        module.removeAllDevices();
        module.removeAllPendingCommands();
        session(context).delete(module);
    }

    /**
     * Queues a new command at the end of the module's pending commands.
     */
    public com.soldanor.mpndb.transport.Command createCommand(WriteContext context, com.soldanor.mpndb.transport.Module module, CommandType commandType, String relatedDeviceId, String relatedSubscriptionId) throws MpnDbException, MpnDbSetupException {
        com.soldanor.mpndb.transport.Command command = newCommand(commandType, relatedDeviceId, relatedSubscriptionId);
        command.setModule(module);
        module.addPendingCommand(command);
        // The index is taken after the add, so it is the command's position in the list: with two
        // commands pending at 0 and 1, the new one gets 2.
        command.setCommandIndex(module.getPendingCommands().size() - 1);
        session(context).save(command);
        return command;
    }

    public void saveModule(WriteContext context, com.soldanor.mpndb.transport.Module module) throws MpnDbException, MpnDbSetupException {
        // saveOrUpdate inserts a module that was never saved and attaches one that already has a
        // row.
        session(context).saveOrUpdate(module);
    }

    public com.soldanor.mpndb.transport.Command findCommand(ReadContext context, String commandId) throws MpnDbException, MpnDbSetupException {
        return session(context).get(Command.class, commandId);
    }

    public void saveCommand(WriteContext context, com.soldanor.mpndb.transport.Command command) throws MpnDbException, MpnDbSetupException {
        session(context).saveOrUpdate(command);
    }

    /**
     * The first command of the module's queue, or null if the queue is empty.
     */
    public com.soldanor.mpndb.transport.Command findPendingCommand(ReadContext context, com.soldanor.mpndb.transport.Module module) throws MpnDbException, MpnDbSetupException {
        // Ordering by commandIndex and taking one row yields the lowest index; setMaxResults(1)
        // keeps uniqueResult from failing when several commands are queued.
        return session(context).createQuery("from Command where module = :module order by commandIndex", com.soldanor.mpndb.transport.Command.class)
                .setParameter("module", module)
                .setMaxResults(1)
                .uniqueResult();
    }

    /**
     * The new device's id is deviceId(platformType, applicationId, deviceToken).
     */
    public com.soldanor.mpndb.transport.Device createDevice(WriteContext context, com.soldanor.mpndb.transport.Module module, PlatformType platformType, String applicationId, String deviceToken) throws MpnDbException, MpnDbSetupException {
        Date now = new Date();
        Device device = new Device();
        // Derived id: the same platform, application and token always map to the same primary key.
        device.setDeviceId(deviceId(platformType, applicationId, deviceToken));
        device.setStatus(DeviceStatus.Active);
        // Status change and latest access start at the same moment of creation.
        device.setStatusChangeDate(now);
        device.setLatestAccessDate(now);
        device.setPlatformType(platformType);
        device.setApplicationId(applicationId);
        device.setDeviceToken(deviceToken);
        device.setModule(module);
        // Added to the module's in-memory collection too, so module.getDevices() includes it
        // within this session.
        module.addDevice(device);
        // The badge count starts at zero.
        device.setLastSentBadge(0);
        session(context).save(device);
        return device;
    }

    public com.soldanor.mpndb.transport.Device findDevice(ReadContext context, String deviceId) throws MpnDbException, MpnDbSetupException {
        return session(context).get(Device.class, deviceId);
    }

    public List<com.soldanor.mpndb.transport.Device> findDevices(ReadContext context, PlatformType platformType, String applicationId, String deviceToken) throws MpnDbException, MpnDbSetupException {
        return session(context).createQuery(
                "from Device where platformType = :platformType and applicationId = :applicationId and deviceToken = :deviceToken",
                com.soldanor.mpndb.transport.Device.class)
                .setParameter("platformType", platformType)
                .setParameter("applicationId", applicationId)
                .setParameter("deviceToken", deviceToken)
                .list();
    }

    public List<com.soldanor.mpndb.transport.Device> findDevicesByTokens(ReadContext context, List<String> tokens, int limit) throws MpnDbException, MpnDbSetupException {
        // An empty IN list is not valid SQL, so the query is skipped and an empty list is
        // returned.
        if (tokens.isEmpty()) {
            return new ArrayList<>();
        }
        return session(context).createQuery("from Device where deviceToken in (:tokens)", com.soldanor.mpndb.transport.Device.class)
                .setParameterList("tokens", tokens)
                .setMaxResults(limit)
                .list();
    }

    public List<com.soldanor.mpndb.transport.Device> findDevicesInModule(WriteContext context, com.soldanor.mpndb.transport.Module module, List<String> deviceIds, int limit) throws MpnDbException, MpnDbSetupException {
        // Same guard: an empty IN list cannot be queried.
        if (deviceIds.isEmpty()) {
            return new ArrayList<>();
        }
        // Only devices still in the given module are returned, locked with PESSIMISTIC_WRITE until
        // the context ends; ids that are in other modules or absent are simply missing from the
        // result.
        return session(context).createQuery("from Device where module = :module and deviceId in (:deviceIds)", com.soldanor.mpndb.transport.Device.class)
                .setParameter("module", module)
                .setParameterList("deviceIds", deviceIds)
                .setLockOptions(new LockOptions(LockMode.PESSIMISTIC_WRITE))
                .setMaxResults(limit)
                .list();
    }

    /**
     * Deletes the device with its subscriptions.
     */
    public void deleteDevice(WriteContext context, com.soldanor.mpndb.transport.Device device) throws MpnDbException, MpnDbSetupException {
        // The module may be null, for example after removeModule detached the device.
        if (device.getModule() != null) {
            // Removed from the module's collection first, so the in-memory module no longer holds
            // the deleted device.
            device.getModule().removeDevice(device);
        }
        session(context).delete(device);
    }

    /**
     * The devices of the module not accessed since the given date.
     */
    public List<com.soldanor.mpndb.transport.Device> findInactiveDevices(ReadContext context, com.soldanor.mpndb.transport.Module module, Date since, int limit) throws MpnDbException, MpnDbSetupException {
        // Strict comparison: a device last accessed exactly at since does not count as inactive.
        return session(context).createQuery("from Device where module = :module and latestAccessDate < :since", com.soldanor.mpndb.transport.Device.class)
                .setParameter("module", module)
                .setParameter("since", since)
                .setMaxResults(limit)
                .list();
    }

    /**
     * The devices of the module that are no longer active since before the given date.
     */
    public List<com.soldanor.mpndb.transport.Device> findStaleDevices(ReadContext context, com.soldanor.mpndb.transport.Module module, Date since, int limit) throws MpnDbException, MpnDbSetupException {
        // The same rule as the device step of removeObsolete, limited to one module and to at most
        // limit rows.
        return session(context).createQuery(
                "from Device where module = :module and status <> :active and statusChangeDate < :since",
                com.soldanor.mpndb.transport.Device.class)
                .setParameter("module", module)
                .setParameter("active", DeviceStatus.Active)
                .setParameter("since", since)
                .setMaxResults(limit)
                .list();
    }

    public void saveDevice(WriteContext context, com.soldanor.mpndb.transport.Device device) throws MpnDbException, MpnDbSetupException {
        session(context).saveOrUpdate(device);
    }

    /**
     * itemNames, bufferSizes and minDeltaTimes are read by the same index, so the last two must
     * have at least as many entries as itemNames; otherwise an IndexOutOfBoundsException ends the
     * call before the save.
     */
    public com.soldanor.mpndb.transport.Subscription createSubscription(WriteContext context, com.soldanor.mpndb.transport.Device device, String adapterSetName, String dataAdapterName, String groupId, List<String> itemNames, List<Integer> bufferSizes, List<Long> minDeltaTimes, String schemaName, List<String> fields, String mode, String notificationFormat, String triggerExpression) throws MpnDbException, MpnDbSetupException {
        Subscription subscription = new Subscription();
        // Random id; the subscription starts Active, with its status change dated now.
        subscription.setSubscriptionId(UUID.randomUUID().toString());
        subscription.setStatus(SubscriptionStatus.Active);
        subscription.setStatusChangeDate(new Date());
        subscription.setDevice(device);
        subscription.setAdapterSetName(adapterSetName);
        subscription.setDataAdapterName(dataAdapterName);
        subscription.setGroupId(groupId);
        subscription.setSchemaName(schemaName);
        subscription.setMode(mode);
        subscription.setNotificationFormat(notificationFormat);
        subscription.setTriggerExpression(triggerExpression);
        // Fields are added in the order of the list.
        for (String field : fields) {
            subscription.addField(field);
        }
        for (int i = 0; i < itemNames.size(); i++) {
            com.soldanor.mpndb.transport.Item item = newItem();
            // itemIndex records the item's position: for items ["a","b"], "a" gets 0 with
            // bufferSizes.get(0) and minDeltaTimes.get(0), and "b" gets 1.
            item.setItemIndex(i);
            item.setSubscription(subscription);
            item.setItemName(itemNames.get(i));
            item.setBufferSize(bufferSizes.get(i));
            item.setMinDeltaTime(minDeltaTimes.get(i));
            subscription.addItem(item);
        }
        // Linked to the device in memory before the save, so the device's collection includes it
        // within this session.
        device.addSubscription(subscription);
        session(context).save(subscription);
        return subscription;
    }

    public com.soldanor.mpndb.transport.Subscription findSubscription(ReadContext context, String subscriptionId) throws MpnDbException, MpnDbSetupException {
        return session(context).get(Subscription.class, subscriptionId);
    }

    /**
     * An absent name matches a subscription stored without it.
     */
    public com.soldanor.mpndb.transport.Subscription findSubscription(ReadContext context, com.soldanor.mpndb.transport.Device device, String adapterSetName, String dataAdapterName, String groupId, String schemaName, String mode) throws MpnDbException, MpnDbSetupException {
        Session session = session(context);
        CriteriaBuilder builder = session.getCriteriaBuilder();
        CriteriaQuery<com.soldanor.mpndb.transport.Subscription> query = builder.createQuery(com.soldanor.mpndb.transport.Subscription.class);
        Root<Subscription> subscription = query.from(Subscription.class);
        // All six conditions must hold; same() turns a null argument into IS NULL, because an SQL
        // equality with NULL never matches.
        query.select(subscription).where(builder.equal(subscription.get("device"), device),
                same(builder, subscription.get("adapterSetName"), adapterSetName),
                same(builder, subscription.get("dataAdapterName"), dataAdapterName),
                same(builder, subscription.get("groupId"), groupId),
                same(builder, subscription.get("schemaName"), schemaName),
                same(builder, subscription.get("mode"), mode));
        // uniqueResult returns null when nothing matches and throws when more than one
        // subscription matches.
        return session.createQuery(query).uniqueResult();
    }

    public List<com.soldanor.mpndb.transport.Subscription> findSubscriptions(ReadContext context, com.soldanor.mpndb.transport.Device device, SubscriptionStatus status) throws MpnDbException, MpnDbSetupException {
        return session(context).createQuery("from Subscription where device = :device and status = :status", com.soldanor.mpndb.transport.Subscription.class)
                .setParameter("device", device)
                .setParameter("status", status)
                .list();
    }

    public void saveSubscription(WriteContext context, com.soldanor.mpndb.transport.Subscription subscription) throws MpnDbException, MpnDbSetupException {
        session(context).saveOrUpdate(subscription);
    }

    public com.soldanor.mpndb.transport.Command newCommand(CommandType commandType, String relatedDeviceId, String relatedSubscriptionId) {
        Command command = new Command(commandType, relatedDeviceId, relatedSubscriptionId);
        // Random id; the command is neither saved nor attached to a module here.
        command.setCommandId(UUID.randomUUID().toString());
        return command;
    }

    public com.soldanor.mpndb.transport.Item newItem() {
        Item item = new Item();
        // Random id; the item is not saved here.
        item.setItemId(UUID.randomUUID().toString());
        return item;
    }

    /**
     * The column lengths of mpndb.hbm.xml.
     */
    public int getMaxLength(SizeableProperty property) {
        // Each listed property returns its column's length; any other property falls back to
        // TEXT_LENGTH.
        switch (property) {
        case DEVICE_ID:
        case SUBSCRIPTION_ID:
            return 64;
        case APPLICATION_ID:
        case FIELD:
        case ITEM_NAME:
            return 255;
        case DEVICE_TOKEN:
            return 1024;
        case GROUP_ID:
        case SCHEMA_NAME:
            return 4000;
        default:
            return TEXT_LENGTH;
        }
    }

    private Session open() throws MpnDbException {
        try {
            // Each context gets a session of its own with its transaction already begun.
            Session session = sessionFactory.openSession();
            session.beginTransaction();
            return session;
        } catch (PersistenceException e) {
            throw new MpnDbException("Cannot open the database", e);
        }
    }

    private static Session session(ReadContext context) {
        // The cast succeeds only for SessionDao instances; any other context throws a
        // ClassCastException.
        return ((SessionDao) context).session;
    }

    private static void rollback(Transaction transaction) {
        // A transaction that has already ended, for example through a failed commit, is left as it
        // is.
        if (transaction.isActive()) {
            transaction.rollback();
        }
    }

    private static Predicate same(CriteriaBuilder builder, Path<Object> path, String value) {
        // For example, a null mode gives "mode is null", and "MERGE" gives "mode = 'MERGE'".
        return value == null ? builder.isNull(path) : builder.equal(path, value);
    }
}
