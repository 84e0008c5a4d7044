package net.galderex.mobile.screens.clan;

import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Map;

import rx.functions.Action1;

import ru.fennevex.mobile.R;

import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.util.FormatUtils;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.clan.ClanMember;

/**
 * Receives the loaded clan information and sets up
 * {@link #fragment ClanFragment's} tabs and action bar information.
 */
final class ClanInfoAction implements Action1<Object> {
	
	final ClanFragment fragment;
	
	ClanInfoAction(ClanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(final Object result) {
		Map<Long, Clan> clans = (Map<Long, Clan>) result;
		
		// Determine the user's role in the clan.
		Clan clan = clans.get(fragment.clanId);
		// The tab shown now, as a page index; the new adapter would reset the pager to the first tab.
		int page = fragment.unadjustPageIndex(fragment.pager.getCurrentItem());
		AccountSnapshot account = fragment.presenterDelegate.getPresenter().getAccount();
		if (account != null && clan != null) {
			// Without a membership entry, clanRole is left as it was.
			ClanMember member = clan.getMembers().get(account.accountId);
			if (member != null) {
				fragment.clanRole = member.getRole();
			}
		}
		
		// The pager adapter is created after the role is set.
		ClanPagerAdapter pagerAdapter = new ClanPagerAdapter(fragment, fragment.getChildFragmentManager());
		fragment.pager.setAdapter(pagerAdapter);
		fragment.pager.setCurrentItem(fragment.adjustPageIndex(page));
		fragment.tabIndicator.setViewPager(fragment.pager);
		if (clan == null) {
			return;
		}

		ClanFragment clanFragment = fragment;
		FragmentActivity activity = clanFragment.getActivity();
		// Action bar text is set only when the hosting activity implements ActionBarController.
		if (activity instanceof ActionBarController) {
			ActionBarController abc = (ActionBarController) activity;
			abc.useDefaultCustomView();
			
			int textColor = clanFragment.getResources().getColor(R.color.default_color);
			
			// Set title.
			abc.setActionBarTitle(FormatUtils.formatClanTypefaceTag(activity, clan));

			// Set subtitle.
			SpannableStringBuilder subTitle = new SpannableStringBuilder(clan.getName());
			subTitle.setSpan(new ForegroundColorSpan(clanFragment.getResources().getColor(R.color.favorite_list_clan_name)),
					0, subTitle.length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			abc.setActionBarSubtitle(subTitle);
		}
	}
}
