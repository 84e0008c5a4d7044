/*
 * Finishes the in-flight clan-info request of ClanRequestManager. Its outcome goes to queued
 * duplicates and to the caller, and then the next queued request is started. onError follows the
 * same steps as onSuccess.
 */
package net.galderex.mobile.api.request;

import java.util.Map;

import wgn.api.request.RequestListener;

final class ClanInfoCallback implements RequestListener {

    final ClanRequestManager clanRequests;
    final RequestListener listener;

    ClanInfoCallback(ClanRequestManager clanRequests, RequestListener listener) {
        this.clanRequests = clanRequests;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object result) {
        Map map = (Map) result;
        // Duplicates are matched by RequestSignature.equals, which ignores listeners, so each
        // duplicate's own listener gets the shared result. Removing entries inside the loop works
        // because the manager's queue is a ConcurrentLinkedQueue.
        for (RequestSignature request : clanRequests.pendingClanRequests) {
            if (clanRequests.activeClanRequest.equals(request)) {
                request.listener.onSuccess(map);
                clanRequests.pendingClanRequests.remove(request);
            }
        }
        listener.onSuccess(map);
        // This must be cleared before the next request is sent, or requestClanInfoWithCache would
        // queue it again instead of running it.
        clanRequests.activeClanRequest = null;
        if ((!clanRequests.pendingClanRequests.isEmpty())) {
            RequestSignature request = clanRequests.pendingClanRequests.poll();
            clanRequests.requestClanInfoWithCache(request.context, request.accessToken, request.ids, request.fields, request.cache, request.listener);
        }
    }

    @Override
    public final void onError(Exception e) {
        for (RequestSignature request : clanRequests.pendingClanRequests) {
            if (clanRequests.activeClanRequest.equals(request)) {
                request.listener.onError(e);
                clanRequests.pendingClanRequests.remove(request);
            }
        }
        listener.onError(e);
        clanRequests.activeClanRequest = null;
        if ((!clanRequests.pendingClanRequests.isEmpty())) {
            RequestSignature request = clanRequests.pendingClanRequests.poll();
            clanRequests.requestClanInfoWithCache(request.context, request.accessToken, request.ids, request.fields, request.cache, request.listener);
        }
    }

}
