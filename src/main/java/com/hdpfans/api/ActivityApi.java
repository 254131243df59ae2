package com.hdpfans.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity lifecycle calls that the application forwards to a plugin.
 */
public interface ActivityApi {
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityDestroyed(Activity activity);
}
