/*
 * Runs ApnsProvider against a local mock APNs server that accepts only TOKEN for the app, reports
 * UNREGISTERED as unregistered, and records each accepted notification with its host. One started
 * registry holds the devices. Each test builds its own provider from a freshly written
 * configuration file and sends through send, which waits for the listener's outcome. Tests cover
 * plain and auto badges, suspension on rejected tokens, the host chosen by credential type,
 * oversize payloads and configuration errors at start.
 */
package com.soldanor.mpn.providers;

import com.soldanor.core.InitializationException;
import com.soldanor.mpn.MpnConfig;
import com.soldanor.mpn.MpnRegistry;
import com.soldanor.mpn.dispatch.RequestData;
import com.soldanor.mpndb.HibernateMpnDatabase;
import com.soldanor.mpndb.ReadContext;
import com.soldanor.mpndb.enums.DeviceStatus;
import com.soldanor.mpndb.enums.PlatformType;
import com.soldanor.mpndb.transport.Device;
import com.soldanor.requests.Result;
import com.soldanor.requests.Subscription2;
import com.turo.pushy.apns.server.MockApnsServer;
import com.turo.pushy.apns.server.MockApnsServerBuilder;
import com.turo.pushy.apns.server.MockApnsServerListener;
import com.turo.pushy.apns.server.RejectionReason;
import com.turo.pushy.apns.server.ValidatingPushNotificationHandlerFactory;
import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.http2.Http2Headers;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/**
 * ApnsProvider against pushy's mock APNs server, listening on 443 for Apple's hosts (see .ci/apns-certs.sh and .ci/run).
 */
class ApnsProviderTest {

    /**
     * The certificates sit beside the trust store. With the property unset, the parent of . is
     * null, and new File(null, name) then resolves names against the working directory.
     */
    static final File CERTS = new File(System.getProperty("javax.net.ssl.trustStore", ".")).getParentFile();
    /**
     * Tokens of 64 hex digits: the mock server accepts TOKEN and marks UNREGISTERED as
     * unregistered.
     */
    static final String APP = "com.example.app", TOKEN = "aa".repeat(32), UNREGISTERED = "bb".repeat(32);

    @TempDir
    static Path tmp;
    static MockApnsServer server;
    static MpnRegistry registry;
    /**
     * Filled from the server's threads and polled by the tests, hence a blocking queue.
     */
    static final BlockingQueue<String> accepted = new LinkedBlockingQueue<String>();
    /**
     * Counts the configuration files written, giving each a new name and each notification a
     * distinct id.
     */
    static int files;

    @BeforeAll
    static void start() throws Exception {
        // Without this mapping the provider would connect to the real Apple hosts instead of the
        // mock.
        assertTrue(InetAddress.getByName("api.push.apple.com").isLoopbackAddress(),
                "Apple's hosts must resolve to 127.0.0.1 in /etc/hosts, as .ci/run arranges");
        server = new MockApnsServerBuilder()
                .setServerCredentials(new File(CERTS, "server.pem"), new File(CERTS, "server.key"), null)
                .setTrustedClientCertificateChain(new File(CERTS, "client.pem"))
                .setHandlerFactory(new ValidatingPushNotificationHandlerFactory(Map.of(APP, Set.of(TOKEN)),
                        Map.of(UNREGISTERED, new Date()), Map.of(), Map.of()))
                .setListener(new MockApnsServerListener() {
                    // The authority is kept with the payload so tests can tell the production host
                    // from the development host.
                    public void handlePushNotificationAccepted(Http2Headers headers, ByteBuf payload) {
                        accepted.add(headers.authority() + " " + payload.toString(StandardCharsets.UTF_8));
                    }

                    // Rejections are not recorded; tests see them as refused through the push
                    // listener.
                    public void handlePushNotificationRejected(Http2Headers headers, ByteBuf payload,
                            RejectionReason reason, Date timestamp) {
                    }
                }).build();
        // Port 443 matches the default port of Apple's hosts; sync waits until the server is
        // bound.
        server.start(443).sync();
        // The configuration is written before the registry is built, so the registry starts with
        // the p12 application.
        configure();
        MpnConfig config = new MpnConfig();
        config.databaseFile = tmp.resolve("mpn").toFile();
        config.moduleId = "test";
        registry = new MpnRegistry(config);
        registry.start();
    }

