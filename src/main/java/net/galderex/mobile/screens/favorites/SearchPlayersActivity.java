/*
 * Popup activity that hosts SearchPlayersFragment and defines the intent extra keys and search
 * mode values that callers use. onCreate reads the search-result id and the mode from the intent
 * extras. The intent must carry extras, since getExtras() returns null otherwise.
 */
package net.galderex.mobile.screens.favorites;

import android.os.Bundle;

import net.galderex.mobile.screens.BasePopupActivity;

import ru.fennevex.mobile.R;

public class SearchPlayersActivity extends BasePopupActivity {
    public static final String EXTRA_KEY_PLAYER_NAME = "EXTRA_KEY_PLAYER_NAME";
    public static final String EXTRA_KEY_ACCOUNT_ID = "EXTRA_KEY_ACCOUNT_ID";
    public static final String EXTRA_KEY_SEARCH_RESULT_ID = "EXTRA_KEY_SEARCH_RESULT_ID";

    public static final String EXTRA_SEARCH_FOR = "EXTRA_SEARCH_FOR";

    public static final String SEARCH_FOR_PLAYER = "SEARCH_FOR_PLAYER";
    public static final String SEARCH_FOR_COMPARE = "SEARCH_FOR_COMPARE";
    public static final String EXTRA_START_FOR_RESULT = "EXTRA_START_FOR_RESULT";

    /**
     * Taken from EXTRA_SEARCH_FOR without checking it, so it can hold SEARCH_FOR_PLAYER,
     * SEARCH_FOR_COMPARE, another string or null.
     */
    String mSearchMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String searchResultId = getIntent().getExtras().getString(
                EXTRA_KEY_SEARCH_RESULT_ID);
        mSearchMode = getIntent().getExtras().getString(EXTRA_SEARCH_FOR);

        setActionBarTitle(getString(R.string.select_player_title));

        // The fragment gets a PlayerPickNavigator bound to this activity, together with the
        // search-result id from the intent.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container,
                        SearchPlayersFragment.newInstance(new PlayerPickNavigator(this),
                                searchResultId))
                .commit();
    }
}
