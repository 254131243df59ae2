package component;

/**
 * Sets the objects it holds on the fields of an instance.
 */
public interface ComponentRegistry<T> {
    void inject(T instance);
}