    @AfterAll
    static void stop() throws Exception {
        // Clears the setting so later test classes do not read this class's files; registry and
        // server are checked for null because start may fail before either is created.
        System.clearProperty("soldanor.apns.config");
        if (registry != null) {
            registry.stop();
        }
        if (server != null) {
            server.shutdown().await();
        }
    }

    @BeforeEach
    void clear() {
        // Otherwise the next poll could take a payload accepted in an earlier test.
        accepted.clear();
    }

    /** Writes an APNs configuration file (one p12 app, then the given lines) and points the setting at it. */
    static void configure(String... lines) throws Exception {
        // Extra lines come after these defaults, so a repeated key such as app.1.type appears
        // again with the test's value last.
        List<String> all = new ArrayList<String>(List.of("app.count=1", "app.1~id=" + APP, "app.1.type=p12",
                "app.1.p12=" + new File(CERTS, "client.p12"), "app.1.password=changeit", "poll.interval=20"));
        all.addAll(Arrays.asList(lines));
        // A new file for each call leaves earlier configurations intact.
        Path file = tmp.resolve("apns" + ++files + ".properties");
        Files.write(file, all);
        System.setProperty("soldanor.apns.config", file.toString());
    }

    static ApnsProvider provider(String... lines) throws Exception {
        configure(lines);
        // Constructed after configure has pointed soldanor.apns.config at the new file, and given
        // the registry before it starts.
        ApnsProvider provider = new ApnsProvider(new MpnConfig());
        provider.setContext(registry);
        provider.start();
        return provider;
    }

    static String register(String token) {
        // Executed synchronously, so the device exists before a notification that needs its key is
        // sent.
        RequestData registration = RequestData.of(Subscription2.registration("Apple", APP, token, null));
        registration.execute(registry.getExecutor());
        return ((Result) registration.getResponse()).key;
    }

    /** Sends a notification and gives "sent", "refused" (by APNs) or the failure's message. */
    static String send(PushProvider provider, String appId, String token, Object alert, Object badge) throws Exception {
        CompletableFuture<String> outcome = new CompletableFuture<String>();
        PushRequest request = new PushRequest();
        request.appId = appId;
        // The token also serves as the device label.
        request.token = request.deviceLabel = token;
        request.deviceKey = register(token);
        request.notificationId = "n" + files;
        // Mutable copies of the immutable Map.of maps, so the push data can be changed after it is
        // handed over.
        Map<String, Object> aps = new HashMap<String, Object>(Map.of("alert", alert, "badge", badge));
        request.pushData = new HashMap<String, Object>(Map.of("aps", aps));
        request.listener = new PushRequest.Listener() {
            public void onSuccess(PushRequest r) {
                outcome.complete("sent");
            }

            public void onFailure(PushRequest r, Throwable cause) {
                // A null cause is how a refusal by APNs is reported; any other failure gives its
                // message.
                outcome.complete(cause == null ? "refused" : cause.getMessage());
            }
        };
        provider.send(request);
        // Waits at most 10 s for either callback.
        return outcome.get(10, TimeUnit.SECONDS);
    }

    static Device device(String token) throws Exception {
        ReadContext read = registry.getDatabase().beginRead();
        try {
            // The device id is derived from platform, application and token, so the lookup needs
            // no stored key.
            return registry.getDatabase().findDevice(read, HibernateMpnDatabase.deviceId(PlatformType.Apple, APP, token));
        } finally {
            registry.getDatabase().endRead(read);
        }
    }

    @Test
    void sendsTheNotificationToApns() throws Exception {
        ApnsProvider provider = provider();
        assertEquals("sent", send(provider, APP, TOKEN, "Hello", 3));
        String received = accepted.poll(5, TimeUnit.SECONDS);
        // The p12 type sends to the production host.
        assertTrue(received.startsWith("api.push.apple.com {"), received);
        assertTrue(received.contains("\"alert\":\"Hello\"") && received.contains("\"badge\":3"), received);
        provider.stop();
    }

