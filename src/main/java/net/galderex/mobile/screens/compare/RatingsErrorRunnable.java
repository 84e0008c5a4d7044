/*
 * Carries a ratings error in a Runnable so it can be posted. Running it shows the error in the
 * rating fragment's loading layout, with true and the fragment as the extra arguments.
 */
package net.galderex.mobile.screens.compare;

final class RatingsErrorRunnable implements Runnable {
    final CompareRatingFragment fragment;
    final Throwable error;
    
    RatingsErrorRunnable(CompareRatingFragment fragment, Throwable error) {
        super();
        this.fragment = fragment;
        this.error = error;
    }
    
    @Override
    public final void run() {
        fragment.loadingLayout.showException(error, true, fragment);
    }
}
