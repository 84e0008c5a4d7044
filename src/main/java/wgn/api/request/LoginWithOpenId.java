/*
 * Drives an OpenId sign-in inside an Android WebView: it loads the cluster's auth login page,
 * fills and submits the page's form by running javascript: URLs, and hands the tokens found in a
 * response URL to a LoginListener. startAuthProcess is the entry point; it posts a 120000 ms
 * timeout task, then either submits at once when mPageIsLoading is already true or loads the page
 * first. startAuthProcessInternal repeats the fill-and-submit steps for callers within the
 * package. After each submit a check task is posted 3000 ms later. Every delayed task shares one
 * Handler, so removeAllTasks cancels the timeout and any pending check together.
 */
package wgn.api.request;

import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import wgn.api.core.NameValuePair;

import wgn.api.wotobject.Cluster;

/**
 * Used for login via OpenId.
 * 
 */
public class LoginWithOpenId
{

    private static final String PAGE_TO_LOGIN_POSTFIX = "id/signin/?next=/id/openid/";

    private static final String DEFAULT_REDIRECT_URL_POSTFIX = "blank/";

    private static final String METHOD = "/auth/login/";

    private static final String API_NAME = "wot";

    private static final int TIME_CHECK_REPEATED = 4000;

    private static final int TIME_CHECK_AFTER_SUBMIT = 3000;

    private static final int TIME_OUT = 120000;

    /**
     * Listener.
     *
     */
    public interface LoginListener
    {
        void loginCompletedSuccessfully(long accountId, String nickName, String accessToken, long tokenExpireTime);

        void serverDataChanged(CharSequence captcha);

        void error(int errorCode);

        void logout();
    }

    boolean mPageIsLoading;

    String mCaptchaUrl;

    LoginListener mListener = null;

    boolean mIsActive;

    WebView mWeb;

    boolean mResult;

    String mAuthError;

    String mCaptchaError;

    private CharSequence mLogin;

    private CharSequence mPassword;

    private CharSequence mCaptcha;

    private Cluster mCluster;

    private long mExpiresAtInSeconds;

    private Runnable mTimeoutTask = new TimeoutTask(this);

    /**
     * A Handler built with no arguments binds to the Looper of the constructing thread, so this
     * object must be created on a thread that has one; the posted tasks then run on that thread.
     */
    Handler mHandler = new Handler();

    Runnable mCheckAfterSubmitTask = new CheckAfterSubmitTask(this);

    Object mLock = new Object();

    public LoginWithOpenId(WebView webView, Cluster cluster, long expiresAtInSeconds, LoginListener listener)
    {
        mCluster = cluster;
        mExpiresAtInSeconds = expiresAtInSeconds;
        mListener = listener;
        // JavaScript and the "INTERFACE" bridge are set up before any page loads, because filling,
        // submitting and initPageData all run as javascript: URLs, and initPageData reports back
        // through window.INTERFACE.
        webView.setWebViewClient(createWebClient());
        webView.addJavascriptInterface(new MyJavaScriptInterface(this), "INTERFACE");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Keeps the WebView from offering to store the password typed into the form; automatic
        // image loading is also off, though initPageData still reads the captcha image's src as a
        // string.
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setLoadsImagesAutomatically(false);
        mWeb = webView;
    }

    public void stopProcess()
    {
        mIsActive = false;
        mResult = false;
        mPageIsLoading = false;
        // stop timeout handler
        removeAllTasks();
    }

    /**
     * Only mCluster is swapped and pending tasks dropped; the next loadPage builds its URL from
     * the new cluster, because getRequestUrl and getRequestParams read the field at load time.
     * mIsActive keeps its value.
     */
    public void changeCluster(Cluster cluster)
    {
        mCluster = cluster;
        mPageIsLoading = false;
        mResult = false;
        removeAllTasks();
    }

    private void loadPage()
    {
        if (mWeb != null)
        {
            mResult = false;
            mPageIsLoading = false;
            String url = getRequestUrl(mCluster, mExpiresAtInSeconds);
            mWeb.loadUrl(url);
        }
    }

    private void setDataToLogin(CharSequence login, CharSequence password, CharSequence captcha)
    {
        mLogin = login;
        mPassword = password;
        if (captcha == null)
        {
            // An empty string makes setCaptcha write an empty value instead of the four letters
            // that String.valueOf gives for null.
            captcha = "";
        }
        mCaptcha = captcha;
    }

    /**
     * Uses the credentials stored by setDataToLogin and posts no new timeout. If setDataToLogin
     * has not run, the fields receive the text "null".
     */
    final void startAuthProcessInternal()
    {
        mIsActive = true;
        setLoginAndPassword(mLogin, mPassword);
        setCaptcha(mCaptcha);
        submitFrom();
        startCheckTask();
    }

    private void startTimeoutTask()
    {
        mResult = false;
        if (mHandler != null)
        {
            mHandler.postDelayed(mTimeoutTask, TIME_OUT);
        }
    }

    private void startCheckTask()
    {
        if (mHandler != null)
        {
            mHandler.postDelayed(mCheckAfterSubmitTask, TIME_CHECK_AFTER_SUBMIT);
        }
    }

