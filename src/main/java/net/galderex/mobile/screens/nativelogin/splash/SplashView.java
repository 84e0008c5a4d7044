/*
 * Callbacks a splash screen receives: an update alert, or which next flow or screen to open.
 */
package net.galderex.mobile.screens.nativelogin.splash;

public interface SplashView {
    void showAppUpdateAlert(String message, String actionName, boolean forceUpdate);
    void proceedNormalFlow();
    void openScreenEnterWithoutLogin();
    void openScreenForLoginedUser();
    void reloginOrLogout(boolean needRelogin);
}
