/*
 * Checks the two maps that the registry's metadata wrapper keeps: one from device id to its
 * DeviceRegistration, and one from subscription id to that same registration. The test submits
 * register and activation requests through MpnFixture and watches both maps change. One registry
 * is started for the whole class in a temporary directory and stopped after all tests, so the
 * tests share its state and use different tokens to get different devices.
 */
package com.soldanor.mpn.status_adapters;

import com.soldanor.mpn.MpnFixture;
import com.soldanor.mpn.MpnRegistry;
import com.soldanor.requests.Details;
import com.soldanor.requests.Result;
import com.soldanor.requests.Subscription2;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Map;

import static com.soldanor.mpn.MpnFixture.activate;
import static com.soldanor.mpn.MpnFixture.await;
import static com.soldanor.mpn.MpnFixture.register;
import static com.soldanor.mpn.MpnFixture.submit;
import static com.soldanor.mpn.MpnFixture.table;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MpnMetadataProviderWrapperTest {

    static MpnRegistry registry;

    static MpnMetadataProviderWrapper wrapper;

    @BeforeAll
    static void open(@TempDir Path dir) throws Exception {
        registry = MpnFixture.registry(dir);
        registry.start();
        wrapper = registry.getMetadataWrapper();
    }

    @AfterAll
    static void close() {
        registry.stop();
    }

    @Test
    void tracksTheSubscriptionsOfARegisteredDevice() throws Exception {
        // The register answer is a Result whose key is the new device id, which every later
        // request uses.
        String device = ((Result) submit(registry, register("Apple", "com.example.app", "tokA"), null)).key;
        // The same format on two items, i1 and i2, gives two subscriptions, and each Details
        // answer carries its subscription's id.
        String first = ((Details) submit(registry, activate(device, "{\"a\":\"${a}\"}", null), table("i1", "a"))).id;
        String second = ((Details) submit(registry, activate(device, "{\"a\":\"${a}\"}", null), table("i2", "a"))).id;
        // This one map object is polled again after the unsubscriptions, so the test relies on it
        // showing later changes rather than being a snapshot.
        Map<String, DeviceRegistration> subscriptions = MpnMetadataProviderWrapper.getSubscriptionMap(wrapper);
        // Waits instead of asserting at once, so the test does not depend on when the wrapper
        // records the subscriptions.
        await("both subscriptions mapped", () -> subscriptions.containsKey(first) && subscriptions.containsKey(second));
        DeviceRegistration registration = MpnMetadataProviderWrapper.getDeviceMap(wrapper).get(device);
        // assertSame requires both ids to lead to the very registration object held in the device
        // map.
        assertSame(registration, subscriptions.get(first));
        assertSame(registration, subscriptions.get(second));

        // As the next await shows, a modification with a null third argument ends that
        // subscription, while the device stays mapped until its last one ends.
        submit(registry, Subscription2.modification(device, first, null), null);
        await("first unsubscribed", () -> !subscriptions.containsKey(first));
        assertTrue(MpnMetadataProviderWrapper.getDeviceMap(wrapper).containsKey(device));
        submit(registry, Subscription2.modification(device, second, null), null);
        await("released", () -> !MpnMetadataProviderWrapper.getDeviceMap(wrapper).containsKey(device));

        assertArrayEquals(new String[] { "last_price" }, wrapper.translate("user", null, "item1", "QUOTES", "last_price"));
    }

    @Test
    void dropsARegistrationWithoutSubscriptionsWhenItExpires() throws Exception {
        String device = ((Result) submit(registry, register("Apple", "com.example.app", "tokB"), null)).key;
        await("registered", () -> MpnMetadataProviderWrapper.getDeviceMap(wrapper).containsKey(device));
        DeviceRegistration registration = MpnMetadataProviderWrapper.getDeviceMap(wrapper).get(device);
        // Runs the expiry directly instead of waiting for it to be scheduled; the device has no
        // subscriptions, so it is removed at once.
        new ExpiryTask(registration, wrapper, device).run();
        assertFalse(MpnMetadataProviderWrapper.getDeviceMap(wrapper).containsKey(device));
        assertEquals(0, registration.subscriptionIds.size());
    }
}
