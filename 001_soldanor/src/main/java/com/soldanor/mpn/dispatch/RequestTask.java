package com.soldanor.mpn.dispatch;

import com.soldanor.errors.ErrorCode;
import com.soldanor.init.StateHolder;
import com.soldanor.mpn.ChangeRequest;
import com.soldanor.mpn.StartRequest;
import com.soldanor.mpn.SubscriptionActivatedEvent;
import com.soldanor.mpn.SubscriptionChangedEvent;
import com.soldanor.mpn.SubscriptionDeactivatedEvent;
import com.soldanor.mpn.bridge.MpnException;
import com.soldanor.mpndb.MpnDao;
import com.soldanor.mpndb.MpnDbException;
import com.soldanor.mpndb.MpnDbSetupException;
import com.soldanor.mpndb.beans.Command;
import com.soldanor.requests.Batch;
import com.soldanor.requests.Details;
import com.soldanor.requests.JsonException;
import com.soldanor.requests.RequestException;
import com.soldanor.requests.Response;
import com.soldanor.requests.Result;
import com.soldanor.requests.Subscription2;
import com.soldanor.util.tasks.PooledTask;

class RequestTask extends PooledTask {

    private static final int[] CHUNK_MASKS = { 79, 29, 121, 74, 39, 72, 8 };

