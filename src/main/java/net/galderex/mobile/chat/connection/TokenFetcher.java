package net.galderex.mobile.chat.connection;

import android.content.Context;

import com.google.gson.Gson;

import javax.inject.Inject;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;

import network.service.wgni.WgniService;
import network.service.wgni.entity.Token1Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Wgni token fetcher.Can retrieve the token. */
public final class TokenFetcher {

    @Inject public WgniService wgniService;

    @Inject public AccountRepository userSession;

    @Inject public Context context;

    @Inject public Gson gson;

    public TokenFetcher() {
        AssistantApp.getAppComponent().inject(this);
    }

    /**
     * Request the token from wni server. Callback executed in specific thread.
     *
     * @param callback {@link TokenCallback}
     */
    public final void requestToken(final TokenCallback callback) {

        // The account is read when the request is made, so a later account switch does not change
        // an in-flight request.
        final String accessToken = AccountRepository.loadAccount().chatState.accessToken;

        // The request runs on a background scheduler and its result is observed on another, so
        // both callbacks run on the observing thread.
        wgniService
            .getToken1(accessToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                (res) -> deliverToken(callback, res),
                (e) -> callback.onError(e)
            );
    }

    /**
     * Deliver token to the callback.
     *
     * @param callback callback to deliver to
     * @param response requested response
     */
    private static void deliverToken(final TokenCallback callback, final Token1Response response) {
        // A null response is reported through onError, so the callback always gets exactly one of
        // its two calls.
        if (response != null) {
            callback.onToken(String.valueOf(response.getAccountId()), response.getToken());
            return;
        }
        callback.onError(new Exception("token1Response is null"));
    }
}
