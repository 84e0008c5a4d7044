package net.galderex.mobile.screens.favorites;

import static net.galderex.mobile.screens.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.database.FavoritesManager;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.AppSteps;
import net.galderex.mobile.screens.profile.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import ru.fennevex.mobile.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = network.service.wgni.PostingWebViewShadow.class)
public class FavoritePlayersScreensTest extends WithStandInServer {
    @Test
    public void searchAddAndOpenAFavouritePlayer() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchPlayersActivity.class)
                .putExtra(SearchPlayersActivity.EXTRA_SEARCH_FOR, SearchPlayersActivity.SEARCH_FOR_PLAYER);
        SearchPlayersActivity search = Robolectric.buildActivity(SearchPlayersActivity.class, intent).setup().get();
        // The fragment attaches after setup and creates its searchView later, so the test waits
        // for both.
        assertTrue(waitFor(() -> fragment(search) != null && fragment(search).searchView != null));
        SearchPlayersFragment fragment = fragment(search);

        // a query too short to search shows the hint instead of results
        fragment.searchView.setQuery("ab", true);
        String hint = search.getString(R.string.search_player_message);
        // The hint must match exactly and be in a shown view inside the loading layout.
        assertTrue(waitFor(() -> shows(fragment.loadingLayout, hint)));
        // No search has run, so the results list is empty.
        assertEquals(0, fragment.resultsListView.getAdapter().getCount());

        fragment.searchView.setQuery("Steel", true);
        assertTrue(waitFor(() -> fragment.resultsListView.getAdapter().getCount() > 0));
        View found = fragment.resultsListView.getAdapter().getView(0, null, fragment.resultsListView);
        // The name text only has to end with "SteelWarden".
        assertTrue(((TextView) found.findViewById(R.id.name)).getText().toString().endsWith("SteelWarden"));

        // another player's profile: its summary loads, and its menu adds the player to favourites
        MainActivity other = AppSteps.openSecond(Screen.ACTION_PROFILE, ProfileFragment.createArguments(1000002L, "SteelWarden"));
        assertTrue(AppSteps.shown(other) instanceof ProfileFragment);
        // Only the digits are kept, so "15,012" becomes "15012" and starts with "15" whatever the
        // separator.
        assertTrue(waitFor(() -> other.findViewById(R.id.battlesValueTextView) != null && ((TextView) other
                .findViewById(R.id.battlesValueTextView)).getText().toString().replaceAll("[^0-9]", "").startsWith("15")));
        android.view.Menu menu = other.getToolbar().getMenu();
        // The favourite item exists or becomes visible only after the profile loads.
        assertTrue(waitFor(() -> menu.findItem(R.id.menu_favorite) != null && menu.findItem(R.id.menu_favorite).isVisible()));
        menu.performIdentifierAction(R.id.menu_favorite, 0);
        // This is checked straight after the action, so the favourite must be stored
        // synchronously.
        assertTrue(FavoritesManager.getFavoritePlayerIds().contains(1000002L));

        // ACTION_PLAYERS lists the favourite players, where SteelWarden must now appear.
        MainActivity players = AppSteps.openSecond(Screen.ACTION_PLAYERS, null);
        FavoritePlayersFragment list = (FavoritePlayersFragment) AppSteps.shown(players);
        assertTrue(waitFor(() -> list.playersAdapter != null && list.playersAdapter.getCount() > 0));
        View favourite = null;
        for (int i = 0; i < list.playersAdapter.getCount(); i++) {
            View row = list.playersAdapter.getView(i, null, list.listView);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().endsWith("SteelWarden")) {
                favourite = row;
            }
        }
        // A selected indicator marks a favourite, and clicking it removes the player at once, with
        // no wait.
        assertTrue(favourite.findViewById(R.id.indicator_view).isSelected());
        favourite.findViewById(R.id.indicator_view).performClick();
        assertTrue(!FavoritesManager.getFavoritePlayerIds().contains(1000002L));
    }

    /**
     * Unlike ScreenRun.shows, the text must match exactly, and only the TextView's own isShown
     * counts.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return view.isShown() && text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This is null until the fragment is attached.
     */
    private static SearchPlayersFragment fragment(SearchPlayersActivity activity) {
        return (SearchPlayersFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
