/*
 * Exercises request handling end to end on one started registry shared by both tests, submitting
 * requests through MpnFixture and checking answers and database state. The first test covers
 * registration, activation, modification, badge, trigger and removal requests, a token move and an
 * unknown device. The second checks that a repeated activation gets the same answer, and that a
 * request blocked past the timeout ends TimedOut with its work rolled back.
 */
package com.soldanor.mpn.dispatch;

import com.soldanor.mpn.MpnFixture;
import com.soldanor.mpn.MpnRegistry;
import com.soldanor.mpndb.DataAccess;
import com.soldanor.mpndb.HibernateMpnDatabase;
import com.soldanor.mpndb.MpnDao;
import com.soldanor.mpndb.enums.DeviceStatus;
import com.soldanor.mpndb.enums.SubscriptionStatus;
import com.soldanor.protocol.ControlCommand;
import com.soldanor.protocol.ErrorCodes;
import com.soldanor.protocol.MpnRequest;
import com.soldanor.requests.Batch;
import com.soldanor.requests.Details;
import com.soldanor.requests.RequestException;
import com.soldanor.requests.Result;
import com.soldanor.requests.Subscription2;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import static com.soldanor.mpn.MpnFixture.activate;
import static com.soldanor.mpn.MpnFixture.register;
import static com.soldanor.mpn.MpnFixture.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MpnServiceTest {

    static MpnRegistry registry;

    static HibernateMpnDatabase db;

    @BeforeAll
    static void open(@TempDir Path dir) throws Exception {
        registry = MpnFixture.registry(dir);
        registry.start();
        db = registry.getDatabase();
    }

    @AfterAll
    static void close() {
        registry.stop();
    }

    @Test
    void carriesOutEachKindOfRequest() throws Exception {
        String device = ((Result) submit(register("Apple", "com.example.app", "tok1"), null)).key;
        // Registering the same platform, application and token again gives the same device key.
        assertEquals(device, ((Result) submit(register("Apple", "com.example.app", "tok1"), null)).key);

        // Field names in formats are stored as positions: b is the second field of the item2
        // table, so ${b} becomes $2, and the null sound is kept.
        Details first = (Details) submit(activate(device, "{\"alert\":\"${a}\"}", "${a} > 1"), table("item1", "a"));
        Details second = (Details) submit(activate(device, "{\"alert\":\"${b}\",\"sound\":null}", null), table("item2", "a", "b"));
        assertTrue(first.activated && second.activated);
        assertEquals("{\"alert\":\"$2\",\"sound\":null}", read().findSubscription(context, second.id).getNotificationFormat());
        // Later requests touch these subscriptions, so they wait until the pending commands of the
        // activations have run.
        MpnFixture.await("commands run after commit", () -> MpnFixture.commandsDone(registry));

        // Modifying by id answers with just first.id; modifying by status Active then answers with
        // only second.id, because first no longer matches.
        assertEquals(List.of(first.id), ((Batch) submit(modification(device, first.id, null), null)).ids);
        assertEquals(List.of(second.id), ((Batch) submit(modification(device, null, "Active"), null)).ids);

        // Consecutive badge requests answer 1 then 2; the removal request answers 0.
        assertEquals(1, ((Result) submit(Subscription2.badgeRequest(device), null)).count);
        assertEquals(2, ((Result) submit(Subscription2.badgeRequest(device), null)).count);
        assertEquals(0, ((Result) submit(Subscription2.removal(device), null)).count);

        Details third = (Details) submit(activate(device, "{\"alert\":\"${a}\"}", null), table("item3", "a"));
        // The triggered request sets the status of third to Triggered; removalRequest then
        // suspends the device.
        submit(Subscription2.triggered(device, third.id), null);
        assertEquals(SubscriptionStatus.Triggered, read().findSubscription(context, third.id).getStatus());
        submit(Subscription2.removalRequest(device), null);
        assertEquals(DeviceStatus.Suspended, read().findDevice(context, device).getStatus());

        // Registering tok1 with the new token tok2 moves the device: a new key, count 1, the old
        // device gone and the new one holding tok2.
        MpnRequest newToken = register("Apple", "com.example.app", "tok1");
        newToken.setNewDeviceToken("tok2");
        Result moved = (Result) submit(newToken, null);
        assertNotEquals(device, moved.key);
        assertEquals(1, moved.count);
        assertNull(read().findDevice(context, device));
        assertEquals("tok2", db.findDevice(context, moved.key).getDeviceToken());

        // The fixture returns a failure as the answer instead of throwing it, so it is cast and
        // its code checked.
        RequestException unknown = (RequestException) submit(activate("nodevice", "{\"a\":1}", null), table("i", "a"));
        assertEquals(ErrorCodes.UNKNOWN_DEVICE, unknown.getCode());
    }

    @Test
    void retriesTimeoutsAndRollbacks() throws Exception {
        String device = ((Result) submit(register("Apple", "com.example.app", "tok3"), null)).key;
        Details activation = (Details) submit(activate(device, "{\"a\":\"${a}\"}", null), table("item1", "a"));
        // The identical activation is answered with the very same Details instance, not with a new
        // activation.
        assertSame(activation, submit(activate(device, "{\"a\":\"${a}\"}", null), table("item1", "a")));

        // The config belongs to the static registry shared by both tests, so the 200 ms timeout is
        // set back to 30000 at the end.
        registry.getConfig().requestTimeoutMs = 200;
        // An open write transaction over the device keeps the badge increment from completing
        // within the timeout.
        MpnDao lock = db.beginWrite();
        db.findDevicesInModule(lock, db.findModule(lock, "test"), Collections.singletonList(device), 1);
        MpnFixture.Answer answer = new MpnFixture.Answer();
        RequestData increment = RequestData.of(Subscription2.badgeRequest(device));
        increment.submit(registry.getExecutor(), answer);
        // The timeout answer arrives while the transaction is still open.
        RequestException timeout = (RequestException) answer.answer();
        // Rolling back releases the device, and the 500 ms sleep lets the blocked request resume
        // and find that it has timed out.
        db.rollback(lock);
        Thread.sleep(500);
        assertEquals(RequestState.TimedOut, increment.getState());
        assertEquals(com.soldanor.errors.ErrorCode.REQUEST_TIMEOUT, timeout.getCode());
        // The badge is still 0, so the timed-out increment left no change.
        assertEquals(0, read().findDevice(context, device).getLastSentBadge(), "rolled back");
        registry.getConfig().requestTimeoutMs = 30000;
    }

    /**
     * Read context used by the assertions; only read() sets it.
     */
    static DataAccess context;

    /**
     * A new read context over the database.
     */
    static HibernateMpnDatabase read() throws Exception {
        // Ending the previous context first keeps one open at a time, and each call then reads the
        // latest committed state.
        if (context != null) {
            db.endRead(context);
        }
        context = db.beginRead();
        return db;
    }

    static Subscription2 modification(String device, String subscriptionId, String status) {
        return Subscription2.modification(device, subscriptionId, status);
    }

    /**
     * Delegates that supply the shared registry, keeping test lines short.
     */
    static Object submit(MpnRequest request, ControlCommand command) throws Exception {
        return MpnFixture.submit(registry, request, command);
    }

    static Object submit(Subscription2 request, ControlCommand command) throws Exception {
        return MpnFixture.submit(registry, request, command);
    }
}
