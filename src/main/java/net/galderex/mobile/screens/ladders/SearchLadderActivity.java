/*
 * Hosts the ladder search screen: it reads the favorite ladders passed under
 * EXTRA_FAVORITE_LADDERS and puts a SearchLaddersFragment built from them into the fragment
 * container.
 */
package net.galderex.mobile.screens.ladders;

import android.os.Bundle;

import java.util.List;

import net.galderex.mobile.screens.BasePopupActivity;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Ladder;

public class SearchLadderActivity extends BasePopupActivity {
	
	public static final String EXTRA_FAVORITE_LADDERS = "EXTRA_FAVORITE_LADDERS";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(getString((R.string.menu_teams)));
        Bundle args = getIntent().getExtras();
        // This is an unchecked cast back from the Serializable list written by
        // FavoriteLaddersFragment.openSearch.
        @SuppressWarnings("unchecked")
		List<Ladder> favoriteLadders =
                (List<Ladder>) args.getSerializable(EXTRA_FAVORITE_LADDERS);
        String intentId = "searchResultId";
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, SearchLaddersFragment.newInstance(
                        new SearchActivityListener(this, (byte) 0), intentId, favoriteLadders))
                .commit();
    }
}
