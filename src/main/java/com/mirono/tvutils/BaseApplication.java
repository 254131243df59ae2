/*
 * Application subclass that sets up the app's process-wide services and tracks its open
 * activities. onCreate first runs the base class's setup, then starts PCDN, plugins and upgrades,
 * logging, crash reporting, statistics and Umeng, then registers the lifecycle callbacks and the
 * home-key receiver. The callbacks keep the activities list in creation order; isActivityOpen,
 * isTopActivity and shouldTrackActivity read it, and only activities that pass shouldTrackActivity
 * are forwarded to the ActivityApi from serviceRegistry. On the first home-key press,
 * homeKeyReceiver saves state, flushes the log and unregisters itself. shutdownApp releases
 * services, finishes every listed activity and kills the process after a short delay.
 */
package com.mirono.tvutils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;

import androidx.multidex.MultiDex;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

import com.baidu.mobstat.StatService;
import com.edge.pcdn.PcdnManager;
import com.hdpfans.api.ActivityApi;
import com.hdpfans.app.service.BlockScheduleService;
import com.hdpfans.app.service.VoiceService;
import com.hdpfans.params.OrangeParams;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zalvirix.sdk.VolManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import trace.TraceRecorder;
import trace.TraceReporter;

import manager.StatisticsHelper;
import manager.ConfigManager;
import manager.UpgradeManager;

import app.AppManager;

import util.DeviceUtils;
import util.MainActivityProvider;
import util.PluginManager;
import util.Logger;
import util.DeviceInfo;

