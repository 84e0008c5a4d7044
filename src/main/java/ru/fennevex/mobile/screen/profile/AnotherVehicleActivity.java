/*
 * Shows another player's vehicles in an expandable list with every group expanded. loadFromXml
 * finds the list and styles its three header captions. loadUser fills the header from stored
 * PlayerData. loadContent loads the vehicles and switches between an empty-state message and the
 * list. Once a non-empty list is loaded, loadContent calls configureActionBar, because the filter
 * menu and the share item depend on that list. The filter menu holds five items (all, light,
 * medium, heavy, destroyers), and each listener receives this activity.
 */
package ru.fennevex.mobile.screen.profile;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.objectmodel.user.UserInfo;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.uicomponents.actionbar.ActionBarMenuItem;
import ru.fennevex.mobile.utils.Analytics;

import unnamed.AllTanksClickListener;
import unnamed.LightTanksClickListener;
import unnamed.MediumTanksClickListener;
import unnamed.HeavyTanksClickListener;
import unnamed.DestroyersClickListener;
import unnamed.VehicleMenuClickListener;

/**
 * Class handles another player`s vehicles
 * 
 * 
 */
public class AnotherVehicleActivity extends AnotherStatisticActivity {
	private VehicleExpandableAdapter vehicleAdapter;
	private ArrayList vehicles;
	/**
	 * Also returned by getListView, so the base class's list calls act on this expandable list
	 * instead of the STAT_PROFILE_LIST view.
	 */
	private ExpandableListView vehicleList;
	private TextView totalView;

	public final ExpandableListView getVehicleList() {
		return this.vehicleList;
	}

	@Override
	protected final ListView getListView() {
		return this.vehicleList;
	}

