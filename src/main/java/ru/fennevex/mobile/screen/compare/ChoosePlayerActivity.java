/*
 * Lets the user pick a player for a compare slot: their own entry at the top, favourites by
 * default, or search results. The list is a SimpleAdapter over maps whose "content" key holds a
 * UserInfo, and a search wraps that same adapter in SearchAdapterWrapper. A pick is registered
 * into the slot from the intent. Profiles that need an update are refreshed through
 * OpenComparePlayersTask before returnPlayer either returns the account id as the result or, with
 * no extras, opens CompareTabActivity.
 */
package ru.fennevex.mobile.screen.compare;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.connection.SearchUsersRequest;
import ru.fennevex.mobile.connection.requester.RequestManager;
import ru.fennevex.mobile.objectmodel.Cluster;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.objectmodel.user.UserInfo;
import ru.fennevex.mobile.screen.BaseActivity;
import ru.fennevex.mobile.screen.favourites.FavouritePlayerTask;
import ru.fennevex.mobile.screen.favourites.PlayersListViewBinder;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.uicomponents.FavoriteAccessoryButton;
import ru.fennevex.mobile.uicomponents.FavoriteAccessoryButton.Delegate;
import ru.fennevex.mobile.uicomponents.SearchAdapterWrapper;
import ru.fennevex.mobile.uicomponents.actionbar.ActionBarMenuItem;

import unnamed.ActionBarAddClickListener;
import unnamed.PlayerItemClickListener;
import unnamed.PlayerSelectClickListener;
import unnamed.PlayerSearchCallback;
import unnamed.ComparePlayersOpenCallback;
import unnamed.FavouriteToggleCallback;

public class ChoosePlayerActivity extends BaseActivity implements FavoriteAccessoryButton.Delegate{

	/**
	 * Request code BaseCompareActivity sends and checks in its onActivityResult.
	 */
	public static final int PICK_PLAYER = 1;

	public static final String PLAYER_ID = "playerId";
	public static final String PLAYER_NUM = "player_num";
	private PlayersListViewBinder viewBinder = null;
	private  ListView listView;
	private  SimpleAdapter adapter;
	private TextView headerText;
	/**
	 * Backing list shared with the SimpleAdapter. Each element is a HashMap whose "content" key
	 * holds a UserInfo.
	 */
	private ArrayList players = new ArrayList();

	public static ListView getListView(ChoosePlayerActivity activity) {
		return activity.listView;
	}

	public static void addPlayers(ChoosePlayerActivity activity, ArrayList playersList) {
		activity.addPlayers(playersList);
	}

	public static void openComparePlayers(ChoosePlayerActivity activity, UserInfo info) {
		Bundle extras = activity.getIntent().getExtras();
		DataProvider dataProvider = DataProvider.getInstance();
		// The slot comes from the PLAYER_NUM extra and falls back to 3 when there are no extras.
		// Bundle.getInt gives 0 if extras exist without that key.
		int playerNum = extras != null ? extras.getInt(PLAYER_NUM) : 3;
		DataProvider.getInstance().registerComparePlayer(activity, info.getAccountId(), playerNum);
		UserInfo leftUserInfo = dataProvider.getCompareUserInfo(activity, 2);
		// As in BaseCompareActivity, an empty left slot gets the user's own account.
		if (leftUserInfo == null) {
			dataProvider.registerComparePlayer(activity, dataProvider.getAccountId(activity), 2);
			leftUserInfo = dataProvider.getCompareUserInfo(activity, 2);
		}
		ArrayList<Long> list = new ArrayList<Long>();
		if (leftUserInfo != null && dataProvider.needRequestUpdateForPlayer(activity, leftUserInfo.getAccountId())) {
			list.add(leftUserInfo.getAccountId());
		}
		UserInfo rightUserInfo = dataProvider.getCompareUserInfo(activity, 3);
		if (rightUserInfo != null && dataProvider.needRequestUpdateForPlayer(activity, rightUserInfo.getAccountId())) {
			list.add(rightUserInfo.getAccountId());
		}
		if (!list.isEmpty()) {
			// The callback carries the chosen player, so it can finish the selection once the
			// refresh completes.
			new OpenComparePlayersTask(activity, list, new ComparePlayersOpenCallback(activity, info)).execute(new Boolean[0]);
		} else {
			activity.returnPlayer(info);
		}
	}

	public static ArrayList getPlayers(ChoosePlayerActivity activity) {
		return activity.players;
	}

	public static void returnPlayer(ChoosePlayerActivity activity, UserInfo info) {
		activity.returnPlayer(info);
	}

	public static SimpleAdapter getAdapter(ChoosePlayerActivity activity) {
		return activity.adapter;
	}

	@Override
	protected final void configureActionBar(){
		ActionBarMenuItem addPlayerItem = new ActionBarMenuItem(R.drawable.compare_action_add);
		addPlayerItem.setOnClickListener(new ActionBarAddClickListener(this));
		mActionBar.addMenuItem(addPlayerItem);
		mActionBar.setTitle(getString(R.string.compare_title));
	}

	@Override
	public void init() {}

