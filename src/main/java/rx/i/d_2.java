package rx.i;

import rx.Subscription;

public final class d_2 implements Subscription {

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
   * Null is rejected with IllegalArgumentException before anything reaches the holder.
   */
  public final void a(final Subscription s) {
    if (s == null) {
        throw new IllegalArgumentException("Subscription can not be null");
    }
    else {
        a.replace(s);
    }
  }

}
