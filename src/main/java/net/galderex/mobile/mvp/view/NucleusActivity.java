package net.galderex.mobile.mvp.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.galderex.mobile.mvp.factory.PresenterFactories;
import net.galderex.mobile.mvp.presenter.Presenter;

/**
 * Base view Activity: creates the presenter named by the class's presenter binding, attaches the
 * view while the activity is resumed and destroys the presenter when the activity finishes.
 */
public abstract class NucleusActivity<P extends Presenter> extends AppCompatActivity {

    private static final String PRESENTER_STATE_KEY = "presenter_state";

    /**
     * Built in a field initializer from this.getClass(), so the runtime subclass's presenter
     * binding decides which presenter is created.
     */
    public final PresenterHolder<P> presenterHolder =
            new PresenterHolder<P>(PresenterFactories.forClass(this.getClass()));

    /**
     * Creates the presenter on first call.
     */
    public final P getPresenter() {
        return presenterHolder.getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored only when the activity is recreated; the first launch has no saved bundle.
            presenterHolder.restoreState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_STATE_KEY, presenterHolder.saveState());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is attached only between onResume and onPause, so presenter work finishing
        // while paused sees getView() return null.
        presenterHolder.takeView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenterHolder.dropView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kept across a configuration change, so the recreated activity finds it by its saved id.
        presenterHolder.destroyPresenter(!isChangingConfigurations());
    }
}
