package net.galderex.mobile.mvp.presenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter that owns rx subscriptions: each registered subscription lives until the presenter is
 * destroyed, so work started for a view survives view re-attachment (e.g. rotation).
 */
public class RxPresenter<View> extends Presenter<View> {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void registerSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void unregisterSubscription(Subscription subscription) {
        // RxJava's CompositeSubscription.remove also unsubscribes the removed subscription, so
        // this stops its work rather than orphaning it.
        subscriptions.remove(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, the composite stays unsubscribed, and RxJava unsubscribes anything
        // registered later straight away.
        subscriptions.unsubscribe();
    }
}