    private static final int[] DECRYPT_TABLE = {
            41, 75, 87, 240, 130, 39, 131, 97, 154, 1,
            32, 255, 148, 107, 161, 37, 155, 115, 157, 214,
            93, 21, 55, 172, 69, 145, 140, 129, 66, 211,
            103, 209, 62, 71, 53, 218, 228, 223, 7, 96,
            159, 168, 174, 156, 51, 108, 94, 192, 137, 81,
            105, 82, 121, 38, 30, 244, 237, 191, 134, 33,
            190, 132, 24, 91, 124, 231, 70, 74, 113, 188,
            222, 2, 142, 193, 111, 56, 14, 50, 0, 92,
            19, 125, 123, 205, 28, 221, 127, 234, 203, 236,
            122, 3, 173, 215, 207, 25, 5, 78, 98, 210,
            138, 133, 67, 117, 187, 248, 213, 206, 177, 101,
            220, 189, 43, 36, 102, 119, 42, 146, 118, 147,
            229, 151, 227, 219, 46, 247, 162, 254, 175, 181,
            197, 235, 164, 57, 150, 252, 54, 88, 179, 106,
            110, 144, 15, 241, 226, 135, 18, 112, 253, 200,
            136, 116, 100, 216, 99, 242, 212, 85, 76, 186,
            182, 84, 13, 232, 11, 89, 31, 163, 243, 225,
            23, 90, 77, 79, 27, 58, 249, 17, 29, 251,
            9, 194, 166, 178, 64, 139, 59, 165, 73, 83,
            20, 10, 246, 183, 65, 170, 184, 72, 68, 153,
            61, 44, 80, 245, 250, 202, 35, 22, 120, 45,
            224, 160, 204, 233, 47, 8, 49, 109, 114, 128,
            6, 185, 180, 198, 104, 149, 60, 34, 126, 40,
            217, 208, 12, 196, 171, 195, 95, 48, 199, 152,
            158, 176, 86, 141, 167, 169, 52, 4, 201, 143,
            63, 26, 230, 239, 238, 16 };

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    static {
        String[] strings = new String[22];
        int count = 0;
        // two packed blocks, each with the length of its first chunk and its own key
        String[] packedBlocks = { "", "" };
        int[] firstChunkLengths = { 'Q', '\u000e' };
        int[] blockKeys = { 71, 116 };
        for (int block = 0; block < packedBlocks.length; block++) {
            String packed = packedBlocks[block];
            int length = packed.length();
            int chunkLength = firstChunkLengths[block];
            int position = -1;
            while (true) {
                position++;
                char[] chars = packed.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    chars[index] = (char) (chars[index] ^ (blockKeys[block] ^ CHUNK_MASKS[index % 7]));
                } while (++index < chars.length);
                strings[count++] = new String(chars).intern();
                if ((position += chunkLength) >= length) {
                    break;
                }
                chunkLength = packed.charAt(position);
            }
        }
        encodedStrings = strings;
        decodedStrings = new String[22];
    }

    final MpnService         manager;

    final RequestData        request;

    final Subscription2        subscription;

    final String             itemKey;

    final boolean            retry;

    RequestTask(MpnService manager, RequestData request, Subscription2 subscription, String itemKey, boolean retry) {
        this.manager = manager;
        this.request = request;
        this.subscription = subscription;
        this.itemKey = itemKey;
        this.retry = retry;
    }

    @Override
    public void execute() {
        // when not null, handling of a request type runs on into the following case
        StateHolder[] flags = RequestState.getStateHolders();
        MpnDao dao = null;
        boolean completed = false;
        try {
            try {
                MpnService.logger().info(
                        decrypt(4755, 30775) + request.getId() + decrypt(4758, -28350) + request.getType()
                                + decrypt(4753, 10159));

                dao = MpnService.dbManager(manager).beginWrite();
                Object result = null;
                switch (request.getType()) {
                case Subscribe: {
                    if (subscription.getUpdated() == null || subscription.getUpdated().equals(subscription.getOriginal())) {
                        MpnService.createSubscription(manager, dao, itemKey, request);
                        result = new Result(itemKey, retry, 0);
                    } else {
                        SubscriptionUpdate update = MpnService.modifySubscription(manager, dao, itemKey, request);
                        result = new Result(update.key, false, update.count);
                    }
                    break;
                }
                case Unsubscribe: {
                    MpnService.handleUnsubscribe(manager, dao, itemKey, request);
                    if (flags == null) {
                        break;
                    }
                }
                case GetSubscriptions: {
                    result = MpnService.handleGetSubscriptions(manager, dao, itemKey, retry, request);
                    break;
                }
                case GetDeviceDetails: {
                    result = MpnService.handleGetDeviceDetails(manager, dao, itemKey, request);
                    break;
                }
                case ListSubscriptions: {
                    result = MpnService.handleListSubscriptions(manager, dao, itemKey);
                    break;
                }
                case SendMessage: {
                    result = MpnService.handleSendMessage(manager, dao, itemKey);
                    break;
                }
                case UpdateDeviceDetails: {
                    MpnService.handleUpdateDeviceDetails(manager, dao, itemKey, request);
                    break;
                }
                }
                if (request.getState() == RequestState.TimedOut) {
                    throw new RequestException(decrypt(4751, -30504) + request.getId() + decrypt(4763, -24555),
                            ErrorCode.REQUEST_TIMEOUT);
                }
                MpnService.dbManager(manager).commit(dao);

                request.setResponse((Response) result);

                switch (request.getType()) {
                case Subscribe: {
                    assert result != null;
                    Result result1 = (Result) result;
                    ChangeRequest changeRequest = new ChangeRequest(result1.key);
                    MpnService.processor(manager).submit(changeRequest);
                    if (flags == null) {
                        break;
                    }
                }
                case Unsubscribe: {
                    StartRequest startRequest = new StartRequest(itemKey);
                    MpnService.processor(manager).submit(startRequest);
                    if (flags == null) {
                        break;
                    }
                }
                case GetSubscriptions: {
                    assert result != null;
                    String mpnId = subscription.getSubscriptionId();
                    Details details = (Details) result;
                    if (mpnId != null || details.activated) {
                        SubscriptionActivatedEvent activatedEvent = new SubscriptionActivatedEvent(itemKey, details.id);
                        MpnService.processor(manager).submit(activatedEvent);
                        if (flags == null) {
                            break;
                        }
                    }
                    SubscriptionChangedEvent changedEvent = new SubscriptionChangedEvent(itemKey, details.id);
                    MpnService.processor(manager).submit(changedEvent);
                    if (flags == null) {
                        break;
                    }
                }
                case GetDeviceDetails: {
                    assert result != null;
                    Batch batch = (Batch) result;
                    for (String mpnId : batch.ids) {
                        SubscriptionDeactivatedEvent deactivatedEvent = new SubscriptionDeactivatedEvent(itemKey, mpnId);
                        MpnService.processor(manager).submit(deactivatedEvent);
                        if (flags != null) {
                            break;
                        }
                    }
                    if (flags == null) {
                        break;
                    }
                }
                case UpdateDeviceDetails: {
                    String mpnId = subscription.getSubscriptionId();
                    SubscriptionActivatedEvent activatedEvent = new SubscriptionActivatedEvent(itemKey, mpnId);
                    MpnService.processor(manager).submit(activatedEvent);
                    break;
                }
                }
                for (Command command : request.getCommands()) {
                    MpnDao dao1 = null;
                    try {
                        dao1 = MpnService.dbManager(manager).beginWrite();
                        MpnService.processor(manager).processCommand(dao1, command);
                        MpnService.dbManager(manager).commit(dao1);
                    } catch (MpnDbSetupException e) {
                        // skipped without rollback
                    } catch (MpnDbException e) {
                        MpnService.logger().error(decrypt(4766, -12350) + request.getId() + decrypt(4756, -8861) + e.getMessage(), e);
                        try {
                            MpnService.dbManager(manager).rollback(dao1);
                        } catch (Throwable th) {
                        }
                    } catch (MpnException e) {
                        MpnService.logger().error(decrypt(4754, 1698) + request.getId() + decrypt(4744, 9050) + e.getMessage(), e);
                        try {
                            MpnService.dbManager(manager).rollback(dao1);
                        } catch (Throwable th) {
                        }
                    } catch (RuntimeException e) {
                        MpnService.logger().warn(decrypt(4757, 7314) + request.getId() + decrypt(4744, 9050) + e.getMessage(), e);
                        try {
                            MpnService.dbManager(manager).rollback(dao1);
                        } catch (Throwable th) {
                        }
                    } catch (Error e) {
                        MpnService.logger().warn(decrypt(4765, 32566) + request.getId() + decrypt(4744, 9050) + e.getMessage(), e);
                        try {
                            MpnService.dbManager(manager).rollback(dao1);
                        } catch (Throwable th) {
                        }
                    }
                    if (flags != null) {
                        break;
                    }
                }
                completed = true;
            } catch (MpnDbSetupException e) {
                // ignored, only the termination is logged
            } catch (RequestException e) {
                MpnService.logger().error(decrypt(4752, -9656) + request.getId() + decrypt(4744, 9050) + e.getMessage(), e);
                try {
                    MpnService.dbManager(manager).rollback(dao);
                } catch (Throwable th) {
                }
                if (e.getCode() != ErrorCode.REQUEST_TIMEOUT) {
                    request.setError(e);
                }
            } catch (JsonException e) {
                MpnService.logger().error(decrypt(4748, 5124) + request.getId() + decrypt(4744, 9050) + e.getMessage(), e);
                try {
                    MpnService.dbManager(manager).rollback(dao);
                } catch (Throwable th) {
                }
                request.setError(e);
            } catch (MpnDbException e) {
                MpnService.logger().error(decrypt(4767, -20002) + request.getId() + decrypt(4744, 9050) + e.getMessage(), e);
                try {
                    MpnService.dbManager(manager).rollback(dao);
                } catch (Throwable th) {
                }
                JsonException re = new JsonException(decrypt(4759, -19324), e);
                request.setError(re);
            } catch (RuntimeException e) {
                MpnService.logger().warn(decrypt(4761, -22423) + request.getId() + decrypt(4744, 9050) + e.getMessage(), e);
                try {
                    MpnService.dbManager(manager).rollback(dao);
                } catch (Throwable th) {
                }
                request.setError(e);
            } catch (Error e) {
                MpnService.logger().warn(decrypt(4762, -11950) + request.getId() + decrypt(4744, 9050) + e.getMessage(), e);
                try {
                    MpnService.dbManager(manager).rollback(dao);
                } catch (Throwable th) {
                }
                request.setError(e);
            }
        } finally {
            if (completed) {
                MpnService.logger().debug(
                        decrypt(4764, 764) + request.getId() + decrypt(4749, -12759) + request.getType()
                                + decrypt(4745, -18213) + request.getState());
            } else {
                MpnService.logger().debug(
                        decrypt(4750, 19982) + request.getId() + decrypt(4749, -12759) + request.getType()
                                + decrypt(4760, -30140) + request.getState());
            }
        }
    }

    private static String decrypt(int id, int seed) {
        int index = (id ^ 0x129d) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int base = DECRYPT_TABLE[chars[0] & 0xff];
            int evenKey = (seed & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
}
