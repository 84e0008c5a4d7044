/*
 * Favourite-players screen on FavoritesBaseActivity: outside search it lists players stored by
 * DataProvider, and in search mode SearchUsersRequest results are added to items unchanged. Star
 * taps start a FavouritePlayerTask that updates the stored favourites off the main thread and, on
 * success, runs a FavouriteCallback built with the row's map and user.
 */
package ru.fennevex.mobile.screen.favourites;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.Map;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.connection.SearchUsersRequest;
import ru.fennevex.mobile.objectmodel.Cluster;
import ru.fennevex.mobile.objectmodel.user.UserInfo;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.uicomponents.FavoriteAccessoryButton;
import ru.fennevex.mobile.uicomponents.SearchAdapterWrapper;
import ru.fennevex.mobile.utils.Analytics;

import unnamed.FavouriteCallback;
import unnamed.PlayerItemClickListener2;

public final class FavoritePlayersActivity extends FavoritesBaseActivity implements FavoriteAccessoryButton.Delegate {

    @Override
    protected SearchAdapterWrapper createSearchAdapter(String query) {
        return new SearchAdapterWrapper(this, getAdapter(), this, new SearchUsersRequest(this, query));
    }

    @Override
    public void init() {
    }

    @Override
    public void requestSelectionChange(FavoriteAccessoryButton sender, boolean favourite) {
        int position = listView.getPositionForView(sender);

        if (position != AdapterView.INVALID_POSITION) {

            Map<String, Object> map = (Map<String, Object>) items.get(position);

            if (map != null && map.get("content") != null) {

                UserInfo user = (UserInfo) map.get("content");

                final FavouritePlayerTask favouritePlayerTask = new FavouritePlayerTask(this, user, new FavouriteCallback(this, favourite, map, user));

                favouritePlayerTask.execute(new Boolean[]{favourite});
            }
        }
    }

    @Override
    public void didReceiveData(ArrayList data) {

        // Results go into items with no conversion, so the search request must deliver UserInfo
        // objects for the cast in requestSelectionChange to hold.
        addItems(data);

        if (data.size() == 0) {
            getListView().setVisibility(View.GONE);
            emptyText.setText(R.string.NothingFoundString);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected SimpleAdapter.ViewBinder createViewBinder() {
        return new PlayersListViewBinder(this, this);
    }

    @Override
    protected void reloadItems() {
        items.clear();

        if (getSearchState() == 0) {
            addItems(DataProvider.getInstance().getFavouritePlayers(this));
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.users_filter_item;
    }

    @Override
    protected int getMinQueryLength() {
        Cluster cluster = DataProvider.getInstance().getCluster(this);
        return (cluster != null) ? cluster.getSearchPlayersMinQueryLength() : 0;
    }

	@Override
	protected String getTooShortMessage() {
		// The "%s" placeholder is replaced by the minimum, e.g. a minimum of 3 puts "3" in its
		// place.
		return getString(R.string.TooShortQueryMsg).replace("%s", String.valueOf(getMinQueryLength()));
	}

    @Override
    protected String getEmptyHint() {
        return getString(R.string.EmptyUserMsg);
    }

    @Override
    public void onResume() {
        super.onResume();

        reloadList();
        Analytics.logScreenWasDisplayedEvent("favorite users");
    }

    @Override
    protected void configureActionBar() {
        super.configureActionBar();

        mActionBar.setTitle(getString(R.string.favorite_users));
    }

    @Override
    protected void loadFromXml() {
        super.loadFromXml();
        getListView().setOnItemClickListener(new PlayerItemClickListener2(this));
    }
}
