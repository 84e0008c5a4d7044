/*
 * Drives the native login screen: it picks the starting region from the remembered or stored
 * account, signs in through a two-step token request, and hands the view a URL and POST body for
 * the web login page. login sends the credentials; a token response leads to continueLogin, whose
 * token is joined with the device id, given an expiry and turned into POST parameters.
 * getAccountInfo and saveAccount take an account id and token from the caller. Region, token and
 * expiry fields are state filled along this path and read by saveAccount, so before continueLogin
 * succeeds and setPapiTokenExpiration is called they hold null and zero.
 */
package net.galderex.mobile.screens.nativelogin.login;

import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.region.Region;
import net.galderex.mobile.database.FavoritesManager;
import net.galderex.mobile.security.AuthCallbackAdapter;
import net.galderex.mobile.security.AuthListener;
import net.galderex.mobile.security.BiometricAuth;
import net.galderex.mobile.security.Encryptor;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.settings.model.AccountUpdate;
import net.galderex.mobile.settings.model.UserPreferences;
import net.galderex.mobile.news.model.NewsManager;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.screens.nativelogin.inapp.LoginEventTracker;
import net.galderex.mobile.screens.nativelogin.inapp.LogoutListener;
import net.galderex.mobile.screens.nativelogin.inapp.LogoutManager;
import net.galderex.mobile.util.ConnectionStateHolder;
import net.galderex.mobile.util.DateUtils2;
import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.account.AccountIdUtils;
import net.galderex.mobile.api.request.ApiBuilder;

import network.service.wgni.WgniService;
import network.service.wgni.entity.OAuthResponse;
import network.service.wgni.entity.OAuthTokenResponse;
import network.service.wgni.entity.TwoFactorResponse;

