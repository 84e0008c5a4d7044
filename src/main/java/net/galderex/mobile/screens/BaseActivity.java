/*
 * Base activity for the app's screens. It binds a BasePresenter, manages a custom action bar view
 * with a title and a subtitle, and hosts one popup. onCreate inflates the action bar view and
 * reapplies the app language when it differs from the system language or on first launch. It then
 * checks Play Services and starts background registration when no valid stored token exists. The
 * token sits in private SharedPreferences with the version code it was saved under, so a version
 * change makes it count as missing.
 */
package net.galderex.mobile.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import net.galderex.mobile.chat.db.ChatRepository;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.mvp.view.NucleusActivity;
import net.galderex.mobile.screens.settings.AppLanguage;
import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ViewUtils;

import ru.fennevex.mobile.R;
import timber.log.Timber;

/**
 * Base Activity which implements {@link ActionBarController}.
 *
 */
@PresenterBinding(presenter = BasePresenter.class)
public abstract class BaseActivity<PRESENTER extends BasePresenter> extends NucleusActivity<PRESENTER> implements ActionBarController, PresenterView, PopupHost {

    /**
     * Request code passed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String EXTRA_MESSAGE = "message";
    private static final String PROPERTY_APP_VERSION = "appVersion";

    public static final String SENDER_ID = "YOUR_SENDER_ID"; // project id

    Context context;
    static final String[] TOPICS = {"global"};

    private TextView mTitle, mSubtitle;
    public static final String PROPERTY_REG_ID = "registration_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.i("Activity onCreate: " + this.getClass().getSimpleName());
        // Builds the title views early. If no support action bar exists yet, they are created but
        // not attached.
        configureDefaultActionBarCustomView();
        if (needLanguageUpdate() || firstLaunch()) {
            // On first launch, when no KEY_APP_LANGUAGE_NEW value is saved, the language is
            // reapplied even if the two languages match.
            AppLanguage.setAppLanguage(this, AppLanguage.getAppLanguage(this));
        }
        // The application context is kept rather than this activity, so holding it does not keep
        // the activity alive.
        context = getApplicationContext();
        // Without Play Services, gcm and token stay null and no registration starts.
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(this);
            token = getRegistrationToken(getApplicationContext());
            // An empty token means none was stored or it was saved under another version code, so
            // registration runs again.
            if (token.isEmpty()) {
                registerInBackground();
            }
        }

    }

    protected ChatRepository getDatabase() {
        return getPresenter().getDatabase();
    }

    GoogleCloudMessaging gcm;
    String token;

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.
                isGooglePlayServicesAvailable(this);
        // Every non-success result returns false. A recoverable error shows a dialog that can
        // resolve it, while an unrecoverable one finishes the activity.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Timber.d("This device is not supported.");
                // finish() does not stop onCreate; the rest still runs, and only registration is
                // skipped.
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Gets the current registration token for application.
     * <p/>
     * If result is empty, the registration token should be generated.
     *
     * @return registration token, or empty string if there is no existing
     * registration ID or it was stored by another app version.
     */
    public static String getRegistrationToken(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Timber.d("Registration not found.");
            return "";
        }
        // The default of MIN_VALUE makes a missing stored version fail to match any real version
        // code.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        // For example, a token saved under version code 12 is ignored once the installed code is
        // 13, so a new one is requested.
        if (registeredVersion != currentVersion) {
            Timber.d("App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private static SharedPreferences getGCMPreferences(Context context) {
        // The preference file is named after BaseActivity, not the subclass, so every screen
        // shares one store.
        return context.getSharedPreferences(BaseActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.d("Could not get package name: " + e);
            // Storing and checking both use this method, so a fallback code still matches between
            // the two.
            return 13991;
        }
    }

    /**
     * Starts the registration task in the background.
     */
    private void registerInBackground() {
        // Passes three null parameters to the task's varargs execute.
        new RegistrationTask(this).execute(null, null, null);
    }

    final void sendRegistrationIdToBackend() {
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId   registration ID
     */
    final void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        Timber.d("Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit() writes synchronously, unlike apply(), so the token is on disk before this
        // returns.
        editor.commit();
    }

    private boolean needLanguageUpdate() {
        String systemLanguage = DeviceUtils.getLanguage(BaseActivity.this);
        String appLanguage = AppLanguage.getAppLanguage(BaseActivity.this);
        // A null system language never triggers an update; appLanguage is dereferenced, so
        // getAppLanguage must not return null.
        return (systemLanguage != null && !appLanguage.equals(systemLanguage));
    }

    private boolean firstLaunch() {
        String isNew = Prefs.loadString(this, "KEY_APP_LANGUAGE_NEW", null);
        // Only whether the key exists matters; any stored value, even an empty one, means this is
        // not the first launch.
        return isNew == null;
    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().blockNotifications();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Notifications are allowed only between onStart and onStop, that is, while the screen is
        // visible.
        getPresenter().allowNotifications();
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // Clears the default title so only the custom title view shows text.
        setTitle("");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any Throwable from the cleanup is caught and ignored, so onDestroy always completes.
        try {
            View view = findViewById(android.R.id.content);
            if (view != null) {
                ViewUtils.releaseView(view);
                if (view instanceof ViewGroup) {
                    ViewUtils.clearViewTree((ViewGroup) view);
                }
            }
        } catch (Throwable t) {
        }
    }


    public void setActionBarTitle(int title) {
        String titleString = getResources().getString(title);
        setActionBarTitle(titleString);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void setActionBarTitle(CharSequence title) {
        // Each call re-inflates and installs a fresh title view, so the subtitle afterwards is the
        // layout's default, not one set earlier.
        useDefaultCustomView();

        if (mTitle == null || mSubtitle == null) {
            configureDefaultActionBarCustomView();
        }

        // A null title leaves the text and style as inflated.
        if (title != null) {
            // A title with no visible subtitle gets DefaultTextAppearance4; with a subtitle it
            // keeps the style set in setActionBarSubtitle.
            if (mSubtitle.getVisibility() == View.GONE) {
                mTitle.setTextAppearance(this, R.style.DefaultTextAppearance4);
            }
            mTitle.setText(title);
        }
    }


    public void setActionBarSubtitleTransitionName(String name) {
        // Builds the title views first if either is missing, as the other setters do.
        if (mTitle == null || mSubtitle == null) {
            configureDefaultActionBarCustomView();
        }

        ViewCompat.setTransitionName(mSubtitle, name);
    }

    public void setActionBarTitleTransitionName(String name) {
        if (mTitle == null || mSubtitle == null) {
            configureDefaultActionBarCustomView();
        }

        ViewCompat.setTransitionName(mTitle, name);
    }

    @Override
    public void setActionBarSubtitle(CharSequence subtitle) {
        if (mTitle == null || mSubtitle == null) {
            configureDefaultActionBarCustomView();
        }

        // Showing a subtitle switches the title to DefaultTextAppearance1 and makes the subtitle
        // visible, even when the text is null or empty.
        mTitle.setTextAppearance(this, R.style.DefaultTextAppearance1);

        mSubtitle.setVisibility(View.VISIBLE);
        mSubtitle.setText(subtitle);
    }

    public void removeActionBarSubtitle() {
        // This only hides the subtitle; the title keeps its smaller style until setActionBarTitle
        // re-inflates the view.
        if (mSubtitle != null) {
            mSubtitle.setVisibility(View.GONE);
        }
    }

    protected void configureDefaultActionBarCustomView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup root = (ViewGroup) getWindow().getDecorView();
        // Inflated with the decor view for layout parameters but not attached; the action bar
        // becomes its parent.
        View view = inflater.inflate(R.layout.actionbar_default_custom_view, root, false);
        mTitle = (TextView) view.findViewById(R.id.action_bar_title);
        mSubtitle = (TextView) view.findViewById(R.id.action_bar_subtitle);

        // Without a support action bar the views are still held in mTitle and mSubtitle but never
        // shown.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(view);
        }
    }

    @Override
    public void setActionBarTitleStyle(int resId) {
        if (mTitle == null || mSubtitle == null) {
            configureDefaultActionBarCustomView();
        }

        mTitle.setTextAppearance(this, resId);
    }

    public void setActionBarIcon(Drawable icon, int iconWidth, int iconHeight) {

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // If android.R.id.home is missing, the size is left alone, but the icon is still set.
            ImageView icondView = (ImageView) findViewById(android.R.id.home);
            if (icondView != null && icondView.getLayoutParams() != null) {
                icondView.getLayoutParams().width = iconWidth;
                icondView.getLayoutParams().height = iconHeight;
            }

            if (icon != null) {
                ab.setIcon(icon);
            } else {
                // A null icon is replaced by a transparent color resource, which clears the
                // previous icon rather than keeping it.
                ab.setIcon(android.R.color.transparent);
            }
        }
    }

