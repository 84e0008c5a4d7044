package rx.i;

import rx.functions.Action0;

/**
 * Action that does nothing; {@link BooleanSubscription} stores it in place of its action once
 * unsubscribed.
 */
final class EmptyAction implements Action0 {

    @Override
    public void call() {
    }
}
