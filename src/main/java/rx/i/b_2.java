package rx.i;

import rx.functions.Action0;

/**
 * Action that does nothing; {@link a_2} stores it in place of its action once unsubscribed.
 */
final class b_2 implements Action0 {

    @Override
    public void call() {
    }
}
