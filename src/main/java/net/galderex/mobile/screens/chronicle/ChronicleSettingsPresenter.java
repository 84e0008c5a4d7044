/*
 * Fetches player nicknames for the settings screen. retrieveAccount builds an API request in the
 * current language and runs it on a background scheduler. It delivers the result on the Android
 * main thread to AccountsSubscriber, or to ErrorSubscriber on failure; both are given this
 * presenter.
 */
package net.galderex.mobile.screens.chronicle;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.mvp.presenter.RxPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ChronicleSettingsPresenter extends RxPresenter<ChronicleSettingsView> {

    public AccountRepository accountStorage;

    /**
     * Only these two fields are requested from the API.
     */
    private static final List<String> FIELDS = Arrays.asList(new String[]{"nickname", "account_id"});

    public ChronicleSettingsPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    Subscription retrieveAccount(Context context, List<Long> accountIds){
        // The caller keeps the returned Subscription; unsubscribing it stops delivery to the
        // subscribers.
        return ApiBuilder.fromContext(context).language(LanguageUtils.getCurrentLanguage()).fields(FIELDS).logger(new ApiExceptionLogger()).asPlayer().retrieveAccount(accountIds).getData().subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AccountsSubscriber(this), new ErrorSubscriber(this));
    }

}
