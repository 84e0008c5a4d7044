/*
 * Handles the first stage of loading vehicle achievements. It takes the achievement map it
 * receives, gives the adapter that map with the class section filtered out, and then starts a
 * second request for this account's achievements on this vehicle alone. That request runs on a
 * background scheduler and delivers on the main thread to AchievementsDataSubscriber or
 * AchievementsLoadErrorHandler.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.app.Activity;

import java.util.Arrays;
import java.util.Map;

import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

final class AchievementsLoadSubscriber implements rx.functions.Action1<Object> {
    final VehicleAchievementsFragment fragment;
    final Activity activity;

    AchievementsLoadSubscriber(VehicleAchievementsFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void call(Object t) {
        Map achievementsMap = (Map) t;
        this.fragment.adapter
                .setAchievements(VehicleAchievementsFragment.filterOutClassSection(achievementsMap));
        ApiBuilder api = ApiBuilder.fromContext(this.activity);
        // The access token is read from the presenter's current account, so that presenter and its
        // account must exist before this callback runs.
        String accessToken = this.fragment.presenterDelegate.getPresenter().getAccount().chatState.accessToken;
        // The new subscription is handed to the fragment through addSubscription rather than kept
        // here; the false flag is passed through to the request unchanged.
        this.fragment.addSubscription(api
                .accessToken(accessToken)
                .language(LanguageUtils.getCurrentLanguage())
                .logger(new ApiExceptionLogger())
                .asPlayer()
                .retrieveVehiclesAchievements(Arrays.asList(this.fragment.vehicleId),
                        Arrays.asList(this.fragment.accountId), false).getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AchievementsDataSubscriber(this), new AchievementsLoadErrorHandler(this)));
    }
}
