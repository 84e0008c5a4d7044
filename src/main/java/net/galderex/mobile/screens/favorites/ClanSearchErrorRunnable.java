package net.galderex.mobile.screens.favorites;

/**
 * Отображение информации о произошедшей ошибке.
 */
final class ClanSearchErrorRunnable implements Runnable {

    /**
     * Обрабатываемое действие.
     */
    final ClanSearchErrorAction action;

    /**
     * Ошибка.
     */
    final Throwable error;

    /**
     * Конструктор.
     * Запоминает общие аргументы.
     * @param clanSearchErrorAction обрабатываемое действие.
     * @param e ошибка.
     */
    ClanSearchErrorRunnable(final ClanSearchErrorAction clanSearchErrorAction, final Throwable e) {
        // Stores the action whose fragment will show the error.
        this.action = clanSearchErrorAction;
        this.error = e;
    }

    @Override
    public final void run() {
        // The fragment shows the error with the Throwable as received.
        action.fragment.showError(error);
    }
}
