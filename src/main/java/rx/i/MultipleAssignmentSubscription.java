package rx.i;

import rx.Subscription;

public final class MultipleAssignmentSubscription implements Subscription {

  final rx.internal.subscriptions.SequentialSubscription state = new rx.internal.subscriptions.SequentialSubscription();


  @Override
  public final boolean isUnsubscribed() {
	    return state.isUnsubscribed();
  }

  
  @Override
  public final void unsubscribe() {
	  state.unsubscribe();
   }

  /**
   * Null throws IllegalArgumentException; any other subscription is handed to state.update.
   */
  public final void set(final Subscription s) {
    if (s == null) {
    	throw new IllegalArgumentException("Subscription can not be null");
    } 
    else {
    	state.update(s);
    }

  }

}
