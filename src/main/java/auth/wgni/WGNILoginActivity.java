/*
 * Hosts a sign-in web page in a WebView and turns the page that carries an access token into a
 * stored account. onCreate wires the views and then takes one of two paths. If the package checked
 * by isWoTAInstalled is present, it starts realm detection on a background thread. Otherwise it
 * fixes the cluster to RU and loads the page at once. mCurrentCluster is the shared state:
 * configureHeader, startLoading and processAuthUrl all read it, and the login URL is built from
 * its realm and language. The web client, the retry and region listeners and the detection task
 * each receive this activity when they are created.
 */
package auth.wgni;

import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.okhttp.OkHttpClient;
import com.google.gson.Gson;

public class WGNILoginActivity extends Activity {

    static final String REALM_DETECT_URL = "http://realm.example/realm/detect/";
    /**
     * String resource that showError displays for every failure; no other message is chosen in
     * this class.
     */
    private static final int DEFAULT_ERROR = Strings.login_unavailable;

    /**
     * HTTP client and JSON parser, created once per activity and left package-visible; nothing in
     * this class reads them.
     */
    final OkHttpClient client = new OkHttpClient();
    final Gson gson = new Gson();
    /**
     * Drives the header and the login URL. While it is null, configureHeader clears the header,
     * and startLoading and processAuthUrl need it to be set.
     */
    Cluster mCurrentCluster;
    /**
     * Region chooser built by createSelectRegionDialog; each call replaces it with a new dialog.
     */
    Dialog mDialog;

    private WebView mWeb;
    private View mErrorContainer;
    private TextView mErrorTextView;
    private ProgressBar mProgress;

    private TextView mRegionTitle;
    private ImageView mRegionIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activity__wgni_login);

        mWeb = (WebView) findViewById(Ids.webview);
        mProgress = (ProgressBar) findViewById(Ids.progressbar);

        mRegionTitle = (TextView) findViewById(Ids.region_name);
        mRegionIcon = (ImageView) findViewById(Ids.region_flag);

        mErrorTextView = (TextView) findViewById(Ids.error);
        mErrorContainer = findViewById(Ids.error_container);

        ((TextView) findViewById(Ids.error_button))
                .setOnClickListener(new RetryClickListener(this));

        // On the detection path no cluster is known yet, so this first call leaves the header
        // empty; the RU path calls it again after setting the cluster.
        configureHeader();

        WebViewClient webviewClient = createWebClient();

        mWeb.setWebViewClient(webviewClient);

        mWeb.getSettings().setDomStorageEnabled(true);
        // DOM storage and JavaScript are on for the login page, and the WebView is told not to
        // save passwords.
        mWeb.getSettings().setSavePassword(false);
        mWeb.getSettings().setJavaScriptEnabled(true);

        // With the package present, the header becomes a region picker and the cluster arrives
        // from detection. Without it, there is no header listener and the page loads straight away
        // for RU.
        if (isWoTAInstalled()) {
            findViewById(Ids.header).setOnClickListener(new OpenRegionListener(this));
            getRealm();
        } else {
            mCurrentCluster = Cluster.RU;
            configureHeader();
            startLoading();
        }

    }

    /**
     * Builds the dialog but does not show it. The dialog has no title, sits at the top of the
     * screen, has a transparent background and spans the full display width. Its list receives the
     * current cluster, and a selection goes to ClusterSelectedCallback.
     */
    final void createSelectRegionDialog() {
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window w = mDialog.getWindow();
        w.setGravity(Gravity.TOP);
        w.setBackgroundDrawable(new ColorDrawable(0));
        w.getAttributes().windowAnimations = Styles.ChooseRegionDialogAnimation;

        ViewGroup content = (ViewGroup) View.inflate(this,
        Layouts.dlg_select_cluster, null);
        mDialog.setContentView(content);

        // The root was inflated with no parent, so it only has layout params to change after
        // setContentView has attached it.
        content.getLayoutParams().width = getDisplaySize(this).x;
        content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((ListView) mDialog.findViewById(Ids.list))
                                .setAdapter(new ClusterListAdapter(this, mCurrentCluster, new ClusterSelectedCallback(this)));

        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Stops any load in progress, clears the view and hides the error panel before loading, so the
     * same method serves the first load and every retry.
     */
    final void startLoading() {
        mWeb.stopLoading();
        mWeb.clearView();
        mErrorContainer.setVisibility(View.GONE);
        mWeb.setVisibility(View.VISIBLE);
        showProgress();
        mWeb.loadUrl(LoginUrlBuilder.buildUrl(mCurrentCluster.getRealm(),
                mCurrentCluster.getLanguage()));
    }

    final void configureHeader() {
        if (mCurrentCluster != null) {
            mRegionTitle.setText(mCurrentCluster.getTitle());
            mRegionIcon.setImageResource(mCurrentCluster.getIcon());
        } else {
            mRegionTitle.setText(null);
            mRegionIcon.setImageDrawable(null);
        }
    }

    private WebViewClient createWebClient() {
        return new AuthWebViewClient(this);
    }

    /**
     * Reads the token, nickname, account id and expiry from the query string, registers them
     * together with the current cluster, then closes the activity. If account_id or expires_at is
     * missing or not numeric, Long.valueOf throws NumberFormatException before anything is
     * registered.
     */
    public void processAuthUrl(String url) {
        Uri authUri = Uri.parse(url);
        String accessToken = authUri.getQueryParameter("access_token");
        String nickname = authUri.getQueryParameter("nickname");
        Long accountId = Long
                .valueOf(authUri.getQueryParameter("account_id"));
        Long expiresAt = Long.valueOf(authUri.getQueryParameter("expires_at"));
        AccountRegistrar.register(
                new WgniAuthData(accountId, nickname, accessToken, expiresAt,
                        mCurrentCluster),
                AccountManager.get(getApplicationContext()));
        finish();
    }

    final boolean isAuthUrl(String url) {
        // Matches the substring anywhere in the URL, path or query; for example, a URL ending in
        // ?access_token=abc counts.
        return url.contains("access_token");
    }

    private void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the bar's layout space, so hiding it does not shift the views around it.
     */
    final void hideProgress() {
        mProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * Swaps the WebView out for the error panel; startLoading reverses the swap.
     */
    final void showError() {
        String msg = getResources().getString(DEFAULT_ERROR);
        mErrorTextView.setText(msg);
        mErrorContainer.setVisibility(View.VISIBLE);
        mWeb.setVisibility(View.GONE);
    }

    /**
     * Returns the default display's size in pixels. The test is strict, so API 13 itself still
     * uses the older width and height getters, and only later versions call getSize.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static Point getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) 
                context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            size = new Point();
            display.getSize(size);
        } else {
            size = new Point(display.getWidth(), display.getHeight());
        }
        return size;
    }

    /**
     * Runs RealmDetectTask on a new plain thread so detection stays off the main thread; nothing
     * here waits for it to finish.
     */
    private void getRealm() {
        Thread requestThread = new Thread(new RealmDetectTask(this));
        requestThread.start();
    }

    /**
     * Asks the package manager for the named package; a NameNotFoundException means it is absent.
     */
    public boolean isWoTAInstalled() {
        boolean isInstalled;
        try {
            getPackageManager().getPackageInfo("ru.fennevex.mobile",
                    PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

}
