/*
 * Popup activity that lets the user pick a player. It reads the account to keep, the player name,
 * the reinit flag, the tab and the side mode from its intent. It then places a
 * ChoosePlayerFragment built from them into the fragment container.
 */
package net.galderex.mobile.screens.favorites;

import android.os.Bundle;

import net.galderex.mobile.screens.BasePopupActivity;

import ru.fennevex.mobile.R;

public class ChoosePlayerActivity extends BasePopupActivity {

    public static final String EXTRA_KEY_ACCOUNT_ID_FOR_KEEPING = "EXTRA_KEY_ACCOUNT_ID_FOR_KEEPING";
    public static final String EXTRA_KEY_PLAYER_NAME_FOR_KEEPING = "EXTRA_KEY_PLAYER_NAME_FOR_KEEPING";
    public static final String EXTRA_KEY_IS_FRAGMENT_SHOULD_BE_REINITED = "EXTRA_KEY_IS_FRAGMENT_SHOULD_BE_REINITED";
    public static final String EXTRA_KEY_MODE = "EXTRA_KEY_MODE";
    public static final String EXTRA_SELECTED_TAB = "EXTRA_SELECTED_TAB";

    int mSelectedTab;
    boolean isFragmentShouldBeReinited;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.select_player_title));
        // A missing id extra gives 0 and a missing name gives null.
        long accountId = getIntent().getLongExtra(EXTRA_KEY_ACCOUNT_ID_FOR_KEEPING, 0);
        String playerName = getIntent().getStringExtra(EXTRA_KEY_PLAYER_NAME_FOR_KEEPING);
        isFragmentShouldBeReinited = getIntent().getBooleanExtra(EXTRA_KEY_IS_FRAGMENT_SHOULD_BE_REINITED, false);
        mSelectedTab = getIntent().getIntExtra(EXTRA_SELECTED_TAB, 0);
        // The mode arrives as an ordinal and defaults to LEFT; an ordinal outside the Side range
        // throws.
        Side mode = Side.values()[getIntent().getIntExtra(EXTRA_KEY_MODE, Side.LEFT.ordinal())];
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                ChoosePlayerFragment.newInstance(new ChoosePlayerResultListener(this, (byte) 0), accountId, playerName, isFragmentShouldBeReinited, mode)).commit();
    }


}
