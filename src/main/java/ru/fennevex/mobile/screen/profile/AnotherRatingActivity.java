/*
 * Shows another player's rating tab. loadFromXml adds the small tank icon place and three column
 * captions to the shared header layout. loadUser replaces the header's UserInfo with the one
 * stored in the loaded PlayerData, and loadContent binds the ratings map to a RatingAdapter. Both
 * load methods read the "userInfo" extra from the parent activity's intent and fetch PlayerData by
 * its account id.
 */
package ru.fennevex.mobile.screen.profile;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.objectmodel.user.UserInfo;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.uicomponents.actionbar.ActionBarMenuItem;
import ru.fennevex.mobile.utils.Analytics;

/**
 * Class handles player`s rating
 * 
 * 
 */
public class AnotherRatingActivity extends AnotherStatisticActivity {

	private HashMap ratingsData = null;
	private RatingAdapter adapter = null;

	@Override
	protected void loadFromXml() {
		// super runs first, so the shared header views and the favourite button are set up before
		// the rating captions are styled.
		super.loadFromXml();
		
		DataProvider provider = DataProvider.getInstance();
		Typeface typeFace = provider.getTypeface(this, 1);

		findViewById(R.id.LVH_SMALLTANKICON_PLACE).setVisibility(View.VISIBLE);

		TextView ratingTextView = (TextView) findViewById(R.id.left_label);
		TextView takenRatingTextView = (TextView) findViewById(R.id.central_label);
		TextView readinessRatingTextView = (TextView) findViewById(R.id.right_label);

		ratingTextView.setText(R.string.RATING);
		ratingTextView.setTypeface(typeFace);
		
		takenRatingTextView.setText(R.string.TAKEN_RATING);
		takenRatingTextView.setTypeface(typeFace);
		
		readinessRatingTextView.setText(R.string.READINESS_RATING);
		readinessRatingTextView.setTypeface(typeFace);
		
	}

	@Override
	protected final void configureActionBar() {
		String userName = userInfo.getUserName();
		String shareText = getResources().getString(R.string.SHARING_SHARE_SHORT_ANOTHER_RATING_REVISITED, userName);
		ActionBarMenuItem shareAction = new ActionBarMenuItem(R.drawable.fb_likebox);
		configureShareItem(shareAction, createShareAction("other`s profile: rating", shareText));
		mActionBar.addMenuItem(shareAction);

		mActionBar.setTitle(getString(R.string.RATING_GENERAL));
	}

	@Override
	protected final void loadUser() {
		UserInfo tmpUserInfo = (UserInfo) getParent().getIntent().getExtras().getSerializable("userInfo");
		long accountId = tmpUserInfo.getAccountId();
		PlayerData playerData = DataProvider.getInstance().getPlayerData(this, accountId);

		// The header shows the UserInfo held in PlayerData rather than the intent's copy, so the
		// name and clan come from the stored data.
		userInfo = playerData.getUserInfo();
		fillUserInfo();
	}

	@Override
	protected final void loadContent() {
		UserInfo tmpUserInfo = (UserInfo) getParent().getIntent().getExtras().getSerializable("userInfo");
		long accountId = tmpUserInfo.getAccountId();
		PlayerData playerData = DataProvider.getInstance().getPlayerData(this, accountId);
		ratingsData = playerData.getRatingsData();
		if (ratingsData != null) {
			// The first visible row and its pixel offset are read and applied again before the new
			// adapter is attached. Example: row 5 with its top at -12 px gives
			// setSelectionFromTop(5, -12).
			int index = getListView().getFirstVisiblePosition();
			View v = getListView().getChildAt(0);
			int top = (v == null) ? 0 : v.getTop();
			getListView().setSelectionFromTop(index, top);
			
			getListView().setDivider(getResources().getDrawable(R.drawable.header_line));
			adapter = new RatingAdapter(this, ratingsData, null);
			getListView().setAdapter(adapter);

		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Analytics.logScreenWasDisplayedEvent("other`s profile: rating");
	}

}
