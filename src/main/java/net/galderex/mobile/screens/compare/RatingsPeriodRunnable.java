/*
 * Posted once all periods are loaded. It displays the ratings for the fragment's period as read
 * when it runs, not for the period of the last loaded step.
 */
package net.galderex.mobile.screens.compare;

final class RatingsPeriodRunnable implements Runnable {
    final RatingsPeriodCallback callback;
    
    RatingsPeriodRunnable(RatingsPeriodCallback callback) {
        super();
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        CompareRatingFragment.displayRatings(callback.fragment, callback.fragment.period);
    }
}
