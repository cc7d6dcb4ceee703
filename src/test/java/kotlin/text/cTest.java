/*
 * Checks calls on c against fixed inputs and expected results under plain JUnit, with no
 * Robolectric runner. Most calls take two trailing arguments, an int mask and null, and the tests
 * repeat a call with mask 0 and with a nonzero mask to expect different results.
 */
package kotlin.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** c's string calls, with and without Kotlin's defaults (a set mask bit takes that default). */
public class cTest {

    @Test
    public void numbersParseOrGiveNull() {
        // Each pair sets one input expected to give a value against one expected to give null.
        assertEquals(Integer.valueOf(-42), c.a("-42"));
        assertNull(c.a("4x"));
        assertEquals(Long.valueOf(9000000000L), c.c("9000000000"));
        assertNull(c.c(""));
    }

    @Test
    public void startsWithHonoursIgnoreCaseUnlessDefaulted() {
        assertTrue(c.g("Ringtone", "ring", true, 0, null));
        // Only the mask differs from the line above, and the expected result flips from true to
        // false.
        assertFalse(c.g("Ringtone", "ring", true, 2, null));
        assertFalse(c.g("Ringtone", "ring", false, 0, null));
    }

    @Test
    public void indexOfTakesStartAndIgnoreCaseOrTheirDefaults() {
        assertEquals(4, c.m("abcAbc", 'b', 2, false, 0, null));
        // Same arguments as the line above except mask 2, and the expected index moves from 4 to
        // 1.
        assertEquals(1, c.m("abcAbc", 'b', 2, false, 2, null));
        assertEquals(3, c.m("abcAbc", 'A', 1, false, 0, null));
        assertEquals(0, c.m("abcAbc", 'A', 0, true, 0, null));
        // Mask 4 with the flag true expects 3, where mask 0 on the line above expects 0.
        assertEquals(3, c.m("abcAbc", 'A', 0, true, 4, null));
    }

    @Test
    public void substringsUseTheMissingValueOrTheTextByDefault() {
        assertEquals("b.c", c.r("a.b.c", ".", "none", 0, null));
        assertEquals("none", c.r("abc", ".", "none", 0, null));
        // Mask 2 expects the whole input "abc" in place of the "none" value returned with mask 0.
        assertEquals("abc", c.r("abc", ".", "none", 2, null));
        assertEquals("c", c.u("a.b.c", '.', "none", 0, null));
        assertEquals("abc", c.u("abc", '.', null, 2, null));
        assertEquals("a", c.v("a.b.c", ".", "none", 0, null));
        assertEquals("none", c.v("abc", ".", "none", 0, null));
        assertEquals("abc", c.v("abc", ".", null, 2, null));
        // The result is turned into a String with toString before it is compared.
        assertEquals("x y", c.w("  x y \n").toString());
    }
}
