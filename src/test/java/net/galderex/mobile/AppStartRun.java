package net.galderex.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import net.galderex.mobile.screens.nativelogin.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (tools/start.sh): runs the launcher activity under Robolectric, follows the
 * screens that it opens, and writes a PNG of each and the app's log to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartRun extends WithStandInServer {
    /**
     * Relative to the directory the test is run from.
     */
    private final File out = new File("target/start");
    @Test
    public void start() throws Exception {
        out.mkdirs();
        // With autoflush on, the log already on disk survives a run that stops part-way.
        // Robolectric copies the app's Log calls to this stream.
        ShadowLog.stream = new PrintStream(new FileOutputStream(new File(out, "app.log")), true);
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Follows at most five screens. The loop stops early when a screen opens nothing within 10
        // s, or opens an intent with no component that it can build.
        for (int i = 1; activity != null && i <= 5; i++) {
            Intent next = waitForNext(activity, 10000);
            // The shot comes after the wait, so the screen has had time to load. The step number
            // keeps the files in order, e.g. "1-SplashActivity.png".
            screenshot(activity, i + "-" + activity.getClass().getSimpleName());
            if (next == null || next.getComponent() == null) {
                break;
            }
            // The next screen is built from the started intent itself, so it gets the action and
            // extras its starter gave it.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            activity = controller.get();
        }
    }

    /**
     * Returns null if no screen is started in time. Each turn moves the looper clock 100 ms and
     * sleeps 50 ms of real time, so background threads can post their answers.
     */
    static Intent waitForNext(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A view that was never laid out has a size of 0, and a bitmap cannot be 0 wide or high,
        // so it is at least 1×1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
