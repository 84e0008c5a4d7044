package net.galderex.mobile.screens.chronicle;

import java.util.Map;

import rx.functions.Action1;

/**
 * Hands a loaded clan map to the container view, if one is attached, along with the clan id given
 * at construction.
 */
final class ClanLoadedAction
        implements Action1<Object> {
    final ChronicleContainerPresenter presenter;
    final long clanId;

    ClanLoadedAction(ChronicleContainerPresenter paramChronicleContainerPresenter, long paramLong) {
        this.presenter = paramChronicleContainerPresenter;
        this.clanId = paramLong;
    }

    @Override
    public final void call(Object paramObject) {
        Map localMap = (Map) paramObject;
        // A null map or a detached view is ignored without notice.
        if ((this.presenter.getView() != null) && (localMap != null)) {
            this.presenter.getView().showClans(this.clanId, localMap);
        }
    }
}
