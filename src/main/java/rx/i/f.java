package rx.i;

import rx.Subscription;
import rx.functions.Action0;

public final class f {
    
    
    /**
     * Each call returns a new subscription with no action.
     */
    public static Subscription a() {
	return a_2.a();
    }
    
    public static Subscription a(Action0 action) {
    	return a_2.a(action);
        }
    
    
    /**
     * Returns the same shared instance on every call.
     */
    public static Subscription b() {
	return a;
    }
    

    private static final Subscription a = rx.subscriptions.Subscriptions.unsubscribed();
    
}
