/*
 * Gives every screen a shared lifecycle. onCreate inflates the subclass layout, wires the action
 * bar back button, lays a waiting dialog over the content, and then calls the subclass hooks
 * loadFromXml, init and configureActionBar in that order. onStart opens an analytics session and
 * onStop hands the stop to SessionStopHandler. onResume checks pull notifications unless a
 * subclass turns that off. Showing and hiding the dialog and toasts go through runOnUiThread, and
 * the share helpers wrap a ShareActionRunnable into an action bar item's click listener.
 */
package ru.fennevex.mobile.screen;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.pullnotification.PullNotificationsManager;
import ru.fennevex.mobile.screen.sharing.SharingActivity.MessageType;
import ru.fennevex.mobile.uicomponents.WaitingDialog;
import ru.fennevex.mobile.uicomponents.actionbar.ActionBar;
import ru.fennevex.mobile.uicomponents.actionbar.ActionBarMenuItem;
import ru.fennevex.mobile.utils.Analytics;

import unnamed.SessionStopHandler;
import unnamed.BackButtonListener;
import unnamed.ShowWaitingDialogRunnable;
import unnamed.HideWaitingDialogRunnable;
import unnamed.ToastRunnable;
import unnamed.ShareActionRunnable;
import unnamed.ShareItemClickListener;

public abstract class BaseActivity extends Activity {

    // --- "Get" methods

    private WaitingDialog waitingDialog = null;
    /**
     * Set in build from R.id.actionBarView, so it stays null when the layout has no such view; it
     * is cleared again in onDestroy.
     */
    public ActionBar mActionBar = null;

    /**
     * Static accessor for the private dialog, for code that holds only an activity reference.
     */
    public static WaitingDialog getWaitingDialogOf(BaseActivity activity) {
        return activity.waitingDialog;
    }

    public WaitingDialog getWaitingDialog() {
        return this.waitingDialog;
    }

    // --- "Create, start and destroy" methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // build has to come first because it calls setContentView, and the findViewById calls in
        // loadFromXml only find views after that. configureActionBar runs last so it can use state
        // set by init; the clan profile, for example, adds its share item only when init loaded a
        // clan.
        build(getLayoutResource());
        loadFromXml();
        init();
        configureActionBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.startAnalyticsSession(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(shouldCheckNotifications())
            PullNotificationsManager.getInstance().checkNotifications(this);
    }

    /**
     * Hook that subclasses can override to return false and skip the notification check on resume.
     */
    protected boolean shouldCheckNotifications(){
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        SessionStopHandler.onActivityStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mActionBar = null;
    }

    @Override
    public void startManagingCursor(Cursor c) {
        // A null cursor is replaced by an empty MatrixCursor with a single "_id" column, so the
        // super call always receives a real cursor.
        if (c == null) {
            super.startManagingCursor(new MatrixCursor(new String[]{"_id"}));
        } else {
            super.startManagingCursor(c);
        }
    }

    // --- "Inner", "Util" methods

    public void build(int resource) {
        super.setContentView(resource);

        mActionBar = (ActionBar) findViewById(R.id.actionBarView);
        if (mActionBar != null) {
            mActionBar.setBackListener(new BackButtonListener(this));
        }

        // The dialog is built in code, hidden at once, and then added to the content frame.
        waitingDialog = new WaitingDialog(this);
        stopWaitingDialog();

        // android.R.id.content is the frame that holds the inflated layout; the dialog is added
        // after setContentView, so it comes last and is drawn above the layout.
        ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
        view.addView(waitingDialog);
    }

    protected abstract void configureActionBar();

    /**
     * Default reaction to the action bar back button; subclasses may override it.
     */
    public void onActionBarBackButtonPressed() {
        this.finish();
    }

    public void startWaitingDialog() {
        // runOnUiThread lets callers on any thread use this; on the UI thread it runs immediately.
        runOnUiThread(new ShowWaitingDialogRunnable(this));
    }

    public void stopWaitingDialog() {
        // Guard: before build has run there is no dialog to hide.
        if (waitingDialog != null) {
            runOnUiThread(new HideWaitingDialogRunnable(this));
        }
    }

    public void toast(String text) {
        runOnUiThread(new ToastRunnable(this, text));
    }

    /**
     * Override "Back Button" pressing event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        // Any back press hides the waiting dialog first, whatever happens next.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopWaitingDialog();
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && this instanceof ru.fennevex.mobile.screen.menu.MenuActivity) {
            // result stays true, so the event is consumed and the menu screen is sent to the
            // background instead of being finished.
            moveTaskToBack(true); /* make app running in background */
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    // --- "Abstract", "Extension point" methods

    public abstract void init();

    protected abstract void loadFromXml();

    // --- "Share" methods

    public Runnable createShareAction(String name, String url, MessageType type, String body, String subject) {
        // Builds the action but does not run it; configureShareItem attaches it to a menu item.
        return new ShareActionRunnable(this, name, url, type, body, subject);
    }

    public void configureShareItem(ActionBarMenuItem shareItem, Runnable shareAction) {
        shareItem.setOnClickListener(new ShareItemClickListener(this, shareAction));
    }

    // --- XML layout

    public abstract int getLayoutResource();
}
