/*
 * Closes out the in-flight vehicle request of PlayerRequestManager. Queued duplicates and the
 * caller all receive the same map or exception, and then the oldest queued vehicle request is
 * sent. onError follows the onSuccess steps.
 */
package net.galderex.mobile.api.request;

import java.util.Map;

import wgn.api.request.RequestListener;

final class PlayerVehiclesCallback implements RequestListener {

    final PlayerRequestManager playerRequests;
    final RequestListener listener;

    PlayerVehiclesCallback(PlayerRequestManager playerRequests, RequestListener listener) {
        this.playerRequests = playerRequests;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object result) {
        Map map = (Map) result;
        // Signatures equal to the active one, with listeners ignored, are answered through their
        // own listeners and removed; the ConcurrentLinkedQueue tolerates removal while iterating.
        for (RequestSignature request : playerRequests.pendingVehicleRequests) {
            if (playerRequests.activeVehicleRequest.equals(request)) {
                request.listener.onSuccess(map);
                playerRequests.pendingVehicleRequests.remove(request);
            }
        }
        listener.onSuccess(map);
        // This is cleared before re-sending so requestVehiclesWithCache runs the polled request
        // rather than queuing it; the polled request's own cache flag is carried over.
        playerRequests.activeVehicleRequest = null;
        if ((!playerRequests.pendingVehicleRequests.isEmpty())) {
            RequestSignature request = playerRequests.pendingVehicleRequests.poll();
            playerRequests.requestVehiclesWithCache(request.context, request.ids, request.cache, request.listener);
        }
    }

    @Override
    public final void onError(Exception e) {
        for (RequestSignature request : playerRequests.pendingVehicleRequests) {
            if (playerRequests.activeVehicleRequest.equals(request)) {
                request.listener.onError(e);
                playerRequests.pendingVehicleRequests.remove(request);
            }
        }
        listener.onError(e);
        playerRequests.activeVehicleRequest = null;
        if ((!playerRequests.pendingVehicleRequests.isEmpty())) {
            RequestSignature request = playerRequests.pendingVehicleRequests.poll();
            playerRequests.requestVehiclesWithCache(request.context, request.ids, request.cache, request.listener);
        }
    }
}
