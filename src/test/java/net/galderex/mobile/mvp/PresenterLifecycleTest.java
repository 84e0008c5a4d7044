package net.galderex.mobile.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.mvp.factory.PresenterFactories;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.mvp.view.PresenterHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.subscriptions.BooleanSubscription;

/**
 * A view's presenter comes from its binding, sees the view between takeView and dropView, is found
 * again by its saved id after a configuration change, and unsubscribes its work when destroyed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PresenterLifecycleTest {

    public static class CountingPresenter extends RxPresenter<Object> {
        int created;
        int taken;
        int dropped;

        @Override
        protected void onCreate(Bundle savedState) {
            created++;
        }

        @Override
        protected void onTakeView(Object view) {
            taken++;
        }

        @Override
        protected void onDropView() {
            dropped++;
        }
    }

    @PresenterBinding(presenter = CountingPresenter.class)
    static class BoundView {
    }

    static class InheritingView extends BoundView {
    }

    @Test
    public void presenterFollowsViewLifecycle() {
        PresenterHolder<CountingPresenter> holder = new PresenterHolder<>(PresenterFactories.forClass(BoundView.class));
        Object view = new Object();
        holder.takeView(view);
        CountingPresenter presenter = holder.getPresenter();
        assertEquals(1, presenter.created);
        assertEquals(1, presenter.taken);
        assertSame(view, presenter.getView());

        holder.dropView();
        assertEquals(1, presenter.dropped);
        assertNull(presenter.getView());

        BooleanSubscription work = new BooleanSubscription();
        presenter.registerSubscription(work);
        holder.destroyPresenter(true);
        assertTrue(work.isUnsubscribed());
    }

    @Test
    public void presenterSurvivesConfigurationChange() {
        PresenterHolder<CountingPresenter> first = new PresenterHolder<>(PresenterFactories.forClass(InheritingView.class));
        CountingPresenter presenter = first.getPresenter();
        assertNotNull(presenter);
        Bundle state = first.saveState();
        first.destroyPresenter(false);

        PresenterHolder<CountingPresenter> second = new PresenterHolder<>(PresenterFactories.forClass(InheritingView.class));
        second.restoreState(state);
        assertSame(presenter, second.getPresenter());
        assertEquals(1, presenter.created);
    }
}
