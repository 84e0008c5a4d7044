package rx.i;

import rx.Subscription;
import rx.functions.Action0;

public final class Subscriptions {
    
    
    /**
     * Each call returns a new subscription with no action.
     */
    public static Subscription empty() {
	return BooleanSubscription.create();
    }
    
    public static Subscription create(Action0 action) {
    	return BooleanSubscription.create(action);
        }
    
    
    /**
     * Returns the same shared instance on every call.
     */
    public static Subscription unsubscribed() {
	return UNSUBSCRIBED;
    }
    

    private static final Subscription UNSUBSCRIBED = rx.subscriptions.Subscriptions.unsubscribed();
    
}
