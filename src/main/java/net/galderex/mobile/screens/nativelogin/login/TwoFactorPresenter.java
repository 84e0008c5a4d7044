package net.galderex.mobile.screens.nativelogin.login;

import android.os.Bundle;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.util.ConnectionStateHolder;

import network.service.wgni.WgniService;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Second login step: exchanges the two-factor token and the code the user typed (a one-time code
 * or a backup code) for an OAuth token.
 */
public class TwoFactorPresenter extends RxPresenter<TwoFactorView> {
    public WgniService wgniService;
    public ConnectionStateHolder networkManager;
    public AccountRepository accountStorage;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection happens here so networkManager and wgniService are set before onTakeView and
        // sendCode use them.
        AssistantApp.getAppComponent().inject(this);
    }

    @Override
    protected void onTakeView(TwoFactorView view) {
        super.onTakeView(view);
        // The connection state is delivered on the main thread so the view can update the button
        // directly.
        registerSubscription(networkManager.observeState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    // States that arrive while no view is attached are dropped.
                    if (getView() != null) {
                        getView().onConnectionChanged(state);
                    }
                }, Timber::e));
    }

    void sendCode(String twoFactorToken, String code) {
        // The indicator is shown before the request, and both outcomes hide it again.
        if (getView() != null) {
            getView().showLoadingIndicator();
        }
        registerSubscription(wgniService.getOAuthToken(twoFactorToken, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A result that arrives with no view attached is lost; the loading state is
                    // cleared only on the view that is present.
                    if (getView() != null) {
                        getView().hideLoadingIndicator();
                        getView().onTwoFactorSuccess(response);
                    }
                }, throwable -> {
                    // Errors are always logged, even when no view will show them.
                    Timber.e(throwable);
                    if (getView() != null) {
                        getView().hideLoadingIndicator();
                        getView().onTwoFactorFailure(throwable);
                    }
                }));
    }
}
