/*
 * Callbacks for a two-factor screen: success with the OAuth token response, failure with the
 * error, showing and hiding a loading indicator, and network state changes.
 */
package net.galderex.mobile.screens.nativelogin.login;

import android.net.NetworkInfo;

import network.service.wgni.entity.OAuthTokenResponse;

/**
 * Интерфейс Представления для поддержки 2-х факторной аутентификации.
 */
public interface TwoFactorView {

    void onTwoFactorSuccess(OAuthTokenResponse response);

    void onTwoFactorFailure(Throwable throwable);

    void showLoadingIndicator();

    void hideLoadingIndicator();

    void onConnectionChanged(NetworkInfo.DetailedState state);
}
