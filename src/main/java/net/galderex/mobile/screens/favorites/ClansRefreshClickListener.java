package net.galderex.mobile.screens.favorites;

import android.view.View;

/**
 * Обработчик нажатия на кнопку вкладки поиска кланов.
 */
final class ClansRefreshClickListener implements View.OnClickListener {

    /**
     * Вкладка с поиском кланов.
     */
    final SearchClansFragment fragment;

    /**
     * Конструктор.
     * @param baseSearchClansFragment вкладка поиска кланов.
     */
    ClansRefreshClickListener(final SearchClansFragment baseSearchClansFragment) {
        fragment = baseSearchClansFragment;
    }

    @Override
    public final void onClick(final View v) {
        // Refreshing is done by the fragment's static helper.
        SearchClansFragment.showSortDialog(fragment);
    }
}
