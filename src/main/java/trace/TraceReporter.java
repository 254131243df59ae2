package trace;

import aspect.AspectContext;
import util.Logger;

/**
 * Reports each traced method as it finishes.
 */
public class TraceReporter {
    public static final String logTag = Logger.createTag("TraceReporter");
    public static final TraceReporter instance = new TraceReporter();
    public int reported;

    public static TraceReporter getInstance() {
        return instance;
    }

    public synchronized void afterMethod(AspectContext context) {
        reported++;
        Logger.log(logTag, "finished: " + context.joinPoint.getSignature().toLongString());
    }

    public synchronized void onHomeKey() {
        Logger.log(logTag, "home key after " + reported + " reported");
    }
}
