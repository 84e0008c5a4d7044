/*
 * Completes the in-flight account request of PlayerRequestManager. The same map or exception goes
 * to every queued duplicate and to the caller, and then the oldest waiting account request is
 * started. onError repeats the onSuccess steps.
 */
package net.galderex.mobile.api.request;

import java.util.Map;

import wgn.api.request.RequestListener;

final class PlayerAccountCallback implements RequestListener {

    final PlayerRequestManager playerRequests;
    final RequestListener listener;

    PlayerAccountCallback(PlayerRequestManager playerRequests, RequestListener listener) {
        this.playerRequests = playerRequests;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object result) {
        Map map = (Map) result;
        // A duplicate is any queued signature equal to the active one, with listeners ignored.
        // Each duplicate is answered through its own listener and removed, which the
        // ConcurrentLinkedQueue permits during the loop.
        for (RequestSignature request : playerRequests.pendingAccountRequests) {
            if (playerRequests.activeAccountRequest.equals(request)) {
                request.listener.onSuccess(map);
                playerRequests.pendingAccountRequests.remove(request);
            }
        }
        listener.onSuccess(map);
        // The slot is cleared before re-sending, or requestAccount would queue the polled request
        // again; it is re-sent with only its context, ids and listener.
        playerRequests.activeAccountRequest = null;
        if ((!playerRequests.pendingAccountRequests.isEmpty())) {
            RequestSignature request = playerRequests.pendingAccountRequests.poll();
            playerRequests.requestAccount(request.context, request.ids, request.listener);
        }
    }

    @Override
    public final void onError(Exception e) {
        for (RequestSignature request : playerRequests.pendingAccountRequests) {
            if (playerRequests.activeAccountRequest.equals(request)) {
                request.listener.onError(e);
                playerRequests.pendingAccountRequests.remove(request);
            }
        }
        listener.onError(e);
        playerRequests.activeAccountRequest = null;
        if ((!playerRequests.pendingAccountRequests.isEmpty())) {
            RequestSignature request = playerRequests.pendingAccountRequests.poll();
            playerRequests.requestAccount(request.context, request.ids, request.listener);
        }
    }
}
