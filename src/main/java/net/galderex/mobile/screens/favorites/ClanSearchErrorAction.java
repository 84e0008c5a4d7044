/*
 * Receives an error from the clan search stream, casts it to Throwable and posts a
 * ClanSearchErrorRunnable through the fragment, so the fragment's showError displays it when that
 * runnable runs.
 */
package net.galderex.mobile.screens.favorites;

import rx.functions.Action1;

/**
 * Действие при произошедшей ошибке.
 */
final class ClanSearchErrorAction implements Action1 {

    final SearchClansFragment fragment;

    /**
     * Конструктор.
     * Запоминает вкладку.
     * @param baseSearchClansFragment вкладка.
     */
    ClanSearchErrorAction(final SearchClansFragment baseSearchClansFragment) {
        this.fragment = baseSearchClansFragment;
    }

    @Override
    public final void call(final Object err) {
        final Throwable error = (Throwable) err;
        fragment.postRunnable(new ClanSearchErrorRunnable(this, error));
    }
}
