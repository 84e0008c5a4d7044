/*
 * Runs on its own thread to start the summary fragment's first loader and request the accounts for
 * the given list through PlayerRequestManager. The listener is wrapped by ErrorHandlingListeners
 * with the fragment's activity. Answers reach RatingsRequestListener, which finishes or fails the
 * same loader.
 */
package net.galderex.mobile.screens.compare;

import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.api.request.ErrorHandlingListeners;
import net.galderex.mobile.api.request.PlayerRequestManager;

final class RatingsLoadThread extends Thread {
    final CompareSummaryFragment fragment;
    final List list;
    
    RatingsLoadThread(CompareSummaryFragment fragment, List list) {
        super();
        this.fragment = fragment;
        this.list = list;
    }
    
    @Override
    public final void run() {
        fragment.firstLoader.startLoading();
        PlayerRequestManager.getInstance().requestAccount(AssistantApp.getContext(), list, ErrorHandlingListeners.wrapListener(fragment.getActivity(), new RatingsRequestListener(this)));
    }
}
