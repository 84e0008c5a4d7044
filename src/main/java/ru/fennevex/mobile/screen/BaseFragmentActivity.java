/*
 * Same scaffolding for fragment-based screens: onCreate sets the layout through build and then
 * calls only init, with no loadFromXml or configureActionBar hooks. onStart and onStop begin and
 * end the analytics session directly through Analytics. Every onResume checks pull notifications.
 * The waiting dialog overlays the content frame and is shown or hidden through runOnUiThread, the
 * same way BaseActivity does it.
 */
package ru.fennevex.mobile.screen;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.pullnotification.PullNotificationsManager;
import ru.fennevex.mobile.uicomponents.WaitingDialog;
import ru.fennevex.mobile.uicomponents.actionbar.ActionBar;
import ru.fennevex.mobile.utils.Analytics;

import unnamed.FragmentBackButtonListener;
import unnamed.FragmentShowWaitingDialogRunnable;
import unnamed.FragmentHideWaitingDialogRunnable;
import unnamed.FragmentToastRunnable;

public abstract class BaseFragmentActivity extends FragmentActivity {

    // --- Activity members

    public WaitingDialog mWaitingDialog = null;
    public ActionBar mActionBar = null;

    // --- "Create, start and destroy" methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses whatever getLayoutResource returns; the default here is 0.
        build(getLayoutResource());
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.startAnalyticsSession(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PullNotificationsManager.getInstance().checkNotifications(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The session is ended through Analytics directly rather than through a separate stop
        // handler.
        Analytics.endAnalyticsSession(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // --- "Inner", "Util" methods

    public void build(int resource) {
        super.setContentView(resource);
        mActionBar = (ActionBar) findViewById(R.id.actionBarView);
        if (mActionBar != null) {
            mActionBar.setBackListener(new FragmentBackButtonListener(this));
        }

        // Created in code, hidden at once, and laid over the content frame so it covers the
        // inflated layout.
        mWaitingDialog = new WaitingDialog(this);
        stopWaitingDialog();
        ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
        view.addView(mWaitingDialog);
    }

    // --- "Abstract", "Extension point" methods

    public int getLayoutResource() {
        return 0;
    }

    public abstract void init();

    public void startWaitingDialog() {
        runOnUiThread(new FragmentShowWaitingDialogRunnable(this));
    }

    public void stopWaitingDialog() {
        // Guard: the dialog exists only after build has run.
        if (mWaitingDialog != null) {
            runOnUiThread(new FragmentHideWaitingDialogRunnable(this));
        }
    }

    public void toast(String text) {
        runOnUiThread(new FragmentToastRunnable(this, text));
    }

    /**
     * Closes this activity.
     */
    public void moveToLoginPage() {
        finish();
    }

    /**
     * Override "Back Button" pressing event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the dialog and then falls through to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.stopWaitingDialog();
        }

        return super.onKeyDown(keyCode, event);
    }
}
