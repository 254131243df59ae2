package component;

import android.app.Application;

/**
 * An application whose fields are injected by its component registry as soon as onCreate starts.
 */
public abstract class ComponentApplication extends Application {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        super.onCreate();
        ((ComponentRegistry<ComponentApplication>) createComponentRegistry()).inject(this);
    }

    public abstract ComponentRegistry<? extends ComponentApplication> createComponentRegistry();
}