    final void removeAllTasks()
    {
        if (mHandler != null)
        {
            // A null token removes every callback and message queued on this Handler, so the
            // timeout task and the check task are both cancelled in one call.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void startAuthProcess(CharSequence login, CharSequence password, CharSequence captcha)
    {
        mIsActive = true;
        // Clearing first stops a timeout left from an earlier attempt from firing during this one;
        // the new timeout is posted before the branch, so it covers both the direct submit and the
        // page load.
        removeAllTasks();
        startTimeoutTask();
        setDataToLogin(login, password, captcha);
        // With mPageIsLoading already true the form is filled and clicked right away; otherwise
        // loadPage resets both flags and loads the login URL.
        if (mPageIsLoading)
        {
            setLoginAndPassword(mLogin, mPassword);
            setCaptcha(mCaptcha);
            submitFrom();
            startCheckTask();
        } else
        {
            loadPage();
        }
    }

    private void setLoginAndPassword(CharSequence login, CharSequence password)
    {
        if (mWeb != null)
        {
            // Each javascript: URL runs against the current page and writes to the first element
            // with this class. The value is escaped so that quotes or backslashes in the login
            // cannot end the string literal early.
            mWeb.loadUrl("javascript:document.getElementsByClassName('api-auth-login-input')[0].value=\""
                    + escapeForJsString(login) + "\";");
            mWeb.loadUrl("javascript:document.getElementsByClassName('api-auth-password-input')[0].value=\""
                    + escapeForJsString(password) + "\";");
        }
    }

    private void setCaptcha(CharSequence captcha)
    {
        if (mWeb != null)
        {
            mWeb.loadUrl("javascript:document.getElementsByClassName('api-captcha-input')[0].value=\""
                    + escapeForJsString(captcha) + "\";");
        }
    }

    /**
     * Escapes a value so it can be placed inside a double-quoted JavaScript string of a javascript: URL.
     */
    private static String escapeForJsString(CharSequence value)
    {
        String text = String.valueOf(value);
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '\\':
                    escaped.append("\\\\");
                    break;
                case '"':
                    escaped.append("\\\"");
                    break;
                case '\'':
                    escaped.append("\\'");
                    break;
                case '\n':
                    escaped.append("\\n");
                    break;
                case '\r':
                    escaped.append("\\r");
                    break;
                case '%':
                    // javascript: URLs may be percent-decoded before execution
                    escaped.append("\\u0025");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }

    private void submitFrom()
    {
        if (mWeb != null)
        {
            // Clicks the first submit element; both callers set the fields before calling this.
            mWeb.loadUrl("javascript:document.getElementsByClassName('api-auth-submit')[0].click();");
        }
    }

    final void initPageData()
    {
        if (mWeb != null)
        {
            // Passes three values to the bridge's initPageData: the auth error code wrapped in
            // String(), the captcha error code and the captcha image URL, each read from the first
            // element of its class.
            mWeb.loadUrl("javascript:window.INTERFACE.initPageData("
                    + "String(document.getElementsByClassName('api-auth-error')[0].getAttribute('data-api-auth-error-code')),"
                    + "document.getElementsByClassName('api-captcha-error')[0].getAttribute('data-api-captcha-error-code'),"
                    + "document.getElementsByClassName('js-captcha-image')[0].src);");
        }
    }

    private WebViewClient createWebClient()
    {
        return new WebClient(this);
    }

    private String getRequestUrl(Cluster cluster, long expiresAtInSeconds)
    {
        StringBuilder params = new StringBuilder();
        params.append(getRequestParams(expiresAtInSeconds));
        return "https://" + cluster.getApiServer() + "/" + API_NAME + METHOD + "?" + params.toString();
    }

    final void processResponseUrl(String responseUri)
    {
        Uri uri = Uri.parse(responseUri);

        String accessToken = uri.getQueryParameter("access_token");
        String nickname = uri.getQueryParameter("nickname");

        // Long.valueOf throws NumberFormatException when account_id or expires_at is absent or not
        // numeric, so such a URL never reaches the listener.
        long account_id = Long.valueOf(uri.getQueryParameter("account_id"));

        String expires_at = uri.getQueryParameter("expires_at");
        long expiresAt = Long.valueOf(expires_at);

        if (mListener != null)
        {
            mListener.loginCompletedSuccessfully(account_id, nickname, accessToken, expiresAt);
        }
    }

    /**
     * Returns the url-encoded parameters for request.
     * 
     * @param expiresAtInSeconds
     *            time in seconds when user's auth token will be expired.
     * @return the params
     */
    protected String getRequestParams(long expiresAtInSeconds)
    {
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        // The application id always comes from the "PROD" mode for the current mCluster.
        ApiMode apiMode = ApiMode.from("PROD");
        urlParams.add(new NameValuePair("application_id", apiMode.getApiAppId(mCluster)));
        if (expiresAtInSeconds > 0)
        {
            urlParams.add(new NameValuePair("expires_at", String.valueOf(expiresAtInSeconds)));
        }
        // RequestEngine.format encodes the pairs as UTF-8 into the query string that getRequestUrl
        // appends after "?".
        return wgn.api.core.RequestEngine.format(urlParams, "utf-8");
    }

}
