package app;

import android.content.Context;

import app.prefs.AppPrefs;

public class AppManager {
    public AppPrefs appPrefs;

    public AppManager(Context context) {
        appPrefs = new AppPrefs(context);
    }

    /**
     * Writes the preferences to disk before returning, since the process may end right after.
     */
    public void saveState() {
        appPrefs.getPreferences().edit().commit();
    }
}
