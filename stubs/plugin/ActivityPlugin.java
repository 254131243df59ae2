/*
 * Stand-in for the plugin that implements ActivityApi, which is outside code: logs each call.
 */
package plugin;

import android.app.Activity;
import android.os.Bundle;

import com.hdpfans.api.ActivityApi;

import util.Logger;

public class ActivityPlugin implements ActivityApi {
    public static final String logTag = Logger.createTag("ActivityApi");

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.log(logTag, "onActivityCreated: " + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.log(logTag, "onActivityStarted: " + activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.log(logTag, "onActivityResumed: " + activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.log(logTag, "onActivityPaused: " + activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.log(logTag, "onActivityStopped: " + activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.log(logTag, "onActivitySaveInstanceState: " + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.log(logTag, "onActivityDestroyed: " + activity);
    }
}
