/*
 * Stand-in for the PCDN SDK, which is not served: records which services run, on which channel,
 * and reaches no server.
 */
package com.edge.pcdn;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PcdnManager {
    /** Channel of each started service type, until it exits. */
    public static final Map<String, String> running = new HashMap<>();

    public static void start(Context context, String type, String param, String url, String channel, String extra) {
        running.put(type, channel);
    }

    public static void exit(String type) {
        running.remove(type);
    }
}
