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
        String[] packedBlocks = { "\u00b2p \u009e\u00e9\u00c3\u00a5(\u0015'Y)\u001b\u008f\u0007\u0014d\u0097e\u00fe\u00bcq\u00c5k\u0083c\u0087w\u00f0\u00c2m\u00ee\u0003R\u00e2\u0009\u00aac,\u008e~\u00aa\u0005e{\u00bb>\"\u001f\u00a9l[\u00f1b<\u00b0\u0087.\u0084\u00e1\u00d83\u00f6\u00a6\u00eee\u00d0\u00d3\u0016qg\u0002\u0096\u00bd4TyY4\u00a9\u00fd\u000cI)\u00ad&\u00a9+;0\u00ee\u0091&\u00a8\u001a\u00c2Z\u00df!\u00c4\u00a6\u0086\u0015^1\u00db:\u0086J\u009b\u00af\u0006\u00d7\u00b6\u0015\u00d8\u00f7\u0092i\u00a9\u00b7'\u000cv\u0006\u00a4\u00ff\u0016\u00e1\u0003\u00b2\u00f3Fb5A\u00ed\u00ce\u00c8\u00fb|\u00d5\u00e2\u0018\u008d\u00d3VsM\u00ae\u00c7$e\u001aJ\u00a0\u00b6\u00c7\u00cdz\u00c2 \u008e&tY\u0090\u0097L\u00a6Pu\u00a5\u0084Fy3\u00e3\u00e4-\u00ae!4\u0007\u007f\u00bbx\u0091\u00ec\u00cdN\u00a2K/\u001fN\u0092\u00bb\u0098\u00b4;\u009eY\u00c2\u008dUt\u00f6a,\n\u0016\u00d1\u008c[\u009fFe8\u00872\u000ey\u00a6\u00b41", "X\u00cf$\u00fc\u001b\r8\u008a\u00c0\u009f\u00e2\u0086\u00f60\u001c\u00d4>j\u000f\u0006\u0008\u00cb\u0000\u00f5\u00f4D\u00e1%\u0091K\u009a\u00a1\u0015\u008c=VZa\u009d\u0005\u00e9\u00e6\u0016-#\u00d0\u0094\u00d2\u00d9\u00b30w\u008a\u001a\u00ab<\u00d2;\u00f4\u00feI\u00dbN\u00aa}#\u0003j\u00b1\u00bb\u00e3*\u00a2L\u009f4(\u00fe\u0094!\u00d6\u0096\u0088mV\u0081\u00dek\u008c\n`\u0093H \u00a6E\u00e0gB\u00052\u00f0\u00b7\u00cc\u00c9\u00f3\u00ee5I}\u00ef\u00ea\u00b4\u00f5\u00ce\u00ba#4;\u00eb\u00d9\u00d0\u00c6\u00b1\u000e\u001f\u009b\u00a5X\u0091\u00a6\")\u0009\u001f\u00b1\u0014\u0007Jk\u00fa\u0098\u00e3\u00e4\u00f8\u0004\u00a0iz\u0097m\u0009\u00df\u0015\u00d3\u0013V\u00c4V\u0017r\u0008\u0089\u0010\u000bm\u001bo,\u00cf\u001b\u00ac`\u00a1\u00f1y\u0004\u00bfw\u00c6&R}\u00d3Kj\u0094\u00b2-~\u00e5\u0098MI\u00f9\u0092p\u0094\u0008[\u007fh@\u00c5[\u0013\u00ea)\u0017\u00d5\u00d6G\u0097\u00d2b\u00ad}}%\u0018\"*\u00bd\u00bf\u00e4\u00b5\u0098\u00b6\u009en\u001b\u00ec\u0012\u0080\u0018\u00a8\u0096p?_\u00b7\u00c8\u00a1\u00e8nMv\u00e6\u0008\u0009g'\u00c4U\u00b4\u000c\n\u000e\u00f9&\u0010~62\u008b|\u00e1x\r\u00c7?\\\u00ec\u00d5\u0000\u0086\u00d7\u008f\u0097OL\u001fQ]A\u00b2:\u0008\u00b0=\u008c\u00f5.\u00f9\u00e9+f2\u0008?\n\u00e4\u00eeT\u008e!P\u0016`PSF\u007fOC!\u00fdm/\u00bb\\\u00c3\u00ef\u00df\u00daT\u0093\u00d9\u00d9\u00ba\u0016\u00cc\u00be\u00b8\u00a6\u0017\u0083\u00efY\u00b7\u00df\u000c\u00967)v\u0019\u00b2`\u00d8y%I\n\u0008\u0098EA\u0007i\u00d4\u00e2\u00c4\u00b5" };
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

    final String             deviceId;

    final boolean            retry;

    RequestTask(MpnService manager, RequestData request, Subscription2 subscription, String deviceId, boolean retry) {
        this.manager = manager;
        this.request = request;
        this.subscription = subscription;
        this.deviceId = deviceId;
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
                case RegisterDevice: {
                    if (subscription.getUpdated() == null || subscription.getUpdated().equals(subscription.getOriginal())) {
                        MpnService.registerDevice(manager, dao, deviceId, request);
                        result = new Result(deviceId, retry, 0);
                    } else {
                        SubscriptionUpdate update = MpnService.moveDevice(manager, dao, deviceId, request);
                        result = new Result(update.key, false, update.count);
                    }
                    break;
                }
                case SuspendDevice: {
                    MpnService.suspendDevice(manager, dao, deviceId, request);
                    if (flags == null) {
                        break;
                    }
                }
                case ActivateSubscription: {
                    result = MpnService.activateSubscription(manager, dao, deviceId, retry, request);
                    break;
                }
                case DeactivateSubscriptions: {
                    result = MpnService.deactivateSubscriptions(manager, dao, deviceId, request);
                    break;
                }
                case ResetBadge: {
                    result = MpnService.resetBadge(manager, dao, deviceId);
                    break;
                }
                case IncrementBadge: {
                    result = MpnService.incrementBadge(manager, dao, deviceId);
                    break;
                }
                case MarkAsTriggered: {
                    MpnService.markAsTriggered(manager, dao, deviceId, request);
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
                case RegisterDevice: {
                    assert result != null;
                    Result registration = (Result) result;
                    ChangeRequest changeRequest = new ChangeRequest(registration.key);
                    MpnService.processor(manager).submit(changeRequest);
                    if (flags == null) {
                        break;
                    }
                }
                case SuspendDevice: {
                    StartRequest startRequest = new StartRequest(deviceId);
                    MpnService.processor(manager).submit(startRequest);
                    if (flags == null) {
                        break;
                    }
                }
                case ActivateSubscription: {
                    assert result != null;
                    String mpnId = subscription.getSubscriptionId();
                    Details details = (Details) result;
                    if (mpnId != null || details.activated) {
                        SubscriptionActivatedEvent activatedEvent = new SubscriptionActivatedEvent(deviceId, details.id);
                        MpnService.processor(manager).submit(activatedEvent);
                        if (flags == null) {
                            break;
                        }
                    }
                    SubscriptionChangedEvent changedEvent = new SubscriptionChangedEvent(deviceId, details.id);
                    MpnService.processor(manager).submit(changedEvent);
                    if (flags == null) {
                        break;
                    }
                }
                case DeactivateSubscriptions: {
                    assert result != null;
                    Batch batch = (Batch) result;
                    for (String mpnId : batch.ids) {
                        SubscriptionDeactivatedEvent deactivatedEvent = new SubscriptionDeactivatedEvent(deviceId, mpnId);
                        MpnService.processor(manager).submit(deactivatedEvent);
                        if (flags != null) {
                            break;
                        }
                    }
                    if (flags == null) {
                        break;
                    }
                }
                case MarkAsTriggered: {
                    String mpnId = subscription.getSubscriptionId();
                    SubscriptionActivatedEvent activatedEvent = new SubscriptionActivatedEvent(deviceId, mpnId);
                    MpnService.processor(manager).submit(activatedEvent);
                    break;
                }
                }
                for (Command command : request.getCommands()) {
                    MpnDao commandDao = null;
                    try {
                        commandDao = MpnService.dbManager(manager).beginWrite();
                        MpnService.processor(manager).processCommand(commandDao, command);
                        MpnService.dbManager(manager).commit(commandDao);
                    } catch (MpnDbSetupException e) {
                        // skipped without rollback
                    } catch (MpnDbException e) {
                        MpnService.logger().error(decrypt(4766, -12350) + request.getId() + decrypt(4756, -8861) + e.getMessage(), e);
                        try {
                            MpnService.dbManager(manager).rollback(commandDao);
                        } catch (Throwable th) {
                        }
                    } catch (MpnException e) {
                        MpnService.logger().error(decrypt(4754, 1698) + request.getId() + decrypt(4744, 9050) + e.getMessage(), e);
                        try {
                            MpnService.dbManager(manager).rollback(commandDao);
                        } catch (Throwable th) {
                        }
                    } catch (RuntimeException e) {
                        MpnService.logger().warn(decrypt(4757, 7314) + request.getId() + decrypt(4744, 9050) + e.getMessage(), e);
                        try {
                            MpnService.dbManager(manager).rollback(commandDao);
                        } catch (Throwable th) {
                        }
                    } catch (Error e) {
                        MpnService.logger().warn(decrypt(4765, 32566) + request.getId() + decrypt(4744, 9050) + e.getMessage(), e);
                        try {
                            MpnService.dbManager(manager).rollback(commandDao);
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
