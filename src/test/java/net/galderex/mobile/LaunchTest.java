package net.galderex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;

import net.galderex.mobile.screens.nativelogin.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.fennevex.mobile.R;

import stubs.server.ApiStandInServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends WithStandInServer {
    @Test
    public void launcherShowsSplashThenOpensTheNextScreen() throws Exception {
        // The manifest's launcher entry must be the splash, since the other start-up tests begin
        // there.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.splashLoadingView));

        Intent next = AppStartRun.waitForNext(splash, 10000);
        assertNotNull("the splash opens the next screen", next);
        assertTrue(next.getComponent() != null);
    }

    @Test
    public void splashOpensTheNextScreenWhenTheVersionAnswerLacksTheLatestVersion() throws Exception {
        // the stand-in's data with the latest version left out of the version answer
        File data = Files.createTempDirectory("stub-data").toFile();
        // Copies every data file and alters only service.json. The pattern removes the first
        // "latest": {...}, that sits on one line, because "." does not cross line ends.
        for (File f : new File("stubs/data").listFiles()) {
            String text = new String(Files.readAllBytes(f.toPath()), "UTF-8");
            Files.write(new File(data, f.getName()).toPath(),
                    (f.getName().equals("service.json") ? text.replaceFirst("\"latest\": \\{.*\\},", "") : text).getBytes("UTF-8"));
        }
        // Set before the second server starts, so that server serves the altered copy.
        System.setProperty("stub.data.dir", data.getPath());
        // Port 0 lets the system pick a free port.
        ApiStandInServer altered = ApiStandInServer.startAndConfigure(0);
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertNotNull("the splash opens the next screen", AppStartRun.waitForNext(splash, 10000));
        } finally {
            altered.stop();
            System.clearProperty("stub.data.dir");
            // Points the app back at the class's shared server for the tests that run after this
            // one.
            System.setProperty("api.host", server.baseUrl());
        }
    }
}
