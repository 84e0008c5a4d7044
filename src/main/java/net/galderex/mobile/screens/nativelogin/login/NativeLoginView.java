package net.galderex.mobile.screens.nativelogin.login;

import android.net.NetworkInfo;

/**
 * Интерфейс для представлений с авторизацией в нативном клиенте.
 */
public interface NativeLoginView {

    /**
     * Обработать успешную авторизацию в нативном клиенте.
     *
     * @param accountId    Id пользователя, прошедшего авторизацию.
     * @param accessToken  полученный токен авторизации.
     * @param expireAtDate дата окончания сессии для токена доступа.
     */
    void onLoginSuccess(long accountId, String accessToken, String expireAtDate);

    /**
     * Обработать ошибку авторизации.
     *
     * @param throwable само исключение.
     */
    void onLoginFailure(Throwable throwable);

    /**
     * Изменился статус подключения в сети.
     *
     * @param state     состояние подключения.
     */
    void onConnectionChanged(NetworkInfo.DetailedState state);

    /**
     * Shown while a login request is in progress.
     */
    void showLoginProgress();

    void dismissLoginProgress();

    /**
     * The argument is message text or a code such as "status=error", despite the parameter name.
     */
    void showMessage(String stringId);

    /**
     * Receives both authentication header values at once once the token exchange completes.
     */
    void onAuthTokenReceived(String xBlitzAuthentication, String xboxLiveAuthentication);
}
