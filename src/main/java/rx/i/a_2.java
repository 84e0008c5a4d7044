package rx.i;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import rx.functions.Action0;

/**
 * Runs its action at most once: the first unsubscribe swaps in b, so repeat or concurrent calls
 * see b and skip the action.
 */
public final class a_2 implements Subscription {
    final AtomicReference<Action0> a;

    private a_2(Action0 action) {
	this.a = new AtomicReference<Action0>(action);
    }
    /**
     * Holds no action, so unsubscribe only marks this as unsubscribed.
     */
    public a_2() {
	this.a = new AtomicReference<Action0>();
    }
    
    /*
     * Stored in place of the action once unsubscribed; it is never called.
     */
    static final Action0 b = new b_2();

    
    public static a_2 a() {
	return new a_2();
    }

    public static a_2 a(Action0 action) {
	return new a_2(action);
    }

    @Override
    public final boolean isUnsubscribed() {
	return a.get() == b;
    }


    @Override
    public final void unsubscribe() {
	// get the current action
	Action0 current = a.get();
	Action0 stub = b;
	//if not unsubscribed
	if (current != stub) {
		//swap in the stub and take the previously registered action
	    current = a.getAndSet(stub);
	    //if null or stub not call
	    if (current != null && current != stub) {
		current.call();
	    }
	}
    }

}
