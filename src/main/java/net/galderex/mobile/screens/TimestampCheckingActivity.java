package net.galderex.mobile.screens;

public abstract class TimestampCheckingActivity extends BaseActivity {
    @Override
    protected void onResume() {
        // Logs again on every resume, so each return to the screen starts one more background
        // logger thread.
        super.onResume();
        logTimestamp();
    }

    /**
     * Runs the timestamp logger on a background thread.
     */
    public static void logTimestamp() {
        new Thread(new TimestampLogger()).start();
    }

}
