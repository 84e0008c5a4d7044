/*
 * Shows the achievement gallery for a profile tab. loadData finds out whose profile it is, fetches
 * that player's achievements through DataProvider and fills the shared header with fillUserInfo.
 * It then either shows a no-achievements message or binds an AchievementAdapter to the gallery.
 * The player comes from the "userInfo" extra of the parent's intent. If reading that extra or
 * loading its data throws, the logged-in account is used instead and ownProfile becomes true,
 * which later chooses the message text, the analytics label and whether new achievements are
 * marked.
 */
package ru.fennevex.mobile.screen.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.objectmodel.user.UserInfo;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.Analytics;

import unnamed.AchievementSelectedListener;

/**
 * Class handles achievements
 * 
 */
public class AchievementActivity extends BaseStatisticActivity {
	private TextView headerView;
	private TextView footerView;
	/**
	 * Filled by loadData; AchievementAdapter sorts this same list object and may change its
	 * elements' new flags.
	 */
	private ArrayList achievements = null;
	/**
	 * Set to true only when loadData falls back to the logged-in account; the other-player path
	 * leaves it false.
	 */
	private boolean ownProfile = false;

	@Override
	protected final void loadData() {
		UserInfo tmpUserInfo = new UserInfo("");
		DataProvider dataProvider = DataProvider.getInstance();
		long accountId;
		try {
			tmpUserInfo = (UserInfo) getParent().getIntent().getExtras().getSerializable("userInfo");
			accountId = tmpUserInfo.getAccountId();
			PlayerData playerData = dataProvider.getPlayerData(this, accountId);
			achievements = playerData.getAchievements();

		} catch (Exception e) {
			e.printStackTrace();
			tmpUserInfo = null;
		}

		if (tmpUserInfo == null) {
			try {
				accountId = dataProvider.getAccountId(this);
				PlayerData playerData = dataProvider.getPlayerData(this, accountId);
				tmpUserInfo = playerData.getUserInfo();
				accountId = tmpUserInfo.getAccountId();
				playerData = dataProvider.getPlayerData(this, accountId);
				achievements = playerData.getAchievements();
				ownProfile = true;
			} catch (Exception e) {
				e.printStackTrace();
				// finish() does not return, so stop here; userInfo and achievements may be null
				// at that point.
				finish();
				return;
			}
		}

		// Assigned to the inherited field before fillUserInfo, so fillUserInfo skips its own
		// lookup.
		userInfo = tmpUserInfo;
		fillUserInfo();

		ImageGallery achievementGalery = (ImageGallery) findViewById(R.id.achievement_gallery);
		LinearLayout noAchievementsContainer = (LinearLayout) findViewById(R.id.no_achievements_container);
		headerView = (TextView) findViewById(R.id.achievement_title);
		footerView = (TextView) findViewById(R.id.achievement_footer);

		// With an empty list the gallery gets no adapter, and only the message container is shown.
		if (achievements.size() == 0) {
			noAchievementsContainer.setVisibility(View.VISIBLE);
			TextView noAchievementsText = (TextView) findViewById(R.id.no_achievements_text);

			if (ownProfile) {
				noAchievementsText.setText(R.string.NoAchievements);
			} else {
				noAchievementsText.setText(getString(R.string.NoAchievementsAnother, userInfo.getUserName()));
			}

		} else {
			noAchievementsContainer.setVisibility(View.GONE);

			final AchievementAdapter adapter = new AchievementAdapter(this, ownProfile, achievements);
			achievementGalery.setAdapter(adapter);

			achievementGalery.setOnItemSelectedListener(new AchievementSelectedListener(this));
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Other players' screens get the general rating title; the own profile keeps the title set
		// in loadFromXml.
		if (ownProfile) {
			Analytics.logScreenWasDisplayedEvent("my profile: achievements");
		} else {
			Analytics.logScreenWasDisplayedEvent("other`s profile: achievements");
			mActionBar.setTitle(getString(R.string.RATING_GENERAL));
		}
	}

	@Override
	public int getLayoutResource() {
		return R.layout.achievement_activity;
	}

	@Override
	protected final void configureActionBar() {
		// no menu items on this screen
	}

}
