package rx.i;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import rx.functions.Action0;

/**
 * Runs its action at most once: the first unsubscribe swaps in EMPTY_ACTION, so repeat or
 * concurrent calls see EMPTY_ACTION and skip the action.
 */
public final class BooleanSubscription implements Subscription {
    final AtomicReference<Action0> actionRef;

    private BooleanSubscription(Action0 action) {
	this.actionRef = new AtomicReference<Action0>(action);
    }
    /**
     * Holds no action, so unsubscribe only marks this as unsubscribed.
     */
    public BooleanSubscription() {
	this.actionRef = new AtomicReference<Action0>();
    }
    
    /*
     * Stored in place of the action once unsubscribed; it is never called.
     */
    static final Action0 EMPTY_ACTION = new EmptyAction();

    
    public static BooleanSubscription create() {
	return new BooleanSubscription();
    }

    public static BooleanSubscription create(Action0 action) {
	return new BooleanSubscription(action);
    }

    @Override
    public final boolean isUnsubscribed() {
	return actionRef.get() == EMPTY_ACTION;
    }


    @Override
    public final void unsubscribe() {
	// get the current action
	Action0 current = actionRef.get();
	Action0 stub = EMPTY_ACTION;
	//if not unsubscribed
	if (current != stub) {
		//swap in the stub and take the previously registered action
	    current = actionRef.getAndSet(stub);
	    //if null or stub not call
	    if (current != null && current != stub) {
		current.call();
	    }
	}
    }

}
