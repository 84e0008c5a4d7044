package net.galderex.mobile.screens.profile.summary;

import java.util.List;
import java.util.Map;

import logging.core.ErrorLogger;
import rx.Subscriber;
import wgn.api.wotobject.VehicleStatistics;

/**
 * Takes the per-account vehicle list from the response and hands it to the attached view.
 */
final class VehicleStatisticsSubscriber extends Subscriber<Object> {

    VehicleStatisticsSubscriber(SummaryPresenter presenter, long accountId) {
        super();

        this.presenter = presenter;

        this.accountId = accountId;
    }

    /**
     * Key of the vehicle list in the response map.
     */
    final long accountId;

    final SummaryPresenter presenter;

    @Override
    public final void onCompleted() {
    }

    /**
     * Logs the error and tells the view that loading failed.
     */
    @Override
    public final void onError(Throwable error) {
        // Logging happens even with no view attached; only the failure display needs a view.
        ErrorLogger.log(error);
        if (presenter.getView() != null) {
            presenter.getView().showLoadingFailed();
        }
    }

    /**
     * Passes the vehicle list found under the id to the view.
     */
    @Override
    public final void onNext(Object object) {
        // The response is a map keyed by account id; a missing key gives a null list that is still
        // passed on.
        List<VehicleStatistics> vehicles = ((Map<Long, List<VehicleStatistics>>) object).get(accountId);

        // Results that arrive after the view has detached are dropped.
        if (presenter.getView() != null) {
            presenter.getView().showVehicles(vehicles);
        }
    }
}
