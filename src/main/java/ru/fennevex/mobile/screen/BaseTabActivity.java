package ru.fennevex.mobile.screen;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.uicomponents.WaitingDialog;
import ru.fennevex.mobile.utils.D;

import unnamed.TabShowWaitingDialogRunnable;
import unnamed.TabHideWaitingDialogRunnable;

/**
 * Tab host screen. Its waiting dialog comes from the tabhost layout instead of being created in
 * code.
 */
public class BaseTabActivity extends TabActivity {

    // --- "Get" methods

    private WaitingDialog waitingDialog;

    public static WaitingDialog getWaitingDialogOf(BaseTabActivity activity) {
        return activity.waitingDialog;
    }

    // --- "Create, start and destroy" methods

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView, or Android throws when the feature
        // is requested after content is added.
        setContentView(R.layout.tabhost);
        TabHost tabHost = getTabHost();

        // Extracting waiting dialog view from layout
        waitingDialog = (WaitingDialog)tabHost.getChildAt(0);
        stopWaitingDialog();
    }

    // --- "Inner", "Util" methods

    public void startWaitingDialog() {
        runOnUiThread(new TabShowWaitingDialogRunnable(this));
    }

    public void stopWaitingDialog() {
        // Unlike BaseActivity, there is no null check on the dialog here.
        runOnUiThread(new TabHideWaitingDialogRunnable(this));
    }

    /**
     * Logs a warning when the screen is touched while the waiting dialog is shown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only logs. The touch is still passed on to super.
        if(waitingDialog.getVisibility() == View.VISIBLE) {
            D.w(this, "PLEASE WAIT!");
        }

        return super.onTouchEvent(event);
    }
}
