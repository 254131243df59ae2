/*
 * Stand-in for Umeng's common SDK, which is not served: records its settings, sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    public static String channel;
    public static int deviceType;
    public static boolean logEnabled;

    public static void init(Context context, String appKey, String appChannel, int type, String pushSecret) {
        channel = appChannel;
        deviceType = type;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
