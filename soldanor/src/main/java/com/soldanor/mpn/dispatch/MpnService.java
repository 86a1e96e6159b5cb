/*
 * Carries out the MPN requests against the database on a single daemon thread. submit schedules a
 * timeout on the shared timer and queues the task made by newTask. newTask resolves the device id
 * of each request and marks an activation as a retry while an earlier answer for the same device
 * and table is still kept. The static handlers take the service and an open MpnDao, change rows,
 * and queue module commands on the request for the processor. The package accessors give the tasks
 * the service's logger, database, processor and pending map. start must run before any submit, so
 * that the module row exists and the processor follows subscriptions.
 */
package com.soldanor.mpn.dispatch;

import com.soldanor.data.table.ItemInfo;
import com.soldanor.data.table.TableInfo;
import com.soldanor.init.Logger;
import com.soldanor.mpn.MpnRegistry;
import com.soldanor.mpn.bridge.MpnProcessor;
import com.soldanor.mpn.json.JsonSerializer;
import com.soldanor.mpndb.HibernateMpnDatabase;
import com.soldanor.mpndb.MpnDao;
import com.soldanor.mpndb.MpnDbException;
import com.soldanor.mpndb.MpnDbSetupException;
import com.soldanor.mpndb.beans.Module;
import com.soldanor.mpndb.enums.CommandType;
import com.soldanor.mpndb.enums.DeviceStatus;
import com.soldanor.mpndb.enums.PlatformType;
import com.soldanor.mpndb.enums.SubscriptionStatus;
import com.soldanor.mpndb.transport.Device;
import com.soldanor.mpndb.transport.Item;
import com.soldanor.mpndb.transport.Subscription;
import com.soldanor.protocol.ErrorCodes;
import com.soldanor.requests.Batch;
import com.soldanor.requests.Details;
import com.soldanor.requests.JsonException;
import com.soldanor.requests.MpnRequestType;
import com.soldanor.requests.RequestException;
import com.soldanor.requests.Response;
import com.soldanor.requests.Result;
import com.soldanor.requests.Subscription2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Carries out the MPN requests against the database, each in a {@link RequestTask} on the service's pool.
 */
public class MpnService {

    private static final Logger log = Logger.getLogger("mpn.service");

    /**
     * Time an activation's answer is kept for a retry of the same activation.
     */
    static final long PENDING_ENTRY_MS = 60000;

    private final MpnRegistry registry;

    private final HibernateMpnDatabase database;

    private final MpnProcessor processor;

