package com.soldanor.mpn;

import com.soldanor.adapters.metadata.FieldMetadataWrapper;
import com.soldanor.data.table.DataAdapterInfo;
import com.soldanor.data.table.ItemInfo;
import com.soldanor.data.table.TableEntry;
import com.soldanor.data.table.TableInfo;
import com.soldanor.protocol.ControlCommand;
import com.soldanor.init.Logger;
import com.soldanor.mpn.dispatch.RequestData;
import com.soldanor.mpndb.DataAccess;
import com.soldanor.mpn.dispatch.RequestParser;
import com.soldanor.protocol.MpnRequest;
import com.soldanor.protocol.SessionContext;
import com.soldanor.requests.ControlException;
import com.soldanor.requests.JsonException;
import com.soldanor.requests.RequestException;
import com.soldanor.requests.RequestListener;
import com.soldanor.requests.Response;
import com.soldanor.requests.Subscription2;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Builds the module as the host does, and the requests a client sends.
 */
public class MpnFixture {

    /**
     * A registry over a new database in the given folder, with one p8 application, com.example.app,
     * and the given lines added to the APNs configuration.
     */
    public static MpnRegistry registry(Path dir, String... apnsConfig) throws Exception {
        return new MpnRegistry(config(dir, apnsConfig));
    }

    /**
     * The configuration of {@link #registry(Path, String...)}.
     */
    public static MpnConfig config(Path dir, String... apnsConfig) throws Exception {
        Path file = dir.resolve("apns.properties");
        Files.write(file, Arrays.asList("app.count=1", "app.1~id=com.example.app", "app.1.type=p8"));
        Files.write(file, Arrays.asList(apnsConfig), java.nio.file.StandardOpenOption.APPEND);
        System.setProperty("soldanor.apns.config", file.toString());
        MpnConfig config = new MpnConfig();
        config.databaseFile = dir.resolve("mpn").toFile();
        config.moduleId = "test";
        config.metadataWrapper = new FieldMetadataWrapper();
        return config;
    }

    public static MpnRequest request(String action, String deviceId) {
        MpnRequest request = new MpnRequest();
        request.setAction(action);
        request.setDeviceId(deviceId);
        return request;
    }

    public static MpnRequest register(String platform, String appId, String token) {
        MpnRequest request = request("register", null);
        request.setPlatformType(platform);
        request.setApplicationId(appId);
        request.setDeviceToken(token);
        return request;
    }

    public static MpnRequest activate(String deviceId, String format, String trigger) {
        MpnRequest request = request("activate", deviceId);
        request.setNotificationFormat(format);
        request.setTrigger(trigger);
        return request;
    }

    /**
     * A command subscribing one table of the given items (comma separated) and fields.
     */
    public static ControlCommand table(String items, String... fields) {
        ItemInfo[] itemInfos = Arrays.stream(items.split(",")).filter(s -> !s.isEmpty()).map(ItemInfo::new)
                .toArray(ItemInfo[]::new);
        return new ControlCommand(new TableEntry(new TableInfo(items, itemInfos, String.join(" ", fields), fields,
                "MERGE", new DataAdapterInfo("QUOTES", "DEMO"))));
    }

    /**
     * Parses a request, expands an activation, and carries it out through the registry's service.
     *
     * @return the answer, or the exception the request ended with
     */
    public static Object submit(MpnRegistry registry, MpnRequest request, ControlCommand command) throws Exception {
        RequestParser parser = new RequestParser(registry);
        Subscription2 parsed = parser.parseRequest(command, request);
        if (command == null) {
            return submit(registry, parsed, null);
        }
        parsed = parser.expandRequest(null, new SessionContext("user", registry.getMetadataWrapper()), command, parsed,
                Logger.getLogger("test"));
        return submit(registry, parsed, command);
    }

    public static Object submit(MpnRegistry registry, Subscription2 request, ControlCommand command) throws Exception {
        Answer answer = new Answer();
        RequestData.of(request, command == null ? null : command.tables().next().getTableInfo())
                .submit(registry.getExecutor(), answer);
        return answer.answer();
    }

    /**
     * Waits for what follows an answer: the events and commands of a request run after its answer.
     */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call(), what);
    }

    /**
     * @return true when no command waits on the module: those of the requests answered have run
     */
    public static boolean commandsDone(MpnRegistry registry) throws Exception {
        DataAccess context = registry.getDatabase().beginRead();
        try {
            return registry.getDatabase().findPendingCommand(context, registry.getDatabase().findModule(context, "test")) == null;
        } finally {
            registry.getDatabase().endRead(context);
        }
    }

    /**
     * The answer of a request, or its exception.
     */
    public static class Answer extends CompletableFuture<Object> implements RequestListener {
        public Object answer() throws Exception {
            return get(10, TimeUnit.SECONDS);
        }

        public void onResponse(Subscription2 subscription, Response response) {
            complete(response);
        }

        public void onRequestException(Subscription2 subscription, RequestException exception) {
            complete(exception);
        }

        public void onControlException(Subscription2 subscription, ControlException exception) {
            complete(exception);
        }

        public void onJsonException(Subscription2 subscription, JsonException exception) {
            complete(exception);
        }

        public void onInternalError(Subscription2 subscription, Throwable error) {
            complete(error);
        }

        public void onAborted(Subscription2 subscription) {
            complete(null);
        }
    }
}
