/*
 * Keeps a boot-environment string in a file under the app's external files "config" folder and
 * decides from it whether boot updates are allowed. In debug builds isBootUpdateAllowed compares
 * the file's text with a default from resources and copies that text into preferences, so the last
 * value seen still applies when the file is missing or empty. Release builds always allow.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.orangelive.BuildConfig;
import com.vest231219.R;

import java.io.File;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class BootEnvStore {
    public Context context;

    public File bootEnvFile;
    public SharedPreferences preferences;

    public BootEnvStore(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        bootEnvFile = new File(context.getExternalFilesDir("config"), "bootEnv.dat");
    }

    public String readBootEnv() {
        String bootEnvStr = null;
        // Returns the whole file as UTF-8 text, or null when reading fails, for example when the
        // file does not exist.
        try (BufferedSource source = Okio.buffer(Okio.source(bootEnvFile))) {
            bootEnvStr = source.readUtf8();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bootEnvStr;
    }

    public boolean isBootUpdateAllowed() {
        if (BuildConfig.OPEN_DEBUG_MODE) {
            String required = context.getString(R.string.boot_update_default);
            String actual = readBootEnv();
            // With no file text, the value last copied into preferences decides, and the resource
            // default itself is used when nothing was ever copied, which gives true.
            if (TextUtils.isEmpty(actual)) {
                return preferences.getString(context.getString(R.string.pref_boot_update_env), required).equals(required);
            } else {
                preferences.edit().putString(context.getString(R.string.pref_boot_update_env), actual).apply();
                return actual.equals(required);
            }
        } else {
            return true;
        }
    }

    public void writeBootEnv(String value) {
        try {
            // Replaces the file's whole contents with the given text.
            BufferedSink sink = Okio.buffer(Okio.sink(bootEnvFile));
            sink.writeUtf8(value).close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
