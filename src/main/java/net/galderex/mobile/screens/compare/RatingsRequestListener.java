/*
 * Answers the account request started by RatingsLoadThread for the summary fragment. On success it
 * stores the accounts map, finishes the first loader and posts a refresh. On error the loader is
 * marked failed, and an error report is posted only while the loader has no data.
 */
package net.galderex.mobile.screens.compare;

import java.util.Map;

import wgn.api.request.RequestListener;

final class RatingsRequestListener implements RequestListener {
    final RatingsLoadThread thread;
    
    RatingsRequestListener(RatingsLoadThread thread) {
        super();
        this.thread = thread;
    }
    
    @Override
    public final void onError(Exception e) {
        thread.fragment.firstLoader.failLoading();
        if (!thread.fragment.firstLoader.hasData()) {
            thread.fragment.postRunnable(new ErrorReportRunnable(this, e));
        }
    }
    
    @Override
    public final void onSuccess(Object result) {
        Map accounts = (Map) result;
        CompareSummaryFragment.setAccounts(thread.fragment, accounts);
        thread.fragment.firstLoader.finishLoading();
        thread.fragment.postRunnable(new RefreshRunnable(this));
    }
}
