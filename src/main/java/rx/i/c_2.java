package rx.i;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.exceptions.Exceptions;

/**
 * Once unsubscribed it stays so, and any subscription added afterwards is unsubscribed at once
 * instead of being held.
 */
public final class c_2 implements Subscription {

private Set<Subscription> a;
private volatile boolean b;

    public c_2() {
    }

    public c_2(Subscription... subscriptions) {
        this.a = new HashSet<Subscription>(Arrays.asList(subscriptions));
    }

    @Override
    public final boolean isUnsubscribed() {
	return b;
    }

    public final void a(final Subscription s) {
	if (s.isUnsubscribed()) {
	    return;
	}
	if (!b) {
	    synchronized (this) {
		// Checked again under the lock because unsubscribe may have set b after the first check.
		if (!b) {
		    if (a == null) {
			a = new HashSet<Subscription>(4);
		    }
		    a.add(s);
		    return;
		}
	    }
	}
	// call after leaving the synchronized block so we're not holding a
	// lock while executing this
	s.unsubscribe();
    }

    /*
	 * on a remove an unsubscribe of the removed subscription will occur
	 */
    public final void b(final Subscription s) {
	// Only a subscription that was in the set gets unsubscribed; one not held is left alone.
	if (!b) {
	    boolean unsubscribe = false;
	    synchronized (this) {
		if (b || a == null) {
		    return;
		}
		unsubscribe = a.remove(s);
	    }
	    if (unsubscribe) {
		// if we removed successfully we then need to call unsubscribe on
		// it
		s.unsubscribe();
	    }
	}
    }

    /**
     * Unsubscribes and drops every held subscription but leaves this one open, so later adds are
     * still kept.
     */
    public final void a() {
	if (!b) {
	    Set<Subscription> _subscriptions = null;
	    synchronized (this) {
		if (b || a == null) {
		    return;
		}
		_subscriptions = a;
		a = null;
	    }
		a(_subscriptions);
	}
    }

    @Override
    public final void unsubscribe() {
	if (!b) {
	    Set<Subscription> _subscriptions = null;
	    synchronized (this) {
		if (b) {
		    return;
		}
		b = true;
		_subscriptions = a;
		a = null;
		// we will only get here once
	    }
		a(_subscriptions);
	}
    }

    /**
     * Every subscription is unsubscribed even if earlier ones throw; the collected errors are
     * rethrown afterwards.
     */
    private static void a(Collection<Subscription> subscriptions) {
    	if (subscriptions == null)
    		return;
    	
    	List<Throwable> es = null;

    	for (Subscription s : subscriptions) {
    		try {
    			s.unsubscribe();
    		} catch (Throwable e) {
    			if (es == null) {
    				es = new ArrayList<Throwable>();
    			}
    			es.add(e);
    		}
    	}
	
    	Exceptions.throwIfAny(es);
    }

/**
 * True only while open and holding at least one subscription.
 */
public final boolean b() {
	if (!b) {
	    synchronized (this) {
	    	boolean hasSubscriptions =  a != null && !a.isEmpty();
	        return (!b && hasSubscriptions);
	    }
	} else {
	    return false;
	}
}

}
