// Stand-in for the Soldanor server kernel hosting the MPN module: one short example.
package com.soldanor.host;

import com.soldanor.adapters.metadata.FieldMetadataWrapper;
import com.soldanor.data.table.DataAdapterInfo;
import com.soldanor.data.table.ItemInfo;
import com.soldanor.data.table.TableEntry;
import com.soldanor.data.table.TableInfo;
import com.soldanor.init.Logger;
import com.soldanor.mpn.MpnConfig;
import com.soldanor.mpn.MpnRegistry;
import com.soldanor.mpn.dispatch.RequestData;
import com.soldanor.mpn.dispatch.RequestParser;
import com.soldanor.mpn.json.JsonSerializer;
import com.soldanor.mpndb.DataAccess;
import com.soldanor.mpndb.HibernateMpnDatabase;
import com.soldanor.mpndb.transport.Device;
import com.soldanor.net.data.ItemFeed;
import com.soldanor.protocol.ControlCommand;
import com.soldanor.protocol.MpnRequest;
import com.soldanor.protocol.SessionContext;
import com.soldanor.requests.Batch;
import com.soldanor.requests.ControlException;
import com.soldanor.requests.Details;
import com.soldanor.requests.JsonException;
import com.soldanor.requests.MpnRequestType;
import com.soldanor.requests.RequestException;
import com.soldanor.requests.RequestListener;
import com.soldanor.requests.Response;
import com.soldanor.requests.Result;
import com.soldanor.requests.Subscription2;
import com.turo.pushy.apns.server.MockApnsServer;
import com.turo.pushy.apns.server.MockApnsServerBuilder;
import com.turo.pushy.apns.server.MockApnsServerListener;
import com.turo.pushy.apns.server.RejectionReason;
import com.turo.pushy.apns.server.ValidatingPushNotificationHandlerFactory;
import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.http2.Http2Headers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Does the server kernel's part for the MPN module: starts the module and a mock APNs server on this machine,
 * then serves the MPN requests typed on standard input, one a line:
 * <pre>
 * register &lt;platform&gt; &lt;appId&gt; &lt;token&gt; [newToken]
 * activate &lt;deviceId&gt; &lt;item[,item]&gt; &lt;field[,field]&gt; &lt;format-json&gt; [| &lt;trigger&gt;]
 * deactivate &lt;deviceId&gt; [subscriptionId|status=&lt;Status&gt;]
 * reset_badge &lt;deviceId&gt;
 * update &lt;item&gt; &lt;field&gt;=&lt;value&gt; ...
 * list &lt;deviceId&gt;
 * </pre>
 * The format is the rest of the line, up to the last <code> | </code> after which comes the trigger; in both,
 * <code>${field}</code> or <code>$[n]</code> stands for the value of a field, e.g. <code>$[1] &gt; 100</code>.
 * It prints each answer or error, each subscription list and each notification the mock server accepted or rejected.
 * The configuration file (the first argument) names the database file, the module id, the APNs configuration file,
 * the mock server's certificate and key, the client certificate it trusts, and the topic and device tokens it knows.
 */
public class MpnHost implements RequestListener, MockApnsServerListener {

    private static final Logger log = Logger.getLogger("host");

    private final PrintStream out;

    private MpnRegistry registry;

    private RequestParser parser;

    private SessionContext session;

    MpnHost(PrintStream out) {
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        run(new File(args[0]), System.in, System.out);
        // the provider's APNs clients are never closed, and their threads would keep the program running
        System.exit(0);
    }

