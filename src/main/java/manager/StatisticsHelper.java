package manager;

/**
 * Injected into the application; nothing is called on it yet.
 */
public class StatisticsHelper {
}
