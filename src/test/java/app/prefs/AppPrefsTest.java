/*
 * Exercises AppPrefs against Robolectric's shared preferences: counters stamped with the day,
 * persistent values, the cached first-use flag and lists stored as JSON. Robolectric gives each
 * test a fresh application, so stored values do not carry from one test to the next.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {
    final AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());

    @Test
    public void countsPerDay() {
        prefs.setTodayLaunchTimes(3);
        prefs.setTodayAdShowCount(7, 2);
        prefs.setSystemBootTimes(5);
        assertEquals(3, prefs.getTodayLaunchTimes());
        assertEquals(2, prefs.getTodayAdShowCount(7));
        // Ad counts are kept per id, so an id that was never set reads as zero.
        assertEquals(0, prefs.getTodayAdShowCount(8));
        assertEquals(5, prefs.getSystemBootTimes());
    }

    @Test
    public void readsAnotherDayOrAMalformedCountAsZero() {
        // Each counter is stored as a day stamp, '#' and the count; with a past day stamp, every
        // getter reads zero.
        prefs.preferences.edit()
                .putString("pref_today_launch_times", "20000101#3")
                .putString("pref_today_ad_show_count:7", "20000101#2")
                .putString("pref_system_boot_times", "20000101#5").apply();
        assertEquals(0, prefs.getTodayLaunchTimes());
        assertEquals(0, prefs.getTodayAdShowCount(7));
        assertEquals(0, prefs.getSystemBootTimes());

        prefs.setTodayLaunchTimes(3);
        // Reuses the day stamp that the setter wrote, so only the count part is corrupted next.
        String today = prefs.preferences.getString("pref_today_launch_times", null).split("#")[0];
        prefs.preferences.edit().putString("pref_today_launch_times", today + "#x").apply();
        // A count that is not a number reads as zero instead of throwing.
        assertEquals(0, prefs.getTodayLaunchTimes());
    }

    @Test
    public void keepsPersistentValues() {
        String uniqueId = prefs.getUniqueId();
        // Throws, and so fails the test, when the id is not UUID text.
        UUID.fromString(uniqueId);
        // A second instance on the same context reads the same id, so the id is stored rather than
        // generated per instance.
        assertEquals(uniqueId, new AppPrefs(RuntimeEnvironment.getApplication()).getUniqueId());
        assertEquals(prefs.getHdpInstalledTime(), prefs.getHdpInstalledTime());

        prefs.incrementLaunchTime();
        prefs.incrementLaunchTime();
        prefs.incrementCancelAdTimes();
        assertEquals(2, prefs.getHdpLaunchTime());
        assertEquals(1, prefs.getCancelAdTimes());

        assertFalse(prefs.isLoginCheckedToday());
        prefs.markLoginCheckedToday();
        assertTrue(prefs.isLoginCheckedToday());

        prefs.clearAll();
        // clearAll leaves no key behind, not even the unique id.
        assertTrue(prefs.preferences.getAll().isEmpty());
    }

    @Test
    public void cachesTheFirstUseFlagPerInstance() {
        assertTrue(prefs.isFirstUseHdp());
        prefs.markFirstUseHdpDone();
        // Still true on this instance after marking: the flag is read once and cached, so only a
        // new instance sees false.
        assertTrue(prefs.isFirstUseHdp());
        assertFalse(new AppPrefs(RuntimeEnvironment.getApplication()).isFirstUseHdp());
    }

    @Test
    public void storesHiddenChannelListsAsJson() {
        // Lists that were never set read as null, not as empty lists.
        assertNull(prefs.getLastHiddenChannels());
        assertNull(prefs.getLastHiddenChannelTypes());
        prefs.setLastHiddenChannels(Arrays.asList(1, 2));
        prefs.setLastHiddenChannelTypes(Arrays.asList(3));
        assertEquals(Arrays.asList(1, 2), prefs.getLastHiddenChannels());
        assertEquals(Arrays.asList(3), prefs.getLastHiddenChannelTypes());
    }
}
