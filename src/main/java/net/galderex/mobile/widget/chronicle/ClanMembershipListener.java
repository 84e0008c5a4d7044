/*
 * Passes the clan membership reply, keyed by account id, to the view factory, which attaches it to
 * the current rows. Errors are ignored, so earlier membership data stays in place.
 */
package net.galderex.mobile.widget.chronicle;

import java.util.Map;

import wgn.api.request.RequestListener;
import wgn.api.wotobject.clan.ClanMember;

final class ClanMembershipListener implements RequestListener {

    final ChronicleService service;

    ClanMembershipListener(ChronicleService chronicleService) {
        this.service = chronicleService;
    }

    @Override
    public final void onSuccess(Object response) {
        service.viewFactory.setClanMembers((Map<Long, ClanMember>) response);
    }

    @Override
    public final void onError(Exception exception) {
    }
}
