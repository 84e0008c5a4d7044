package net.galderex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import net.galderex.mobile.screens.nativelogin.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.fennevex.mobile.R;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends WithStandInServer {
    @Test
    public void launcherShowsSplashThenOpensTheNextScreen() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.splashLoadingView));

        Intent next = AppStartRun.waitForNext(splash, 10000);
        assertNotNull("the splash opens the next screen", next);
        assertTrue(next.getComponent() != null);
    }
}
