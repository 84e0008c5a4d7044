/*
 * Receives a map of statistics lists keyed by vehicle id from an Rx stream, picks the list for one
 * vehicle and hands it to the presenter's view. On error it logs the failure and hides the
 * progress indicator. Each callback skips the view when getView returns null.
 */
package net.galderex.mobile.screens.profile.vehicles;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import logging.core.ErrorLogger;
import wgn.api.wotobject.VehicleStatistics;

final class VehicleStatsSubscriber extends Subscriber<Object> {
    final VehiclePresenter presenter;
    final long vehicleId;

    VehicleStatsSubscriber(VehiclePresenter presenter, long vehicleId) {
        this.presenter = presenter;
        this.vehicleId = vehicleId;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
        ErrorLogger.logError(e);
        if (this.presenter.getView() != null) {
            this.presenter.getView().hideVehiclesProgress();
        }
    }

    @Override
    public final void onNext(Object obj) {
        // An id missing from the map gives a null list, which is still passed on to showVehicles.
        List<VehicleStatistics> list = (List) ((Map) obj).get(Long.valueOf(this.vehicleId));
        if (this.presenter.getView() != null) {
            this.presenter.getView().showVehicles(list);
        }
    }
}
