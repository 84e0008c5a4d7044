/*
 * Shows another player's general statistics tab. loadUser takes the UserInfo straight from the
 * parent's "userInfo" intent extra. loadContent loads that account's PlayerData and binds its
 * general-data map to a GeneralAdapter. The action bar gets a share item whose text includes the
 * player's name, and the general rating title.
 */
package ru.fennevex.mobile.screen.profile;

import java.util.HashMap;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.objectmodel.user.UserInfo;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.uicomponents.actionbar.ActionBarMenuItem;
import ru.fennevex.mobile.utils.Analytics;

/**
 * Class handles other players general tab
 * 
 * 
 */
public class AnotherGeneralActivity extends AnotherStatisticActivity {

	private HashMap generalData = null;
	private GeneralAdapter adapter = null;

	@Override
	protected final void configureActionBar() {
		String userName = userInfo.getUserName();
		String shareText = getResources().getString(R.string.SHARING_SHARE_SHORT_ANOTHER_REFACTORED, userName);
		ActionBarMenuItem shareAction = new ActionBarMenuItem(R.drawable.fb_likebox);
		configureShareItem(shareAction, createShareAction("other`s profile: general", shareText));
		mActionBar.addMenuItem(shareAction);

		mActionBar.setTitle(getString(R.string.RATING_GENERAL));
	}

	@Override
	protected final void loadUser() {
		// Unlike the rating and vehicle tabs, the header uses the UserInfo exactly as passed in
		// the intent, not one reloaded from PlayerData.
		userInfo = (UserInfo) getParent().getIntent().getExtras().getSerializable("userInfo");
		fillUserInfo();
	}

	@Override
	protected final void loadContent() {
		UserInfo tmpUserInfo = (UserInfo) getParent().getIntent().getExtras().getSerializable("userInfo");
		long accountId = tmpUserInfo.getAccountId();
		PlayerData playerData = DataProvider.getInstance().getPlayerData(this, accountId);
		generalData = playerData.getGeneralData();

		// A null map leaves the list without any adapter.
		if (generalData != null) {
			adapter = new GeneralAdapter(this, generalData, null);
			getListView().setAdapter(adapter);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Analytics.logScreenWasDisplayedEvent("other`s profile: general");
	}

}
