/*
 * Drives the manifest's BaseApplication under Robolectric and checks it through the log file and
 * the shadows. Activity callbacks reach the ActivityApi only from the main activity on, and open
 * and top activities are matched by exact class. Only the first home key press is handled.
 * Shutdown stops the services, finishes activities and schedules the exit. A periodic flush writes
 * the log every five minutes, driven by a TestScheduler shared by the whole class.
 */
package com.mirono.tvutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.edge.pcdn.PcdnManager;
import com.hdpfans.app.service.BlockScheduleService;
import com.hdpfans.app.service.VoiceService;
import com.tencent.mars.xlog.Log;
import com.zalvirix.sdk.VolManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import util.Logger;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
    /**
     * Opened before MainActivity, so its callbacks must not be forwarded.
     */
    public static class BeforeActivity extends Activity {
    }

    public static class AfterActivity extends Activity {
    }

    /**
     * A subclass of MainActivity, used to show that matching compares exact class names.
     */
    public static class SubMainActivity extends MainActivity {
    }

    static final TestScheduler scheduler = new TestScheduler();

    @BeforeClass
    public static void useTestScheduler() {
        // Every request for the computation scheduler returns this TestScheduler, so the periodic
        // flush moves only when a test calls advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
    }

    @AfterClass
    public static void resetScheduler() {
        // Restores RxJava's default schedulers so other test classes are not affected.
        RxJavaPlugins.reset();
    }

    final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

    /** The log file as it is on disk, without flushing it. */
    String logOnDisk() throws Exception {
        StringBuilder log = new StringBuilder();
        // Joins every file in the log directory; lines the logger still holds in its buffer are
        // missing until a flush.
        for (File file : app.configManager.getLogDir().listFiles()) {
            log.append(new String(Files.readAllBytes(file.toPath())));
        }
        return log.toString();
    }

    String log() throws Exception {
        // Forces buffered lines to disk before reading, unlike logOnDisk.
        Log.appenderFlush(true);
        return logOnDisk();
    }

    static String forwarded(String callback, Class<?> activity) {
        // The expected start of a forwarded line: info level, the ActivityApi tag, the callback,
        // then the activity's default toString up to its hash.
        return "I/Orange.ActivityApi: " + callback + ": " + activity.getName() + "@";
    }

    @Test
    public void forwardsCallbacksOfActivitiesFromTheMainActivityOn() throws Exception {
        // create() alone leaves BeforeActivity open but not resumed; setup() takes AfterActivity
        // to resumed, which makes it the top activity.
        Robolectric.buildActivity(BeforeActivity.class).create();
        Robolectric.buildActivity(MainActivity.class).create();
        ActivityController<AfterActivity> after = Robolectric.buildActivity(AfterActivity.class).setup();

        String log = log();
        assertFalse(log.contains(forwarded("onActivityCreated", BeforeActivity.class)));
        assertTrue(log.contains(forwarded("onActivityCreated", MainActivity.class)));
        assertTrue(log.contains(forwarded("onActivityResumed", AfterActivity.class)));
        // BeforeActivity counts as open even though none of its callbacks were forwarded.
        assertTrue(app.isActivityOpen(BeforeActivity.class));
        assertTrue(app.isTopActivity(AfterActivity.class));
        assertFalse(app.isTopActivity(MainActivity.class));

        after.pause().stop().destroy();
        assertTrue(log().contains(forwarded("onActivityDestroyed", AfterActivity.class)));
        assertFalse(app.isActivityOpen(AfterActivity.class));
        // Once AfterActivity is destroyed, MainActivity becomes the top activity again.
        assertTrue(app.isTopActivity(MainActivity.class));
    }

    @Test
    public void tracksByTheMainActivityOrderAndNeverAnExcludedClass() {
        // Before any MainActivity has been created, even a MainActivity instance is not tracked.
        assertFalse(app.shouldTrackActivity(new MainActivity()));

        Activity before = Robolectric.buildActivity(BeforeActivity.class).create().get();
        Activity main = Robolectric.buildActivity(MainActivity.class).create().get();
        Activity after = Robolectric.buildActivity(AfterActivity.class).create().get();
        assertFalse(app.shouldTrackActivity(before));
        assertTrue(app.shouldTrackActivity(main));
        assertTrue(app.shouldTrackActivity(after));

        // The registry hands out its live exclusion list, so adding to it applies at once, even to
        // an activity already created.
        app.serviceRegistry.getExcludedActivities().add(AfterActivity.class);
        assertFalse(app.shouldTrackActivity(after));
    }

    @Test
    public void matchesOpenActivitiesByExactClassName() {
        Robolectric.buildActivity(SubMainActivity.class).create();
        // A subclass instance counts as neither an open nor a top MainActivity.
        assertFalse(app.isActivityOpen(MainActivity.class));
        assertFalse(app.isTopActivity(MainActivity.class));
        assertTrue(app.isTopActivity(SubMainActivity.class));
    }

    @Test
    public void keepsTrackingWithoutAnActivityApi() throws Exception {
        // Emptying the registry removes the ActivityApi, so nothing is forwarded, yet
        // open-activity tracking goes on.
        app.serviceRegistry.services.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(app.isActivityOpen(MainActivity.class));
        assertFalse(log().contains("I/Orange.ActivityApi"));
    }

    @Test
    public void handlesTheFirstHomeKeyOnly() throws Exception {
        // ACTION_CLOSE_SYSTEM_DIALOGS with reason recentapps must be ignored; only reason homekey
        // is handled.
        Intent recents = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps");
        app.sendBroadcast(recents);
        // Runs the queued broadcast delivery on the main looper before the check.
        ShadowLooper.idleMainLooper();
        assertFalse(logOnDisk().contains("home key receiver onReceive"));

        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        app.sendBroadcast(home);
        ShadowLooper.idleMainLooper();
        // Read without a flush here, so handling the home key must flush the log itself.
        assertTrue(logOnDisk().contains("home key receiver onReceive"));
        // The default shared preferences file must already hold the unique id on disk, so handling
        // the home key writes the preferences out.
        File prefs = new File(app.getDataDir(), "shared_prefs/" + app.getPackageName() + "_preferences.xml");
        assertTrue(new String(Files.readAllBytes(prefs.toPath())).contains(app.upgradeManager.getUniqueId()));
        String log = log();
        // The recorder's list begins with BaseApplication.onCreate(), the first traced method to
        // finish.
        assertTrue(log.contains("I/Orange.TraceRecorder: recorded: [BaseApplication.onCreate()"));
        assertTrue(log.contains("I/Orange.TraceReporter: home key"));
        assertTrue(log.contains("I/Orange.DeviceInfo: home key"));

        app.sendBroadcast(home);
        ShadowLooper.idleMainLooper();
        // Equal first and last positions mean the second homekey broadcast added no receiver line.
        assertEquals(log.indexOf("home key receiver"), log().lastIndexOf("home key receiver"));
    }

    @Test
    @Config(qualifiers = "television")
    public void shutsDownAndSchedulesTheExit() throws Exception {
        // Under the television qualifier the app behaves as a TV box, where VoiceService is among
        // the services stopped.
        Activity main = Robolectric.buildActivity(MainActivity.class).create().get();
        app.shutdownApp();

        // After shutdown the "live" entry is gone from PcdnManager.running and the volume manager
        // is released.
        assertFalse(PcdnManager.running.containsKey("live"));
        assertTrue(VolManager.getInstance().released);
        // Stopped services come back in order: VoiceService, then BlockScheduleService.
        assertEquals(VoiceService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(BlockScheduleService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Forwarded lines are on disk without an explicit flush, so shutdown flushes the log.
        assertTrue(logOnDisk().contains(forwarded("onActivityCreated", MainActivity.class)));
        assertTrue(main.isFinishing());
        // The exit is posted on the main looper 300 ms ahead; Robolectric's looper is paused, so
        // uptimeMillis has not moved since the post.
        assertEquals(SystemClock.uptimeMillis() + 300, shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis());
    }

    @Test
    public void flushesTheLogEveryFiveMinutes() throws Exception {
        Logger.log("TEST", "buffered line");
        scheduler.advanceTimeBy(4, TimeUnit.MINUTES);
        assertFalse(logOnDisk().contains("buffered line"));
        // At four minutes the line is still buffered; the fifth minute reaches the flush interval
        // and writes it.
        scheduler.advanceTimeBy(1, TimeUnit.MINUTES);
        assertTrue(logOnDisk().contains("buffered line"));
    }

    @Test
    public void resetsTheUpgradeState() {
        // Any non-zero state should go back to 0 after the reset.
        app.upgradeManager.setState(3);
        app.resetUpgradeState();
        assertEquals(0, app.upgradeManager.state);
    }
}
