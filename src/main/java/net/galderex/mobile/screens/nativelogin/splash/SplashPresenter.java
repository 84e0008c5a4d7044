/*
 * Drives the splash routing. fetchWotaVersionInfo loads version info on an io thread and, on the
 * main thread, tells the view to show a required or optional update alert, or to proceed.
 * openNextScreen checks the stored account: a live session prolongs its token, an expired one asks
 * the view to relogin or logout, and no account resolves a region for anonymous use. Every view
 * call is guarded because the view may be gone when a response arrives.
 */
package net.galderex.mobile.screens.nativelogin.splash;

import android.os.Bundle;

import com.innahema.collections.query.queriables.Queryable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.region.Region;
import net.galderex.mobile.screens.nativelogin.inapp.LogoutManager;
import net.galderex.mobile.screens.nativelogin.inapp.LoginEventTracker;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.util.RomanNumerals;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;

import network.service.assistant.AssistantApi;
import network.service.assistant.entity.AssistantVersionInfo;
import network.service.assistant.entity.ReleaseNoteEntity;
import network.service.realm.RealmApi;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import wgn.api.request.errors.APIError;
import wgn.api.wotobject.AccessTokenProlongation;
import timber.log.Timber;

public class SplashPresenter extends RxPresenter<SplashView> {

    /**
     * Injected in onCreate and used only by logout.
     */
    @Inject
    public LogoutManager loginManager;

    @Inject
    public RealmApi realmApi;

    @Inject
    public AccountRepository accountStorage;

    @Inject
    public AssistantApi assistantApi;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection must happen before any fetch, since the injected fields stay null until this
        // call.
        AssistantApp.getAppComponent().inject(this);
    }

    void fetchWotaVersionInfo(String language) {
        registerSubscription(
                assistantApi.getWotaVersionInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(assistantVersionInfo -> {
                                    // A missing version field skips the check and the splash
                                    // proceeds with the normal flow.
                                    if (assistantVersionInfo == null || assistantVersionInfo.getLatest() == null || assistantVersionInfo.getLastSupported() == null) {
                                        if (getView() != null)
                                            getView().proceedNormalFlow();
                                        return;
                                    }
                                    if (getView() != null) {
                                        String releaseNotes = getReleaseNotes(language, assistantVersionInfo);
                                        String latestVersion = assistantVersionInfo.getLatest().getVersionNumber();
                                        String lastSupportedVersion = assistantVersionInfo.getLastSupported().getVersionNumber();
                                        int compareLimit = RomanNumerals.compareLevels("3.2.1", lastSupportedVersion);
                                        int compareLatest = RomanNumerals.compareLevels("3.2.1", latestVersion);

                                        // The supported-limit check runs before the latest check,
                                        // so when both comparisons are negative only the required
                                        // alert is shown.
                                        if (compareLimit < 0) {
                                            getView().showAppUpdateAlert(releaseNotes, latestVersion, true);
                                        } else if (compareLatest < 0) {
                                            getView().showAppUpdateAlert(releaseNotes, latestVersion, false);
                                        } else {
                                            getView().proceedNormalFlow();
                                        }
                                    }
                                },
                                throwable -> {
                                    Timber.e(throwable);
                                    if (getView() != null)
                                        getView().proceedNormalFlow();
                                }
                        ));
    }

    private String getReleaseNotes(String language, AssistantVersionInfo assistantVersionInfo) {
        // Takes the first release note whose language code equals the app language, or an empty
        // string when none matches.
        ReleaseNoteEntity releaseNoteEntity = Queryable.from(assistantVersionInfo.getLatest().getReleaseNotes())
                .filter(element -> element.getLanguageCode().equals(language)).firstOrDefault();
        String releaseNotes = null != releaseNoteEntity ? releaseNoteEntity.getText() : "";
        return releaseNotes;
    }

    void openNextScreen() {
        AccountSnapshot account = AccountRepository.loadAccount();
        if (account.hasAccountId()) {
            // The expiry must be strictly later than the current time. An expiry equal to now
            // counts as expired.
            if (account.chatState.expiresAt > System.currentTimeMillis()) {
                // token is still valid, prolong it
                prolongPapiToken();
            } else {
                // need relogin
                if (getView() != null) {
                    getView().reloginOrLogout(account.rememberMe);
                }
            }
        } else {
            // open main screen as anonymous user
            openScreenWithoutLogin();
        }
    }

    private void prolongPapiToken() {
        // Both tokens are read from a fresh account load when the request is built.
        registerSubscription(
                ApiBuilder
                        .create()
                        .postRequest()
                        .accessToken(AccountRepository.loadAccount().chatState.accessToken)
                        .asPlayer()
                        .prolongPapiToken(AccountRepository.loadAccount().chatState.papiToken)
                        .getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> {
                                    AccessTokenProlongation accessTokenProlongation = ((AccessTokenProlongation) response);

                                    // The prolonged token and its expiry are stored before the
                                    // view is told to open the logged-in screen.
                                    accountStorage.setChatState(accessTokenProlongation.getAccessToken(), accessTokenProlongation.getExpiresAt());

                                    if (getView() != null) {
                                        getView().openScreenForLoginedUser();
                                    }
                                },
                                throwable -> {
                                    Timber.e(throwable);
                                    if (getView() != null) {
                                        // Only an invalid-access-token error asks for relogin. Any
                                        // other failure, such as a network error, still opens the
                                        // logged-in screen.
                                        if (APIError.from(throwable) == APIError.INVALID_ACCESS_TOKEN) {
                                            getView().reloginOrLogout(AccountRepository.loadAccount().rememberMe);
                                        } else {
                                            getView().openScreenForLoginedUser();
                                        }
                                    }
                                }
                        )
        );
    }

    void logout() {
        // After logging out, continues into region resolution and the anonymous screen.
        loginManager.logout(false);
        openScreenWithoutLogin();
    }

    private void openScreenWithoutLogin() {
        Region accountRegion = AccountRepository.loadAccount().region;
        // Any stored region other than RU is used directly. Only RU triggers network realm
        // detection.
        if (accountRegion != Region.RU) {
            onResult(accountRegion);
            return;
        }

        Observable<Region> regionObservable =
                realmApi.detectRealm().map(cluster -> Region.fromCode(cluster.getRealm()));
        // Detection gives up after 5 seconds. A timeout, an error or a null region all fall back
        // to RU.
        Observable<Region> timeoutObservable =
                regionObservable.timeout(5, TimeUnit.SECONDS, Schedulers.computation());

        registerSubscription(timeoutObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                autoDetectedRegion -> {
                    if (autoDetectedRegion == null) {
                        autoDetectedRegion = Region.RU;
                    }
                    onResult(autoDetectedRegion);
                },
                throwable -> {
                    Timber.e(throwable);
                    Region region = Region.RU;
                    onResult(region);
                }
        ));
    }

    private void onResult(Region region) {
        // Saves the region and flushes LoginEventTracker even when the view is gone. Only the
        // navigation itself depends on the view.
        accountStorage.setRegion(region);
        LoginEventTracker.getInstance().flush();
        if (getView() != null) {
            getView().openScreenEnterWithoutLogin();
        }
    }
}
