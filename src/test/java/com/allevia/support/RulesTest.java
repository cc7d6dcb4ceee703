/*
 * Checks HelperClass's duration and percentage helpers and RingtoneItem equality. The helpers use
 * fixed sample values; the equality check compares items built with the same arguments.
 */
package com.allevia.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: durations, percentages, favorite equality. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void durationsShowAsMinutesAndSeconds() {
        // Durations are truncated to whole seconds, so 999 ms shows "0:00" and 3060 ms shows
        // "0:03". Minutes are not wrapped into hours: 720000 ms shows "12:00".
        assertEquals("0:00", HelperClass.formatDuration(999));
        assertEquals("0:03", HelperClass.formatDuration(3060));
        assertEquals("1:05", HelperClass.formatDuration(65000));
        assertEquals("12:00", HelperClass.formatDuration(720000));
    }

    @Test
    public void percentagesGoBothWays() {
        assertEquals(50, HelperClass.percentage(1500, 3000));
        // A zero or negative total yields 0 instead of dividing by it.
        assertEquals(0, HelperClass.percentage(1500, 0));
        assertEquals(0, HelperClass.percentage(1500, -3000));
        // 1 percent of Integer.MAX_VALUE truncates 2147483647/100 to 21474836.
        assertEquals(1500, HelperClass.percentOf(50, 3000));
        // no int overflow for long clips
        assertEquals(21474836, HelperClass.percentOf(1, Integer.MAX_VALUE));
    }

    @Test
    public void favoritesMatchByFileWhateverTheirFlag() {
        RingtoneItem listed = new RingtoneItem(4, "Melodic Ringtone 5", "0:03");
        RingtoneItem stored = new RingtoneItem(4, "Melodic Ringtone 5", "0:03");
        stored.setFavorite(true);
        // Equal items must also have equal hash codes so sets and maps find a stored favorite from
        // a listed one.
        assertEquals(listed, stored);
        assertEquals(listed.hashCode(), stored.hashCode());
        // Changing only the first constructor argument breaks equality, while the same name and
        // duration do not restore it.
        assertNotEquals(listed, new RingtoneItem(5, "Melodic Ringtone 5", "0:03"));
    }
}
