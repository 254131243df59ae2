package trace;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;

import util.Logger;

/**
 * Records each traced method as it finishes, and logs the records on a home key press.
 */
public class TraceRecorder {
    public static final String logTag = Logger.createTag("TraceRecorder");
    public static final TraceRecorder instance = new TraceRecorder();
    public final List<String> records = new ArrayList<>();

    public static TraceRecorder getInstance() {
        return instance;
    }

    public synchronized void afterMethod(JoinPoint joinPoint) {
        records.add(joinPoint.getSignature().toShortString());
    }

    public synchronized void onHomeKey() {
        Logger.log(logTag, "recorded: " + records);
    }
}
