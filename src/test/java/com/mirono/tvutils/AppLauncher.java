package com.mirono.tvutils;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import com.tencent.mars.xlog.Log;

/**
 * Starts the app in its host: Robolectric boots the manifest's application on a TV box, the main
 * activity opens, and what the app did is printed. Run with `mvn -q test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        Log.appenderFlush(true);
        for (File file : app.configManager.getLogDir().listFiles()) {
            System.out.println("== " + file.getName());
            Files.readAllLines(file.toPath()).forEach(System.out::println);
        }
        for (Intent started; (started = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("== started " + started.getComponent().getClassName());
        }
    }
}
