package net.galderex.mobile.screens.favorites;

import wgn.api.wotobject.Clan;

/**
 * Обработчик события нажатия на строку списка кланов.
 */
final class ClanItemClickListener implements ClanClickListener {

    /**
     * Вкладка, на которой вызвано действие.
     */
    final SearchClansFragment fragment;

    ClanItemClickListener(final SearchClansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClanClick(final Clan clan) {
        // Without a result listener, clicks are ignored.
        if (fragment.resultListener != null) {
            // Only the clan id is passed on.
            fragment.resultListener.onClanSelected(clan.getClanId());
        }
    }
}
