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
public final class CompositeSubscription implements Subscription {

private Set<Subscription> subscriptions;
private volatile boolean unsubscribed;

    public CompositeSubscription() {
    }

    public CompositeSubscription(Subscription... subscriptions) {
        this.subscriptions = new HashSet<Subscription>(Arrays.asList(subscriptions));
    }

    @Override
    public final boolean isUnsubscribed() {
	return unsubscribed;
    }

    public final void add(final Subscription s) {
	if (s.isUnsubscribed()) {
	    return;
	}
	if (!unsubscribed) {
	    synchronized (this) {
		// Checked again under the lock because unsubscribe may have set unsubscribed after the first check.
		if (!unsubscribed) {
		    if (subscriptions == null) {
			subscriptions = new HashSet<Subscription>(4);
		    }
		    subscriptions.add(s);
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
    public final void remove(final Subscription s) {
	// Only a subscription that was in the set gets unsubscribed; one not held is left alone.
	if (!unsubscribed) {
	    boolean unsubscribe = false;
	    synchronized (this) {
		if (unsubscribed || subscriptions == null) {
		    return;
		}
		unsubscribe = subscriptions.remove(s);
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
    public final void clear() {
	if (!unsubscribed) {
	    Set<Subscription> _subscriptions = null;
	    synchronized (this) {
		if (unsubscribed || subscriptions == null) {
		    return;
		}
		_subscriptions = subscriptions;
		subscriptions = null;
	    }
		unsubscribeFromAll(_subscriptions);
	}
    }

    @Override
    public final void unsubscribe() {
	if (!unsubscribed) {
	    Set<Subscription> _subscriptions = null;
	    synchronized (this) {
		if (unsubscribed) {
		    return;
		}
		unsubscribed = true;
		_subscriptions = subscriptions;
		subscriptions = null;
		// we will only get here once
	    }
		unsubscribeFromAll(_subscriptions);
	}
    }

    /**
     * Every subscription is unsubscribed even if earlier ones throw; the collected errors are
     * rethrown afterwards.
     */
    private static void unsubscribeFromAll(Collection<Subscription> subscriptions) {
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
public final boolean hasSubscriptions() {
	if (!unsubscribed) {
	    synchronized (this) {
	    	boolean hasSubscriptions =  subscriptions != null && !subscriptions.isEmpty();
	        return (!unsubscribed && hasSubscriptions);
	    }
	} else {
	    return false;
	}
}

}
