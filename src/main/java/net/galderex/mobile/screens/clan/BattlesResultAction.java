/*
 * Groups a freshly loaded battle list by front id into the adapter's battlesByFront map and then
 * starts loading fronts. A null or empty result shows the no-battles state and stops refreshing
 * instead.
 */
package net.galderex.mobile.screens.clan;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.gm20.GM2ClanBattle;

/**
 * Groups all fetched battles by front.
 */
final class BattlesResultAction implements Action1<Object> {
	
	final ClanBattlesScheduleFragment fragment;
	
	BattlesResultAction(ClanBattlesScheduleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(final Object result) {
		List<GM2ClanBattle> battles = (List<GM2ClanBattle>) result;
		if (battles != null && battles.size() > 0) {
			// The old grouping is only cleared when a non-empty result arrives.
			fragment.adapter.battlesByFront.clear();
			
			// Null entries are dropped first so getFrontId is never called on null, and battles
			// with an empty front id are skipped entirely.
			battles.removeAll(Collections.singleton(null));
			for (GM2ClanBattle battle : battles) {
				if (!TextUtils.isEmpty(battle.getFrontId())) {
					
					List<GM2ClanBattle> battlesElement = fragment.adapter.battlesByFront.get(battle.getFrontId());
					if (battlesElement == null) {
						battlesElement = new ArrayList<GM2ClanBattle>();
					}
					
					battlesElement.add(battle);
					
					fragment.adapter.battlesByFront.put(battle.getFrontId(), battlesElement);
				}
			}
			
			ClanBattlesScheduleFragment.loadFronts(fragment);
			
		} else {
			fragment.loadingLayout
					.showErrorState(R.drawable.ic_info, R.string.no_clan_battles, null, null);
			
			fragment.stopRefreshing();
		}
	}
}
