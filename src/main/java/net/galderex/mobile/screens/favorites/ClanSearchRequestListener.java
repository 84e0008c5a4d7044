/*
 * Second step of a clan search: ClanSearchAction requests clan info and this listener receives it,
 * turns the map values into a list and starts loading clan members from them. The load runs on the
 * background pool and delivers on the Android main thread to ClanSearchSuccessAction. Its
 * subscription is registered with the fragment through addSubscription.
 */
package net.galderex.mobile.screens.favorites;

import java.util.ArrayList;
import java.util.Map;

import net.galderex.mobile.util.ThreadPoolSchedulers;
import rx.android.schedulers.AndroidSchedulers;
import wgn.api.request.RequestListener;

/**
 * Загрузка данных об участниках клана.
 */
final class ClanSearchRequestListener implements RequestListener {

    final ClanSearchAction action;

    /**
     * Конструктор.
     * @param searchAction действие.
     */
    ClanSearchRequestListener(final ClanSearchAction searchAction) {
        this.action = searchAction;
    }

    @Override
    public final void onError(final Exception e) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSuccess(final Object data) {
        final Map clans = (Map) data;

        action.fragment.addSubscription(
                ClanStatistics.loadClanMembers(new ArrayList(clans.values()))
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ClanSearchSuccessAction(this),
                        new ClanSearchEmptyAction(this)
                )
        );
    }
}
