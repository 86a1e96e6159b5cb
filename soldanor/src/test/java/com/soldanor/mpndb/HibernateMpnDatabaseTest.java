/*
 * Exercises HibernateMpnDatabase over a fresh file database for every test. Writes go through an
 * MpnDao from beginWrite, ended by commit or rollback, and reads go through a DataAccess from
 * beginRead, ended by endRead. The tests cover lookups, the six-part subscription key, pending
 * commands, removal of obsolete rows, cascades on delete, all-or-nothing commits and the column
 * lengths the database reports after reopening. Each test opens and initializes the database
 * before it runs and closes it after, so no rows carry over between tests.
 */
package com.soldanor.mpndb;

import com.soldanor.mpndb.beans.Command;
import com.soldanor.mpndb.enums.CommandType;
import com.soldanor.mpndb.enums.DeviceStatus;
import com.soldanor.mpndb.enums.PlatformType;
import com.soldanor.mpndb.enums.SubscriptionStatus;
import com.soldanor.mpndb.transport.Device;
import com.soldanor.mpndb.transport.Module;
import com.soldanor.mpndb.transport.ObsoleteCriteria;
import com.soldanor.mpndb.transport.Subscription;
import com.soldanor.mpndb.types.SizeableProperty;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class HibernateMpnDatabaseTest {

    /**
     * JUnit makes a new directory for each test, since the field is filled per test instance.
     */
    @TempDir
    File dir;

    HibernateMpnDatabase db;

    @BeforeEach
    void open() throws Exception {
        // The same path is reopened in reopenedFileKeepsDataAndColumnLengths, and every open is
        // followed by initialize before any transaction.
        db = new HibernateStoreProvider().open(new File(dir, "mpn.mv.db"));
        db.initialize();
    }

    @AfterEach
    void close() {
        db.close();
    }

    /**
     * Fixes every part but the data adapter and the mode, which subscriptionKeyIsTheSixParts
     * varies. The two items a and b get minimum delta times 0 and 500 ms, in that order.
     */
    Subscription subscribe(MpnDao dao, Device device, String dataAdapter, String mode) throws Exception {
        return db.createSubscription(dao, device, "DEMO", dataAdapter, "a b", List.of("a", "b"), List.of(1, 2),
                List.of(0L, 500L), "bid ask", List.of("bid", "ask"), mode, "{}", "$1 > 10");
    }

    /**
     * Works only because the DataAccess from beginRead is a SessionDao; it counts all rows of an
     * entity named in HQL.
     */
    long count(DataAccess read, String entity) {
        return ((SessionDao) read).session.createQuery("select count(*) from " + entity, Long.class).uniqueResult();
    }

    @Test
    void storesAndFindsDevicesSubscriptionsAndCommands() throws Exception {
        // The module, both devices and the subscription are created in one write and become
        // readable only after the commit.
        MpnDao dao = db.beginWrite();
        Module module = db.createModule(dao);
        Device device = db.createDevice(dao, module, PlatformType.Apple, "app", "t1");
        Device other = db.createDevice(dao, module, PlatformType.Apple, "app", "t2");
        Subscription subscription = subscribe(dao, device, "QUOTES", "MERGE");
        db.commit(dao);

        DataAccess read = db.beginRead();
        assertEquals(2, db.findModule(read, module.getModuleId()).getDevices().size());
        assertEquals(DeviceStatus.Active, db.findDevice(read, device.getDeviceId()).getStatus());
        assertEquals(List.of(other), db.findDevices(read, PlatformType.Apple, "app", "t2"));
        // Of the three tokens, only t1 and t2 belong to stored devices, so the unknown t3 adds
        // nothing and 2 are found.
        assertEquals(2, db.findDevicesByTokens(read, List.of("t1", "t2", "t3"), 5).size());
        Subscription found = db.findSubscription(read, device, "DEMO", "QUOTES", "a b", "bid ask", "MERGE");
        assertEquals(subscription, found);
        assertEquals(List.of("bid", "ask"), found.getFields());
        // Index 1 is item b, which shows that item order and per-item delta times survive the
        // round trip.
        assertEquals(500L, found.getItems().get(1).getMinDeltaTime());
        assertEquals(List.of(found), db.findSubscriptions(read, device, SubscriptionStatus.Active));
        db.endRead(read);

        dao = db.beginWrite();
        module = db.findModule(dao, module.getModuleId());
        // Two commands for the same subscription; the id of the first is kept to check which one
        // is pending.
        String first = db.createCommand(dao, module, CommandType.ActivateSubscription, device.getDeviceId(),
                subscription.getSubscriptionId()).getCommandId();
        db.createCommand(dao, module, CommandType.DeactivateSubscription, device.getDeviceId(),
                subscription.getSubscriptionId());
        db.commit(dao);
        read = db.beginRead();
        // Of the two pending commands, the first one created is returned.
        assertEquals(first, db.findPendingCommand(read, db.findModule(read, module.getModuleId())).getCommandId());
        db.endRead(read);
        // Two commands with the same type and device but no id yet are not equal, so the set keeps
        // both.
        Command unsaved = new Command(CommandType.ActivateSubscription, device.getDeviceId(), null);
        assertEquals(2, new HashSet<Command>(List.of(unsaved, new Command(CommandType.ActivateSubscription,
                device.getDeviceId(), null))).size(), "commands whose id is not yet set");

        dao = db.beginWrite();
        Subscription triggered = db.findSubscription(dao, subscription.getSubscriptionId());
        triggered.setStatus(SubscriptionStatus.Triggered);
        // A triggered date of 0 ms lies before the second criteria date of 1000 ms.
        triggered.setTriggeredDate(new Date(0));
        db.findDevice(dao, other.getDeviceId()).setStatus(DeviceStatus.Suspended);
        db.commit(dao);
        // Two rows are expected to go: the counts below show one of the two devices gone and no
        // subscription left, after the subscription was marked triggered at 0 ms and the other
        // device suspended.
        assertEquals(2, db.removeObsolete(new ObsoleteCriteria(new Date(), new Date(1000))));
        read = db.beginRead();
        assertEquals(1, count(read, "Device"));
        assertEquals(0, count(read, "Subscription"));
        db.endRead(read);
    }

    @Test
    void rollbackAndFailedCommitStoreNothing() throws Exception {
        MpnDao dao = db.beginWrite();
        Module module = db.createModule(dao);
        db.createDevice(dao, module, PlatformType.Apple, "app", "t1");
        // After a rollback, nothing from the write is found, not even the module.
        db.rollback(dao);
        DataAccess read = db.beginRead();
        assertNull(db.findModule(read, module.getModuleId()));
        db.endRead(read);

        // a retried registration makes the same device id, which the database keeps once
        dao = db.beginWrite();
        module = db.createModule(dao);
        db.createDevice(dao, module, PlatformType.Apple, "app", "t1");
        db.commit(dao);
        // This second write makes a new module as well as the duplicate device, so the counts
        // below show that a failed commit stores neither.
        MpnDao again = db.beginWrite();
        db.createDevice(again, db.createModule(again), PlatformType.Apple, "app", "t1");
        // The commit, not the create call, is where the duplicate device id is rejected.
        assertThrows(MpnDbException.class, () -> db.commit(again));
        read = db.beginRead();
        assertEquals(1, count(read, "Module"));
        assertEquals(1, count(read, "Device"));
        db.endRead(read);
    }

    @Test
    void subscriptionKeyIsTheSixParts() throws Exception {
        MpnDao dao = db.beginWrite();
        Device device = db.createDevice(dao, db.createModule(dao), PlatformType.Apple, "app", "t1");
        // The data adapter is null here, and the two subscriptions differ only in mode, so each
        // mode must find its own row.
        Subscription merge = subscribe(dao, device, null, "MERGE");
        Subscription distinct = subscribe(dao, device, null, "DISTINCT");
        db.commit(dao);
        DataAccess read = db.beginRead();
        device = db.findDevice(read, device.getDeviceId());
        assertEquals(merge, db.findSubscription(read, device, "DEMO", null, "a b", "bid ask", "MERGE"));
        assertEquals(distinct, db.findSubscription(read, device, "DEMO", null, "a b", "bid ask", "DISTINCT"));
        // A null data adapter does not match QUOTES, and group "a" does not match "a b"; either
        // one mismatched part gives null.
        assertNull(db.findSubscription(read, device, "DEMO", "QUOTES", "a b", "bid ask", "MERGE"));
        assertNull(db.findSubscription(read, device, "DEMO", null, "a", "bid ask", "MERGE"));
        db.endRead(read);
    }

    @Test
    void deletingCascadesToSubscriptionsItemsAndFields() throws Exception {
        MpnDao dao = db.beginWrite();
        Module module = db.createModule(dao);
        Device device = db.createDevice(dao, module, PlatformType.Apple, "app", "t1");
        Device other = db.createDevice(dao, module, PlatformType.Apple, "app", "t2");
        subscribe(dao, device, "QUOTES", "MERGE");
        subscribe(dao, other, "QUOTES", "MERGE");
        db.commit(dao);

        dao = db.beginWrite();
        db.deleteDevice(dao, db.findDevice(dao, device.getDeviceId()));
        db.commit(dao);
        DataAccess read = db.beginRead();
        // Only the other device's subscription remains, with its two items a and b, so the deleted
        // device took its subscription and items with it.
        assertEquals(1, count(read, "Subscription"));
        assertEquals(2, count(read, "Item"));
        db.endRead(read);

        // removing the module keeps its devices, without a module
        dao = db.beginWrite();
        db.removeModule(dao, db.findModule(dao, module.getModuleId()));
        db.commit(dao);
        read = db.beginRead();
        // The device survives with a null module rather than being deleted with it.
        assertNull(db.findDevice(read, other.getDeviceId()).getModule());
        db.endRead(read);
    }

    @Test
    void reopenedFileKeepsDataAndColumnLengths() throws Exception {
        MpnDao dao = db.beginWrite();
        Device device = db.createDevice(dao, db.createModule(dao), PlatformType.Apple, "app", "t1");
        subscribe(dao, device, "QUOTES", "MERGE");
        db.commit(dao);
        // Closed before the same file is reopened by a new provider.
        db.close();
        db = new HibernateStoreProvider().open(new File(dir, "mpn.mv.db"));
        db.initialize();
        // After a close and reopen, the directory holds only the database file itself.
        assertArrayEquals(new String[] {"mpn.mv.db"}, dir.list());

        DataAccess read = db.beginRead();
        assertEquals(1, db.findSubscriptions(read, db.findDevice(read, device.getDeviceId()),
                SubscriptionStatus.Active).size());
        // Each row gives a SizeableProperty name, then the table and column whose declared length
        // it must match.
        String[][] columns = {{"APPLICATION_ID", "MPN_DEVICE", "APPLICATION_ID"}, {"DEVICE_ID", "MPN_DEVICE", "DEVICE_ID"},
                {"DEVICE_TOKEN", "MPN_DEVICE", "DEVICE_TOKEN"}, {"FIELD", "MPN_SUBSCRIPTION_FIELD", "FIELD_NAME"},
                {"GROUP_ID", "MPN_SUBSCRIPTION", "GROUP_ID"}, {"ITEM_NAME", "MPN_ITEM", "ITEM_NAME"},
                {"NOTIFICATION_FORMAT", "MPN_SUBSCRIPTION", "NOTIFICATION_FORMAT"},
                {"SCHEMA_NAME", "MPN_SUBSCRIPTION", "SCHEMA_NAME"},
                {"SUBSCRIPTION_ID", "MPN_SUBSCRIPTION", "SUBSCRIPTION_ID"},
                {"TRIGGER_EXP", "MPN_SUBSCRIPTION", "TRIGGER_EXPRESSION"}};
        for (String[] column : columns) {
            // Reads the declared character length of the column from the database's own
            // INFORMATION_SCHEMA, with table and column as positional parameters.
            Number length = (Number) ((SessionDao) read).session.createNativeQuery("select CHARACTER_MAXIMUM_LENGTH"
                    + " from INFORMATION_SCHEMA.COLUMNS where TABLE_NAME = ?1 and COLUMN_NAME = ?2")
                    .setParameter(1, column[1]).setParameter(2, column[2]).uniqueResult();
            // The length the database reports is the expected value, and the property name labels
            // any failure.
            assertEquals(length.intValue(), db.getMaxLength(SizeableProperty.valueOf(column[0])), column[0]);
        }
        db.endRead(read);
    }
}
