/*
 * Wraps a SequentialSubscription so that one current Subscription can be swapped in with set and
 * cancelled with unsubscribe; null is rejected.
 */
package rx.i;

import rx.Subscription;

public final class SerialSubscription implements Subscription {

  final rx.internal.subscriptions.SequentialSubscription state = new rx.internal.subscriptions.SequentialSubscription();

  
  @Override
  public final boolean isUnsubscribed() {
	    return state.isUnsubscribed();
  }

  
  @Override
  public final void unsubscribe() {
	  state.unsubscribe();
   }
  
  public final void set(final Subscription s) {
    if (s == null) {
        throw new IllegalArgumentException("Subscription can not be null");
    }
    else {
        state.replace(s);
    }
  }

}
