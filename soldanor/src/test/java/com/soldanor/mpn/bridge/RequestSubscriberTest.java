/*
 * Unit checks of Trigger, which compares $n field references and numeric literals, and of
 * RequestSubscriber.fill, which replaces $n references with field values in strings and in nested
 * maps and lists.
 */
package com.soldanor.mpn.bridge;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class RequestSubscriberTest {

    @Test
    void triggerComparesFilledOperandsAsNumbers() {
        List<String> values = List.of("101", "100.0", "abc");
        // $1 is 101 and $2 is 100.0, so $2 == 100 holds because values compare as numbers, not as
        // text.
        for (String holds : List.of("$1 > 100", "$1>=101", "$2 == 100", "$2 <= $1", "99.5 < $1", "$1 != $2", "-1 < 0")) {
            assertTrue(new Trigger(holds).holds(values), holds);
        }
        // abc as $3 makes even $3 == $3 false, and $4 has no value, so a comparison with it is
        // false rather than an error.
        for (String fails : List.of("$1 < 100", "$2 > $1", "$2 != 100", "$3 == $3", "$4 > 0", "$1 == 1e2")) {
            assertFalse(new Trigger(fails).holds(values), fails);
        }
        // A missing operator, a single =, a missing right operand and an extra operand are each
        // rejected by the constructor.
        for (String malformed : List.of("$1", "$1 = 1", "$1 > ", "1 2 > 3")) {
            assertThrows(IllegalArgumentException.class, () -> new Trigger(malformed), malformed);
        }
    }

    @Test
    void fillReplacesEachReferenceWithItsFieldValue() {
        List<String> values = new ArrayList<String>(List.of("a", "b", "c", "d", "e", "f", "g", "h", "i", "ten"));
        values.set(2, null);
        // $10 reads the tenth value, not $1 followed by 0. These all stay as written: $3 (a null
        // value), $11 (beyond the list), $0, a number too large for an index, and a bare $.
        assertEquals("ten a $3 $11 $0 $99999999999 $", RequestSubscriber.fill("$10 $1 $3 $11 $0 $99999999999 $", values));
        // A value containing $1 and a backslash is inserted literally and is not expanded again.
        assertEquals("x$1\\", RequestSubscriber.fill("$1", List.of("x$1\\")));
        // Maps and lists are filled recursively; the badge number and true pass through unchanged.
        Map<String, Object> format = Map.of("aps", Map.of("alert", "$1 $2", "badge", 3, "list", List.of("$2", true)));
        assertEquals(Map.of("aps", Map.of("alert", "a b", "badge", 3, "list", List.of("b", true))),
                RequestSubscriber.fill(format, values));
    }
}
