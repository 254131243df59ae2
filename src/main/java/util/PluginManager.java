/*
 * Fills the shared registry from manifest meta-data on init. Each listed class is instantiated by
 * reflection through its no-argument constructor, and the first failure stops the loading.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import registry.ServiceRegistry;

/**
 * Loads the plugins named in the manifest's "plugins" meta-data (comma separated class names) and
 * registers each in the service registry under every interface it implements.
 */
public class PluginManager {
    public static final String logTag = Logger.createTag("Plugin");
    public ServiceRegistry serviceRegistry;

    public PluginManager(ServiceRegistry serviceRegistry) {
        this.serviceRegistry = serviceRegistry;
    }

    @SuppressWarnings("unchecked")
    public void init(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String plugins = metaData != null ? metaData.getString("plugins") : null;
            // Missing meta-data or an empty list returns quietly and leaves the registry as it
            // was.
            if (TextUtils.isEmpty(plugins)) {
                return;
            }
            for (String className : plugins.split(",")) {
                Object plugin = Class.forName(className.trim()).getDeclaredConstructor().newInstance();
                // getInterfaces lists only the interfaces declared directly on the class, not
                // those inherited from superclasses. A later plugin with the same interface
                // replaces the earlier entry.
                for (Class<?> api : plugin.getClass().getInterfaces()) {
                    serviceRegistry.register((Class<Object>) api, plugin);
                }
            }
        } catch (Exception e) {
            // One bad class name ends the loop: plugins registered before it stay, later ones are
            // skipped, and the error is only logged.
            Logger.log(logTag, "plugins not loaded: " + e);
        }
    }
}
