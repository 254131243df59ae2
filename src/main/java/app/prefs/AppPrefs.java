/*
 * Wraps the app's default SharedPreferences with typed getters and setters, each bound to one
 * fixed key string, so callers never handle keys themselves. Most values are plain flags, ints,
 * longs or strings written with apply(), which saves in the background. Three daily counters and
 * the login check store today's date with their value, so a reading taken on another day yields 0
 * or false. Two channel lists are kept as Gson JSON, a few getters create and save a value the
 * first time they find none, and the first-use flag is cached in a field after its first read.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class AppPrefs {

    /**
     * Public, so other code can read or write this store directly; getPreferences returns the same
     * object.
     */
    public SharedPreferences preferences;

    /**
     * The daily-counter keys hold "date#count" strings, and the ad key also gets ":" plus an ad id
     * appended.
     */
    private static final String PREF_TODAY_LAUNCH_TIMES = "pref_today_launch_times";
    private static final String PREF_TODAY_AD_SHOW_COUNT = "pref_today_ad_show_count";
    private static final String PREF_SYSTEM_BOOT_TIMES = "pref_system_boot_times";
    private static final String PREF_LAUNCH_TIME = "pref_hdp_launch_time";
    private static final String PREF_FIRST_USE_HDP = "pref_first_use_hdp";

    public AppPrefs(Context context) {
        // The default preferences file is shared by the whole app, so every instance of this
        // class, BootEnvStore and PlayerSettings read and write the same values.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void incrementLaunchTime() {
        // Reads the stored count (0 when absent) and saves it plus one, so the first call stores
        // 1.
        long launchTime = getHdpLaunchTime();
        preferences.edit().putLong(PREF_LAUNCH_TIME, ++launchTime).apply();
    }

    public boolean isHighCpuRate() {
        return preferences.getBoolean("pref_is_high_cpu_rate", false);
    }

    public void setRecentlyPlayedChannelType(int channelType) {
        preferences.edit().putInt("pref_recently_played_channel_type", channelType).apply();
    }

    // Daily counters are stored as "yyyyMMdd#count"
    public void setTodayAdShowCount(int adId, int count) {
        // Each ad id gets its own key, for example ad 7 uses "pref_today_ad_show_count:7", so
        // counts for different ads never share a value.
        String key = PREF_TODAY_AD_SHOW_COUNT + ":" + adId;
        // The date uses the device's current time zone, and the pattern must stay identical to the
        // one getTodayAdShowCount formats with, or the saved count always reads back as 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String value = sdf.format(new Date()) + "#" + count;
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Overwrites the whole value; to add one, a caller must read getTodayLaunchTimes first and
     * pass the new total.
     */
    public void setTodayLaunchTimes(int times) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String value = sdf.format(new Date()) + "#" + times;
        preferences.edit().putString(PREF_TODAY_LAUNCH_TIMES, value).apply();
    }

    public void setSystemBootTimes(int times) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String value = sdf.format(new Date()) + "#" + times;
        preferences.edit().putString(PREF_SYSTEM_BOOT_TIMES, value).apply();
    }

    public void setNotNotifyDate(String date) {
        preferences.edit().putString("pref_not_notify_date", date).apply();
    }

    public void markDeviceInfoUploaded() {
        preferences.edit().putBoolean("pref_is_upload_device_info", true).apply();
    }

    public void setUserManualHideBootChannel(int channelId) {
        preferences.edit().putInt("pref_user_manual_hide_boot_channel", channelId).apply();
    }

    public void setUserManualHideBootType(int channelType) {
        preferences.edit().putInt("pref_user_manual_hide_boot_type", channelType).apply();
    }

    /**
     * Removes every key in the shared default file, including player settings and the boot
     * environment copy written by the other classes.
     */
    public void clearAll() {
        preferences.edit().clear().apply();
    }

    public boolean isOpenCpmAd() {
        return preferences.getBoolean("pref_open_cpm_ad", false);
    }

    public void disableAppUpgrade() {
        preferences.edit().putBoolean("pref_disable_app_upgrade", true).apply();
    }

    public boolean isLowDevice() {
        return preferences.getBoolean("pref_is_low_device", false);
    }

    public int getAppMode() {
        return preferences.getInt("pref_app_mode", 0);
    }

    public boolean isOpenSupport() {
        return preferences.getBoolean("pref_open_support", true);
    }

    public int getAutoRestartDays() {
        return preferences.getInt("pref_auto_restart_days", 0);
    }

    public boolean isOpenShafaSdk() {
        return preferences.getBoolean("pref_open_shafa_sdk", false);
    }

    public String getFeedbackPhone() {
        return preferences.getString("pref_feedback_phone", "");
    }

    public void incrementCancelAdTimes() {
        int times = getCancelAdTimes();
        // Same read-then-add-one pattern as incrementLaunchTime, on an int key.
        preferences.edit().putInt("502_pref_cancel_ad_times", ++times).apply();
    }

    public long getHdpLaunchTime() {
        return preferences.getLong(PREF_LAUNCH_TIME, 0L);
    }

    public void setAppModeToOne() {
        preferences.edit().putInt("pref_app_mode", 1).apply();
    }

    public int getCancelAdTimes() {
        return preferences.getInt("502_pref_cancel_ad_times", 0);
    }

    public void markReportNotStartToday() {
        // Stores the current time in epoch milliseconds; getRecordReportNotStartTodayTimes returns
        // it, or 0 if this was never called.
        preferences.edit().putLong("pref_record_report_not_start_today_times", System.currentTimeMillis()).apply();
    }

    public String getNetIp() {
        return preferences.getString("pref_net_ip", "");
    }

    public void setAutoRestartDays(int days) {
        preferences.edit().putInt("pref_auto_restart_days", days).apply();
    }

    public int getAppVersion() {
        return preferences.getInt("pref_app_version", 0);
    }

    public void updateAppVersion() {
        // Always writes the same constant, so getAppVersion returns 502 from then on until another
        // write.
        preferences.edit().putInt("pref_app_version", 502).apply();
    }

    public List<Integer> getLastHiddenChannelTypes() {
        String json = preferences.getString("pref_last_hidden_channel_type", "");
        // Gson turns the stored JSON array back into a list; when nothing is stored the empty
        // default makes Gson return null, so callers must handle null as well as an empty list.
        return new Gson().fromJson(json, new TypeToken<List<Integer>>() {
        }.getType());
    }

    public void setCurrentChannelVersion(int version) {
        preferences.edit().putInt("pref_current_channel_version", version).apply();
    }

    public List<Integer> getLastHiddenChannels() {
        // The key, with its double underscore, must match the one in setLastHiddenChannels
        // exactly, or this always sees the empty default.
        String json = preferences.getString("pref_last__hidden_channel", "");
        return new Gson().fromJson(json, new TypeToken<List<Integer>>() {
        }.getType());
    }

    public void markLoginCheckedToday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Stores only today's date; isLoginCheckedToday compares it with the current date, so the
        // mark lapses as soon as the formatted date changes.
        preferences.edit().putString("pref_is_check_login_today", sdf.format(new Date())).apply();
    }

    public String getLoginUid() {
        return preferences.getString("pref_login_uid_key", "");
    }

    public void setFeedbackPhone(String phone) {
        preferences.edit().putString("pref_feedback_phone", phone).apply();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void setOpenSupport(boolean value) {
        preferences.edit().putBoolean("pref_open_support", value).apply();
    }

    public long getRecordReportNotStartTodayTimes() {
        return preferences.getLong("pref_record_report_not_start_today_times", 0L);
    }

    public boolean isDeviceInfoUploaded() {
        return preferences.getBoolean("pref_is_upload_device_info", false);
    }

    public int getRecentlyPlayedChannelId() {
        return preferences.getInt("pref_recently_played_channel_id", 0);
    }

    /**
     * Null until isFirstUseHdp first reads the stored flag, then holds that value for the life of
     * this instance.
     */
    public Boolean firstUseCache;

    public void markFirstUseHdpDone() {
        // Writes false, the opposite of the default true; an instance that has already cached the
        // flag keeps returning its cached value.
        preferences.edit().putBoolean(PREF_FIRST_USE_HDP, false).apply();
    }

    public int getRecentlyPlayedChannelType() {
        return preferences.getInt("pref_recently_played_channel_type", 0);
    }

    public boolean isAppUpgradeDisabled() {
        return preferences.getBoolean("pref_disable_app_upgrade", false);
    }

    public int getTodayAdShowCount(int adId) {
        String key = PREF_TODAY_AD_SHOW_COUNT + ":" + adId;
        // A null default lets the empty check below cover both a missing key and an empty string.
        String value = preferences.getString(key, null);
        try {
            // Any value without "#" falls through to the final return 0.
            if (!TextUtils.isEmpty(value) && value.contains("#")) {
                String[] splits = value.split("#");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                // Only a count saved with today's date counts: "<today>#3" gives 3, while the same
                // string saved on an earlier day gives 0.
                if (sdf.format(new Date()).equals(splits[0])) {
                    // A value such as "<today>#" splits into one element, so reading splits[1]
                    // throws and the catch below leads to 0, as does a count that is not a number.
                    return Integer.parseInt(splits[1]);
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isFirstUseHdp() {
        // Reads preferences only once per instance; later calls return the cached Boolean.
        if (firstUseCache != null) {
            return firstUseCache;
        } else {
            firstUseCache = preferences.getBoolean(PREF_FIRST_USE_HDP, true);
            return firstUseCache;
        }
    }

    public int getTodayLaunchTimes() {
        // Same date check and fallbacks to 0 as getTodayAdShowCount, for the launch counter.
        String value = preferences.getString(PREF_TODAY_LAUNCH_TIMES, null);
        try {
            if (!TextUtils.isEmpty(value) && value.contains("#")) {
                String[] splits = value.split("#");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                if (sdf.format(new Date()).equals(splits[0])) {
                    return Integer.parseInt(splits[1]);
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setLastHiddenChannelTypes(List<Integer> types) {
        // Stored as a JSON array, for example [1,3] for types 1 and 3, which
        // getLastHiddenChannelTypes parses back.
        String json = new Gson().toJson(types);
        preferences.edit().putString("pref_last_hidden_channel_type", json).apply();
    }

    public int getSystemBootTimes() {
        // Same date check and fallbacks to 0 as getTodayAdShowCount, for the boot counter.
        String value = preferences.getString(PREF_SYSTEM_BOOT_TIMES, null);
        try {
            if (!TextUtils.isEmpty(value) && value.contains("#")) {
                String[] splits = value.split("#");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                if (sdf.format(new Date()).equals(splits[0])) {
                    return Integer.parseInt(splits[1]);
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setHighCpuRate(Boolean highCpuRate) {
        preferences.edit().putBoolean("pref_is_high_cpu_rate", highCpuRate).apply();
    }

    public String getUniqueId() {
        String key = "pref_unique_id";
        String uniqueId = preferences.getString(key, null);
        // An id is created only when none is stored, so later calls return the same id until
        // clearAll or app data is cleared.
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = UUID.randomUUID().toString();
        }
        // Runs on every call, so an existing id is written back unchanged.
        preferences.edit().putString(key, uniqueId).apply();
        return uniqueId;
    }

    public void setLastHiddenChannels(List<Integer> channelIds) {
        String json = new Gson().toJson(channelIds);
        preferences.edit().putString("pref_last__hidden_channel", json).apply();
    }

    public String getNotNotifyDate() {
        return preferences.getString("pref_not_notify_date", "");
    }

    public void setLoginUid(String uid) {
        preferences.edit().putString("pref_login_uid_key", uid).apply();
    }

    public int getUserManualHideBootChannel() {
        // Returns -1 when nothing is stored, unlike most int getters here, which default to 0.
        return preferences.getInt("pref_user_manual_hide_boot_channel", -1);
    }

    public void markLowDevice() {
        preferences.edit().putBoolean("pref_is_low_device", true).apply();
    }

    public int getUserManualHideBootType() {
        // Also defaults to -1 when nothing is stored.
        return preferences.getInt("pref_user_manual_hide_boot_type", -1);
    }

    public void setRecentlyPlayedChannelId(int id) {
        preferences.edit().putInt("pref_recently_played_channel_id", id).apply();
    }

    public long getHdpInstalledTime() {
        long installedTime = preferences.getLong("prf_hdp_installed_time", 0L);
        // The first call stamps the current time and saves it, so later calls return that
        // first-call time rather than the current one.
        if (installedTime == 0L) {
            installedTime = System.currentTimeMillis();
            preferences.edit().putLong("prf_hdp_installed_time", installedTime).apply();
        }
        return installedTime;
    }

    public boolean isLoginCheckedToday() {
        String value = preferences.getString("pref_is_check_login_today", null);
        try {
            // A missing or empty value skips the comparison and gives false.
            if (!TextUtils.isEmpty(value)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                // True only when the stored date string equals today's date in the same pattern.
                return sdf.format(new Date()).equals(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
