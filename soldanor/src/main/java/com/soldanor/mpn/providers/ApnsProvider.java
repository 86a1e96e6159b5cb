package com.soldanor.mpn.providers;

import com.soldanor.core.InitializationException;
import com.soldanor.requests.JsonException;
import com.soldanor.requests.Subscription2;
import com.soldanor.init.ConfigReader;
import com.soldanor.init.ConfigurationException;
import com.soldanor.init.ConfigurationFormatException;
import com.soldanor.init.Logger;
import com.soldanor.init.Registry;
import com.soldanor.init.Settings;
import com.soldanor.mpn.MpnConfig;
import com.soldanor.mpn.dispatch.RequestData;
import com.soldanor.mpn.json.JsonSerializer;
import com.soldanor.mpn.json.payload.PayloadBuilder;
import com.turo.pushy.apns.ApnsClient;
import com.turo.pushy.apns.ApnsClientBuilder;
import com.turo.pushy.apns.ApnsPushNotification;
import com.turo.pushy.apns.PushNotificationResponse;
import com.turo.pushy.apns.util.SimpleApnsPushNotification;
import com.turo.pushy.apns.util.concurrent.PushNotificationFuture;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Apple Push Notification Service (APN) provider.
 * This class loads the initialization settings of each APNs application
 * and takes care of sending each message to its proper APNs client.
 */
public class ApnsProvider extends PushProvider {

    private static final Logger log;

    /**
     * Logger for the APNs configuration file
     */
    private static final Logger configLog;

    /**
     * Default polling interval in milliseconds for APNs
     */
    public static final long DEFAULT_POLL_INTERVAL_MS = 1000L;

    /**
     * Default number of concurrent connections
     */
    public static final int DEFAULT_CONCURRENT_CONNECTIONS = 1;

    /**
     * Default connection timeout 30 seconds
     */
    public static final long DEFAULT_CONNECTION_TIMEOUT_MS = 30000L;

    /**
     * Maximum payload size for APN
     */
    private static final int MAX_PAYLOAD_SIZE = 4096;

    private static final String providerKey;

    /**
     * Provider settings (credentials and patterns) by application id
     */
    private final Map<String, ProviderConfig> configs;

    /**
     * Polling interval in milliseconds
     */
    private final long pollIntervalMs;

    /**
     * Number of concurrent connections per provider
     */
    private final int concurrentConnections;

    /**
     * Connection establishment timeout
     */
    private final long connectionTimeoutMs;

    /**
     * APNs client instances by application id.
     */
    private final Map<String, ApnsClient> clients;

