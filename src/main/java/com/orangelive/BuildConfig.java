package com.orangelive;

/**
 * This build is the app's debug build.
 */
public final class BuildConfig {
    public static final boolean OPEN_DEBUG_MODE = true;
}
