package util;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtils {
    /**
     * False on a TV box (UI mode television), true otherwise.
     */
    public static boolean isPhone(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) != Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
