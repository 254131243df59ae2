package manager;

import android.content.Context;

import app.prefs.AppPrefs;

public class UpgradeManager {
    public AppPrefs appPrefs;
    public String uniqueId;
    public int state;

    public UpgradeManager(Context context) {
        appPrefs = new AppPrefs(context);
    }

    /**
     * Readies the device's unique id, which AppPrefs keeps from the first start on.
     */
    public void start() {
        uniqueId = appPrefs.getUniqueId();
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setState(int state) {
        this.state = state;
    }
}
