/*
 * Tests the parser alone, over a registry that is built but never started and whose only
 * application is com.example.app from MpnFixture. The first test covers each action and the
 * expansion of an activation, in which field names become positions. The second checks the error
 * code, or the invalid-request exception, for each kind of bad request, including a field that
 * only expansion catches.
 */
package com.soldanor.mpn.dispatch;

import com.soldanor.mpn.MpnFixture;
import com.soldanor.mpn.MpnRegistry;
import com.soldanor.init.Logger;
import com.soldanor.protocol.ControlCommand;
import com.soldanor.protocol.ErrorCodes;
import com.soldanor.protocol.MpnRequest;
import com.soldanor.protocol.SessionContext;
import com.soldanor.requests.InvalidRequestException;
import com.soldanor.requests.MpnRequestType;
import com.soldanor.requests.RequestException;
import com.soldanor.requests.Subscription2;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Map;

import static com.soldanor.mpn.MpnFixture.activate;
import static com.soldanor.mpn.MpnFixture.register;
import static com.soldanor.mpn.MpnFixture.request;
import static com.soldanor.mpn.MpnFixture.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RequestParserTest {

    /**
     * References two fields, so a table must subscribe both for expansion to succeed.
     */
    static final String FORMAT = "{\"aps\":{\"alert\":\"${stock_name} is ${last_price}\"}}";

    static MpnRegistry registry;

    static RequestParser parser;

    @BeforeAll
    static void open(@TempDir Path dir) throws Exception {
        registry = MpnFixture.registry(dir);
        parser = new RequestParser(registry);
    }

    @AfterAll
    static void close() {
        registry.stop();
    }

    @Test
    void parsesTheFourActionsAndExpandsActivations() throws Exception {
        Subscription2 registration = parser.parseRequest(null, register("Apple", "com.example.app", "abcd"));
        assertEquals(MpnRequestType.RegisterDevice, registration.getType());
        // For a registration, getOriginal gives the device token.
        assertEquals("abcd", registration.getOriginal());

        // The field order decides the positions: last_price is $1 and stock_name is $2.
        ControlCommand command = table("item1", "last_price", "stock_name");
        Subscription2 activation = parser.parseRequest(command, activate("dev1", FORMAT, "${last_price} > 100"));
        SessionContext session = new SessionContext("user", registry.getMetadataWrapper());
        Subscription2 expanded = parser.expandRequest(null, session, command, activation, Logger.getLogger("test"));
        assertEquals(MpnRequestType.ActivateSubscription, expanded.getType());
        assertEquals("$1 > 100", expanded.getTriggerExpression());
        // The format string is also parsed into nested maps.
        assertEquals(Map.of("aps", Map.of("alert", "$2 is $1")), expanded.getNotificationFormat());

        // A deactivate names either a subscription id or a status; with a status it becomes a
        // request over many subscriptions.
        MpnRequest byId = request("deactivate", "dev1");
        byId.setSubscriptionId("sub1");
        assertEquals("sub1", parser.parseRequest(null, byId).getSubscriptionId());
        MpnRequest byStatus = request("deactivate", "dev1");
        byStatus.setStatus("Triggered");
        assertEquals(MpnRequestType.DeactivateSubscriptions, parser.parseRequest(null, byStatus).getType());
        assertEquals(MpnRequestType.ResetBadge, parser.parseRequest(null, request("reset_badge", "dev1")).getType());
    }

    @Test
    void refusesWrongRequestsWithTheirCodes() throws Exception {
        // Windows is not a supported platform and com.other.app is not configured. A null token is
        // refused without a code check, and a 1025-character token is too long.
        assertCode(ErrorCodes.INVALID_PLATFORM, null, register("Windows", "com.example.app", "abcd"));
        assertCode(ErrorCodes.UNKNOWN_APPLICATION, null, register("Apple", "com.other.app", "abcd"));
        assertThrows(InvalidRequestException.class,
                () -> parser.parseRequest(null, register("Apple", "com.example.app", null)));
        assertCode(ErrorCodes.VALUE_TOO_LONG, null, register("Apple", "com.example.app", "a".repeat(1025)));

        // An empty item list and a table without fields are both empty subscriptions; a missing,
        // empty or truncated JSON format is invalid.
        assertCode(ErrorCodes.EMPTY_SUBSCRIPTION, table("", "last_price"), activate("dev1", FORMAT, null));
        assertCode(ErrorCodes.EMPTY_SUBSCRIPTION, table("item1"), activate("dev1", FORMAT, null));
        assertCode(ErrorCodes.INVALID_FORMAT, table("item1", "last_price"), activate("dev1", null, null));
        assertCode(ErrorCodes.INVALID_FORMAT, table("item1", "last_price"), activate("dev1", "{}", null));
        assertCode(ErrorCodes.INVALID_FORMAT, table("item1", "last_price"), activate("dev1", "{\"aps\":", null));

        // With last_price alone the request parses, but FORMAT also names stock_name, and only
        // expansion detects that field as unsubscribed.
        ControlCommand command = table("item1", "last_price");
        Subscription2 activation = parser.parseRequest(command, activate("dev1", FORMAT, null));
        SessionContext session = new SessionContext("user", registry.getMetadataWrapper());
        RequestException unsubscribed = assertThrows(RequestException.class,
                () -> parser.expandRequest(null, session, command, activation, Logger.getLogger("test")));
        assertEquals(ErrorCodes.INVALID_FIELD, unsubscribed.getCode());

        // Giving both an id and a status, or an unknown action, is refused.
        MpnRequest both = request("deactivate", "dev1");
        both.setSubscriptionId("sub1");
        both.setStatus("Active");
        assertThrows(InvalidRequestException.class, () -> parser.parseRequest(null, both));
        assertThrows(InvalidRequestException.class, () -> parser.parseRequest(null, request("subscribe", "dev1")));
    }

    /**
     * Fails unless parseRequest throws a RequestException carrying the given code.
     */
    private static void assertCode(int code, ControlCommand command, MpnRequest request) {
        assertEquals(code, assertThrows(RequestException.class, () -> parser.parseRequest(command, request)).getCode());
    }
}
