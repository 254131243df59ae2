package timer;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

public class TimerScheduler {
    /**
     * Emits 0, 1, 2, ... once every period, on the computation scheduler.
     */
    public static Observable<Long> interval(long period, TimeUnit unit) {
        return Observable.interval(period, unit);
    }
}
