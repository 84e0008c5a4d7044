/*
 * Presenter for the timeline container: receives its dependencies by injection on construction,
 * reads the stored account on demand, and starts the clan info request the container uses for its
 * clan tab.
 */
package net.galderex.mobile.screens.chronicle;

import android.content.Context;

import java.util.Arrays;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.api.request.ApiRequestFactory;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.util.ThreadPoolSchedulers;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ChronicleContainerPresenter extends RxPresenter<ChronicleContainerView> {
    public AccountRepository accountStorage;

    public ChronicleContainerPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }

    /**
     * Requests one clan's id and member account ids with the account's chat access token; the
     * request runs on the background pool and results arrive on the main thread. getAccount
     * reloads the account on each call. The caller owns the returned subscription.
     */
    Subscription loadCurrentPlayerClanInfo(Context context, long clanId) {
        return ApiRequestFactory.clanInfo(context, getAccount().chatState.accessToken, Arrays.asList(new Long[] {clanId}), Arrays.asList(new String[] {"clan_id", "members.account_id"})).getData().subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ClanLoadedAction(this, clanId), new ContainerErrorAction(this));
    }
}