	@Override
	protected void loadFromXml(){
		viewBinder = new PlayersListViewBinder(this, this);
		adapter = new SimpleAdapter(this,
				players,
				R.layout.player_choose_list_item,
				new String[] {"content"},
				new int[] {R.id.player_choose_text_wrapper});
		adapter.setViewBinder(viewBinder);

		listView = (ListView)findViewById(android.R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PlayerItemClickListener(this));
		Drawable divider = getResources().getDrawable(R.drawable.division);
		listView.setDivider(divider);

		headerText = (TextView)findViewById(R.id.choose_player_subtitle);
		headerText.setTypeface(DataProvider.getInstance().getTypeface(this, Typeface.BOLD));
		TextView tv = (TextView)findViewById(R.id.choose_player_title);
		tv.setTypeface(DataProvider.getInstance().getTypeface(this, Typeface.BOLD));
		tv.setText(tv.getText() + ":");

		View player = findViewById(R.id.chooseUserWrapperMainContainer);
		UserInfo myUserInfo = null;
		try { 
			long accountId = DataProvider.getInstance().getAccountId(this);
			// An account id of 0 means no account. The screen is finishing, but a UserInfo with an
			// empty name keeps the header setup below from failing.
			if (0 == accountId) {
				finish();
				myUserInfo = new UserInfo("");
			}else{
				PlayerData data = DataProvider.getInstance().getPlayerData(this, accountId);
				if(data!= null){
					myUserInfo = data.getUserInfo();
				}else{
					finish();
					myUserInfo = new UserInfo("");
				}
			}
		} catch (Exception ex)	{
			// On any exception the setup stops before the own-player row and the list contents are
			// filled.
			ex.printStackTrace();
			finish();
			return;
		}
		viewBinder.setViewValue(player, myUserInfo, "");
		player.setOnClickListener(new PlayerSelectClickListener(this,myUserInfo));
		// A null query shows the favourites list.
		applySearch((String)null);
	}

	@Override
	public int getLayoutResource(){
		return R.layout.choose_player_layout;
	}

	@Override
	public void onNewIntent(Intent intent) {
		String query = null;
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			query = intent.getStringExtra(SearchManager.QUERY);
		}

		if (query != null) {
			// Being offline only shows a toast; the query is still checked and searched.
			if(!RequestManager.isConnected(this)){
				toast(getString(R.string.operation_no_connection));
			}
			if(query.length() < getMinQueryLength()){
				// The "%s" in the message becomes the minimum length. For example, with a minimum
				// of 3, the query "ab" gets a toast saying 3.
				String s = getString(R.string.search_min_query).replace("%s", String.valueOf(getMinQueryLength()));
				toast(s);
			}else{
				applySearch(query);
			}
		}
	}

	private int getMinQueryLength(){
		Cluster clus = DataProvider.getInstance().getCluster(this);
		if(clus != null){
			return clus.getSearchPlayersMinQueryLength();
		}
		// With no cluster loaded the minimum is 0, so any query length is accepted.
		return 0;
	}

	private void applySearch(String query) {
		// Both branches start from an empty list. The search branch adds nothing here and shows
		// the list through the wrapper.
		players.clear();
		if (query == null) {
			headerText.setText(getString(R.string.choose_player_recently_text));
			addPlayers(DataProvider.getInstance().getFavouritePlayers(this));
			// Setting the plain adapter again replaces any search wrapper from an earlier query.
			listView.setAdapter(adapter);
		}else{
			headerText.setText(getString(R.string.choose_player_search_result_sub_text) + " " + query + ":");
			SearchUsersRequest searchRequest = new SearchUsersRequest(this, query);
			PlayerSearchCallback searchCallback = new PlayerSearchCallback(this);
			SearchAdapterWrapper wrapper = new SearchAdapterWrapper(this, adapter, searchCallback, searchRequest);
			listView.setAdapter(wrapper);
		}
		adapter.notifyDataSetChanged();
	}

	private void addPlayers(ArrayList<UserInfo> playersList) {
		for (UserInfo userInfo : playersList) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("content", userInfo);
			players.add(map);
		}
	}

	private void returnPlayer(UserInfo player) {
		// Without extras the screen was opened directly rather than for a result, so it moves on
		// to the comparison tabs instead of returning an id.
		if ((getIntent() == null) || (getIntent().getExtras() == null)){
			Intent startIntent = new Intent(this, CompareTabActivity.class);
			startActivity(startIntent);
		} else{
			Intent intent = getIntent();
			intent.putExtra(PLAYER_ID, player.getAccountId());
			setResult(RESULT_OK,intent);
		}
		finish();
	}

	@Override
	public void requestSelectionChange(FavoriteAccessoryButton button, boolean mainPlayer) {
		// This maps the tapped favourite button back to its row. Buttons outside the list give
		// INVALID_POSITION and are ignored.
		int position = listView.getPositionForView(button);
		if(position != AdapterView.INVALID_POSITION){
			Object obj = players.get(position);
			// Rows are the "content" maps built in addPlayers, so the UserInfo is read back from
			// that key.
			UserInfo info = (UserInfo) ((Map<?,?>) obj).get("content");
			FavouritePlayerTask task = new FavouritePlayerTask(this, info, new FavouriteToggleCallback(this, info));
			task.execute(new Boolean[]{mainPlayer});
		}
	}
}
