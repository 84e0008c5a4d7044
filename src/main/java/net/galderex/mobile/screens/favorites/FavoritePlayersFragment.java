/*
 * Favorite players screen. The base class does the loading and the list, and this subclass
 * supplies the click handling, which opens a profile and logs the source, the action bar title,
 * the exclusion of the current account, and the search mode. updateData reloads only when no
 * players are shown yet.
 */
package net.galderex.mobile.screens.favorites;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.profile.ProfileFragment;

import ru.fennevex.mobile.R;

public class FavoritePlayersFragment extends BaseFavoritePlayersFragment implements DataUpdatable {

    @Override
    protected final OnPlayerClickListener getPlayerSource() {
        // The method reference sends every player click to onPlayerSelected.
        return this::onPlayerSelected;
    }

    @Override
    protected void onPlayerSelected(long accountId, String clanId) {
        getRouter().showScreen(Screen.ACTION_PROFILE, ProfileFragment.createArguments(accountId, clanId));
        AnalyticsBroadcaster.getInstance().logEventDetail("player_view", "source", "friends_list");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof ActionBarController) {
            ActionBarController controller = (ActionBarController) activity;
            controller.useDefaultCustomView();
            controller.setActionBarTitle(getString(R.string.players_screen_title));
        }
        onReady();
    }

    @Override
    protected final boolean includesCurrentAccount() {
        return false;
    }

    @Override
    protected final String getSearchMode() {
        return SearchPlayersActivity.SEARCH_FOR_PLAYER;
    }

    @Override
    protected final boolean isStartForResult() {
        return false;
    }

    @Override
    public void updateData() {
        if (!isAdded()) {
            return;
        }
        // A list that already has rows is left as it is. A null adapter or a count of 0 triggers a
        // loading state and onReady.
        boolean hasData = playersAdapter != null && playersAdapter.getCount() > 0;
        if (!hasData) {
            loadingLayout.showLoading();
            onReady();
        }
    }
}
