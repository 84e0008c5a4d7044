/*
 * Rx callback for the account achievement response: it stores the current account's achievements,
 * ends the loading state and feeds the counts into the adapter.
 */
package net.galderex.mobile.screens.profile.achievements;

import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.AccountAchievements;

final class AchievementsResultAction implements Action1<Object> {
    final AchievementFragment fragment;

    AchievementsResultAction(final AchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(final Object response) {
        fragment.dataLoaded = true;
        @SuppressWarnings("unchecked")
        final Map<String, AccountAchievements> achievements =
                (Map<String, AccountAchievements>) response;
        final AccountAchievements accountAchievements =
                achievements.get(fragment.accountId);
        // An account missing from the response gets an empty object, so the calls below never run
        // on null.
        fragment.accountAchievements = new AccountAchievements();
        if (accountAchievements != null) {
            fragment.accountAchievements = accountAchievements;
        }
        fragment.stopRefreshing();
        fragment.loadingLayout.showContent();

        // Setting counts rebuilds the adapter's items, so it must precede notifyDataSetChanged for
        // the list to see the new rows.
        fragment.adapter.setFilterCounts(fragment.accountAchievements.getAchievements(),
                fragment.accountAchievements.getFrags());
        fragment.adapter.notifyDataSetChanged();
        fragment.refreshContent();
    }
}
