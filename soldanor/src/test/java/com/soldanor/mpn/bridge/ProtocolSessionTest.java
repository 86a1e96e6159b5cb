/*
 * Tests how followed subscriptions turn item updates into push notifications. Each test gets a
 * fresh registry whose interceptor collects every PushRequest the module produces into sent. The
 * first test drives requests through MpnFixture and checks that the trigger fires, that the
 * subscription becomes Triggered, and that after a restart every good subscription is followed
 * despite a bad one. The second hands in-memory subscriptions to a ProtocolSession to check
 * replacement, unfollowing and refusal. Alerts are compared as token:alert strings built by
 * alerts(n).
 */
package com.soldanor.mpn.bridge;

import com.soldanor.mpn.MpnConfig;
import com.soldanor.mpn.MpnFixture;
import com.soldanor.mpn.MpnRegistry;
import com.soldanor.mpn.providers.PushRequest;
import com.soldanor.mpndb.DataAccess;
import com.soldanor.mpndb.beans.Device;
import com.soldanor.mpndb.beans.Item;
import com.soldanor.mpndb.beans.Subscription;
import com.soldanor.mpndb.enums.PlatformType;
import com.soldanor.mpndb.enums.SubscriptionStatus;
import com.soldanor.net.data.ItemFeed;
import com.soldanor.requests.Details;
import com.soldanor.requests.Result;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.soldanor.mpn.MpnFixture.activate;
import static com.soldanor.mpn.MpnFixture.register;
import static com.soldanor.mpn.MpnFixture.submit;
import static com.soldanor.mpn.MpnFixture.table;
import static org.junit.jupiter.api.Assertions.*;

class ProtocolSessionTest {

    @TempDir
    Path dir;

    MpnConfig config;

    MpnRegistry registry;

    /**
     * Copy-on-write, so the test can iterate while pushes are still being added without a
     * ConcurrentModificationException.
     */
    final List<PushRequest> sent = new CopyOnWriteArrayList<PushRequest>();

    @BeforeEach
    void start() throws Exception {
        config = MpnFixture.config(dir);
        config.interceptor = sent::add;
        registry = new MpnRegistry(config);
        registry.start();
    }

    @AfterEach
    void stop() {
        registry.stop();
    }

