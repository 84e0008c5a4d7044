/*
 * Contract for a view that can show and hide progress and show an error.
 */
package net.galderex.mobile.mvp.view;

/**
 * Base MVP view
 *
 */
public interface MvpView {
    void showProgress();

    void hideProgress();

    void showError();
}
