/*
 * Stand-in for the device's volume manager SDK, which is not served: records its release.
 */
package com.zalvirix.sdk;

public class VolManager {
    private static final VolManager instance = new VolManager();
    public boolean released;

    public static VolManager getInstance() {
        return instance;
    }

    public void release() {
        released = true;
    }
}
