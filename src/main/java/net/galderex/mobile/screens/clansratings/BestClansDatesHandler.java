/*
 * Takes the available rating dates and keeps the second-newest one in pendingClanId for a later
 * comparison. It then starts the next load: the fragment's own clan when clanId is set, otherwise
 * the best-clans list.
 */
package net.galderex.mobile.screens.clansratings;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.clanratings.ClansRatingsDates;

final class BestClansDatesHandler implements Action1<Object> {
    final BestClansFragment fragment;

    BestClansDatesHandler(BestClansFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public final void call(Object response) {
        @SuppressWarnings("unchecked") Map<Long, ClansRatingsDates> datesMap = (Map<Long, ClansRatingsDates>) response;
        // Only the first entry of the map is read.
        ClansRatingsDates ratingsDates = datesMap.values().iterator().next();
        if (ratingsDates != null && ratingsDates.getDates().size() > 1) {
            //Сортировка в обратном порядке, чтобы первой была самая последняя дата:
            Collections.sort(ratingsDates.getDates());
            Collections.reverse(ratingsDates.getDates());
            // After the descending sort, index 0 is the newest date and index 1 the one before it;
            // for example, 10, 30, 20 becomes 30, 20, 10 and 20 is kept. With one date or none,
            // pendingClanId is left unchanged.
            fragment.pendingClanId = ratingsDates.getDates().get(1);
        }

        if (fragment.clanId > 0) {
            fragment.loadClans(Arrays.asList(fragment.clanId));
        } else {
            fragment.loadBestClans();
        }
    }
}
