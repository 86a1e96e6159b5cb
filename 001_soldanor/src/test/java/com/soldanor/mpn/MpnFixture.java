package com.soldanor.mpn;

import com.soldanor.adapters.metadata.FieldMetadataWrapper;
import com.soldanor.data.table.DataAdapterInfo;
import com.soldanor.data.table.ItemInfo;
import com.soldanor.data.table.TableEntry;
import com.soldanor.data.table.TableInfo;
import com.soldanor.protocol.ControlCommand;
import com.soldanor.protocol.MpnRequest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * Builds the module as the host does, and the requests a client sends.
 */
public class MpnFixture {

    /**
     * A registry over a new database in the given folder, with one p8 application, com.example.app,
     * and the given lines added to the APNs configuration.
     */
    public static MpnRegistry registry(Path dir, String... apnsConfig) throws Exception {
        Path file = dir.resolve("apns.properties");
        Files.write(file, Arrays.asList("app.count=1", "app.1~id=com.example.app", "app.1.type=p8"));
        Files.write(file, Arrays.asList(apnsConfig), java.nio.file.StandardOpenOption.APPEND);
        System.setProperty("soldanor.apns.config", file.toString());
        MpnConfig config = new MpnConfig();
        config.databaseFile = dir.resolve("mpn").toFile();
        config.moduleId = "test";
        config.metadataWrapper = new FieldMetadataWrapper();
        return new MpnRegistry(config);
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
}
