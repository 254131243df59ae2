/*
 * Stand-in for Bugly's crash report, whose servers can't be reached here: records its settings,
 * reports nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static boolean developmentDevice;
    public static String appId;
    public static UserStrategy strategy;

    public static class UserStrategy {
        public boolean uploadProcess;
        public String appChannel;

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    /**
     * The debug flag is ignored here, whereas Bugly uses it to turn on its debug output.
     */
    public static void initCrashReport(Context context, String id, boolean debug, UserStrategy userStrategy) {
        appId = id;
        strategy = userStrategy;
    }
}
