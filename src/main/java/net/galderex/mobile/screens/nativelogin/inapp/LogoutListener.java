/*
 * Logout and login callbacks; LogoutManager calls onLogout for each listener.
 */
package net.galderex.mobile.screens.nativelogin.inapp;

public interface LogoutListener {
    void onLogoutStart();

    void onLogout();

    void onUserLogined();
}