    @Override
    public void useDefaultCustomView() {
        configureDefaultActionBarCustomView();
    }

    @Override
    public void setActionBarCustomView(View view) {
        if (getSupportActionBar() != null) {
            // Hides the built-in title so only the caller's view shows.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(view);
        }
    }

    private PopupWindow mPopup;

    @Override
    public void showPopup(PopupWindow popup) {
        // The new reference replaces any earlier popup without dismissing it, and it is kept even
        // if showing is skipped or fails.
        mPopup = popup;
        View container = getWindow().getDecorView().findViewById(android.R.id.content);

        if (mPopup != null && !isFinishing()) {
            try {
                // If showing throws, the error is logged and the popup stays hidden.
                mPopup.showAtLocation(container, Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    protected boolean dismissPopupWindow() {
        try {
            // While finishing, this returns false so the back key gets the default handling.
            if (isFinishing()) return false;

            if (mPopup != null && mPopup.isShowing()) {
                mPopup.dismiss();
                mPopup = null;
                return true;
            }
        } catch (Throwable e) {
            Timber.e(e);
            // A failed dismiss still returns true, so the back press counts as handled.
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The popup is dismissed only for the back key, and the superclass sees the key only when
        // no popup was closed.
        return (keyCode == KeyEvent.KEYCODE_BACK && dismissPopupWindow()) || super.onKeyDown(keyCode, event);
    }


    @Override
    public void openConversation(Bundle arg) {
        Intent intent = new Intent(this, SecondActivity.class);
        // The intent targets SecondActivity with the conversation action and carries every entry
        // of arg as an extra.
        intent.setAction(Screen.ACTION_121_CONVERSATION.action);
        intent.putExtras(arg);
        startActivity(intent);
    }

    @Override
    public Activity getActivity() {
        // Returns itself so code holding only the view interfaces can reach the Activity.
        return this;
    }


}