import wgn.api.wotobject.AccountPrivateData;
import wgn.api.wotobject.account.WotAccount;
import timber.log.Timber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class NativeLoginPresenter extends RxPresenter<NativeLoginView> {
    /**
     * Failed fingerprint reads allowed before identification gives up.
     */
    private static final int MAX_FINGERPRINT_ATTEMPTS = 5;

    /**
     * Expected to be set by the inject call in onCreate; nothing else in this class assigns them,
     * so no method below may run before onCreate.
     */
    public WgniService wgniService;
    public LogoutManager loginManager;
    public NewsManager newsManager;
    public ConnectionStateHolder networkManager;
    public AccountRepository accountStorage;

    /**
     * Region used for the login request and the web login URL; changed by onClusterChanged.
     */
    private Region currentCluster;
    /**
     * Region at creation time; saveAccount compares it with currentCluster by reference to decide
     * whether news must be reloaded.
     */
    private Region primaryCluster;

    /**
     * Access token joined with the device id as token:androidId; sent as the web login token and
     * stored with the account.
     */
    private String wgniAccessToken;
    /**
     * Set from outside through setPapiTokenExpiration; zero until then.
     */
    private long papiTokenExpiration;
    private long wgniTokenExpiration;

    public BiometricAuth fingerprintManager;
    public Encryptor crypter;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AssistantApp.getAppComponent().inject(this);
        // The remembered account's region wins; otherwise the stored account from getAccount is
        // used, and either way an account has to exist because its region is read directly.
        AccountSnapshot account = AccountRepository.getRememberedAccount();
        if (account != null) {
            currentCluster = account.region;
        } else {
            account = getAccount();
            currentCluster = account.region;
        }
        // Resolves the region by its name, so primaryCluster starts equal to currentCluster and
        // only a later region change makes the check in saveAccount true.
        primaryCluster = Region.valueOf(currentCluster.name());
    }

    @Override
    protected void onTakeView(NativeLoginView view) {
        super.onTakeView(view);
        // Connection changes are observed on an IO thread and delivered on the main thread; the
        // view may be detached by the time an event arrives, hence the null check.
        registerSubscription(networkManager.observeState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkInfo -> {
                    if (getView() != null) {
                        getView().onConnectionChanged(networkInfo);
                    }
                }, Timber::e));
    }

    Region getCluster() {
        return currentCluster;
    }

    void setCallback(AuthListener listener) {
        fingerprintManager.authListener = listener;
    }

    boolean isFingerprintEnabledAndSaved() {
        // True when the device supports fingerprint and the preference is already on.
        return fingerprintManager.isAvailable() && UserPreferences.isFingerprintEnabled();
    }

    boolean isFingerprintEnabled() {
        // Same availability check with the preference reversed: true when fingerprint is supported
        // but not yet switched on.
        return fingerprintManager.isAvailable() && !UserPreferences.isFingerprintEnabled();
    }

    void cancelFingerprint() {
        BiometricAuth fingerprintManager = this.fingerprintManager;
        // Both cancel and start do nothing when the shared BiometricAuth has no identifier object.
        if (fingerprintManager.authManager != null) {
            fingerprintManager.authManager.cancelIdentify();
        }
    }

    void startIdentify() {
        BiometricAuth fingerprintManager = this.fingerprintManager;
        if (fingerprintManager.authManager != null) {
            FingerprintIdentify identify = fingerprintManager.authManager;
            AuthCallbackAdapter callbackAdapter = new AuthCallbackAdapter(fingerprintManager);
            // Identification starts only when the fingerprint is usable, so a call while it is not
            // does nothing.
            if (identify.isFingerprintEnable()) {
                identify.startIdentify(MAX_FINGERPRINT_ATTEMPTS, callbackAdapter);
            }
        }
    }

    void releaseFingerprintManager() {
        BiometricAuth fingerprintManager = this.fingerprintManager;
        // Cancels any running identification before dropping the identifier and listener;
        // afterwards startIdentify and cancelFingerprint are no-ops until authManager is set
        // again.
        if (fingerprintManager.authManager != null) {
            fingerprintManager.authManager.cancelIdentify();
            fingerprintManager.authManager = null;
            fingerprintManager.authListener = null;
        }
    }

    void clearFingerprintFlag() {
        UserPreferences.clearFingerprint();
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }

    void onClusterChanged(Region region) {
        // Logs the change with the region's localized name, then updates this presenter, the
        // stored account's region and the service, which is told to rebuild for the new region.
        LoginEventTracker.getInstance().addEvent("login_region_change", "region", AssistantApp.getContext().getString(region.getClusterNameRes()));
        currentCluster = region;
        accountStorage.setRegion(region);
        wgniService.rebuildOnClusterChanged();
    }

    Pair<String, String> getCredentials() {
        // Empty strings come back when no account is remembered, so callers get a non-null pair
        // either way; otherwise login and password are the decrypted firstName and lastName values
        // that saveAccount writes encrypted.
        String login = "";
        String password = "";
        AccountSnapshot account = AccountRepository.getRememberedAccount();
        if (account != null) {
            login = crypter.decrypt(account.profile.firstName);
            password = crypter.decrypt(account.profile.lastName);
        }
        return new Pair<>(login, password);
    }

    void login(String username, String password, Region region) {
        // Progress is shown before the request; the region's app secret goes with the credentials
        // and is passed on to the success handler, and on failure progress is dismissed only if a
        // view is still attached.
        getView().showLoginProgress();
        registerSubscription(wgniService.login(username,
                password,
                region.getAppSecret())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> onLoginSuccessResponse(r, region.getAppSecret()),
                        t -> {
                            if (getView() != null) {
                                getView().dismissLoginProgress();
                                getView().onLoginFailure(t);
                            }
                        }));
    }

    void continueLogin(String twofactor, String region) {
        getView().showLoginProgress();
        // Second step: sends the token from the first response plus the device id, and expects an
        // OAuthTokenResponse carrying the final token and its lifetime.
        registerSubscription(wgniService.continueLogin(twofactor,
                region,
                DeviceUtils.getAndroidId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onContinueLoginSuccessResponse,
                        t -> {
                            if (getView() != null) {
                                getView().dismissLoginProgress();
                                getView().onLoginFailure(t);
                            }
                        }));
    }

    void getAccountInfo(final long accountId, final String token) {
        // Fetches one player record with the given token on a background pool; the result map is
        // keyed by account id.
        registerSubscription(ApiBuilder.create()
                .accessToken(token)
                .asPlayer()
                .retrieveAccount(Arrays.asList(accountId))
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accounts -> onAccountInfoSuccess((Map) accounts, accountId, token),
                        t -> {
                            Timber.e(t);
                            if (getView() != null) {
                                getView().onLoginFailure(t);
                            }
                        }));
    }

    private void onAccountInfoSuccess(Map accounts, final long accountId, final String token) {
        // A missing entry still counts as success: friends are not saved and the view gets an
        // empty nickname.
        WotAccount account = (WotAccount) accounts.get(accountId);
        if (account != null) {
            saveAccountFriends(account);
        }
        getView().onLoginSuccess(accountId, account != null ? account.getNickname() : "", token);
    }

    private void saveAccountFriends(WotAccount account) {
        List<Long> friends;
        AccountPrivateData accountPrivateData = account.getPrivateData();
        // A null friends list is logged as an error and replaced with an empty list, so saving
        // friend ids and updating favourites still run.
        if (accountPrivateData.getFriends() != null) {
            friends = accountPrivateData.getFriends();
        } else {
            friends = new ArrayList<>();
            IllegalStateException exception = new IllegalStateException("Friends = null, AccountId = " + account.getAccountId());
            Timber.e(exception);
        }
        AccountIdUtils.saveFriendIds(AssistantApp.getContext(), friends);
        FavoritesManager.removeFavoritePlayers(friends);
    }

    private void onLoginSuccessResponse(OAuthResponse response, String clusterName) {
        // A token response moves straight to the second step, passing the app secret received as
        // clusterName as continueLogin's region argument; a two-factor response shows its token as
        // a message; any other type is ignored.
        if(response instanceof OAuthTokenResponse) {
            OAuthTokenResponse tokenResponse = (OAuthTokenResponse) response;
            continueLogin(tokenResponse.getAccessToken(), clusterName);
            return;
        }
        if(response instanceof TwoFactorResponse) {
            TwoFactorResponse twoFactorResponse = (TwoFactorResponse) response;
            getView().showMessage(twoFactorResponse.getTwofactorToken());
        }
    }

    private void onContinueLoginSuccessResponse(OAuthTokenResponse response) {
        if (getView() != null) {
            getView().dismissLoginProgress();
            // Example: access token abc on a device whose id is d1 gives abc:d1, the form posted
            // to the web page and stored with the account.
            wgniAccessToken = String.format("%s:%s", response.getAccessToken(), DeviceUtils.getAndroidId());
            // The lifetime in seconds becomes an int day count through secondsToDays, which
            // getDateOffsetMillis turns into a millisecond value.
            final int offset = DateUtils2.secondsToDays(response.getExpiresIn());
            wgniTokenExpiration = DateUtils2.getDateOffsetMillis(offset);
            Pair<String, String> post = setupWebViewPostParams(wgniAccessToken);
            getView().onAuthTokenReceived(post.first, post.second);
        }
    }

    private Pair<String, String> setupWebViewPostParams(String token) {
        Region cluster = getCluster();
        String application_id = cluster.getAppKey();
        // Example: app key K and token abc:d1 give the body
        // display=popup&application_id=K&token=abc:d1, posted to the region's API base followed by
        // wot/auth/login/.
        String postUrl = String.format("%swot/auth/login/", cluster.getApiUrl());
        String postData = "display=popup&application_id=" + application_id + "&token=" + token;
        return new Pair<>(postUrl, postData);
    }

    void setPapiTokenExpiration(long papiTokenExpiration) {
        this.papiTokenExpiration = papiTokenExpiration;
    }

    void saveAccount(long spaId, String username, String displayName, String firstName, String lastName, boolean rememberMe) {
        String accountId = String.valueOf(spaId);
        // The account id is also written to preferences as a string under USER_ID.
        UserPreferences.getPreferences().edit().putString("USER_ID", accountId).apply();
        // Names are encrypted before storage; getCredentials decrypts them when this account is
        // remembered.
        firstName = crypter.encrypt(firstName);
        lastName = crypter.encrypt(lastName);
        AccountUpdate user = setupUser(spaId, username, displayName, getCluster(), firstName, lastName, rememberMe);
        // Stored accounts are cleared before this one is saved.
        AccountRepository.clearAccounts();
        AccountRepository.saveAccount(user);
        // News is refreshed only when the region differs from the one chosen at creation.
        if (currentCluster != primaryCluster) {
            newsManager.refresh(true);
        }
    }

    private AccountUpdate setupUser(long spaId, String username, String displayName, Region region, String firstName, String lastName, boolean rememberMe) {
        // Besides the profile values, the record carries the combined access token and both expiry
        // values from presenter fields, which hold null or zero if the login steps have not set
        // them.
        AccountUpdate user = new AccountUpdate();
        user.accountId = spaId;
        user.userName = username;
        user.rememberMe = rememberMe;
        user.firstName = firstName;
        user.lastName = lastName;
        user.displayName = displayName;
        user.avatarUrl = wgniAccessToken;
        user.region = region;
        user.lastSync = papiTokenExpiration;
        user.lastSeen = wgniTokenExpiration;
        return user;
    }

    void userLogined() {
        LogoutManager loginManager = this.loginManager;
        // Clears the saved last route, then notifies each listener registered on the logout
        // manager that a user has logged in.
        Prefs.saveString(AssistantApp.getContext(), "KEY_LAST_ROUTE", (String) null);
        for (LogoutListener listener : loginManager.listeners) {
            listener.onUserLogined();
        }
    }

    void saveFingerprintFlag() {
        // Stores true under KEY_FINGERPRINT with apply, which writes in the background;
        // clearFingerprintFlag leaves clearing to UserPreferences.
        UserPreferences.getPreferences().edit().putBoolean("KEY_FINGERPRINT", true).apply();
    }
}
