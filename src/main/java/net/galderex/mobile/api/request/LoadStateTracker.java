/*
 * Tracks the load state of one data source under the object's lock. startLoading moves to a
 * LOADING state that keeps the has-data half, and finishLoading or failLoading returns to a
 * NOT_LOADING state.
 */
package net.galderex.mobile.api.request;

public final class LoadStateTracker {
    private LoadState state;
    /**
     * When set, isLoadable reports true even during a load; both finishLoading and failLoading
     * clear it.
     */
    private boolean refreshRequested;

    public LoadStateTracker() {
        state = LoadState.NOT_LOADING_NO_DATA;
    }

    public synchronized LoadState getState() {
        return state;
    }

    /**
     * True in both WITH_DATA states, whether or not a load is running.
     */
    public synchronized boolean hasData() {
        return state == LoadState.LOADING_WITH_DATA || state == LoadState.NOT_LOADING_WITH_DATA;
    }

    /**
     * Idle states are loadable; LOADING states are not, unless a refresh is requested.
     */
    public synchronized boolean isLoadable() {
        if (refreshRequested) {
            return true;
        } else {
            return state == LoadState.NOT_LOADING_NO_DATA || state == LoadState.NOT_LOADING_WITH_DATA;
        }
    }

    /**
     * The data half is kept: NOT_LOADING_WITH_DATA becomes LOADING_WITH_DATA, while
     * NOT_LOADING_NO_DATA or NEED_FORCE_UPDATE becomes LOADING_NO_DATA.
     */
    public synchronized boolean startLoading() {
        if (state == LoadState.LOADING_WITH_DATA || state == LoadState.NOT_LOADING_WITH_DATA) {
            state = LoadState.LOADING_WITH_DATA;
        } else {
            state = LoadState.LOADING_NO_DATA;
        }
        return state == LoadState.NOT_LOADING_NO_DATA || state == LoadState.NOT_LOADING_WITH_DATA;
    }

    /**
     * Only LOADING states change here; an idle state is left as it is.
     */
    public synchronized void finishLoading() {
        refreshRequested = false;
        if (state == LoadState.LOADING_NO_DATA) {
            state = LoadState.NOT_LOADING_NO_DATA;
        } else if (state == LoadState.LOADING_WITH_DATA) {
            state = LoadState.NOT_LOADING_WITH_DATA;
        }
    }

    public synchronized void failLoading() {
        refreshRequested = false;
        if (state == LoadState.LOADING_NO_DATA || state == LoadState.LOADING_WITH_DATA) {
            state = LoadState.NOT_LOADING_WITH_DATA;
        }
    }
}
