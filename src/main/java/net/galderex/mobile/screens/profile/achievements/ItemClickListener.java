/*
 * Click handler for one achievement cell that forwards the achievement, its base count, the view,
 * the nation key and the option index to the adapter's listener.
 */
package net.galderex.mobile.screens.profile.achievements;

import android.view.View;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

final class ItemClickListener implements View.OnClickListener {
    final EncyclopediaAchievement achievement;

    final AchievementItem item;

    final Integer optionIndex;

    final AchievementAdapter adapter;

    ItemClickListener(AchievementAdapter adapter, final EncyclopediaAchievement theAchievement,
            final AchievementItem theItem, final Integer theOptionIndex) {
        this.adapter = adapter;
        achievement = theAchievement;
        item = theItem;
        optionIndex = theOptionIndex;
    }

    @Override
    public void onClick(final View view) {
        if (this.adapter.listener != null) {
            // nationKey is read from the adapter at click time, not captured when the listener was
            // built.
            this.adapter.listener.onClick(achievement, item.baseProgress, view, adapter.nationKey, optionIndex);
        }
    }
}
