package com.google.android.gms.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The GCM Network Manager stand-in runs a scheduled one-off task on the device: scheduling starts
 * the task's service, which hands the tag and extras to onRunTask on a worker thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GcmStandInTest {

    public static class RecordingService extends GcmTaskService {
        static final CountDownLatch ran = new CountDownLatch(1);
        static volatile String tag;
        static volatile int value;

        @Override
        public int onRunTask(TaskParams params) {
            tag = params.getTag();
            value = params.getExtras().getInt("value");
            ran.countDown();
            return RESULT_SUCCESS;
        }
    }

    @Test
    public void scheduledTaskRunsInItsService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putInt("value", 42);
        GcmNetworkManager.getInstance(app).schedule(new OneoffTask.Builder()
                .setService(RecordingService.class)
                .setTag("recording")
                .setExecutionWindow(0L, 30L)
                .setExtras(extras)
                .build());

        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(RecordingService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(RecordingService.class, started).create().startCommand(0, 1);
        assertTrue(RecordingService.ran.await(5, TimeUnit.SECONDS));
        assertEquals("recording", RecordingService.tag);
        assertEquals(42, RecordingService.value);
    }
}
