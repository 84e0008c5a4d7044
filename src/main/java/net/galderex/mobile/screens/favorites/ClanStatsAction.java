/*
 * Success handler for the statistics load: it stores the clan win rates on the fragment and
 * rebuilds its adapter on the main thread.
 */
package net.galderex.mobile.screens.favorites;

import java.util.Map;

import rx.functions.Action1;

final class ClanStatsAction implements Action1<Object>  {
    final ClansLoadAction action;

    ClanStatsAction(ClansLoadAction action) {
        this.action = action;
    }

    @Override
    public final void call(final Object data) {
        action.fragment.clanRatings = (Map<Long, Float>) data;
        action.fragment.rebuildAdapter();
    }
}
