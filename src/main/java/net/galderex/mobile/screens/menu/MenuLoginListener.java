package net.galderex.mobile.screens.menu;

import net.galderex.mobile.screens.nativelogin.inapp.LogoutListener;

/**
 * Rebuilds the menu once a logout has finished or a user has logged in.
 */
final class MenuLoginListener implements LogoutListener {

    final MenuPresenter presenter;

    MenuLoginListener(MenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onLogoutStart() {
    }

    @Override
    public final void onLogout() {
        // With no view attached, the refresh is skipped.
        if (presenter.getView() != null) {
            presenter.getView().onRefresh();
        }
    }

    @Override
    public final void onUserLogined() {
        if (presenter.getView() != null) {
            presenter.getView().onRefresh();
        }
    }
}
