/*
 * Keeps one process-wide instance that logs each finished traced method with its long signature
 * and counts it, then logs the running count on a home key press.
 */
package trace;

import org.aspectj.lang.JoinPoint;

import util.Logger;

/**
 * Reports each traced method as it finishes.
 */
public class TraceReporter {
    public static final String logTag = Logger.createTag("TraceReporter");
    public static final TraceReporter instance = new TraceReporter();
    /**
     * Both methods guard it with this instance's lock; it is never reset, so the home key line
     * counts every report since the class loaded.
     */
    public int reported;

    public static TraceReporter getInstance() {
        return instance;
    }

    public synchronized void afterMethod(JoinPoint joinPoint) {
        reported++;
        Logger.log(logTag, "finished: " + joinPoint.getSignature().toLongString());
    }

    public synchronized void onHomeKey() {
        Logger.log(logTag, "home key after " + reported + " reported");
    }
}
