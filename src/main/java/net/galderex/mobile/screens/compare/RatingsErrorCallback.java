/*
 * On a ratings error, marks the fragment's data loader as failed. The error is passed to
 * handleRatingsError only while the loader reports no data.
 */
package net.galderex.mobile.screens.compare;

import rx.functions.Action1;

final class RatingsErrorCallback implements Action1 {
    final CompareRatingFragment fragment;
    
    RatingsErrorCallback(CompareRatingFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void call(Object result) {
        Throwable error = (Throwable) result;
        fragment.dataLoader.failLoading();
        if (!fragment.dataLoader.hasData()) {
            CompareRatingFragment.handleRatingsError(fragment, error);
        }
    }
}
