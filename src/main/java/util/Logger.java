package util;

import com.tencent.mars.xlog.Log;

public class Logger {
    public static String createTag(String name) {
        return "Orange." + name;
    }

    /**
     * Written at info level through Mars' Log, so the line reaches the log file once it is open.
     */
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