    static void run(File configFile, InputStream in, PrintStream out) throws Exception {
        Properties config = new Properties();
        try (InputStream configIn = new FileInputStream(configFile)) {
            config.load(configIn);
        }
        MpnHost host = new MpnHost(out);
        MockApnsServer apns = new MockApnsServerBuilder()
                .setServerCredentials(new File(config.getProperty("mock.certificate")),
                        new File(config.getProperty("mock.key")), null)
                .setTrustedClientCertificateChain(new File(config.getProperty("mock.client.certificate")))
                .setHandlerFactory(new ValidatingPushNotificationHandlerFactory(Map.of(config.getProperty("mock.topic"),
                        Set.of(config.getProperty("mock.tokens").split(","))), Map.of(), Map.of(), Map.of()))
                .setListener(host)
                .build();
        apns.start(443).sync();

        System.setProperty("soldanor.apns.config", config.getProperty("apns.config"));
        MpnConfig mpnConfig = new MpnConfig();
        mpnConfig.databaseFile = new File(config.getProperty("database.file"));
        mpnConfig.moduleId = config.getProperty("module.id");
        mpnConfig.metadataWrapper = new FieldMetadataWrapper();
        host.registry = new MpnRegistry(mpnConfig);
        host.parser = new RequestParser(host.registry);
        host.session = new SessionContext(null, host.registry.getMetadataWrapper());
        host.registry.start();
        out.println("ready");

        BufferedReader lines = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line = lines.readLine(); line != null; line = lines.readLine()) {
            if (!line.isBlank()) {
                host.serve(line.trim());
            }
        }
        host.registry.stop();
        apns.shutdown().await();
    }

    /**
     * Serves one line; a failure is printed and the host goes on.
     */
    void serve(String line) {
        try {
            String[] words = line.split(" +");
            MpnRequest request = new MpnRequest();
            request.setAction(words[0]);
            ControlCommand command = null;
            TableInfo table = null;
            switch (words[0]) {
            case "register":
                request.setPlatformType(words[1]);
                request.setApplicationId(words[2]);
                request.setDeviceToken(words[3]);
                request.setNewDeviceToken(words.length > 4 ? words[4] : null);
                break;
            case "activate": {
                request.setDeviceId(words[1]);
                ItemInfo[] items = Arrays.stream(words[2].split(",")).map(ItemInfo::new).toArray(ItemInfo[]::new);
                table = new TableInfo(words[2].replace(',', ' '), items,
                        words[3].replace(',', ' '), words[3].split(","), "MERGE", new DataAdapterInfo("QUOTES", "DEMO"));
                command = new ControlCommand(new TableEntry(table));
                String rest = line.split(" +", 5)[4];
                int bar = rest.lastIndexOf(" | ");
                request.setNotificationFormat(bar < 0 ? rest : rest.substring(0, bar));
                request.setTrigger(bar < 0 ? null : rest.substring(bar + 3));
                break;
            }
            case "deactivate":
                request.setDeviceId(words[1]);
                if (words.length > 2 && words[2].startsWith("status=")) {
                    request.setStatus(words[2].substring("status=".length()));
                } else if (words.length > 2) {
                    request.setSubscriptionId(words[2]);
                }
                break;
            case "reset_badge":
                request.setDeviceId(words[1]);
                break;
            case "update": {
                Map<String, String> values = new LinkedHashMap<String, String>();
                for (int i = 2; i < words.length; i++) {
                    String[] pair = words[i].split("=", 2);
                    values.put(pair[0], pair[1]);
                }
                ItemFeed.publish(words[1], values);
                return;
            }
            case "list":
                list(words[1]);
                return;
            default:
                break;
            }
            Subscription2 subscription = parser.parseRequest(command, request);
            if (subscription.getType() == MpnRequestType.ActivateSubscription) {
                subscription = parser.expandRequest(null, session, command, subscription, log);
            }
            // carried out in this thread: the events and commands that follow the answer have run when it returns
            RequestData.withCallback(subscription, table, this).execute(registry.getExecutor());
        } catch (ArrayIndexOutOfBoundsException e) {
            out.println("error missing arguments: " + line);
        } catch (Exception e) {
            printError(e);
        }
    }

    private void list(String deviceId) throws Exception {
        HibernateMpnDatabase database = registry.getDatabase();
        DataAccess read = database.beginRead();
        try {
            Device device = database.findDevice(read, deviceId);
            out.println(device == null ? "error unknown device " + deviceId
                    : JsonSerializer.subscriptionListToJson(new ArrayList<>(device.getSubscriptions())));
        } finally {
            database.endRead(read);
        }
    }

    @Override
    public void onResponse(Subscription2 subscription, Response response) {
        if (response instanceof Details) {
            Details details = (Details) response;
            out.println("subscription " + details.id + (details.activated ? " activated" : " changed"));
        } else if (response instanceof Batch) {
            out.println("removed " + ((Batch) response).ids);
        } else if (subscription.getType() == MpnRequestType.ResetBadge) {
            out.println("device " + ((Result) response).key + " badge " + ((Result) response).count);
        } else {
            out.println("device " + ((Result) response).key);
        }
    }

    @Override
    public void onRequestException(Subscription2 subscription, RequestException exception) {
        printError(exception);
    }

    @Override
    public void onControlException(Subscription2 subscription, ControlException exception) {
        printError(exception);
    }

    @Override
    public void onJsonException(Subscription2 subscription, JsonException exception) {
        printError(exception);
    }

    @Override
    public void onInternalError(Subscription2 subscription, Throwable error) {
        printError(error);
    }

    @Override
    public void onAborted(Subscription2 subscription) {
        out.println("aborted " + subscription.getType());
    }

    /**
     * Prints an error: class, code and message.
     */
    private void printError(Throwable error) {
        String code = error instanceof RequestException ? " " + ((RequestException) error).getCode() : "";
        out.println("error " + error.getClass().getSimpleName() + code + ": " + error.getMessage());
    }

    @Override
    public void handlePushNotificationAccepted(Http2Headers headers, ByteBuf payload) {
        out.println("accepted " + token(headers) + " " + payload.toString(StandardCharsets.UTF_8));
    }

    @Override
    public void handlePushNotificationRejected(Http2Headers headers, ByteBuf payload, RejectionReason reason,
            Date timestamp) {
        out.println("rejected " + token(headers) + " " + reason + " " + payload.toString(StandardCharsets.UTF_8));
    }

    private static String token(Http2Headers headers) {
        String path = headers.path().toString();
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