import registry.ServiceRegistry;
import provider.ComponentRegistryProvider;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BaseApplication extends DaggerApplication {
   public static final String logTag = Logger.createTag("App");
   public static BaseApplication instance;
   public AppManager appManager;
   public PluginManager pluginManager;
   public ConfigManager configManager;
   public UpgradeManager upgradeManager;
   public StatisticsHelper statisticsHelper;
   /**
    * Live activities in creation order: added in onActivityCreated and removed in
    * onActivityDestroyed. The last element is the most recently created activity, not necessarily
    * the one resumed.
    */
   public List<Activity> activities = new LinkedList<>();
   public ServiceRegistry serviceRegistry;
   /**
    * Handles only ACTION_CLOSE_SYSTEM_DIALOGS whose "reason" extra is "homekey". Any other reason,
    * or no extra, is ignored.
    */
   public BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
      public final String reasonKey = "reason";
      public final String homeKeyValue = "homekey";

      @Override
      public void onReceive(Context context, Intent intent) {
         final String action = intent.getAction();
         if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra(reasonKey);
            if (reason != null && reason.equals(homeKeyValue)) {
               Logger.log(logTag, "home key receiver onReceive");
               appManager.saveState();
               Log.appenderFlush(false);
               // The receiver unregisters itself, so only the first home press after onCreate is
               // handled. Later presses run none of these steps.
               unregisterReceiver(this);

               TraceRecorder.getInstance().onHomeKey();
               TraceReporter.getInstance().onHomeKey();
               DeviceInfo.handleHomeKey(BaseApplication.this);
            }
         }
      }
   };


   static {
      // Runs before the later field declaration of onCreateStaticPart. That field has no
      // initializer, so the value set here is kept for onCreate.
      initJoinPoints();
   }

   @Override
   public void onCreate() {
      // The join point is handed to both trace helpers when onCreate exits.
      JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this);

      // The nested finally blocks run TraceReporter, then TraceRecorder, even when setup throws.
      try {
         try {
            super.onCreate();
            // The "live" name must match the one passed to PcdnManager.exit in shutdownApp.
            PcdnManager.start(this, "live", OrangeParams.pt(this), null, "vest231219", null);

            // init plugin manager
            pluginManager.init(this);
            // Must come before initLogging, which builds the log file prefix from
            // upgradeManager.getUniqueId().
            upgradeManager.start();

            // init logging
            initLogging();

            // init crash report
            initCrashReport();

            // init statistics helper
            initStatistics();

            // init umeng
            initUmeng();

            // init activity lifecycle callbacks
            registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

            if (!DeviceUtils.isPhone(this)) {
               // From Android 8.0 the foreground variant is used, which requires VoiceService to
               // call startForeground shortly after it starts. Phones never start this service.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                  startForegroundService(new Intent(this, VoiceService.class));
               } else {
                  startService(new Intent(this, VoiceService.class));
               }
            }
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            this.registerReceiver(this.homeKeyReceiver, filter);
         } finally {
            TraceReporter.getInstance().afterMethod(joinPoint);
         }
      } finally {
         TraceRecorder.getInstance().afterMethod(joinPoint);
      }
   }

   @Override
   public void attachBaseContext(Context base) {
      super.attachBaseContext(base);
      // Installed right after the base context is attached, before onCreate can load classes from
      // secondary dex files.
      MultiDex.install(base);
   }

   public BaseApplication() {
      // Set when the framework constructs the application, so getInstance is non-null before
      // onCreate runs, but fields used by onCreate may still be null.
      instance = this;
   }

   public static BaseApplication getInstance() {
      return instance;
   }

   public static void exitProcess() {
      System.exit(0);
      Process.killProcess(Process.myPid());
   }

   @Override
   public AndroidInjector<? extends DaggerApplication> applicationInjector() {
      // DaggerApplication calls this during super.onCreate to build the injector for the
      // application.
      return ComponentRegistryProvider.builder().create(this);
   }

   public void resetUpgradeState() {
      upgradeManager.setState(0);
   }

   /**
    * Order matters: services and state are released first, then the log appender closes, then
    * activities are finished. Exit is posted 300 ms later so the finish calls can proceed. The
    * no-arg Handler binds to the calling thread's Looper, so this must be called on a thread that
    * has one, such as the main thread.
    */
   public void shutdownApp() {
      PcdnManager.exit("live");
      VolManager.getInstance().release();
      appManager.saveState();

      if (!DeviceUtils.isPhone(this)) {
         stopService(new Intent(this, VoiceService.class));
      }

      stopService(new Intent(getApplicationContext(), BlockScheduleService.class));

      Log.appenderClose();
      for (Activity activity : activities) {
         activity.finish();
      }

      new Handler().postDelayed(BaseApplication::exitProcess, 300);
   }

   public ServiceRegistry getServiceRegistry() {
      return serviceRegistry;
   }

   public final void initUmeng() {
      UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "vest231219", DeviceUtils.isPhone(this) ? UMConfigure.DEVICE_TYPE_PHONE : UMConfigure.DEVICE_TYPE_BOX, null);
      UMConfigure.setLogEnabled(false);
      MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
   }

   public final void initCrashReport() {
      String processName = DeviceInfo.getProcessName(Process.myPid());
      CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
      // Crash uploads are enabled only in the main process, meaning the name equals the package
      // name, or when the name is unknown. For example, a process named "<package>:remote" gives
      // false.
      strategy.setUploadProcess(processName == null || processName.equals(getPackageName()));
      strategy.setAppChannel("vest231219");
      CrashReport.setIsDevelopmentDevice(this, false);
      CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
   }

   public final void initStatistics() {
      StatService.start(this);
      StatService.setDebugOn(false);
      StatService.setForTv(this, true);
   }

   public final void initLogging() {
      // The C++ runtime is loaded first so it is present when marsxlog loads.
      System.loadLibrary("c++_shared");
      System.loadLibrary("marsxlog");

      // Async mode buffers entries, so they reach disk only on a flush or close. The name prefix
      // is "ORANGE_" plus the first six characters of the unique id, for example "a1b2c3d4" gives
      // "ORANGE_a1b2c3". An id shorter than six characters makes substring throw.
      Xlog.appenderOpen(Xlog.LEVEL_INFO, Xlog.AppednerModeAsync, configManager.getLogCacheDir().getAbsolutePath(), configManager.getLogDir().getAbsolutePath(), "ORANGE_" + upgradeManager.getUniqueId().substring(0, 6), 0, "");
      Xlog.setConsoleLogOpen(false);
      Log.setLogImp(new Xlog());

      // Flushes the async buffer every five minutes for the life of the process, because the
      // subscription is never disposed. With no scheduler given, RxJava runs the ticks on its
      // computation scheduler.
      Observable.interval(5, TimeUnit.MINUTES)
            .subscribe(BaseApplication::flushLogOnTimer);

      Logger.log("ORANGE", String.format(Locale.getDefault(), "Welcome! App Version: %s_%d, Flavor: %s, Os Version: %s_%d, Vendor: %s, Model: %s, CPU: %s"
            , "5.0.3", 503, "vest231219"
            , Build.VERSION.RELEASE, Build.VERSION.SDK_INT, Build.MANUFACTURER, Build.MODEL, Build.CPU_ABI));

      Logger.log("DEVICE", String.format(Locale.getDefault(), "Mac: %s, Serial: %s, AndroidID: %s, IME: %s, OsKey: %s"
            , DeviceInfo.getMacAddress(getApplicationContext())
            , DeviceInfo.getSerial("")
            , DeviceInfo.getAndroidId(getApplicationContext(), "")
            , DeviceInfo.getImei(getApplicationContext(), "")
            , DeviceInfo.getOsKey(getApplicationContext())));
   }

   /**
    * The tick count t is unused. The Long parameter exists only so this matches the interval's
    * element type.
    */
   public static void flushLogOnTimer(Long t) {
      Log.appenderFlush(false);
   }

   /**
    * Matches by exact class name, so a subclass of clazz does not count. An empty list gives
    * false.
    */
   public boolean isActivityOpen(Class<? extends Activity> clazz) {
      if (!this.activities.isEmpty()) {
         for (Activity activity : this.activities) {
            if (activity.getClass().getName().equals(clazz.getName())) {
               return true;
            }
         }
      }

      return false;
   }

   public boolean isTopActivity(Class<? extends Activity> clazz) {
      if (!this.activities.isEmpty()) {
         // Checks only the last-created live activity, compared by exact class name.
         Activity activity = this.activities.get(this.activities.size() - 1);
         if (activity != null && activity.getClass().getName().equals(clazz.getName())) {
            return true;
         }
      }

      return false;
   }

   /**
    * Walks tracked activities in creation order and returns true only if the main activity appears
    * at or before the first entry that matches activity. A match is the same class name or a
    * subclass of activity's class. For example, with list [Main, Player], checking Player sets the
    * flag at Main and returns true at Player. With list [Player], it returns false. An empty list
    * also gives false.
    */
   public final boolean shouldTrackActivity(Activity activity) {
      boolean containMainActivity = false;

      for (Activity trackedActivity : this.activities) {

         // The exclusion check runs inside the outer loop, so it is applied only when the list is
         // non-empty. Matching uses contains on class names, so any name that contains an excluded
         // name is rejected.
         for (Class<?> specialActivity : this.serviceRegistry.getExcludedActivities()) {
            if (activity.getClass().getName().contains(specialActivity.getName())) {
               return false;
            }

         }

         if (trackedActivity.getClass().getName().equals(MainActivityProvider.getInstance().getMainActivityClass().getName())) {
            containMainActivity = true;
         }

         if (trackedActivity.getClass().getName().equals(activity.getClass().getName())
               || activity.getClass().isAssignableFrom(trackedActivity.getClass())) {
            return containMainActivity;
         }
      }


      return false;
   }

   public ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
         Logger.log(logTag, "onActivityCreated: " + activity);
         // Added before shouldTrackActivity runs, so the list always contains the new activity
         // when it is checked.
         activities.add(activity);

         // Each callback catches exceptions so that a failure in the registry or ActivityApi
         // cannot interrupt the activity lifecycle. A null ActivityApi is skipped.
         try {
            if (shouldTrackActivity(activity)) {
               ActivityApi activityApi = serviceRegistry.getService(ActivityApi.class);
               if (activityApi != null) activityApi.onActivityCreated(activity, savedInstanceState);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
         Logger.log(logTag, "onActivityDestroyed: " + activity);

         try {
            if (shouldTrackActivity(activity)) {
               ActivityApi activityApi = serviceRegistry.getService(ActivityApi.class);
               if (activityApi != null) activityApi.onActivityDestroyed(activity);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         // Removed only after dispatch, so shouldTrackActivity can still find the activity and its
         // earlier entries.
         activities.remove(activity);
      }

      @Override
      public void onActivityPaused(Activity activity) {
         Logger.log(logTag, "onActivityPaused: " + activity);

         try {
            if (shouldTrackActivity(activity)) {
               ActivityApi activityApi = serviceRegistry.getService(ActivityApi.class);
               if (activityApi != null) activityApi.onActivityPaused(activity);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      @Override
      public void onActivityResumed(Activity activity) {
         Logger.log(logTag, "onActivityResumed: " + activity);

         try {
            if (shouldTrackActivity(activity)) {
               ActivityApi activityApi = serviceRegistry.getService(ActivityApi.class);
               if (activityApi != null) activityApi.onActivityResumed(activity);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
         Logger.log(logTag, "onActivitySaveInstanceState: " + activity);

         try {
            if (shouldTrackActivity(activity)) {
               ActivityApi activityApi = serviceRegistry.getService(ActivityApi.class);
               if (activityApi != null) activityApi.onActivitySaveInstanceState(activity, outState);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      @Override
      public void onActivityStarted(Activity activity) {
         Logger.log(logTag, "onActivityStarted: " + activity);

         try {
            if (shouldTrackActivity(activity)) {
               ActivityApi activityApi = serviceRegistry.getService(ActivityApi.class);
               if (activityApi != null) activityApi.onActivityStarted(activity);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      @Override
      public void onActivityStopped(Activity activity) {
         Logger.log(logTag, "onActivityStopped: " + activity);

         try {
            if (shouldTrackActivity(activity)) {
               ActivityApi activityApi = serviceRegistry.getService(ActivityApi.class);
               if (activityApi != null) activityApi.onActivityStopped(activity);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   };


   static {
      // Loaded during class initialization so the native methods below are bound before any
      // instance exists.
      System.loadLibrary("vooletoken20");
   }


   public native String getKeyInfo();

   public native  String getTokenWithPort(int port);

   public native String tokenGet(String input);

   public static JoinPoint.StaticPart onCreateStaticPart;

   public static void initJoinPoints() {
      Factory factory = new Factory("BaseApplication.java", BaseApplication.class);
      // Builds the static join point describing onCreate's execution, which onCreate passes to the
      // trace helpers.
      onCreateStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.mirono.tvutils.BaseApplication", "", "", "", "void"), 98);
   }
}
