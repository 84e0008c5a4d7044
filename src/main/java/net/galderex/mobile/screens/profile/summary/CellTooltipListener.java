/*
 * Reacts to a click on an achievement in the summary list by opening a popup anchored to the
 * clicked view. The popup is built from the item's achievement and base count. Plain cell clicks
 * are ignored.
 */
package net.galderex.mobile.screens.profile.summary;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import net.galderex.mobile.screens.profile.achievements.AchievementViews;
import net.galderex.mobile.screens.profile.summary.list.AchievementClickListener;
import net.galderex.mobile.screens.profile.summary.list.AchievementItem;
import net.galderex.mobile.util.DialogUtils;

/**
 * Listens to user action and spawns tooltip.
 */
final class CellTooltipListener implements AchievementClickListener {
    CellTooltipListener(SummaryFragment fragment) {
        this.fragment = fragment;
    }

    final SummaryFragment fragment;

    /**
     * Ignores click event.
     */
    @Override
    public final void onCellClicked(AchievementItem object) { }

    /**
     * Shows tooltip.
     */
    @Override
    public final void onAchievementClick(AchievementItem item, View view) {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no activity to host the dialog, and a null item has no
        // achievement to show, so either case returns without opening anything.
        if ((item == null) || (activity == null)) {
            return;
        }

        // The image listener must be built from this same popupView instance, because it is the
        // view the dialog displays.
        View popupView = AchievementViews.createPopupView(activity, item.achievement, item.baseCount);
        DialogUtils.createDialog(activity, popupView, view,
                AchievementViews.createImageListener(popupView, item.achievement)).show();
    }
}
