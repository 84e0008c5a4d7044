/*
 * Favourite-clans screen on FavoritesBaseActivity: outside search it lists the clans DataProvider
 * has stored, and in search mode it hands a SearchClansRequest to SearchAdapterWrapper and turns
 * each result into a Clan in didReceiveData. Star taps arrive in requestSelectionChange, which
 * updates the stored favourites and refreshes the list.
 */
package ru.fennevex.mobile.screen.favourites;

import android.view.View;
import android.widget.SimpleAdapter;

import java.util.ArrayList;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.connection.SearchClansRequest;
import ru.fennevex.mobile.objectmodel.clan.Clan;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.uicomponents.FavoriteAccessoryButton;
import ru.fennevex.mobile.uicomponents.SearchAdapterWrapper;
import ru.fennevex.mobile.utils.Analytics;

import unnamed.ClanItemClickListener;

public final class FavoriteClansActivity extends FavoritesBaseActivity implements FavoriteAccessoryButton.Delegate {

	private final int mode = 1;

    @Override
    protected int getItemLayout() {
        return R.layout.clans_filter_item;
    }


    @Override
    public void init() {
    }

    /**
     * Called from reloadList and resetSearch; favourites are added only when no query is held, so
     * in search mode the list starts empty and fills from didReceiveData.
     */
    @Override
    protected void reloadItems() {
        items.clear();

        if (getSearchState() == 0) {
            addItems(DataProvider.getInstance().getFavouriteClans(this));
        }
    }

    @Override
    public void requestSelectionChange(FavoriteAccessoryButton sender, boolean favourite) {
        int position = listView.getPositionForView(sender);

        Clan clan = (Clan) getItem(position);

        try {
            if (favourite) {
                Analytics.logClanAddedToFavoritesEvent("search screen");
                DataProvider.getInstance().addClanToFavorites(this, clan);
            } else {
                DataProvider.getInstance().removeClanFromFavorites(this, clan);

                if (getSearchState() == 0) {
                    items.remove(position);
                }
            }

            adapter.notifyDataSetChanged();
            updateListView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected SimpleAdapter.ViewBinder createViewBinder() {
        return new ClansListViewBinder(this, this);
    }

    @Override
    protected SearchAdapterWrapper createSearchAdapter(String query) {
        return new SearchAdapterWrapper(this, getAdapter(), this, new SearchClansRequest(this, query));
    }

    @Override
    public void didReceiveData(ArrayList data) {
        ArrayList<Clan> clans = new ArrayList<Clan>();

        for (Object object : data) {
            SearchClansRequest.ResponseObject responseObject = (SearchClansRequest.ResponseObject) object;

            Clan clan = new Clan();
            clan.setCluster(DataProvider.getInstance().getCluster(this));
            clan.updateWithSearchClanRequestResponseObject(responseObject);

            clans.add(clan);
        }

        addItems(clans);

        if (data.size() == 0) {
            getListView().setVisibility(View.GONE);
            emptyText.setText(R.string.NothingFoundString);
            emptyText.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected int getMinQueryLength() {
        // A minimum of 1 lets any query that is not blank after trimming be sent.
        int mMinQueryLength = 1;
        return mMinQueryLength;
    }

    @Override
    protected String getEmptyHint() {
        return getString(R.string.EmptyClanMsg);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on each resume makes the list reflect favourites changed while the screen was
        // away.
        reloadList();
        Analytics.logScreenWasDisplayedEvent("favorite clans");
    }

    @Override
    protected void configureActionBar() {
        super.configureActionBar();

        mActionBar.setTitle(getString(R.string.favorite_clans));
    }

    @Override
    protected void loadFromXml() {
        // super.loadFromXml finds the list view, so it must run before getListView is used here.
        super.loadFromXml();
        getListView().setOnItemClickListener(new ClanItemClickListener(this));
    }

	@Override
	protected String getTooShortMessage() {
		return getString(R.string.TooShortQueryMsg);
	}
}
