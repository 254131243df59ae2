/*
 * Resolves two log directories, one under the app cache and one under internal files, and makes
 * sure each exists before returning it.
 */
package manager;

import android.content.Context;

import java.io.File;

public class ConfigManager {
    public Context context;

    public ConfigManager(Context context) {
        this.context = context;
    }

    public File getLogCacheDir() {
        return createdDir(new File(context.getCacheDir(), "xlog"));
    }

    public File getLogDir() {
        return createdDir(new File(context.getFilesDir(), "log"));
    }

    private static File createdDir(File dir) {
        // The result of mkdirs is ignored, so a directory that already exists is returned
        // unchanged.
        dir.mkdirs();
        return dir;
    }
}
