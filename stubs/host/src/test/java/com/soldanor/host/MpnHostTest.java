package com.soldanor.host;

import com.soldanor.mpndb.HibernateMpnDatabase;
import com.soldanor.mpndb.enums.PlatformType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The host example driven through its standard input, against the mock APNs server it starts (see .ci/apns-certs.sh).
 */
class MpnHostTest {

    static final File CERTS = new File(System.getProperty("javax.net.ssl.trustStore", ".")).getParentFile();
    static final String APP = "com.example.app", TOKEN = "a".repeat(64);

    @TempDir
    Path tmp;
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    final PipedOutputStream typed = new PipedOutputStream();
    final PrintStream input = new PrintStream(typed, true);

    @Test
    void servesTypedRequests() throws Exception {
        assertTrue(InetAddress.getByName("api.push.apple.com").isLoopbackAddress(),
                "Apple's hosts must resolve to 127.0.0.1 in /etc/hosts, as .ci/run arranges");
        Path apns = Files.write(tmp.resolve("apns.properties"), List.of("app.count=1", "app.1~id=" + APP,
                "app.1.type=p12", "app.1.p12=" + new File(CERTS, "client.p12"), "app.1.password=changeit",
                "poll.interval=20"));
        File config = Files.write(tmp.resolve("host.properties"), List.of("database.file=" + tmp.resolve("mpn"),
                "module.id=test", "apns.config=" + apns, "mock.certificate=" + new File(CERTS, "server.pem"),
                "mock.key=" + new File(CERTS, "server.key"), "mock.client.certificate=" + new File(CERTS, "client.pem"),
                "mock.topic=" + APP, "mock.tokens=" + TOKEN)).toFile();
        PipedInputStream stdin = new PipedInputStream(typed);
        Thread host = new Thread(() -> {
            try {
                MpnHost.run(config, stdin, new PrintStream(output, true));
            } catch (Exception e) {
                fail(e);
            }
        });
        host.start();
        String device = HibernateMpnDatabase.deviceId(PlatformType.Apple, APP, TOKEN);

        answers("register Apple " + APP + " " + TOKEN, "device " + device);
        answers("register Android " + APP + " " + TOKEN, "error RequestException 41: Invalid platform type");
        answers("activate " + device + " STOCK last {\"aps\":{\"alert\":\"STOCK at ${last}\"}} | $[1] > 10",
                "activated");
        input.println("update STOCK last=9");
        answers("update STOCK last=12", "accepted " + TOKEN + " {\"aps\":{\"alert\":\"STOCK at 12\"}}");
        answers("list " + device, "\"status\":\"Triggered\"");
        // its trigger cannot be parsed, so the command that follows its items fails and stays pending
        input.println("activate " + device + " FX6 px {\"aps\":{\"alert\":\"six\"}} | ${px} >");
        answers("register Apple " + APP + " " + "f".repeat(64),
                "device " + HibernateMpnDatabase.deviceId(PlatformType.Apple, APP, "f".repeat(64)));
        answers("activate " + device + " STOCK last {\"aps\":", "error RequestException 44");
        input.close();
        host.join(10000);
        assertFalse(host.isAlive());
        assertFalse(output.toString().contains("STOCK at 9"));
    }

    /** Types a line and waits for the host to print the expected text. */
    void answers(String line, String expected) throws InterruptedException {
        input.println(line);
        for (int i = 0; i < 200 && !output.toString().contains(expected); i++) {
            Thread.sleep(100);
        }
        assertTrue(output.toString().contains(expected), output.toString());
    }
}
