/*
 * Popup activity that hosts NewSearchPlayersFragment, with player selections going to a
 * RatingsPlayerSelectionListener bound to this activity.
 */
package net.galderex.mobile.screens.favorites;

import android.os.Bundle;

import net.galderex.mobile.screens.BasePopupActivity;

import ru.fennevex.mobile.R;

public class SearchPlayersForRatingsActivity extends BasePopupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container,
                        NewSearchPlayersFragment.newInstance(new RatingsPlayerSelectionListener(this, (byte) 0)))
                .commit();
    }
}
