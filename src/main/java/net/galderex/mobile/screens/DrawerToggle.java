/*
 * Ties the navigation drawer's open and close events to MainActivity. It keeps MainActivity's
 * isMenuOpen flag in step and invalidates the options menu on each change.
 */
package net.galderex.mobile.screens;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import net.galderex.mobile.util.KeyboardUtils;

final class DrawerToggle extends ActionBarDrawerToggle {
    final MainActivity mainActivity;

    DrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, 0, 0);
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        mainActivity.isMenuOpen = false;
        // The flag is set before the menu is invalidated, so a rebuilt menu that reads isMenuOpen
        // sees the new value.
        mainActivity.supportInvalidateOptionsMenu();
        mainActivity.runReplaceManually();
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        mainActivity.isMenuOpen = true;
        mainActivity.supportInvalidateOptionsMenu();
        // Opening the drawer hides the soft keyboard and refreshes the menu fragment's data; a
        // null menuFragment is skipped.
        KeyboardUtils.hideKeyboard(mainActivity);
        if (mainActivity.menuFragment != null) {
            mainActivity.menuFragment.updateData();
        }
    }
}
