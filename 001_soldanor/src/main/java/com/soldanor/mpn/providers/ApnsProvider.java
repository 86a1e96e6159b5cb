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
 * This class loads the initialization settings of each a.n.s. provider
 * and takes care of sending each message to its proper a.n.s. provider.
 */
public class ApnsProvider extends PushProvider {

    private static final Logger log;

    /**
     * Logger for the a.n.s. configuration file
     */
    private static final Logger configLog;

    /**
     * Default polling interval in milliseconds for a.n.s.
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
                        ProviderConfig config_ = new ProviderConfig();

                        CredentialType credentialType;
                        try {
                            credentialType = CredentialType.valueOf(configInfo
                                    .getString(decode(0x581B, -1086) + i + decode(0x585F, -292)));
                        } catch (IllegalArgumentException e) {
                            throw new InitializationException(decode(0x5812, -25656)
                                                       + configInfo.getName() + decode(0x5822, -4951) + i
                                                       + decode(0x5857, -8363));
                        }
                        config_.credentialType = credentialType;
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
                            config_.credentialsFile = p12;
                            config_.credentialsPassword = psw;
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
                            config_.certificateFile = p8;
                        }

                        config_.patterns = new ArrayList<String>();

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
                            config_.patterns.add(pattern);
                        }

                        configs.put(key, config_);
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
                ProviderConfig config_ = configs.get(key);
                switch (config_.credentialType) {
                case p12:
                    log.info(decode(0x5804, -587) + key
                                               + decode(0x5811, -12436));
                    clients.put(key, new ApnsClientBuilder()
                            .setConnectionTimeout(connectionTimeoutMs, TimeUnit.MILLISECONDS)
                            .setClientCredentials(config_.credentialsFile, config_.credentialsPassword)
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
                            .setClientCredentials(config_.credentialsFile, config_.credentialsPassword)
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
    public boolean supports(String badgeOption) {
        return interceptor != null || configs.containsKey(badgeOption);
    }

    @Override
    public String getCertificatePath(String badgeOption) {
        ProviderConfig config_ = configs.get(badgeOption);
        if (config_ != null) {
            return config_.certificateFile.toString();
        }
        return null;
    }

    @Override
    protected List<String> getPatterns(String option) {
        if (configs.containsKey(option)) {
            return configs.get(option).patterns;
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

        ProviderConfig config_ = configs.get(request.appId);

        switch (config_.credentialType) {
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
        String data = "";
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
            data = "";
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
