/*
 * Exposes one eagerly created instance that reports the launcher activity class, so callers can
 * compare activities against it without naming that class directly.
 */
package util;

import android.app.Activity;

import com.mirono.tvutils.MainActivity;

public class MainActivityProvider {
    public static final MainActivityProvider instance = new MainActivityProvider();

    public static MainActivityProvider getInstance() {
        return instance;
    }

    /**
     * The launcher activity's class.
     */
    public Class<? extends Activity> getMainActivityClass() {
        return MainActivity.class;
    }
}
