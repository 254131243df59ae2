/*
 * Stand-in for Baidu Mobile Stat, which is not served: records what it was told, sends nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static boolean started;
    public static boolean debugOn;
    public static boolean forTv;

    public static void start(Context context) {
        started = true;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setForTv(Context context, boolean tv) {
        forTv = tv;
    }
}
