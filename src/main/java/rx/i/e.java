package rx.i;

import rx.Subscription;

public final class e implements Subscription {

  final rx.internal.subscriptions.SequentialSubscription a = new rx.internal.subscriptions.SequentialSubscription();


  @Override
  public final boolean isUnsubscribed() {
	    return a.isUnsubscribed();
  }

  
  @Override
  public final void unsubscribe() {
	  a.unsubscribe();
   }

  /**
   * Null throws IllegalArgumentException; any other subscription is handed to the holder's a.
   */
  public final void a(final Subscription s) {
    if (s == null) {
    	throw new IllegalArgumentException("Subscription can not be null");
    } 
    else {
    	a.update(s);
    }

  }

}
