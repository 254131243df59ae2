package registry;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Services by the interface they were registered under.
 */
public class ServiceRegistry {
    public final Map<Class<?>, Object> services = new HashMap<>();
    /**
     * Activities whose lifecycle callbacks are not forwarded to the services.
     */
    public final List<Class<? extends Activity>> excludedActivities = new ArrayList<>();

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    /**
     * Returns null when nothing is registered under the type.
     */
    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }

    public List<Class<? extends Activity>> getExcludedActivities() {
        return excludedActivities;
    }
}