    /** Waits for n notifications, then for one more poll of the provider. */
    List<String> alerts(int n) throws InterruptedException {
        // Polls at most 50 times 100 ms, about 5 s, and stops early once n pushes have arrived;
        // the fixed 1.2 s sleep afterwards gives any extra push time to land, so equality checks
        // also catch duplicates.
        for (int i = 0; i < 50 && sent.size() < n; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(1200);
        List<String> alerts = new ArrayList<String>();
        for (PushRequest push : sent) {
            // Each entry is token:alert, read from the aps map of the push data; a push without an
            // aps map would fail here with a NullPointerException.
            alerts.add(push.token + ":" + ((Map<?, ?>) push.pushData.get("aps")).get("alert"));
        }
        return alerts;
    }

    @Test
    void updateThatFiresTheTriggerSendsOnceAndMarksTheSubscriptionAndARestartFollowsEachGoodOne() throws Exception {
        // The key of the register answer is the device id used by every later request.
        String deviceId = ((Result) submit(registry, register("Apple", "com.example.app", "tok1"), null)).key;
        // The fields are last_price then stock_name, and the trigger fires only above 100.
        String subscriptionId = ((Details) submit(registry, activate(deviceId,
                "{\"aps\":{\"alert\":\"${stock_name} is ${last_price}\"}}", "${last_price} > 100"),
                table("item1", "last_price", "stock_name"))).id;
        // Updates are published only once no pending command is left, so the subscription is
        // already followed when they arrive.
        MpnFixture.await("followed", () -> MpnFixture.commandsDone(registry));

        // 90 does not fire. 101 fires, and the alert still names ACME, so a field missing from an
        // update keeps its last value. 120 would fire again, but the subscription is already
        // Triggered, so exactly one alert is expected.
        ItemFeed.publish("item1", Map.of("stock_name", "ACME", "last_price", "90"));
        ItemFeed.publish("item1", Map.of("last_price", "101"));
        ItemFeed.publish("item1", Map.of("last_price", "120"));

        assertEquals(List.of("tok1:ACME is 101"), alerts(1));
        DataAccess read = registry.getDatabase().beginRead();
        assertEquals(SubscriptionStatus.Triggered, registry.getDatabase().findSubscription(read, subscriptionId).getStatus());
        registry.getDatabase().endRead(read);

        // a subscription that cannot be followed, in any place of the device's set, leaves the others followed
        List<String> expected = new ArrayList<String>();
        // Six subscriptions without a trigger, on item31 to item36, each expected to alert once
        // with p = 7.
        for (int i = 1; i <= 6; i++) {
            submit(registry, activate(deviceId, "{\"aps\":{\"alert\":\"g" + i + " ${p}\"}}", null), table("item3" + i, "p"));
            expected.add("tok1:g" + i + " 7");
        }
        // The trigger ${p} > has no right operand, so this subscription cannot be followed.
        submit(registry, activate(deviceId, "{\"aps\":{\"alert\":\"bad\"}}", "${p} >"), table("item3", "p"));
        submit(registry, MpnFixture.request("reset_badge", deviceId), null); // ends after the failed command
        // A new registry on the same config follows the stored subscriptions again; sent is
        // cleared so that only pushes after the restart count.
        registry.stop();
        registry = new MpnRegistry(config);
        registry.start();
        sent.clear();
        for (int i = 1; i <= 6; i++) {
            ItemFeed.publish("item3" + i, Map.of("p", "7"));
        }
        List<String> alerts = alerts(6);
        // Arrival order across items is not fixed, so the alerts are sorted; g1 to g6 sort in the
        // same order as expected.
        alerts.sort(null);
        assertEquals(expected, alerts);
    }

    @Test
    void followingAgainReplacesAndUnfollowStops() throws Exception {
        // Subscriptions here are built in memory by subscription(...) and handed to the session
        // directly, with no request involved.
        ProtocolSession session = (ProtocolSession) new ServerConfig(new ServerEndpoint(registry)).createSession();
        Subscription subscription = subscription("$1", null, "price");
        session.follow(subscription);
        ItemFeed.publish("item2", Map.of("price", "1"));
        // Following the same id s2 again, now with token tok3, replaces the first follow: price 2
        // goes only to tok3, and followedIds keeps a single entry.
        subscription.getDevice().setDeviceToken("tok3");
        session.follow(subscription);
        ItemFeed.publish("item2", Map.of("price", "2"));
        assertEquals(List.of("s2"), session.followedIds());
        // After unfollow, price 3 sends nothing, which the exact two-element list below proves.
        session.unfollow("s2");
        ItemFeed.publish("item2", Map.of("price", "3"));
        assertEquals(List.of("tok2:1", "tok3:2"), alerts(2));

        // A format that is a JSON array rather than an object, a trigger without a right operand,
        // and no fields are each refused with MpnException, and a refusal leaves nothing followed.
        for (Subscription bad : List.of(subscription("[1]", null, "price"), subscription("$1", "$1 >", "price"),
                subscription("$1", null))) {
            assertThrows(MpnException.class, () -> session.follow(bad));
        }
        assertTrue(session.followedIds().isEmpty());
    }

    /**
     * Builds an unsaved subscription s2 on item2 for device d2 with token tok2. An alert starting
     * with [ is used whole as the format; anything else becomes the aps alert text.
     */
    Subscription subscription(String alert, String trigger, String... fields) {
        Device device = new Device();
        device.setDeviceId("d2");
        device.setPlatformType(PlatformType.Apple);
        device.setApplicationId("app");
        device.setDeviceToken("tok2");
        Item item = new Item();
        item.setItemName("item2");
        Subscription subscription = new Subscription();
        subscription.setSubscriptionId("s2");
        subscription.setDevice(device);
        subscription.setItems(List.of(item));
        subscription.setFields(List.of(fields));
        subscription.setNotificationFormat(alert.startsWith("[") ? alert : "{\"aps\":{\"alert\":\"" + alert + "\"}}");
        subscription.setTriggerExpression(trigger);
        return subscription;
    }
}
