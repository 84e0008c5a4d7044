/*
 * Contract for the host activity, which the menu fragment casts to when it logs out, opens items
 * or toggles the menu.
 */
package net.galderex.mobile.screens.menu;

import android.os.Bundle;

import net.galderex.mobile.screens.Screen;

public interface MenuHost {

    boolean isMenuOpened();

    void toggleMenu();

    void openMenuItem(Screen screen, Bundle arguments);

    void logout();
}
