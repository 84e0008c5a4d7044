/*
 * Popup activity that hosts the clan search fragment for picking a clan whose ratings to view.
 * Dependencies are injected in the constructor, and onCreate sets up the action bar and places the
 * search fragment in the container.
 */
package net.galderex.mobile.screens.clansratings;

import android.os.Bundle;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.screens.BasePopupActivity;
import net.galderex.mobile.screens.favorites.SearchClansFragment;
import net.galderex.mobile.settings.model.AccountRepository;

import ru.fennevex.mobile.R;

/**
 * Экран поиска кланов для просмотра их рейтингов.
 */
public class SearchClansForRatingActivity extends BasePopupActivity {

    /**
     * Глобальный репозиторий.
     */
    public AccountRepository accountStorage;

    /**
     * Внедрение зависимостей.
     */
    public SearchClansForRatingActivity() {
        // Injection runs in the constructor, so accountStorage is set before any lifecycle
        // callback.
        AssistantApp.getAppComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(getString(R.string.clans_screen_title));

        // Replaces whatever is in the container with a new search fragment, given a selection
        // listener, the stored account's id and a fixed result key.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, SearchClansFragment.newInstance(new SearchClanSelectionListener(this, (byte) 0),
                AccountRepository.loadAccount().accountId, "searchResultId")).commit();
    }

}
