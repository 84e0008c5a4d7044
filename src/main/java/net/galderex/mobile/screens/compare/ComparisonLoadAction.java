/*
 * Runs once the encyclopedia achievements arrive: it loads them into the adapter's per-section
 * lists and then requests both players' achievements in a single call. The request runs on a
 * background scheduler and delivers on the Android main thread to AchievementsLoadedAction, or to
 * LoadErrorAction on failure. The subscription is handed to the fragment's addSubscription.
 */
package net.galderex.mobile.screens.compare;

import java.util.Arrays;
import java.util.Map;

import net.galderex.mobile.screens.settings.AppLanguage;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

/**
 * Starts loading compare data.
 */
final class ComparisonLoadAction implements Action1<Object> {
    final CompareAchievementFragment fragment;

    ComparisonLoadAction(CompareAchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object t1) {
        @SuppressWarnings("unchecked")
        Map<String, EncyclopediaAchievement> achievementsMap = (Map<String, EncyclopediaAchievement>) t1;
        // Has to run before the request, since setComparisonValues builds groups only from
        // sections already stored here.
        fragment.adapter.setAchievements(achievementsMap);

        fragment.addSubscription(ApiBuilder.fromContext(fragment.getActivity())
                .language(AppLanguage.getAppLanguage(fragment.getActivity()))
                .logger(new ApiExceptionLogger())
                .asPlayer()
                .retrievePlayerAchievements(Arrays.asList(fragment.accountIdFirst, fragment.accountIdSecond))
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AchievementsLoadedAction(this), new LoadErrorAction(this)));
    }
}