	/**
	 * Expands groups 0 to getGroupCount()-1 and then scrolls to the top. Example: an adapter with
	 * 3 groups expands groups 0, 1 and 2.
	 */
	public static void setListViewToDefaults(final ExpandableListView vehicleList, final BaseExpandableListAdapter adapter) {
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			vehicleList.expandGroup(i);
		}
		vehicleList.setSelection(0);
	}
	
	@Override
	protected final void configureActionBar() {
		// While vehicles is still null nothing is added, not even the share item or the title.
		if (vehicles != null) {
			// The filter menu is built only for a non-empty list, and removeAllMenuItems runs only
			// on this path, so the share item below follows the menu arrow.
			if (!vehicles.isEmpty()) {
				final ActionBarMenuItem item1 = new ActionBarMenuItem(this,
						R.drawable.fb_likebox, R.string.ALL_TANKS);
				item1.setOnClickListener(new AllTanksClickListener(this));

				final ActionBarMenuItem item2 = new ActionBarMenuItem(this,
						R.drawable.fb_likebox, R.string.LIGHT_TANKS);
				item2.setOnClickListener(new LightTanksClickListener(this));

				final ActionBarMenuItem item3 = new ActionBarMenuItem(this,
						R.drawable.fb_likebox, R.string.MEDIUM_TANKS);
				item3.setOnClickListener(new MediumTanksClickListener(this));

				final ActionBarMenuItem item4 = new ActionBarMenuItem(this,
						R.drawable.fb_likebox, R.string.HEAVY_TANKS);
				item4.setOnClickListener(new HeavyTanksClickListener(this));

				final ActionBarMenuItem item5 = new ActionBarMenuItem(this,
						R.drawable.fb_likebox, R.string.DESTROYERS);
				item5.setOnClickListener(new DestroyersClickListener(this));

				final ActionBarMenuItem actionMenuItem = new ActionBarMenuItem(
						R.drawable.tank_general_title_arrow);
				// The arrow item carries all five filter items and is the only item left after the
				// clear below.
				actionMenuItem.setOnClickListener(new VehicleMenuClickListener(this, item1, item2,
						item3, item4, item5));

				mActionBar.removeAllMenuItems();
				mActionBar.addMenuItem(actionMenuItem);
			}

			final String userName = userInfo.getUserName();
			final String shareText = getResources().getString(
					R.string.SHARING_SHARE_SHORT_ANOTHER_VEHICLE_REVISITED,
					userName);
			final ActionBarMenuItem shareAction = new ActionBarMenuItem(
					R.drawable.fb_likebox);
			configureShareItem(shareAction, createShareAction(
					"other`s profile: vehicles", shareText));
			mActionBar.addMenuItem(shareAction);

			mActionBar.setTitle(getString(R.string.RATING_GENERAL));
		}
	}

	@Override
	protected void loadFromXml() {
		super.loadFromXml();

		vehicleList = (ExpandableListView) findViewById(R.id.TANK_LIST_EXPANDABLE);
		// A null group indicator hides the default expand arrow on group rows.
		vehicleList.setGroupIndicator(null);

		final View childView = (View) findViewById(R.id.TANK_LIST_HEADER);
		final DataProvider provider = DataProvider.getInstance();

		TextView firstHeaderItem = (TextView) childView
				.findViewById(R.id.TANK_LIST_HEADER_FIRST_ITEM);
		firstHeaderItem.setTypeface(provider.getTypeface(this, 1));

		TextView secondHeaderItem = (TextView) childView
				.findViewById(R.id.TANK_LIST_HEADER_SECOND_ITEM);
		secondHeaderItem.setTypeface(provider.getTypeface(this, 1));

		TextView thirdHeaderItem = (TextView) childView
				.findViewById(R.id.TANK_LIST_HEADER_THIRD_ITEM);
		thirdHeaderItem.setTypeface(provider.getTypeface(this, 1));
		totalView = thirdHeaderItem;
	}

	@Override
	public int getLayoutResource() {
		return R.layout.another_vehicle_tank_activity;
	}

	@Override
	protected final void loadUser() {
		UserInfo tmpUserInfo = (UserInfo) getParent().getIntent().getExtras()
				.getSerializable("userInfo");
		long accountId = tmpUserInfo.getAccountId();
		PlayerData playerData = DataProvider.getInstance().getPlayerData(this,
				accountId);

		userInfo = playerData.getUserInfo();
		fillUserInfo();
	}

	@Override
	protected final void loadContent() {
		UserInfo tmpUserInfo = (UserInfo) getParent().getIntent().getExtras()
				.getSerializable("userInfo");
		long accountId = tmpUserInfo.getAccountId();
		PlayerData playerData = DataProvider.getInstance().getPlayerData(this,
				accountId);
		UserInfo playerInfo = playerData.getUserInfo();

		// Data is loaded twice, first by the extra's account id and then by the id inside that
		// data's UserInfo; the vehicles come from the second load.
		accountId = playerInfo.getAccountId();
		playerData = DataProvider.getInstance().getPlayerData(this, accountId);
		vehicles = playerData.getVehicles();
		LinearLayout emptyView = (LinearLayout) findViewById(R.id.TANK_LIST_EMPTY_VIEW);
		if (vehicles.size() == 0) {
			// Uses the header's user name, which is already set because loadData calls loadUser
			// before loadContent.
			String message = getString(R.string.NoVehicles, this.userInfo.getUserName());
			TextView noVehicleTextView = (TextView) findViewById(R.id.STAT_PROFILE_EMPTY_VIEW_TEXT);
			noVehicleTextView.setText(message);
			emptyView.setVisibility(View.VISIBLE);
			findViewById(R.id.TANK_LIST_HEADER).setVisibility(View.GONE);
			vehicleList.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			findViewById(R.id.TANK_LIST_HEADER).setVisibility(View.VISIBLE);
			vehicleList.setVisibility(View.VISIBLE);
			
			vehicleAdapter = new VehicleExpandableAdapter(this, vehicles, null);
			vehicleList.setAdapter(vehicleAdapter);
			// Same expansion as setListViewToDefaults, but without scrolling to the first row.
			for (int i = 0; i < vehicleAdapter.getGroupCount(); i++) {
				vehicleList.expandGroup(i);
			}
			configureActionBar();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Analytics.logScreenWasDisplayedEvent("other`s profile: vehicles");
	}
	

}
