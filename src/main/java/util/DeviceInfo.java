/*
 * Gathers device identifiers and process details from platform services, /proc and build
 * constants. Most lookups fall back to a default supplied by the caller when the value is blank,
 * equals Build.UNKNOWN or cannot be read. The lookups are static and independent of each other;
 * only handleHomeKey logs, and it names the current process and package.
 */
package util;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DeviceInfo {
    public static final String logTag = Logger.createTag("DeviceInfo");

    /**
     * Reads the name from /proc; null when the process is unknown.
     */
    public static String getProcessName(int pid) {
        try {
            byte[] cmdline = Files.readAllBytes(new File("/proc/" + pid + "/cmdline").toPath());
            String name = new String(cmdline, StandardCharsets.UTF_8);
            // cmdline holds NUL-separated arguments, so the process name is the text before the
            // first NUL; bytes "app\0-x\0" give "app".
            int end = name.indexOf('\0');
            name = (end >= 0 ? name.substring(0, end) : name).trim();
            // An empty read, as for a kernel thread, yields null rather than an empty name.
            return name.isEmpty() ? null : name;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        // Returns an empty string rather than a caller default when the Wi-Fi service or its
        // connection info is missing.
        return info != null ? info.getMacAddress() : "";
    }

    public static String getSerial(String defaultValue) {
        try {
            // Build.getSerial throws SecurityException when the app lacks the permission, which is
            // caught below; a blank or unknown serial also gives the default.
            return orDefault(Build.getSerial(), defaultValue);
        } catch (SecurityException e) {
            return defaultValue;
        }
    }

    public static String getAndroidId(Context context, String defaultValue) {
        return orDefault(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), defaultValue);
    }

    /**
     * The default when the app may not read the phone state.
     */
    public static String getImei(Context context, String defaultValue) {
        // Checked first, so the default comes back without touching the telephony service.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return defaultValue;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any failure here, including a missing telephony service, is caught below and gives
            // the default.
            return orDefault(telephonyManager.getImei(), defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The key of the system build the app runs on.
     */
    public static String getOsKey(Context context) {
        // The context is ignored; the build fingerprint identifies the system build itself.
        return Build.FINGERPRINT;
    }

    public static void handleHomeKey(Application application) {
        Logger.log(logTag, "home key in " + getProcessName(android.os.Process.myPid()) + " of " + application.getPackageName());
    }

    private static String orDefault(String value, String defaultValue) {
        // ("unknown", "x") and ("", "x") both give "x"; a null value counts as empty through
        // TextUtils.isEmpty.
        return TextUtils.isEmpty(value) || Build.UNKNOWN.equals(value) ? defaultValue : value;
    }
}
