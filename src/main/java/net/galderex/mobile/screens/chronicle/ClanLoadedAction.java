/*
 * Passes loaded clans to the container view under the id given at construction. Nothing happens if
 * the view is detached or the result is null.
 */
package net.galderex.mobile.screens.chronicle;

import java.util.Map;

import rx.functions.Action1;

final class ClanLoadedAction
        implements Action1<Object> {
    final ChronicleContainerPresenter presenter;
    final long clanId;

    ClanLoadedAction(ChronicleContainerPresenter presenter, long clanId) {
        this.presenter = presenter;
        this.clanId = clanId;
    }

    @Override
    public final void call(Object result) {
        Map clans = (Map) result;
        if ((this.presenter.getView() != null) && (clans != null)) {
            this.presenter.getView().showClans(this.clanId, clans);
        }
    }
}
