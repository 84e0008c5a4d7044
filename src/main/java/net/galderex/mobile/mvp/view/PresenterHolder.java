/*
 * Owns one presenter for a view and decides whether to reuse it or build it. getPresenter first
 * looks up PresenterRegistry by the id in the restored state. Only if nothing is found does it
 * create a presenter from the factory and register it. saveState writes the presenter's own bundle
 * together with its registry id, so a later restoreState can find the same instance. The
 * viewAttached flag makes the presenter see each attach and detach once, and restoreState must
 * come before the first getPresenter call.
 */
package net.galderex.mobile.mvp.view;

import android.os.Bundle;

import net.galderex.mobile.mvp.factory.PresenterFactory;
import net.galderex.mobile.mvp.factory.PresenterRegistry;
import net.galderex.mobile.mvp.presenter.Presenter;

/**
 * Holder for presenter
 *
 */
public final class PresenterHolder<P extends Presenter> {
    private Bundle savedState;
    PresenterFactory<P> presenterFactory;
    P presenter;
    private boolean viewAttached;

    public PresenterHolder(PresenterFactory<P> factory) {
        this.presenterFactory = factory;
    }

    public final P getPresenter() {
        P presenter = this.presenter;

        // Without a factory no presenter is ever built, and the caller gets whatever is stored,
        // possibly null.
        if (presenterFactory == null)
            return presenter;

        if (presenter == null && savedState != null) {
            String presenterId = savedState.getString("presenter_id");
            presenter = (P) PresenterRegistry.INSTANCE.get(presenterId);
        }

        if (presenter == null) {
            presenter = presenterFactory.create();
            PresenterRegistry.INSTANCE.register(presenter);
            // The saved presenter bundle goes only to a newly created presenter; a presenter found
            // in the registry keeps its live state.
            presenter.create(savedState == null ? null : savedState.getBundle("presenter"));
        }

        // Saved state is used once, so later calls never consult the registry again.
        savedState = null;
        return this.presenter = presenter;
    }

    public final Bundle saveState() {
        Bundle savedInstanceState = new Bundle();
        Presenter presenter = getPresenter();
        if (presenter ==null) {
            return savedInstanceState;
        }
        Bundle presenterBundle = new Bundle();
        presenter.save(presenterBundle);


        savedInstanceState.putBundle("presenter", presenterBundle);
        savedInstanceState.putString("presenter_id", PresenterRegistry.INSTANCE.getId(presenter));
        return savedInstanceState;
    }

    public final void restoreState(Bundle savedInstanceState) {
        if (presenter != null) {
            throw new IllegalArgumentException("onRestoreInstanceState() should be called before onResume()");
        }
        // The round trip through bytes yields a separate Bundle whose contents are read with
        // ParcelHelper's class loader.
        savedInstanceState = ParcelHelper.unmarshall(ParcelHelper.marshall(savedInstanceState));
        savedState = savedInstanceState;
    }

    public final void takeView(Object view) {
        Presenter presenter = getPresenter();

        if (presenter != null && !viewAttached) {
            presenter.takeView(view);
            viewAttached = true;
        }
    }

    public final void dropView() {
        P presenter = this.presenter;

        // The flag check makes a second dropView, or one without a prior takeView, do nothing.
        if (presenter != null && viewAttached) {
            presenter.dropView();
            viewAttached = false;
        }
    }

    public final void destroyPresenter(boolean destroy) {
        P presenter = this.presenter;

        if (presenter != null && destroy) {
            presenter.destroy();
            this.presenter = null;
        }
    }
}
