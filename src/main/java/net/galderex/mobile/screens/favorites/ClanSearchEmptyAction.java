package net.galderex.mobile.screens.favorites;

import rx.functions.Action1;

/**
 * Пустой обработчик ошибки загрузки данных об участниках клана.
 */
final class ClanSearchEmptyAction implements Action1 {

    /**
     * Kept only for parity with the success action; this handler does nothing.
     */
    final ClanSearchRequestListener listener;

    /**
     * Конструктор.
     * @param clanSearchRequestListener действие.
     */
    ClanSearchEmptyAction(final ClanSearchRequestListener clanSearchRequestListener) {
        this.listener = clanSearchRequestListener;
    }

    @Override
    public final void call(final Object clansList) {
    }
}
