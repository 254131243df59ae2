/*
 * Tests app startup under Robolectric. On the default phone configuration, startup must write its
 * welcome and device lines to the xlog file, start the PCDN live service on the flavor's channel,
 * and start no service. With the television qualifier, it must start VoiceService, which then goes
 * to the foreground.
 */
package com.mirono.tvutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.edge.pcdn.PcdnManager;
import com.hdpfans.app.service.VoiceService;
import com.tencent.mars.xlog.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import app.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsOnAPhoneWithoutVoiceService() throws Exception {
        // Robolectric creates the application before the test body runs, so the log and PCDN state
        // checked below come from that launch.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        String uniqueId = new AppPrefs(app).getUniqueId();
        // Only the first six characters of the unique id go into the file name: an id beginning
        // abcdef gives ORANGE_abcdef.xlog.
        File logFile = new File(app.configManager.getLogDir(), "ORANGE_" + uniqueId.substring(0, 6) + ".xlog");
        Log.appenderFlush(true);
        String log = new String(Files.readAllBytes(logFile.toPath()));

        assertTrue(log.contains("Welcome! App Version: 5.0.3_503, Flavor: vest231219"));
        assertTrue(log.contains("I/DEVICE: Mac: "));
        assertEquals("vest231219", PcdnManager.running.get("live"));
        // No started service is expected here, unlike the television test below.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    @Config(qualifiers = "television")
    public void startsVoiceServiceInTheForegroundOnATvBox() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VoiceService.class.getName(), started.getComponent().getClassName());

        // Flags 0 and start id 1 are passed; the foreground notification must be posted during
        // create or this command.
        VoiceService service = Robolectric.buildService(VoiceService.class, started).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }
}
