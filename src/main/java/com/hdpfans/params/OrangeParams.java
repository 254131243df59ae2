/*
 * Reads one string from the app's own manifest meta-data through the package manager.
 */
package com.hdpfans.params;

import android.content.Context;
import android.content.pm.PackageManager;

public class OrangeParams {
    /**
     * This build's PCDN parameter, the manifest's "ORANGE_PT" meta-data.
     */
    public static String pt(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("ORANGE_PT");
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only when the package manager cannot find the app's own package name.
            return null;
        }
    }
}
