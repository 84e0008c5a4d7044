package net.galderex.mobile.mvp.factory;

import net.galderex.mobile.mvp.presenter.Presenter;

/**
 * Creates a new presenter instance.
 */
public interface PresenterFactory<P extends Presenter> {
    /**
     * PresenterFactories.forClass returns a lambda implementing this.
     */
    P create();
}
