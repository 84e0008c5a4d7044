/*
 * Popup activity that hosts SearchClansFragment. The constructor injects dependencies, and
 * onCreate enables up navigation, sets the clans title and places the fragment with a
 * ClanClickNavigator for this activity, the account's lastSync and the fixed id "searchResultId".
 */
package net.galderex.mobile.screens.favorites;

import android.os.Bundle;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.screens.BasePopupActivity;
import net.galderex.mobile.settings.model.AccountRepository;

import ru.fennevex.mobile.R;

public class SearchClansActivity extends BasePopupActivity {
    public AccountRepository accountStorage;

    public SearchClansActivity() {
        AssistantApp.getAppComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(R.string.clans_screen_title);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container,
                        SearchClansFragment.newInstance(new ClanClickNavigator(this),
                                Long.valueOf(AccountRepository.loadAccount().lastSync),
                                "searchResultId"))
                .commit();
    }
}