    /**
     * Creates the provider and loads its configuration.
     * @param config the MPN configuration
     */
    public ApnsProvider(MpnConfig config) throws InitializationException {
        super(config);

        configs = new HashMap<String, ProviderConfig>();

        try {
            File configFile = Settings.lookupFile(decode(0x581F, 2334), (File) null);

            if (configFile != null) {
                if (configFile.exists() && configFile.isFile()) {
                    ConfigReader configInfo =
                            new ConfigReader(configFile, new ConfigFileListener(this), configLog);

                    int providersNumber = configInfo.getInt(decode(0x5815, 32078), 0);
                    for (int i = 1; i <= providersNumber; i++) {
                        String key = configInfo.getString(decode(0x5859, -23512) + i
                                                   + decode(0x585D, -8125));
                        ProviderConfig appConfig = new ProviderConfig();

                        CredentialType credentialType;
                        try {
                            credentialType = CredentialType.valueOf(configInfo
                                    .getString(decode(0x581B, -1086) + i + decode(0x585F, -292)));
                        } catch (IllegalArgumentException e) {
                            throw new InitializationException(decode(0x5812, -25656)
                                                       + configInfo.getName() + decode(0x5822, -4951) + i
                                                       + decode(0x5857, -8363));
                        }
                        appConfig.credentialType = credentialType;
                        switch (credentialType) {
                        case p12:
                        case p12k2:
                            File p12 = configInfo.getFile(decode(0x581B, -1086) + i + decode(0x585E, 32216));
                            if (p12.exists() == false || p12.isFile() == false) {
                                throw new InitializationException(decode(0x580C, 11630)
                                                           + configInfo.getName()
                                                           + decode(0x5809, -17933) + i
                                                           + decode(0x5808, 16574));
                            }
                            String psw = configInfo.getString(decode(0x581B, -1086) + i + decode(0x581C, -21035));
                            appConfig.credentialsFile = p12;
                            appConfig.credentialsPassword = psw;
                            break;
                        default:
                            break;
                        }

                        if (key.startsWith(decode(0x585C, -589))) {
                            File p8 = configInfo.getFile(decode(0x581B, -1086) + i + decode(0x583D, -9372));
                            if (p8.exists() == false || p8.isFile() == false) {
                                throw new InitializationException(decode(0x580C, 11630)
                                                           + configInfo.getName()
                                                           + decode(0x5823, 8832) + i
                                                           + decode(0x5807, 14210));
                            }
                            appConfig.certificateFile = p8;
                        }

                        appConfig.patterns = new ArrayList<String>();

                        int patternsNumber = configInfo.getInt(decode(0x581B, -1086) + i
                                                           + decode(0x580A, -11599), 0);
                        for (int j = 1; j <= patternsNumber; j++) {
                            String pattern = configInfo.getString(decode(0x581B, -1086) + i
                                                           + decode(0x5851, 30215) + j);
                            try {
                                Pattern.compile(pattern);
                            } catch (PatternSyntaxException e) {
                                throw new InitializationException(decode(0x580C, 11630)
                                                           + configInfo.getName()
                                                           + decode(0x5825, -12241) + i
                                                           + decode(0x5855, 21436) + j
                                                           + decode(0x580B, -14460) + e.getMessage());
                            }
                            appConfig.patterns.add(pattern);
                        }

                        configs.put(key, appConfig);
                    }

                    pollIntervalMs = configInfo.getLong(decode(0x5820, -12622),
                                                    DEFAULT_POLL_INTERVAL_MS);
                    if (pollIntervalMs <= 0) {
                        throw new InitializationException(decode(0x580C, 11630)
                                                   + configInfo.getName()
                                                   + decode(0x5838, 31557));
                    }

                    concurrentConnections = configInfo.getInt(decode(0x5818, -24072),
                                                           DEFAULT_CONCURRENT_CONNECTIONS);

                    connectionTimeoutMs = configInfo.getLong(decode(0x5806, -16593),
                                                         DEFAULT_CONNECTION_TIMEOUT_MS);
                } else {
                    throw new InitializationException(decode(0x5853, 19965));
                }
            } else {
                pollIntervalMs = DEFAULT_POLL_INTERVAL_MS;
                concurrentConnections = DEFAULT_CONCURRENT_CONNECTIONS;
                connectionTimeoutMs = DEFAULT_CONNECTION_TIMEOUT_MS;
            }
        } catch (IOException e) {
            throw new InitializationException(e.getMessage());
        } catch (ConfigurationException e) {
            throw new InitializationException(e.getMessage());
        } catch (ConfigurationFormatException e) {
            throw new InitializationException(e.getMessage());
        }

        clients = new ConcurrentHashMap<String, ApnsClient>();

        try {
            for (String key : configs.keySet()) {
                ProviderConfig appConfig = configs.get(key);
                switch (appConfig.credentialType) {
                case p12:
                    log.info(decode(0x5804, -587) + key
                                               + decode(0x5811, -12436));
                    clients.put(key, new ApnsClientBuilder()
                            .setConnectionTimeout(connectionTimeoutMs, TimeUnit.MILLISECONDS)
                            .setClientCredentials(appConfig.credentialsFile, appConfig.credentialsPassword)
                            .setApnsServer(decode(0x582F, 757))
                            .build());
                    log.info(decode(0x5831, 13638) + key);
                    break;
                case p12k2:
                    log.info(decode(0x5821, 8787) + key
                                               + decode(0x5805, -23947));
                    clients.put(key, new ApnsClientBuilder()
                            .setConcurrentConnections(concurrentConnections)
                            .setConnectionTimeout(connectionTimeoutMs, TimeUnit.MILLISECONDS)
                            .setClientCredentials(appConfig.credentialsFile, appConfig.credentialsPassword)
                            .setApnsServer(decode(0x5854, 14163))
                            .build());
                    log.info(decode(0x582D, 5464) + key);
                    break;
                case p8:
                    break;
                }
            }
        } catch (Exception e) {
            throw new InitializationException(decode(0x581A, -14457) + e.getMessage(), e);
        }
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public String getProviderName() {
        return decode(0x584A, -28508);
    }

    @Override
    public long getPollIntervalMs() {
        return pollIntervalMs;
    }

    @Override
    public long getMaxPayloadSize() {
        return MAX_PAYLOAD_SIZE;
    }

    @Override
    public boolean supports(String appId) {
        return interceptor != null || configs.containsKey(appId);
    }

    @Override
    public String getCertificatePath(String appId) {
        ProviderConfig appConfig = configs.get(appId);
        if (appConfig != null && appConfig.certificateFile != null) {
            return appConfig.certificateFile.toString();
        }
        return null;
    }

    @Override
    protected List<String> getPatterns(String appId) {
        if (configs.containsKey(appId)) {
            return configs.get(appId).patterns;
        }
        return null;
    }

    @Override
    protected ApnsPushNotification buildNotification(PushRequest request, Map<String, Object> pushData) throws JsonException {

        Logger criticalLog = Logger.getLogger(decode(0x583B, -4646)
                                                + request.appId);

        PayloadBuilder builder = new PayloadBuilder(pushData);
        if (builder.getBadgeOption() != null && builder.getBadgeOption().equals(decode(0x5829, 20923))
                                && request.badge == null) {
            RequestData.withCallback(Subscription2.badgeRequest(request.deviceKey), 
                    new PayloadTask(this, criticalLog, request, builder)).execute(context.getExecutor());

            return null;
        }
        criticalLog.info(decode(0x5826, -8698) + request.deviceLabel
                                   + decode(0x5805, -23947));

        try {
            PayloadBuilder payload = new PayloadBuilder(pushData);
            payload.setContent(builder.getContent());
            if (request.badge != null) {
                payload.setBadge(request.badge.intValue() > 0
                                        ? request.badge.intValue() : null);
            } else {
                payload.setBadge(builder.getBadge());
            }

            String json = JsonSerializer.toJson(payload.build());
            request.payload = json;

            return new SimpleApnsPushNotification(request.token, request.appId, json);

        } catch (NumberFormatException e) {
            criticalLog.error(decode(0x5833, -9409) + e.getMessage(), e);
            throw new JsonException(decode(0x584B, -7862) + e.getMessage(), e);
        } catch (RuntimeException e) {
            criticalLog.fatal(decode(0x5834, 20044) + e.getMessage(), e);
            throw new JsonException(decode(0x5819, 18674) + e.getMessage(), e);
        } catch (Error e) {
            criticalLog.fatal(decode(0x583A, -3088) + e.getMessage(), e);
            throw new JsonException(decode(0x585A, -29978) + e.getMessage(), e);
        }

    }

    @Override
    protected void deliver(PushRequest request, Object notification)
            throws ProviderException {

        Logger criticalLog = Logger.getLogger(decode(0x581D, -21678)
                                                + request.appId);

        if (interceptor != null) {
            request.listener.onSuccess(request);
            interceptor.intercept(request);
            return;
        }

        ProviderConfig appConfig = configs.get(request.appId);

        switch (appConfig.credentialType) {
        case p8:
            criticalLog.debug(decode(0x5802, 2351) + request.notificationId
                                         + decode(0x5816, -18763)
                                         + request.deviceLabel
                                         + decode(0x5828, -8535)
                                         + request.payload);

            request.listener.onSuccess(request);
            return;
        default:
            break;
        };

        if (criticalLog.isDebugEnabled()) {
            criticalLog.debug(decode(0x580D, 7303) + request.notificationId
                                       + decode(0x5816, -18763)
                                       + request.deviceLabel + decode(0x5828, -8535)
                                       + request.payload);
        }

        ApnsClient client = clients.get(request.appId);
        if (client == null) {
            throw new ProviderException(decode(0x580E, 29149)
                                                + request.appId);
        }

        try {
            PushNotificationFuture<ApnsPushNotification, PushNotificationResponse<ApnsPushNotification>> future = client
                    .sendNotification((ApnsPushNotification) notification);

            future.addListener(new DeliveryListener(this, request));

            long totalPayloadSize = request.payload.length();
            context.recordPayloadSize(request.deviceKey, totalPayloadSize - request.accountedSize);
        } catch (RuntimeException e) {
            throw new ProviderException(decode(0x5824, 25923) + request.notificationId
                                                       + decode(0x582A, -3115)
                                                       + e.getMessage(), e);
        } catch (Error e) {
            throw new ProviderException(decode(0x583C, -2749) + request.notificationId
                                                        + decode(0x582A, -3115)
                                                        + e.getMessage(), e);
        }

    }

    @SuppressWarnings({ "unchecked" })
    private void handleResponse(
            PushRequest request,
            PushNotificationFuture<ApnsPushNotification, PushNotificationResponse<ApnsPushNotification>> future) {

        Logger criticalLog = Logger.getLogger(decode(0x581D, -21678)
                                                + request.appId);

        boolean notified = false;
        try {
            boolean success = future.isSuccess() && future.get().isAccepted();
            if (success) {
                request.listener.onSuccess(request);
                notified = true;

                if (criticalLog.isInfoEnabled()) {
                    criticalLog.info(decode(0x582E, 30961) + request.notificationId
                                               + decode(0x5832, -24616)
                                               + request.deviceLabel
                                               + decode(0x582C, -3003));
                }
                return;
            }

            request.listener.onFailure(request, null);
            notified = true;

            PushNotificationResponse<ApnsPushNotification> response = future.get();
            String rejectionReason = response.getRejectionReason();

            if (rejectionReason != null) {
                criticalLog.warn(decode(0x580F, -28046)
                                           + request.notificationId + decode(0x5816, -18763)
                                           + request.deviceLabel
                                           + decode(0x5837, 8111)
                                           + rejectionReason);

                boolean removeSubscription = rejectionReason.equals(decode(0x583E, -23609))
                                             || rejectionReason.equals(decode(0x5827, 9688))
                                             || rejectionReason.equals(decode(0x583F, -5447))
                                             || rejectionReason.equals(decode(0x5813, 32612));

                if (removeSubscription) {
                    RequestData.of(Subscription2.removalRequest(request.deviceKey)).submit(context.getExecutor(), null);
                    criticalLog.info(decode(0x582B, -21871)
                                               + request.deviceKey);
                }
            } else {
                criticalLog.warn(decode(0x585B, -2042) + request.notificationId
                                              + decode(0x5816, -18763)
                                              + request.deviceLabel + decode(0x5814, 510));
            }
        } catch (ExecutionException e) {
            criticalLog.error(decode(0x5839, -26679) + request.notificationId
                                        + decode(0x5816, -18763)
                                        + request.deviceLabel
                                        + decode(0x5850, 19019) + e.getMessage(), e);
            if (!notified) {
                request.listener.onFailure(request, e);
            }
        } catch (InterruptedException e) {
            criticalLog.error(decode(0x5810, 31124) + request.notificationId
                                        + decode(0x5816, -18763)
                                        + request.deviceLabel + decode(0x582A, -3115)
                                        + e.getMessage(), e);
            if (!notified) {
                request.listener.onFailure(request, e);
            }
        } catch (RuntimeException e) {
            criticalLog.fatal(decode(0x5835, 24089) + request.notificationId
                                        + decode(0x5816, -18763)
                                        + request.deviceLabel
                                        + decode(0x5856, 8623) + e.getMessage(), e);
            if (!notified) {
                request.listener.onFailure(request, e);
            }
        } catch (Error e) {
            criticalLog.fatal(decode(0x5803, -17861) + request.notificationId
                                        + decode(0x5816, -18763)
                                        + request.deviceLabel
                                        + decode(0x5801, -29094) + e.getMessage(), e);
            if (!notified) {
                request.listener.onFailure(request, e);
            }
        }
    }

    /**
     * Entry point used by {@link DeliveryListener} when a send completes.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    static void onResponse(ApnsProvider provider, PushRequest request, PushNotificationFuture future) {
        provider.handleResponse(request, future);
    }

    private final static String[] $VALUES;
    private final static String[] $VALUES2;

    private static String decode(int id, int seed) {
        int index = (id ^ 0x581B) & 0xFFFF;
        if ($VALUES2[index] == null) {
            char[] chars = $VALUES[index].toCharArray();
            int key;
            switch (chars[0] & 0xFF) {
            case 0:
                key = 25;
                break;
            case 1:
                key = 202;
                break;
            case 2:
                key = 135;
                break;
            case 3:
                key = 176;
                break;
            case 4:
                key = 203;
                break;
            case 5:
                key = 220;
                break;
            case 6:
                key = 137;
                break;
            case 7:
                key = 23;
                break;
            case 8:
                key = 104;
                break;
            case 9:
                key = 93;
                break;
            case 10:
                key = 131;
                break;
            case 11:
                key = 41;
                break;
            case 12:
                key = 58;
                break;
            case 13:
                key = 163;
                break;
            case 14:
                key = 198;
                break;
            case 15:
                key = 99;
                break;
            case 16:
                key = 219;
                break;
            case 17:
                key = 128;
                break;
            case 18:
                key = 5;
                break;
            case 19:
                key = 213;
                break;
            case 20:
                key = 200;
                break;
            case 21:
                key = 40;
                break;
            case 22:
                key = 127;
                break;
            case 23:
                key = 108;
                break;
            case 24:
                key = 153;
                break;
            case 25:
                key = 105;
                break;
            case 26:
                key = 235;
                break;
            case 27:
                key = 210;
                break;
            case 28:
                key = 149;
                break;
            case 29:
                key = 36;
                break;
            case 30:
                key = 192;
                break;
            case 31:
                key = 37;
                break;
            case 32:
                key = 208;
                break;
            case 33:
                key = 226;
                break;
            case 34:
                key = 123;
                break;
            case 35:
                key = 114;
                break;
            case 36:
                key = 118;
                break;
            case 37:
                key = 244;
                break;
            case 38:
                key = 144;
                break;
            case 39:
                key = 103;
                break;
            case 40:
                key = 84;
                break;
            case 41:
                key = 236;
                break;
            case 42:
                key = 212;
                break;
            case 43:
                key = 155;
                break;
            case 44:
                key = 81;
                break;
            case 45:
                key = 56;
                break;
            case 46:
                key = 120;
                break;
            case 47:
                key = 87;
                break;
            case 48:
                key = 245;
                break;
            case 49:
                key = 215;
                break;
            case 50:
                key = 239;
                break;
            case 51:
                key = 63;
                break;
            case 52:
                key = 211;
                break;
            case 53:
                key = 101;
                break;
            case 54:
                key = 17;
                break;
            case 55:
                key = 98;
                break;
            case 56:
                key = 110;
                break;
            case 57:
                key = 52;
                break;
            case 58:
                key = 130;
                break;
            case 59:
                key = 29;
                break;
            case 60:
                key = 10;
                break;
            case 61:
                key = 158;
                break;
            case 62:
                key = 113;
                break;
            case 63:
                key = 35;
                break;
            case 64:
                key = 147;
                break;
            case 65:
                key = 30;
                break;
            case 66:
                key = 60;
                break;
            case 67:
                key = 6;
                break;
            case 68:
                key = 71;
                break;
            case 69:
                key = 136;
                break;
            case 70:
                key = 74;
                break;
            case 71:
                key = 157;
                break;
            case 72:
                key = 85;
                break;
            case 73:
                key = 182;
                break;
            case 74:
                key = 14;
                break;
            case 75:
                key = 206;
                break;
            case 76:
                key = 9;
                break;
            case 77:
                key = 184;
                break;
            case 78:
                key = 126;
                break;
            case 79:
                key = 26;
                break;
            case 80:
                key = 159;
                break;
            case 81:
                key = 21;
                break;
            case 82:
                key = 66;
                break;
            case 83:
                key = 7;
                break;
            case 84:
                key = 119;
                break;
            case 85:
                key = 141;
                break;
            case 86:
                key = 3;
                break;
            case 87:
                key = 168;
                break;
            case 88:
                key = 248;
                break;
            case 89:
                key = 142;
                break;
            case 90:
                key = 24;
                break;
            case 91:
                key = 11;
                break;
            case 92:
                key = 173;
                break;
            case 93:
                key = 249;
                break;
            case 94:
                key = 223;
                break;
            case 95:
                key = 139;
                break;
            case 96:
                key = 138;
                break;
            case 97:
                key = 42;
                break;
            case 98:
                key = 234;
                break;
            case 99:
                key = 73;
                break;
            case 100:
                key = 34;
                break;
            case 101:
                key = 186;
                break;
            case 102:
                key = 83;
                break;
            case 103:
                key = 252;
                break;
            case 104:
                key = 91;
                break;
            case 105:
                key = 80;
                break;
            case 106:
                key = 31;
                break;
            case 107:
                key = 204;
                break;
            case 108:
                key = 189;
                break;
            case 109:
                key = 16;
                break;
            case 110:
                key = 86;
                break;
            case 111:
                key = 199;
                break;
            case 112:
                key = 183;
                break;
            case 113:
                key = 62;
                break;
            case 114:
                key = 242;
                break;
            case 115:
                key = 19;
                break;
            case 116:
                key = 148;
                break;
            case 117:
                key = 246;
                break;
            case 118:
                key = 175;
                break;
            case 119:
                key = 152;
                break;
            case 120:
                key = 171;
                break;
            case 121:
                key = 20;
                break;
            case 122:
                key = 225;
                break;
            case 123:
                key = 43;
                break;
            case 124:
                key = 54;
                break;
            case 125:
                key = 166;
                break;
            case 126:
                key = 68;
                break;
            case 127:
                key = 100;
                break;
            case 128:
                key = 53;
                break;
            case 129:
                key = 38;
                break;
            case 130:
                key = 94;
                break;
            case 131:
                key = 117;
                break;
            case 132:
                key = 124;
                break;
            case 133:
                key = 181;
                break;
            case 134:
                key = 195;
                break;
            case 135:
                key = 51;
                break;
            case 136:
                key = 194;
                break;
            case 137:
                key = 70;
                break;
            case 138:
                key = 109;
                break;
            case 139:
                key = 50;
                break;
            case 140:
                key = 33;
                break;
            case 141:
                key = 230;
                break;
            case 142:
                key = 140;
                break;
            case 143:
                key = 78;
                break;
            case 144:
                key = 228;
                break;
            case 145:
                key = 253;
                break;
            case 146:
                key = 15;
                break;
            case 147:
                key = 49;
                break;
            case 148:
                key = 229;
                break;
            case 149:
                key = 250;
                break;
            case 150:
                key = 59;
                break;
            case 151:
                key = 96;
                break;
            case 152:
                key = 232;
                break;
            case 153:
                key = 254;
                break;
            case 154:
                key = 154;
                break;
            case 155:
                key = 191;
                break;
            case 156:
                key = 0;
                break;
            case 157:
                key = 69;
                break;
            case 158:
                key = 180;
                break;
            case 159:
                key = 221;
                break;
            case 160:
                key = 134;
                break;
            case 161:
                key = 116;
                break;
            case 162:
                key = 97;
                break;
            case 163:
                key = 165;
                break;
            case 164:
                key = 64;
                break;
            case 165:
                key = 18;
                break;
            case 166:
                key = 32;
                break;
            case 167:
                key = 106;
                break;
            case 168:
                key = 45;
                break;
            case 169:
                key = 79;
                break;
            case 170:
                key = 115;
                break;
            case 171:
                key = 90;
                break;
            case 172:
                key = 146;
                break;
            case 173:
                key = 28;
                break;
            case 174:
                key = 89;
                break;
            case 175:
                key = 67;
                break;
            case 176:
                key = 241;
                break;
            case 177:
                key = 214;
                break;
            case 178:
                key = 247;
                break;
            case 179:
                key = 201;
                break;
            case 180:
                key = 61;
                break;
            case 181:
                key = 172;
                break;
            case 182:
                key = 27;
                break;
            case 183:
                key = 39;
                break;
            case 184:
                key = 160;
                break;
            case 185:
                key = 13;
                break;
            case 186:
                key = 102;
                break;
            case 187:
                key = 132;
                break;
            case 188:
                key = 77;
                break;
            case 189:
                key = 2;
                break;
            case 190:
                key = 238;
                break;
            case 191:
                key = 4;
                break;
            case 192:
                key = 75;
                break;
            case 193:
                key = 237;
                break;
            case 194:
                key = 218;
                break;
            case 195:
                key = 207;
                break;
            case 196:
                key = 161;
                break;
            case 197:
                key = 162;
                break;
            case 198:
                key = 122;
                break;
            case 199:
                key = 48;
                break;
            case 200:
                key = 8;
                break;
            case 201:
                key = 145;
                break;
            case 202:
                key = 107;
                break;
            case 203:
                key = 12;
                break;
            case 204:
                key = 76;
                break;
            case 205:
                key = 233;
                break;
            case 206:
                key = 88;
                break;
            case 207:
                key = 92;
                break;
            case 208:
                key = 179;
                break;
            case 209:
                key = 177;
                break;
            case 210:
                key = 222;
                break;
            case 211:
                key = 197;
                break;
            case 212:
                key = 187;
                break;
            case 213:
                key = 196;
                break;
            case 214:
                key = 178;
                break;
            case 215:
                key = 143;
                break;
            case 216:
                key = 44;
                break;
            case 217:
                key = 47;
                break;
            case 218:
                key = 231;
                break;
            case 219:
                key = 82;
                break;
            case 220:
                key = 112;
                break;
            case 221:
                key = 133;
                break;
            case 222:
                key = 185;
                break;
            case 223:
                key = 205;
                break;
            case 224:
                key = 216;
                break;
            case 225:
                key = 150;
                break;
            case 226:
                key = 190;
                break;
            case 227:
                key = 227;
                break;
            case 228:
                key = 243;
                break;
            case 229:
                key = 209;
                break;
            case 230:
                key = 57;
                break;
            case 231:
                key = 111;
                break;
            case 232:
                key = 170;
                break;
            case 233:
                key = 174;
                break;
            case 234:
                key = 121;
                break;
            case 235:
                key = 167;
                break;
            case 236:
                key = 125;
                break;
            case 237:
                key = 65;
                break;
            case 238:
                key = 217;
                break;
            case 239:
                key = 95;
                break;
            case 240:
                key = 151;
                break;
            case 241:
                key = 55;
                break;
            case 242:
                key = 1;
                break;
            case 243:
                key = 72;
                break;
            case 244:
                key = 169;
                break;
            case 245:
                key = 255;
                break;
            case 246:
                key = 22;
                break;
            case 247:
                key = 129;
                break;
            case 248:
                key = 188;
                break;
            case 249:
                key = 251;
                break;
            case 250:
                key = 156;
                break;
            case 251:
                key = 193;
                break;
            case 252:
                key = 46;
                break;
            case 253:
                key = 164;
                break;
            case 254:
                key = 240;
                break;
            default:
                key = 224;
                break;
            }
            int evenKey = (seed & 0xFF) - key;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xFFFF) >>> 8) - key;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
                }
            }
            $VALUES2[index] = new String(chars).intern();
        }
        return $VALUES2[index];
    }

    static {
        String[] strings = new String[82];
        int count = 0;
        String data = "g:\u00bb\u009c#\u0011\u00ef\u00d6\u00b7\u0080\u008aM\u00b1\u0017\u0086\u0088\u00fdL~i\u0012\u009dt\u0084&I\u0011\u00a8o\u00b71\u00bf\u00f2\u00cc/\u00d9\u00d3\u0090\u008d\u00b3\u001d8\u00bc\u00f3\u00dd$\u00c7\u00d9\u0018\u0085\u00b3\u00db\\\u000b\u00a0\u001c u\u00c3J\nlY\u007f`]\u00f7z\u0015\u00da\u000b\u0083\u00d3{\u001d\u00d2T{\u00b1\u000fv\u009b\u000bDE\u00c1.\u00ce\u008c\u00c1\u00ad)\u0015c\u0008\u0019B#/\u0091\u0005\u0013~\u0009*\u00d9\u0081\u00e0\u0089\u00b0\u008eF\u00a9\u0009\u009b\u00e8\u0093\u009b7.\u0008s\u0012\u000f\u00c8\u00d1\u00ddZ\u00dd|Am\u00f8\u00b6\u00b5#\u0017\u001fB\u001e\u0018y'\u00fc3.GR\u0086\u00086\u00ef\u00ac\u00eb\u00fb\u00d6\u00b5\u0006\u00a9\u0083\u00e3\u001fK]\u00c6U\u008b\u00b7fg\u001c\u00c67\u00ff\u0080\u00a8\u00fd\u008d\u00e6z\u00fb\u00b7'\u000e\u0096]\u008d\u008a[\u00c6\u009a\u0084\u00b3\u0003\u0089\u00c1\u00e6\u0082\u00859_\u0080\u0095]A'\u00fd\u00f5\u00e5\u00cf\u00a9k\u009d\u00bd\u001eK\u0088#\u00d4\u0016\u00f6\u00a6\u0006*h\u00bd\u00d7`\u007f[\u00cd\u00ac]\u00e7\u009f\u00eb8\u00c3\u00f4\u00e8@\u00c9\u001e\u0016E\u0002\u0004\u009c\u0080\u00e3,3u9\u000c\u0091~;R\u00ecU:I^\u00fd\u00f0\u00ce^\u00ef3\\\u00b7U5\u008fc\u00beG{\u00feB\u0017\u008b\u00d5\u00d9c\u00ee\u00cd\u00ae \u00b5\u00f2\u00b3R\u00aa\u0093\u00e3\"\u0000+\u00b6\u000c\u0091\u00c3l45Ny\u0001t\u001a\u00d6`\u00d2\"\u0011\u000c\u000cN\u00a0\u009a\u00cd<dD\u00d99\u0091s\u0009kP:\u00d1!\u0089\u00c2\u0080\u0002\u001e\u0004)\u00afD\u00e3\u00d0\u00a1\u0011m\u000c\u009b\u0090\u00dag\u0099T\u00b4-x\u0082e\u00f6\u00c2\u00b0\u00ec,\u00f7\u00a3\u0081\u00f2\u0002=_\u0009\u001c&cE.\u0000\u00d1\u00fa\u0080\u0016\u0001\u00d8C\u00dc\u008c\u00e9\u00b4u/\u00f3|H~\u00b4S\u00c5B\u0091\u00f8Q\u00be)\u001c\u00ado\u0088\u0002\u001a:l-\u000c\u00bc)o\u00f6'!D\u0019g+\u0090.\u00ed\u00ab\u00d3\u00d5LK4\u0016\u0005\u0017\u00b8\u00c5(2\u00f3\u0085b\\\u008c'M\u00e4\u00d9\u00a0t\u00e4\u00d1>\u008c8\u0017\u00d5ew\u00e4\u00e1\u008c\u0089k\u00baO\u00ba\u0016J\u00e3\u0097\u0015\u00d3\u00f1\u00a3T\u00bc\u00ea<\u0015\u0081'\r\u00c2\u0010\u00e9\u00bd\u00e3\u00a7]\u00a8;\u00be\u00d6C\ny\u00ee\u00c1\u00c0\u0006\u0019*I9`\u0088\u001f\u0008\u00da\u007fz\u0005\u00d0]K\u00c7e(oZO\u00fd\u0016\u0080\u00e2\u00ff;+\u0092\u0095\u0002pe\u008fLn}\u00afY\u0094\u000c\u009c:[\u0087\\7\u001e\u009a\u00f7\u00980c\u0018?\u00df\u009d\u00b2\u00bb\u00d2\u000cY\u0099v\u0013{\u00cd \u00ce\u00b0d7\u00ddq\u00c7eN\u00c5\u008e\u00fa\u008f\u0013I\u00aa\u00f6\u009d'\u0098\u00df)\u0006j\u00e0\u00c1bN\u0085\u0016\u00de\u00ab\u001b~\u00fc\u00fd\u00b8B\u009d\u001eu\u001e\u00fa\u0080\u0019E\u00f4\"\u0080\u00b2\u00b6\u00e4\u00c4{\u00e1\u000f|\u00c8\u0002\u0011Z,\u007f\u00f6\r\u0083g\u00c9\u00ee\u009e\u00a9\u00f3\u009f\u00d3-+\u00b9G\u00e3\u00f6\u00ec\u0000\u001d=\u0000\u0006\u00da\u0093\u00dbH\u00cd\u0015\u00cfZ\u00d5\u00c2_\u00ec\u0094\u00aa\u0017\u0008\u0084\u0090~\u0083\u001c\u00c7\u00c4\u00c5w\u00b3\u0094Y\u00f8\u00aa\u0006\u00fd8l\u00cdr\u0019s\u00ccf\u00e5\u0087C\u009e\u0006s\u00f6\u009fc\u0012\u00c6?\u00d3\u0080\u00c7\u00e7\u00d9\u00c7[\u00b8L\u00bb<|\u00fb\u00d5\u00a9\u00c7\u0003\u00ab\u00fd\u00da\u001d\u00ef\u0093\u00d9\u00a4\u00fd\u0087\u00b7\u008e\u0080q\u00efr\u00e3u_\u0013\u00e7m\u00ad'\u00aa%\u00eb\u0016T\u00e4\u00e9=>\u0009SX\u00ae\u00d0l\u00b62\u0086>(<\u001d\u0017\u0004\u000f\u00da\u00f9Pq3\u00eb\u00bf\u0001'\u008d\u0018\u00faI\u008fO*\u0003\u0090\u0082\u001f\u0008Wb\u00fb&P\u00f64\u00ee;\u00b9\u0012\u00bb\u00be\u00c4)\u00c3\u0018LfM:\u00b3QT\u00e2\u009cf[\u00b9\u00b8\u008e\u00e2\u001f\u008f\u009eSZ\u00e7\u00ca\u009ej\u00af\u000bD\u00df5\u009bAi}U!\u00e4:\u00cd\u00d2-o\u00ba\u008e\u00905`\u0083\u001a\u0097\u00c7\u00b8\u000bj\u00cd\u00d6\u00c4\u000fNN\u0093\u00d9~}\n\u0019\u00a2U\u00c6Y{\u00af\u00b93(r\u00b1\u00f3\u0010nr\u0097\u000b\u00ee\u00d3\u0011\u00166\u00e3\u0016Wb\u00fc\u008bd1\u0001\u00c5\u00dcC\u00f4\u00f1\u00fe\u00a8\u0082=\u00c9\u00d0y\u000e\u0018b\u0007\u00ce\u0016T\u00fe\u000c\u000b\u00b0L\u00d8Y\u00ef\u0003\u0084H)!0L\u00f3QK\u00bf\u00be\u00e6\u00d2\u00bf\u00f0M\u0093t\\\u00d6+\u00d7=N\u00de\u00df\u00f9z(\u0019\u00fb\u009aY\u0082\u00d4\u00f1C+\u0099\u0017O\u00abFf\u00d1\u00f5I\u0085lr\u001f\u008eWq\u00ca\u00c1\u00f5C\u00bdp\u00e5/\u00e0u\u00b7\u001fb3]\u00c9E$\u0096\u001cl1\u00e9\u0000\u00be\u00ebP\u000b\u00b3;W6w\u00b0\u00ec\u00eb\u00b36\u00d2\u001c\u0000\u0005M\u0002u\u0009z\u001a>\u0003\u00f1\u0098\u0090\u00d9%\u0093s\u00d1\u008b\u00e4c\u008aA\u0099\u00fe\u001c\u00d5A\u0004\u00dc\u0017\u00d2d\n'\u00beU\u001d\u008c./\u00eb\u00a8\u0094\u000e\u0019|+\u00a8\u00aa\u00bcA~\u00cfW\u00ec\u009c\u0019k?1\u00b2\u00d6\u0006\u0018\u00e5\u0082\\\u00cf\u007f\u009b\u0019\u0018\u0015L(^\u0099%.\u009aL\u00ea\u0013\u00df8\r:\u00b9\u00b9tst\u00d61\u0004,\u00a6\u0091\u00ea\u00ad\u008b\u00d6P\u00c8j\u008b2\u00a6\u00c1\u00cd\u0019\u00e5\u00b3\u0017\u00c7v(\u00df\u00aa\u0015H\u009c1\u00088\u00f1W\u00fc\u00cf\u001e\u0019\\\u00d7\u00e9\u000cV\u00b7\u0085|g\u0013\u0002\u007f~fvVL\u0090\u007f%\u00e3\u0016\u00a1i\u00c7\u009cGM\u00e2\u008fH\u00cf\u0087 \u00aa\u00d0\u0006\u0011]b\u00ff#e<\u00af\u00b0\u00b4\u0089\u00b7\u0014\u009d\u0001\u00a4\u0017<;`\u00c3\u0008X\u0002,f\u0012K\u0002@\u00f7}\u00c0<\u00acs\u00be\u00ce\u00c1j\u0003\u009a\u008c=\u0004>\u00b1\u0094\u0009\u000b\u0010d\u00b1BJ^\u00ec\u0016\u008e\u00df\u0092\u0012\u00fd\u00fc\u00f1Dq!\u00bf\u00ca176\u00a0\u00e3\u0093\u00ee-3L\rq\u00dc\u00b7\u00fb\u0011ew\u00d4`\u00d4\u0012\u00cb\u00d78\u0008_LIU`~7\u00be\u00a6\u00e1,\u0086T`S\u00bc\u00e7\u00a7\u00aa\u0089\u00de\u00b9\u0018\u00e5*6Z\u0002\u00f5K\u00d9\u00d4\u00cc\u00bb\u00a2\u0017\u0014\u0098zZ\u0085|\u0018X\u00a0\u00ee\u00ca\u00cfO\u00d4!L\u000b\u0083\u00a3\u00157\u00d4\u00c9\u00fb/4>\u00f5X\u00ab=\u0015\u000e\u00d7\u0016R\u00a6\u00d6\u00db\u00ca\u00ce\u0019K2\n\u0081\u00a5B\u0091\u0009\u0099\u001f\u00f9\u00e7\u00e1P,9\u00cem\u0004\u00d8\u00be\u008dv\u00e6\u001b\u0009\u0018\u001c\"\u00d0\u009dp{n\u00c4.H\u008d-gc\u00ffd\u0081\u00fa\u00bc\u0085@(\u001c\u008fQ|\u00c0\u0018\u00e9_\u00ddxD\u00aeQ\u0000\u00c2z\u0084\u0082ec\u00fdt\u00c8\u00c6\u00f0\u00cf.\u0016\u00fb\u00c2\u00de\u000f\u000e\rO1\u0091C\u0086\u00d7\u00c9\u0097\n\u0010u$M\u000cb\u000b\u00ab,U\u0012\u00ce/T\u0007\u00ad\u00c3&<#\u00d2\u00a3\u0089O\u0089\u00e6\u00e75\u0088\u0091\u00b9\u00eb\u00cd\u00c3\u0004\u0018g\u0019\u00b9[\u00b9%)\u00f5\u00b0\u00e7\u0000\u00d1\u00c8\u00e9#\u0094X\u0014\u00df\u00c7%W'\u0094%\u00dbQ3S\u0016d\u00d3\u00b6\u0016\u00f6x\u0091\u00f6\u00d4\u00fc\u00f1\u00baf\u00b9\u00e9\u00062\u0085\u00f0O.\u00c8\u0096\u00c0\u00b8\u00d0w\u00b1\u001ci\"\u0019!\u00e7\u00d2\u00e6L\u00feA\u00dd\u0012\u00ffs!\u001d\u0005\u00ff0T\u00b7\u001e&\u00d2k\u00b4p\u00a8\r\u0014B\u001b(\u0084\u001f\u00c5\u009b6=\u00d8\u00f6\u008e\u001d\u0002\u0080\u00b4Z\u00cc7\u00c4\u0006&p\u00af$\u0085\u00af\u00cd\u00c1O\u00ff\r\u008d\u0084\u00a9b~\u00fe4\u000emT\u0004.\u00be\u0092\u000c\u000f\u00d6\u00b3\u001e\u00adz\u0019\u00f0sfz\u00c3U\u00ab\u00fc\u00e5\u0005\u009d\u00a0K\u0015!\u00040\u00c6\u00b6\u001f\u00033\u0082\u00d9\u0003buv";
        int dataLength = data.length();
        char chunkLength = '\u0004';
        int position = -1;
        int key = 64;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 40;
                    break;
                case 4:
                    mask = 30;
                    break;
                case 5:
                    mask = 122;
                    break;
                default:
                    mask = 23;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // second block of encoded strings
            data = "\u00a9@eG\u00de*\u00e1\u00b0\u00ef\u0083\u00bc\u00eb\u00c5\u00aa\u00a9\u0010'\u00b2V\u00c4Bn\u009e\u00e3\u0094@\u0005\u00d4\u00d1\u00a5\\O\u0098,E\u008e~\u00a5\u0099\u00ee\u0081\u00f0\u00dd\u00b0\u0096J\u008a\u00aa\u001b\u00edd\u001dQ\u00fb\u0007f\u0017\u00f5\u00cf\u0095\r\\\u00a7C\u00f3\u001f\u00a5gy\u00d2/\u008c>\u00bd\u0009:\u00d0&\u001a\u0007ju6\u00c8\u0002\"<\u0016\"\u00a1si*\u00a6\u00e1\u001d\u0004s\u00deMx\u00f8\u00af-8\u00b4\u00ab\u0082$\u0090\u0002Y\u00d4\u0009\u00a3\u0019\u00da#\u0098M\u0086\u00d2\u00b8\u001eeUc\u00f0\u00b6&U\u00b4\n\u00db\u00dan\u00f6~\u00bf6\u0096R%O\u008a1\u00be\u00f0\u00cf\u00ff\u0080HH\u001f+\u001e\u00ab>\u00bd\u00e9%\u00a5\u001cF9\u000cd\u0092\u00cdg\u0098M}\u0084U\u00123\u0091\u00c6\u00ef\u00c9\u00d7\u0009\u00efpm \u00c2\u0098\u00e7\n\u00c3r\u009d\u00e9\u00b1W0\u0004\u00122\u008eE";
            dataLength = data.length();
            chunkLength = '<';
            position = -1;
            key = 101;
            lastPart = true;
        }
        $VALUES = strings;
        $VALUES2 = new String[82];
        providerKey = decode(0x5830, -3551);
        log = Logger.getLogger(decode(0x5852, 13899));
        configLog = Logger.getLogger(decode(0x5858, 10477));
        Registry.register(decode(0x5836, -17392), decode(0x5817, -6313));
        Registry.register(decode(0x581E, -7654), decode(0x5800, 23002));
    }

}
