/*
 * Ends the in-flight membership request of ClanRequestManager. It answers every queued duplicate
 * and the caller with the same map or exception, then starts the oldest queued membership request.
 * The error path mirrors the success path.
 */
package net.galderex.mobile.api.request;

import java.util.Map;

import wgn.api.request.RequestListener;

final class ClanMembershipCallback implements RequestListener {

    final ClanRequestManager clanRequests;
    final RequestListener listener;

    ClanMembershipCallback(ClanRequestManager clanRequests, RequestListener listener) {
        this.clanRequests = clanRequests;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object result) {
        Map map = (Map) result;
        // Each queued signature equal to the active one, with listeners ignored, gets the result
        // through its own listener and leaves the queue. The ConcurrentLinkedQueue allows removal
        // during this loop.
        for (RequestSignature request : clanRequests.pendingMembershipRequests) {
            if (clanRequests.activeMembershipRequest.equals(request)) {
                request.listener.onSuccess(map);
                clanRequests.pendingMembershipRequests.remove(request);
            }
        }
        listener.onSuccess(map);
        // The slot is emptied first so that requestClanMembership runs the polled request instead
        // of re-queuing it; only its context, ids and listener are reused.
        clanRequests.activeMembershipRequest = null;
        if ((!clanRequests.pendingMembershipRequests.isEmpty())) {
            RequestSignature request = clanRequests.pendingMembershipRequests.poll();
            clanRequests.requestClanMembership(request.context, request.ids, request.listener);
        }
    }

    @Override
    public final void onError(Exception e) {
        for (RequestSignature request : clanRequests.pendingMembershipRequests) {
            if (clanRequests.activeMembershipRequest.equals(request)) {
                request.listener.onError(e);
                clanRequests.pendingMembershipRequests.remove(request);
            }
        }
        listener.onError(e);
        clanRequests.activeMembershipRequest = null;
        if ((!clanRequests.pendingMembershipRequests.isEmpty())) {
            RequestSignature request = clanRequests.pendingMembershipRequests.poll();
            clanRequests.requestClanMembership(request.context, request.ids, request.listener);
        }
    }
}
