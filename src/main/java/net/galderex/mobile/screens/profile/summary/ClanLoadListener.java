package net.galderex.mobile.screens.profile.summary;

import java.util.Map;

import logging.core.ErrorLogger;
import wgn.api.request.RequestListener;
import wgn.api.wotobject.Clan;

/**
 * Manages presenter's reaction on response of the clan load request.
 */
final class ClanLoadListener implements RequestListener {
    ClanLoadListener(SummaryPresenter presenter, long accountId) {
        this.presenter = presenter;

        this.accountId = accountId;
    }

    /**
     * Key of the clan in the response map.
     */
    final long accountId;

    final SummaryPresenter presenter;

    /**
     * Logs the error.
     */
    @Override
    public final void onError(Exception exception) {
        // Errors are only logged; the view is never told, so it keeps whatever clan state it had.
        ErrorLogger.log(exception);
    }

    /**
     * Passes the clan found under the id, or null, to the view if one is attached.
     */
    @Override
    public final void onSuccess(Object object) {
        // A response without this account gives a null clan, which still goes to the view with the
        // id.
        Clan clan = ((Map<Long, Clan>) object).get(accountId);

        // The view is checked on each call so a response that arrives after detaching is dropped.
        if (presenter.getView() != null) {
            presenter.getView().showClan(clan, accountId);
        }
    }
}