    /**
     * One thread, so that each request, with the events and commands that follow it, ends before the next starts.
     */
    private final ExecutorService pool = Executors.newSingleThreadExecutor(r -> {
        // A daemon thread, so a request still queued does not keep the JVM alive.
        Thread thread = new Thread(r, "mpn-service");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Shared by the request timeouts and the removals of pending entries; stop cancels it, which
     * drops every task still scheduled.
     */
    private final Timer timer = new Timer("mpn-service-timer", true);

    /**
     * The answers of recent activations, by device and subscribed table.
     */
    private final Map<String, PendingRequest> pendingEntries = new ConcurrentHashMap<String, PendingRequest>();

    public MpnService(MpnRegistry registry) {
        this.registry = registry;
        this.database = registry.getDatabase();
        // The processor is created here but is only started by start.
        this.processor = new MpnProcessor(registry);
    }

    /**
     * Creates the module's row if it is missing and starts following the active subscriptions.
     */
    public void start() throws MpnDbException, MpnDbSetupException {
        // The check and the insert run in one write transaction, and only a missing module row is
        // created, so an existing row keeps its lastActivity.
        MpnDao dao = database.beginWrite();
        if (database.findModule(dao, registry.getConfig().moduleId) == null) {
            Module module = new Module();
            module.setModuleId(registry.getConfig().moduleId);
            module.setLastActivity(new Date());
            database.insert(dao, module);
        }
        database.commit(dao);
        // Runs after the commit, because MpnProcessor.start looks up this module and follows the
        // subscriptions of its devices.
        processor.start();
    }

    public void stop() {
        // The session is closed first, so the followed subscriptions are dropped before the pool
        // stops; shutdown still runs the tasks already queued and rejects any later execute.
        processor.stop();
        timer.cancel();
        pool.shutdown();
    }

    /**
     * These static accessors give the package's other classes the service's private logger,
     * database, processor and pending map.
     */
    static Logger logger() {
        return log;
    }

    static HibernateMpnDatabase dbManager(MpnService service) {
        return service.database;
    }

    static MpnProcessor processor(MpnService service) {
        return service.processor;
    }

    static Map<String, PendingRequest> pendingEntries(MpnService service) {
        return service.pendingEntries;
    }

    /**
     * Runs the request on the pool, ending it TimedOut if it outlives the request timeout.
     */
    void submit(RequestData request) {
        // The timeout task is attached to the request before it is scheduled. The countdown starts
        // at submit, not when the task runs, so time spent waiting in the one-thread queue counts.
        // For example, with the default 30000 ms, a request queued behind one that takes 25 s has
        // about 5 s left.
        SessionTimeoutTask timeoutTask = new SessionTimeoutTask(request);
        request.timeoutTask = timeoutTask;
        timer.schedule(timeoutTask, registry.getConfig().requestTimeoutMs);
        pool.execute(newTask(request));
    }

    /**
     * Makes the task of a request, with the id of the device the request is about.
     */
    RequestTask newTask(RequestData request) {
        Subscription2 subscription = request.getSubscription();
        // For a registration, the device id is derived from the platform, the application id and
        // the original token; valueOf throws on an unknown platform name before any task is made,
        // and a registration is never a retry.
        if (subscription.getType() == MpnRequestType.RegisterDevice) {
            String deviceId = HibernateMpnDatabase.deviceId(PlatformType.valueOf(subscription.getPlatformType()),
                    subscription.getApplicationId(), subscription.getOriginal());
            return new RequestTask(this, request, subscription, deviceId, false);
        }
        // The retry flag is decided when the task is made. If the entry expires before the task
        // runs, retry stays true, but activateSubscription finds no entry and does the full work
        // again.
        boolean retry = subscription.getType() == MpnRequestType.ActivateSubscription
                && pendingEntries.containsKey(pendingKey(subscription.getDeviceId(), request.getTable()));
        return new RequestTask(this, request, subscription, subscription.getDeviceId(), retry);
    }

    private static String pendingKey(String deviceId, TableInfo table) {
        // Joins the device id, adapter set, data adapter, group, schema and mode with '|'. For
        // example, device d1, set S, adapter A, group g, schema s and mode M give d1|S|A|g|s|M.
        return deviceId + '|' + table.getDataAdapter().adapterSet + '|' + table.getDataAdapter().name + '|'
                + table.getGroup().text + '|' + table.getSchema().text + '|' + table.getMode();
    }

    /**
     * Registers a device, or refreshes the registration of a known one.
     */
    static void registerDevice(MpnService service, MpnDao dao, String deviceId, RequestData request)
            throws MpnDbException, MpnDbSetupException {
        Subscription2 subscription = request.getSubscription();
        Device device = service.database.findDevice(dao, deviceId);
        // An unknown device is created in this server's module and the method returns; nothing
        // else is set on it here.
        if (device == null) {
            service.database.createDevice(dao,
                    service.database.findModule(dao, service.registry.getConfig().moduleId),
                    PlatformType.valueOf(subscription.getPlatformType()), subscription.getApplicationId(),
                    subscription.getOriginal());
            return;
        }
        // The status and its date change only when the device is not already Active, while
        // latestAccessDate moves on every registration.
        if (device.getStatus() != DeviceStatus.Active) {
            device.setStatus(DeviceStatus.Active);
            device.setStatusChangeDate(new Date());
        }
        device.setLatestAccessDate(new Date());
        service.database.saveDevice(dao, device);
    }

    /**
     * Moves a device to its new token: the device of the new token takes over the subscriptions.
     */
    static SubscriptionUpdate moveDevice(MpnService service, MpnDao dao, String deviceId, RequestData request)
            throws MpnDbException, MpnDbSetupException {
        Subscription2 subscription = request.getSubscription();
        PlatformType platformType = PlatformType.valueOf(subscription.getPlatformType());
        // The new id comes from the platform, the application and the updated token; deviceId
        // names the device being left.
        String newDeviceId = HibernateMpnDatabase.deviceId(platformType, subscription.getApplicationId(),
                subscription.getUpdated());
        Device device = service.database.findDevice(dao, newDeviceId);
        // An existing device for the new token is reused, so the moved subscriptions are added
        // next to its own.
        if (device == null) {
            device = service.database.createDevice(dao,
                    service.database.findModule(dao, service.registry.getConfig().moduleId),
                    platformType, subscription.getApplicationId(), subscription.getUpdated());
        }
        int count = 0;
        Device old = service.database.findDevice(dao, deviceId);
        if (old != null) {
            // Each subscription is created anew on the target device, with the names, buffer sizes
            // and minimum delta times of its items kept in matching order. It then gets the old
            // status and triggered date, so a triggered subscription stays triggered.
            for (Subscription moved : old.getSubscriptions()) {
                List<String> names = new ArrayList<String>();
                List<Integer> bufferSizes = new ArrayList<Integer>();
                List<Long> minDeltaTimes = new ArrayList<Long>();
                for (Item item : moved.getItems()) {
                    names.add(item.getItemName());
                    bufferSizes.add(item.getBufferSize());
                    minDeltaTimes.add(item.getMinDeltaTime());
                }
                Subscription copy = service.database.createSubscription(dao, device, moved.getAdapterSetName(),
                        moved.getDataAdapterName(), moved.getGroupId(), names, bufferSizes, minDeltaTimes,
                        moved.getSchemaName(), new ArrayList<String>(moved.getFields()),
                        moved.getMode(), moved.getNotificationFormat(), moved.getTriggerExpression());
                copy.setStatus(moved.getStatus());
                copy.setTriggeredDate(moved.getTriggeredDate());
                count++;
            }
            // The badge counter is carried over before the old device is deleted.
            device.setLastSentBadge(old.getLastSentBadge());
            service.database.deleteDevice(dao, old);
        }
        // count is the number of subscriptions copied: 0 when the old device is unknown or has
        // none, and 3 for an old device with three subscriptions.
        return new SubscriptionUpdate(newDeviceId, count);
    }

    /**
     * Suspends a device; its subscriptions stay, but are no longer followed.
     */
    static void suspendDevice(MpnService service, MpnDao dao, String deviceId, RequestData request)
            throws RequestException, MpnDbException, MpnDbSetupException {
        // Throws UNKNOWN_DEVICE through findDevice; the status change date is reset even when the
        // device was already Suspended.
        Device device = findDevice(service, dao, deviceId);
        device.setStatus(DeviceStatus.Suspended);
        device.setStatusChangeDate(new Date());
        service.database.saveDevice(dao, device);
    }

    /**
     * Activates a subscription, or changes the one of the same subscribed table or of the given id.
     */
    static Details activateSubscription(MpnService service, MpnDao dao, String deviceId, boolean retry,
            RequestData request) throws RequestException, JsonException, MpnDbException, MpnDbSetupException {
        TableInfo table = request.getTable();
        String key = pendingKey(deviceId, table);
        PendingRequest pending = service.pendingEntries.get(key);
        // A retry inside PENDING_ENTRY_MS returns the stored Details without touching the database
        // or queuing another command, so repeating an activation creates no second subscription.
        if (retry && pending != null) {
            return pending.response;
        }
        Subscription2 activation = request.getSubscription();
        Device device = findDevice(service, dao, deviceId);
        String adapterSet = table.getDataAdapter().adapterSet;
        String dataAdapter = table.getDataAdapter().name;
        String group = table.getGroup().text;
        String schema = table.getSchema().text;
        // Serialized once, and stored either on the new subscription or on the changed one.
        String format = JsonSerializer.toJson(activation.getNotificationFormat());
        Subscription subscription;
        // With an explicit id, the subscription must exist and its device must equal this device,
        // otherwise the request fails with UNKNOWN_SUBSCRIPTION. Without an id, the match is by
        // device and the full table identity, so activating the same table again changes the
        // existing subscription.
        if (activation.getSubscriptionId() != null) {
            subscription = service.database.findSubscription(dao, activation.getSubscriptionId());
            if (subscription == null || !subscription.getDevice().equals(device)) {
                throw new RequestException("Unknown subscription " + activation.getSubscriptionId(),
                        ErrorCodes.UNKNOWN_SUBSCRIPTION);
            }
        } else {
            subscription = service.database.findSubscription(dao, device, adapterSet, dataAdapter, group, schema,
                    table.getMode());
        }
        boolean activated = subscription == null;
        if (activated) {
            List<String> items = new ArrayList<String>();
            for (ItemInfo item : table.getItems()) {
                items.add(item.getName().text);
            }
            List<String> fields = new ArrayList<String>();
            Collections.addAll(fields, table.getFields());
            // Every item gets buffer size 0 and minimum delta time 0, one entry per item; for
            // example, three items give [0,0,0] and [0L,0L,0L].
            subscription = service.database.createSubscription(dao, device, adapterSet, dataAdapter, group, items,
                    Collections.nCopies(items.size(), 0), Collections.nCopies(items.size(), 0L), schema, fields,
                    table.getMode(), format, activation.getTriggerExpression());
        } else {
            // A change keeps the stored items, fields and table, and replaces only the format and
            // trigger. Setting the status to Active also revives a subscription that had
            // triggered.
            subscription.setNotificationFormat(format);
            subscription.setTriggerExpression(activation.getTriggerExpression());
            subscription.setStatus(SubscriptionStatus.Active);
            subscription.setStatusChangeDate(new Date());
            service.database.saveSubscription(dao, subscription);
        }
        // Queued for both creations and changes; MpnProcessor.processCommand later follows the
        // subscription again by its id.
        request.addCommand(service.database.createCommand(dao, device.getModule(), CommandType.ActivateSubscription,
                deviceId, subscription.getSubscriptionId()));
        Details details = new Details(activated, subscription.getSubscriptionId());
        // The answer is kept under the table key. put replaces any earlier entry for that key, and
        // the removal task is scheduled to run after PENDING_ENTRY_MS, which is 60 s.
        PendingRequest entry = new PendingRequest(request.getId(), deviceId, device.getApplicationId(),
                device.getPlatformType().name(), adapterSet, dataAdapter, subscription.getSubscriptionId(), details);
        entry.timeoutTask = new KeyRemovalTask(service, key);
        service.pendingEntries.put(key, entry);
        service.timer.schedule(entry.timeoutTask, PENDING_ENTRY_MS);
        return details;
    }

    /**
     * Deactivates the subscription of the given id, or all the subscriptions with the given status, or all.
     */
    static Batch deactivateSubscriptions(MpnService service, MpnDao dao, String deviceId, RequestData request)
            throws RequestException, MpnDbException, MpnDbSetupException {
        Subscription2 modification = request.getSubscription();
        Device device = findDevice(service, dao, deviceId);
        List<Subscription> removed = new ArrayList<Subscription>();
        // Modes are tried in order: first an id, which must exist and belong to the device; then a
        // status name, where valueOf throws on an unknown name; then every subscription of the
        // device.
        if (modification.getSubscriptionId() != null) {
            Subscription subscription = service.database.findSubscription(dao, modification.getSubscriptionId());
            if (subscription == null || !subscription.getDevice().equals(device)) {
                throw new RequestException("Unknown subscription " + modification.getSubscriptionId(),
                        ErrorCodes.UNKNOWN_SUBSCRIPTION);
            }
            removed.add(subscription);
        } else if (modification.getStatus() != null) {
            removed.addAll(service.database.findSubscriptions(dao, device,
                    SubscriptionStatus.valueOf(modification.getStatus())));
        } else {
            // Copied into its own list, so removing subscriptions from the device in the loop
            // below does not change the collection being iterated.
            removed.addAll(device.getSubscriptions());
        }
        List<String> ids = new ArrayList<String>();
        for (Subscription subscription : removed) {
            device.removeSubscription(subscription);
            ids.add(subscription.getSubscriptionId());
            // One DeactivateSubscription command is queued per removed subscription; the Batch
            // lists their ids and is empty when nothing matched.
            request.addCommand(service.database.createCommand(dao, device.getModule(),
                    CommandType.DeactivateSubscription, deviceId, subscription.getSubscriptionId()));
        }
        // A single save persists every removal made in the loop.
        service.database.saveDevice(dao, device);
        return new Batch(ids);
    }

    /**
     * Resets the badge of a device.
     */
    static Response resetBadge(MpnService service, MpnDao dao, String deviceId)
            throws RequestException, MpnDbException, MpnDbSetupException {
        // Writes 0 through setBadge, with a plain lookup and no locking read.
        return setBadge(service, dao, findDevice(service, dao, deviceId), 0);
    }

    /**
     * Increments the badge of a device, locked so that concurrent increments add up; the answer
     * carries the new badge.
     */
    static Response incrementBadge(MpnService service, MpnDao dao, String deviceId)
            throws RequestException, MpnDbException, MpnDbSetupException {
        // The lookup through findDevicesInModule, for this one id in this server's module, is the
        // locked read the comment above refers to; an empty list means the device is unknown.
        List<Device> locked = service.database.findDevicesInModule(dao,
                service.database.findModule(dao, service.registry.getConfig().moduleId),
                Collections.singletonList(deviceId), 1);
        Device device = known(locked.isEmpty() ? null : locked.get(0), deviceId);
        // For example, a lastSentBadge of 4 becomes 5, which is saved and returned.
        return setBadge(service, dao, device, device.getLastSentBadge() + 1);
    }

    private static Result setBadge(MpnService service, MpnDao dao, Device device, int badge)
            throws MpnDbException, MpnDbSetupException {
        device.setLastSentBadge(badge);
        service.database.saveDevice(dao, device);
        // The Result carries the device id, false and the new badge.
        return new Result(device.getDeviceId(), false, badge);
    }

    /**
     * Marks a subscription triggered: it sends no more notifications.
     */
    static void markAsTriggered(MpnService service, MpnDao dao, String deviceId, RequestData request)
            throws RequestException, MpnDbException, MpnDbSetupException {
        Subscription subscription = service.database.findSubscription(dao,
                request.getSubscription().getSubscriptionId());
        // The lookup uses only the request's subscription id; an unknown id fails with
        // UNKNOWN_SUBSCRIPTION.
        if (subscription == null) {
            throw new RequestException("Unknown subscription " + request.getSubscription().getSubscriptionId(),
                    ErrorCodes.UNKNOWN_SUBSCRIPTION);
        }
        // The status, its change date and the triggered date are all set, even when the
        // subscription was already Triggered.
        subscription.setStatus(SubscriptionStatus.Triggered);
        subscription.setStatusChangeDate(new Date());
        subscription.setTriggeredDate(new Date());
        service.database.saveSubscription(dao, subscription);
    }

    private static Device findDevice(MpnService service, MpnDao dao, String deviceId)
            throws RequestException, MpnDbException, MpnDbSetupException {
        return known(service.database.findDevice(dao, deviceId), deviceId);
    }

    /**
     * Turns a null lookup into a RequestException with UNKNOWN_DEVICE, so each handler gets either
     * a device or that error.
     */
    private static Device known(Device device, String deviceId) throws RequestException {
        if (device == null) {
            throw new RequestException("Unknown device " + deviceId, ErrorCodes.UNKNOWN_DEVICE);
        }
        return device;
    }
}
