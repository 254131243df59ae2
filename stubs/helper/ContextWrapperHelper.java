/*
 * Stand-in for the multidex installer: a JVM has one class path, so there is nothing to install.
 */
package helper;

import android.content.Context;

public class ContextWrapperHelper {
    public static void install(Context context) {
    }
}