    @Test
    void autoBadgeIsTheDevicesBadgePlusOne() throws Exception {
        ApnsProvider provider = provider();
        for (int badge = 1; badge <= 2; badge++) {
            // auto becomes the device's last sent badge plus one, giving 1 then 2, and each value
            // is stored as the new last sent badge.
            assertEquals("sent", send(provider, APP, TOKEN, "Hello", "auto"));
            assertTrue(accepted.poll(5, TimeUnit.SECONDS).contains("\"badge\":" + badge));
            assertEquals(badge, device(TOKEN).getLastSentBadge());
        }
        provider.stop();
    }

    @Test
    void rejectedTokensSuspendTheDevice() throws Exception {
        ApnsProvider provider = provider();
        // BadDeviceToken, Unregistered, DeviceTokenNotForTopic
        for (String token : List.of("bad-token", UNREGISTERED, "cc".repeat(32))) {
            // bad-token is malformed, UNREGISTERED is expired at the server, and the cc token is
            // well formed but not registered for APP.
            assertEquals("refused", send(provider, APP, token, "Hello", 1));
            // Suspension may be recorded after the listener fires, so the status is polled up to
            // 100 times at 50 ms.
            for (int i = 0; i < 100 && device(token).getStatus() != DeviceStatus.Suspended; i++) {
                Thread.sleep(50);
            }
            assertEquals(DeviceStatus.Suspended, device(token).getStatus(), token);
        }
        provider.stop();
    }

    @Test
    void credentialTypesChooseHowToSend() throws Exception {
        // p12k2 sends to the development host and has no certificate path.
        ApnsProvider development = provider("app.1.type=p12k2");
        assertEquals("sent", send(development, APP, TOKEN, "Hello", 1));
        assertTrue(accepted.poll(5, TimeUnit.SECONDS).startsWith("api.development.push.apple.com "));
        assertNull(development.getCertificatePath(APP));
        development.stop();

        // The later app.1~id and app.1.type lines give a second app id that uses a p8 key.
        ApnsProvider p8 = provider("app.1~id=p8." + APP, "app.1.type=p8", "app.1.p8=" + new File(CERTS, "server.key"));
        assertEquals("sent", send(p8, "p8." + APP, TOKEN, "Hello", 1));
        // The provider reports sent, yet the mock server records nothing within 500 ms.
        assertNull(accepted.poll(500, TimeUnit.MILLISECONDS));
        assertEquals(new File(CERTS, "server.key").toString(), p8.getCertificatePath("p8." + APP));
        p8.stop();
    }

    @Test
    void payloadOverTheLimitIsRefused() throws Exception {
        ApnsProvider provider = provider();
        // A 4096-character alert pushes the payload over the limit, and the mock server accepts
        // nothing.
        assertTrue(send(provider, APP, TOKEN, "x".repeat(4096), 1).contains("is too large"));
        assertNull(accepted.poll(500, TimeUnit.MILLISECONDS));
        provider.stop();
    }

    @Test
    void badConfigurationFailsAtStart() {
        // Each line is appended to the defaults and must make provider(...) throw an
        // InitializationException whose message contains the text. The three errors are an unknown
        // type, a p12 path that does not exist, and an unclosed regular expression; the pattern
        // entry holds a newline, so it is written as two lines.
        Map<String, String> failures = Map.of(
                "app.1.type=p13", "for app 1, use p12, p12k2 or p8",
                "app.1.p12=" + tmp.resolve("missing.p12"), ": the p12 file of app 1 is missing or is not a file",
                "app.1.patterns=1\napp.1.pattern.1=([a-z", "regular expression for app 1 pattern 1");
        failures.forEach((line, message) -> {
            Exception e = assertThrows(InitializationException.class, () -> provider(line));
            assertTrue(e.getMessage().contains(message), e.getMessage());
        });
    }
}
