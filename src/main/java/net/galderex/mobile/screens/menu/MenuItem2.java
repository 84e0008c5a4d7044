package net.galderex.mobile.screens.menu;

import net.galderex.mobile.screens.Screen;

/**
 * One row of the drawer menu: icon, title and the screen it opens.
 */
final class MenuItem2 {

    /**
     * True for rows that need a logged-in account; for anonymous users they are dimmed and open the
     * login screen instead.
     */
    final boolean visible;
    /**
     * Icon drawable resource of the row.
     */
    final int badgeCount;
    final CharSequence title;
    final Screen target;
    /**
     * True for rows that carry a badge (unread chats, news status).
     */
    final boolean highlighted;

    private MenuItem2(boolean visible, int badgeCount, CharSequence title, Screen target, boolean highlighted) {
        this.visible = visible;
        this.badgeCount = badgeCount;
        this.title = title;
        this.target = target;
        this.highlighted = highlighted;
    }

    /**
     * The row carries no badge.
     */
    static MenuItem2 create(boolean visible, int icon, CharSequence title, Screen target) {
        // The icon resource is stored in badgeCount.
        return new MenuItem2(visible, icon, title, target, false);
    }

    static MenuItem2 create(boolean visible, int icon, CharSequence title, Screen target, boolean highlighted) {
        return new MenuItem2(visible, icon, title, target, highlighted);
    }
}
