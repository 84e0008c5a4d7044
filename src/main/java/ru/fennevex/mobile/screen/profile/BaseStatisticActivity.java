/*
 * Common base for profile statistic screens. init calls the subclass's loadData. loadFromXml finds
 * and styles the shared header views (name, clan label, tag, both clan names and an optional
 * bottom action button) and the list. fillUserInfo writes the current userInfo into that header.
 * userInfo and tabActivity are package-visible, so subclasses in this package assign them directly
 * before calling fillUserInfo. createShareAction builds a profile share link from the stored
 * cluster and the user's account id.
 */
package ru.fennevex.mobile.screen.profile;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.clan.ClanInfo;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.objectmodel.user.UserInfo;
import ru.fennevex.mobile.screen.BaseActivity;
import ru.fennevex.mobile.screen.BaseTabActivity;
import ru.fennevex.mobile.screen.sharing.SharingActivity;
import ru.fennevex.mobile.screen.sharing.SharingUrlBuilder;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.AsyncGetImageTask;

import unnamed.ActionButtonClickListener;
import unnamed.ClanClickListener;
import unnamed.ClanIconLoadedListener;

/**
 * Abstract Class handles Basic button controllers and listeners for different profile screens
 *
 */
public abstract class BaseStatisticActivity extends BaseActivity {

	/**
	 * Assigned by AnotherStatisticActivity.loadData; when set, onStop stops its waiting dialog.
	 */
	BaseTabActivity tabActivity = null;
	/**
	 * Read by fillUserInfo, by subclasses' configureActionBar and by createShareAction, and
	 * createShareAction dereferences it directly.
	 */
	UserInfo userInfo = null;

	private TextView nameView = null;
	private ImageView clanIconView = null;
	private TextView clanLabelView = null;
	private TextView clanTagView = null;
	private TextView clanShortNameView = null;
	private TextView clanLongNameView = null;
	private Button actionButton = null;
	private ListView listView = null;

    protected abstract void loadData();
	
	@Override
	public void init() {
		loadData();
	}

	@Override
	protected void loadFromXml() {
		listView = (ListView) findViewById(R.id.STAT_PROFILE_LIST);
		mActionBar.setTitle(getString(R.string.PROFILE));

		DataProvider provider = DataProvider.getInstance();
		Typeface typeFace = provider.getTypeface(this, 1);

		nameView = (TextView) findViewById(R.id.STAT_PROFILE_TITLE);
		nameView.setTypeface(typeFace);

		clanIconView = (ImageView) findViewById(R.id.STAT_PROFILE_CLAN_ICON);
		clanLabelView = (TextView) findViewById(R.id.STAT_PROFILE_CLAN_LABEL);
		clanLabelView.setTypeface(typeFace);
		clanShortNameView = (TextView) findViewById(R.id.STAT_PROFILE_SHORT_NAME);
		clanShortNameView.setTypeface(typeFace);
		clanTagView = (TextView) findViewById(R.id.STAT_PROFILE_TAG);
		clanTagView.setTypeface(typeFace);
		clanLongNameView = (TextView) findViewById(R.id.STAT_PROFILE_LONG_NAME);
		clanLongNameView.setTypeface(typeFace);

		actionButton = (Button) findViewById(R.id.STAT_BOT_BUTTON);

		// Only some layouts have the bottom button, so a missing view is tolerated here.
		if (actionButton != null) {
			actionButton.setShadowLayer(1, 0, -1, Color.BLACK);
			actionButton.setTypeface(typeFace);
			actionButton.setOnClickListener(new ActionButtonClickListener(this));
		}
	}

	protected final void fillUserInfo() {
		// A ProfileTabActivity parent means the own profile, which reads the logged-in account's
		// data; otherwise the parent's "userInfo" extra is used.
		boolean isOwnProfile = this.getParent() instanceof ProfileTabActivity;
		// The body runs at most once: it either sets userInfo or finishes the activity and returns
		// with the header left unfilled.
		while (userInfo == null) {
			if (isOwnProfile) {
				final DataProvider dataProvider = DataProvider.getInstance();
				long accountId = dataProvider.getAccountId(this);
				PlayerData player = dataProvider.getPlayerData(this, accountId);
				if (player != null) {
					userInfo = player.getUserInfo();
				}
			} else {
				Bundle extras = getParent().getIntent().getExtras();
				if (extras != null) {
					userInfo = (UserInfo) extras.getSerializable("userInfo");
				}
			}

			if (userInfo == null) {
				finish();
				return;
			}
		}
		nameView.setText(userInfo.getUserName());
		// Without a clan, the clan container, tag, label and short name are hidden, and only the
		// long-name view shows the no-clan text.
		if (userInfo.getClanInfo() == null) {
			clanLongNameView.setText(R.string.NO_CLAN);
			((LinearLayout) findViewById(R.id.CLAN_CONTAINER)).setVisibility(View.GONE);
			clanTagView.setVisibility(View.GONE);
			clanLabelView.setVisibility(View.GONE);
			clanShortNameView.setVisibility(View.GONE);
		} else {
			final ClanInfo clanInfo = userInfo.getClanInfo();
			clanLabelView.setVisibility(View.VISIBLE);
			clanTagView.setVisibility(View.VISIBLE);
			final String clanColor = clanInfo.getColor();
			// The colour string goes through Color.parseColor, which throws
			// IllegalArgumentException for a format it does not recognise.
			clanLabelView.setTextColor(Color.parseColor(clanColor));
			clanTagView.setTextColor(Color.parseColor(clanColor));
			LinearLayout clanLayout = (LinearLayout) findViewById(R.id.CLAN_BUTTON);
			if (clanLayout != null) {
				clanLayout.setOnClickListener(new ClanClickListener(this,
						clanInfo));
			}
			clanShortNameView.setText(clanInfo.getClanShortName());
			SpannableString content = new SpannableString(
					clanInfo.getClanLongName());
			// The underline covers the whole long name; a 10-character name gets a span from 0 to
			// 10.
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			clanLongNameView.setText(content);

			if (clanInfo.getIconURL() != null) {
				final AsyncGetImageTask imageTask = new AsyncGetImageTask(this,
						new ClanIconLoadedListener(this));
				// The icon is cleared to transparent first, so an earlier icon does not show while
				// the new one loads; ClanIconLoadedListener gets the result.
				clanIconView.setImageResource(android.R.color.transparent);
				imageTask.execute(clanInfo.getIconURL());
			}
		}
	}

	public final UserInfo getUserInfo() {
		return userInfo;
	}

	@Override
	public void onStop() {
		super.onStop();
		if (tabActivity != null) {
			tabActivity.stopWaitingDialog();
		}
	}

	public Runnable createShareAction(final String analyticsLabel, final String shareText) {
		Runnable result;
		final long accountId = userInfo.getAccountId();
		final DataProvider dataProvider = DataProvider.getInstance();
		final String cluster = dataProvider.getCluster(this);
		// The link comes from the cluster and account id and is passed on with the TEXT message
		// type, the given text and a fixed image.
		final String migURL = SharingUrlBuilder.getShareProfileUrl(cluster,
				accountId);
		result = super.createShareAction(analyticsLabel, migURL,
				SharingActivity.MessageType.TEXT, shareText,
				"https://media.example/dcont/fb/uncommon_images/web/share_n.png");
		return result;
	}

	/**
	 * Subclasses may override this, as the vehicle screen does to return its expandable list.
	 */
	protected ListView getListView() {
		return listView;
	}
}
