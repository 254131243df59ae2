/*
 * Stand-in for Tencent Mars xlog's Xlog, which is not served: a plain text log file named by the
 * prefix in the log folder, buffered until appenderFlush, closed by appenderClose.
 */
package com.tencent.mars.xlog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    public static final int LEVEL_INFO = 2;
    public static final int AppednerModeAsync = 0;

    private static volatile Writer writer;
    private static boolean consoleLogOpen;

    /**
     * Level, mode, cache folder, cache days and public key are ignored here; Mars xlog uses them
     * to filter, cache and encrypt.
     */
    public static void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                                 String namePrefix, int cacheDays, String pubKey) {
        try {
            writer = new BufferedWriter(new FileWriter(new File(logDir, namePrefix + ".xlog"), true));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    @Override
    public void logI(String tag, String message) {
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " I/" + tag + ": " + message;
        if (consoleLogOpen) {
            System.out.println(line);
        }
        try {
            Writer out = writer;
            if (out != null) {
                out.write(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        try {
            Writer out = writer;
            if (out != null) {
                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appenderClose() {
        Writer out = writer;
        writer = null;
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
