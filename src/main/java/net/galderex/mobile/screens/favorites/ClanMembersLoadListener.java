/*
 * Forwards the result of a clan member request to a PlayersLoadCallback: a successful response is
 * cast to a map and handed over unchanged, an error becomes onClanMembersFailed, and a null
 * callback makes both cases do nothing.
 */
package net.galderex.mobile.screens.favorites;

import java.util.Map;

import wgn.api.request.RequestListener;

/**
 * Обработчик удачной или неудачной загрузки данных о составе клана.
 */
final class ClanMembersLoadListener implements RequestListener {

    final PlayersLoadCallback action;

    ClanMembersLoadListener(final PlayersLoadCallback action) {
        this.action = action;
    }

    @Override
    public final void onError(final Exception e) {
        if (action != null) {
            action.onClanMembersFailed();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSuccess(final Object data) {
        final Map clanMembers = (Map) data;
        if (action != null) {
            action.onClanMembersLoaded(clanMembers);
        }
    }
}
