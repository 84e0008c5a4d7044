/*
 * Supplies the clan screen's tab pager with the five page fragments held by ClanFragment, and
 * turns each pager position into a fixed page index through that fragment's index helpers. That
 * page index chooses the fragment, the title and the tab icon. Before it returns the summary or
 * reserves page, getItem pushes the current rights onto that page, so those pages follow the clan
 * role each time the pager asks for them.
 */
package net.galderex.mobile.screens.clan;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.view.View;

import timber.log.Timber;

import net.galderex.mobile.objectmodel.AssistantClanRole;
import net.galderex.mobile.uicomponents.ColorProvider;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.WotClanReserve;
import wgn.api.wotobject.WotClanReserveInStock;

final class ClanPagerAdapter extends FragmentPagerAdapter implements ColorProvider {
	final ClanFragment fragment;

	public ClanPagerAdapter(ClanFragment fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	// Returns the page fragment for the given tab position.
	@Override
	public final Fragment getItem(int position) {
		// Positions are turned into fixed page indexes first, so the case numbers below never
		// depend on which tabs are currently shown.
		int index = fragment.unadjustPageIndex(position);
		BaseClanFragment item = null;
		switch (index) {
			case 0:
				item = fragment.summaryFragment;
				ClanSummaryFragment2 summaryFragment = (ClanSummaryFragment2) item;
				// The loading flag is always stored, but the view is changed only when the summary
				// page has already built it; otherwise only the field changes.
				summaryFragment.reservesLoadingVisible = fragment.hasReserveRights();
				if (summaryFragment.reservesLoading != null) {
					summaryFragment.reservesLoading.setVisibility(summaryFragment.reservesLoadingVisible ? View.VISIBLE : View.GONE);
				}
				break;
			case 1:
				item = fragment.reservesFragment;

				ClanReservesFragment reservesFragment = (ClanReservesFragment) item;
				// Compact mode needs a known role that has reserve write rights; a null role gives
				// false.
				reservesFragment.compact = fragment.clanRole != null
						&& AssistantClanRole.hasReservesWriteRights(fragment.clanRole);
				if (reservesFragment.reservesAdapter != null) {
					reservesFragment.reservesAdapter.setHighlighted(reservesFragment.compact);
				}
				break;
			case 2:
				item = fragment.provincesFragment;
				break;
			case 3:
				item = fragment.scheduleFragment;
				break;
			case 4:
				item = fragment.membersFragment;
				break;
			default:
				// An index outside 0 to 4 is only logged, and null is returned as the page.
				Timber.d("getItem position: %s", index);
				break;
		}
		return item;
	}

	// Page ids are the fixed page indexes, so a page keeps its fragment tag when the reserves tab
	// appears once the role is known.
	@Override
	public final long getItemId(int position) {
		return fragment.unadjustPageIndex(position);
	}

	// Returns the number of pages.
	@Override
	public final int getCount() {
		// The five logical pages are passed through the index adjustment, so the count matches the
		// positions that unadjustPageIndex maps back.
		return fragment.adjustPageIndex(5);
	}

	@Override
	public final int resolveColor(int position) {
		// Stays 0 for every tab except reserves, which gets the activated-number drawable when any
		// stocked reserve is ACTIVE; the labelled break leaves both loops at the first match.
		int math = 0;
		int index = fragment.unadjustPageIndex(position);
		switch (index) {
			case 0:
				break;
			case 1:
				if (fragment.reservesFragment != null) {
					ClanReservesFragment reservesFragment = fragment.reservesFragment;
					boolean hasActive = false;
					if (reservesFragment.reserves != null) {
						search:
						for (WotClanReserve reserve : reservesFragment.reserves) {
							for (WotClanReserveInStock inStock : reserve.inStock) {
								if (inStock.status == WotClanReserveInStock.Status.ACTIVE) {
									hasActive = true;
									break search;
								}
							}
						}
					}
					if (hasActive) {
						math = R.drawable.ic_activated_number;
					}
				}
				break;
			case 2:
			case 3:
			case 4:
				break;
			default:
				Timber.d("getIconResId index: %s", position);
				break;
		}
		return math;
	}

	// Returns the tab title for the given position.
	@Override
	public final CharSequence getPageTitle(int position) {
		int index = fragment.unadjustPageIndex(position);
		// An index with no case keeps the empty title.
		String res = "";
		switch (index) {
			case 0:
				res = fragment.getResources().getString(R.string.tab_bar_clan_details);
				break;
			case 1:
				res = fragment.getResources().getString(R.string.clan_reserves_reserves_title);
				break;
			case 2:
				res = fragment.getResources().getString(R.string.tab_bar_provinces_title);
				break;
			case 3:
				res = fragment.getResources().getString(R.string.battles_title);
				break;
			case 4:
				res = fragment.getResources().getString(R.string.tab_bar_clan_personnel);
				break;
		}
		return res;
	}
}
