/*
 * Checks PlayerSettings' defaults and how the aspect ratio is chosen from the screen shape on
 * first read and kept afterwards.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.vest231219.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerSettingsTest {
    final Context context = RuntimeEnvironment.getApplication();
    final PlayerSettings settings = new PlayerSettings(context);

    int aspectRatioOnAFreshScreen(String qualifiers) {
        // Clearing the stored preferences before changing the qualifiers makes the ratio be picked
        // afresh rather than read back.
        new AppPrefs(context).clearAll();
        RuntimeEnvironment.setQualifiers(qualifiers);
        return settings.getAspectRatio();
    }

    @Test
    public void picksTheAspectRatioFromTheScreenShapeThenKeepsIt() {
        // 16:9 screens give 4 and 4:3 screens give 5 in either orientation; 1280 by 800, a 16:10
        // shape, gives 0.
        assertEquals(4, aspectRatioOnAFreshScreen("w1920dp-h1080dp-mdpi"));
        assertEquals(4, aspectRatioOnAFreshScreen("w1080dp-h1920dp-mdpi"));
        assertEquals(5, aspectRatioOnAFreshScreen("w1024dp-h768dp-mdpi"));
        assertEquals(5, aspectRatioOnAFreshScreen("w768dp-h1024dp-mdpi"));
        assertEquals(0, aspectRatioOnAFreshScreen("w1280dp-h800dp-mdpi"));
        assertEquals(0, aspectRatioOnAFreshScreen("w800dp-h1280dp-mdpi"));

        RuntimeEnvironment.setQualifiers("w1920dp-h1080dp-mdpi");
        // Without clearing, the ratio picked for the last screen is kept, so a 16:9 screen now
        // still reads 0.
        assertEquals(0, settings.getAspectRatio());
    }

    @Test
    public void readsTheTimeoutAndThePlayer() {
        // The defaults are a timeout of 8000 and player 0.
        assertEquals(8000, settings.getTimeout());
        assertEquals(0, settings.getPlayer());
        String key = context.getString(R.string.pref_key_player);
        settings.preferences.edit().putString(key, "2").apply();
        assertEquals(2, settings.getPlayer());
        settings.preferences.edit().putString(key, "ijk").apply();
        // The player is stored as a string; text that is not a number reads as the default 0.
        assertEquals(0, settings.getPlayer());
    }
}
