/*
 * Stand-in for Tencent Mars xlog's Log, which is not served: lines go to the LogImp set by
 * setLogImp, and are dropped before one is set.
 */
package com.tencent.mars.xlog;

public class Log {
    public interface LogImp {
        void logI(String tag, String message);

        void appenderFlush(boolean isSync);

        void appenderClose();
    }

    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void i(String tag, String message) {
        if (logImp != null) {
            logImp.logI(tag, message);
        }
    }

    public static void appenderFlush(boolean isSync) {
        if (logImp != null) {
            logImp.appenderFlush(isSync);
        }
    }

    public static void appenderClose() {
        if (logImp != null) {
            logImp.appenderClose();
        }
    }
}
