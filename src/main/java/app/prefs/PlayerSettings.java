/*
 * Reads and writes video player options in the default SharedPreferences, taking every key name
 * from string resources. Most getters return a fixed default when nothing is stored, while
 * getAspectRatio derives a value from the screen shape and saves it.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vest231219.R;

import java.util.concurrent.TimeUnit;

import app.util.ScreenUtils;

public class PlayerSettings {
    public Context context;
    public SharedPreferences preferences;

    public PlayerSettings(Context context) {
        // Keeps the application context, so this object holds no activity; it is used to look up
        // every key and to measure the screen.
        this.context = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    // Falls back to a ratio derived from the screen shape when nothing is stored yet
    public int getAspectRatio() {
        String key = context.getString(R.string.pref_key_aspect_ratio);
        int aspectRatio = preferences.getInt(key, -1);
        // -1 means nothing is stored. For example a 1920x1080 screen gives a ratio of about 1.78,
        // above 1.7, so 4; 1024x768 gives about 1.33, between 1.3 and 1.4, so 5; 1280x1024 gives
        // 1.25 and falls to 0.
        if (aspectRatio == -1) {
            float screenWidth = ScreenUtils.getScreenWidth(context);
            float screenHeight = ScreenUtils.getScreenHeight(context);
            // Dividing the longer side by the shorter one gives the same result in portrait and in
            // landscape.
            if (screenWidth > screenHeight) {
                if (screenWidth / screenHeight > 1.7) {
                    aspectRatio = 4;
                } else if (screenWidth / screenHeight > 1.3 && screenWidth / screenHeight < 1.4) {
                    aspectRatio = 5;
                } else {
                    aspectRatio = 0;
                }
            } else {
                if (screenHeight / screenWidth > 1.7) {
                    aspectRatio = 4;
                } else if (screenHeight / screenWidth > 1.3 && screenHeight / screenWidth < 1.4) {
                    aspectRatio = 5;
                } else {
                    aspectRatio = 0;
                }
            }
        }
        // Saves on every call, so a derived ratio becomes the stored one and later calls skip
        // measuring the screen.
        setAspectRatio(aspectRatio);
        return aspectRatio;
    }

    public long getTimeout() {
        String key = context.getString(R.string.pref_key_timeout);
        // Defaults to 8000 ms when no timeout is stored.
        return preferences.getLong(key, TimeUnit.SECONDS.toMillis(8L));
    }

    public boolean isBackgroundPlayEnabled() {
        String key = context.getString(R.string.pref_key_enable_background_play);
        return preferences.getBoolean(key, false);
    }

    public boolean isDetachedSurfaceTextureEnabled() {
        String key = context.getString(R.string.pref_key_enable_detached_surface_texture);
        return preferences.getBoolean(key, false);
    }

    public boolean isMediaCodecResolutionChangeHandled() {
        String key = context.getString(R.string.pref_key_media_codec_handle_resolution_change);
        return preferences.getBoolean(key, false);
    }

    public String getPixelFormat() {
        String key = context.getString(R.string.pref_key_pixel_format);
        return preferences.getString(key, "");
    }

    public int getPlayer() {
        String key = context.getString(R.string.pref_key_player);
        // The player choice is stored as a string, not an int.
        String player = preferences.getString(key, "");
        try {
            // An empty or non-numeric string makes Integer.valueOf throw NumberFormatException,
            // which gives 0.
            return Integer.valueOf(player);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getUsingMediaCodec() {
        String key = context.getString(R.string.pref_key_using_media_codec);
        return preferences.getInt(key, 0);
    }

    public boolean isUsingMediaCodecAutoRotate() {
        String key = context.getString(R.string.pref_key_using_media_codec_auto_rotate);
        return preferences.getBoolean(key, false);
    }

    public boolean isUsingMediaDataSource() {
        String key = context.getString(R.string.pref_key_using_mediadatasource);
        return preferences.getBoolean(key, false);
    }

    public boolean isUsingOpenSlEs() {
        String key = context.getString(R.string.pref_key_using_opensl_es);
        return preferences.getBoolean(key, false);
    }

    public void setAspectRatio(int aspectRatio) {
        String key = context.getString(R.string.pref_key_aspect_ratio);
        // Writes the value that getAspectRatio returns from then on, with no screen measurement.
        preferences.edit().putInt(key, aspectRatio).apply();
    }

    public void setUsingMediaCodec(int usingMediaCodec) {
        String key = context.getString(R.string.pref_key_using_media_codec);
        preferences.edit().putInt(key, usingMediaCodec).apply();
    }
}
