/*
 * Request listener for ClanBattlesService's clan request. On success it copies the clan's
 * abbreviation, color, name and large emblem into the shared ClanBattlesWidgetObject, sets both
 * service flags and broadcasts ACTION_DATA_DID_LOADED to the provider. On error it broadcasts only
 * if both flags are already set. Neither path broadcasts once the worker thread has been
 * interrupted.
 */
package net.galderex.mobile.widget.clan;

import android.content.Intent;

import java.util.Map;

import wgn.api.request.RequestListener;
import wgn.api.wotobject.Clan;

final class ClanInfoListener implements RequestListener {
    final ClanBattlesService service;
    final ClanBattlesWidgetObject result;
    final long clanId;

    ClanInfoListener(ClanBattlesService service, ClanBattlesWidgetObject result, long clanId) {
        this.service = service;
        this.result = result;
        this.clanId = clanId;
    }

    @Override
    public final void onError(Exception e) {
        // Thread.interrupted reads and clears the flag; a request cancelled with cancel(true) by a
        // later start sends nothing.
        if (!Thread.interrupted()) {
            if (service.battlesLoaded && service.clanChecked) {
                Intent intent = new Intent(service, ClanBattlesWidgetProvider.class);
                intent.setAction("net.galderex.mobile.widget.clan.ACTION_DATA_DID_LOADED");
                intent.putExtra("EXTRA_KEY_RESULT", result);

                service.sendBroadcast(intent);
            }
        }
    }

    @Override
    public final void onSuccess(Object data) {
        Clan clan = ((Map<Long, Clan>) data).get(clanId);
        if (clan != null) {
            result.clanAbbreviation = clan.getAbbreviation();
            result.clanColor = clan.getColor();
            result.clanName = clan.getName();
            // Without emblems clanUrl stays null and the provider skips loading the icon.
            if (clan.getEmblems() != null) {
                result.clanUrl = clan.getEmblems().getLarge();
            }

            result.loadSuccess = true;
        }

        // Both flags are set here, so the result (the clan, or a failed one when the clan is
        // missing) is broadcast.
        service.battlesLoaded = true;
        service.clanChecked = true;
        if (!Thread.interrupted()) {
            if (service.battlesLoaded && service.clanChecked) {
                Intent intent = new Intent(service, ClanBattlesWidgetProvider.class);
                intent.setAction("net.galderex.mobile.widget.clan.ACTION_DATA_DID_LOADED");
                intent.putExtra("EXTRA_KEY_RESULT", result);

                service.sendBroadcast(intent);
            }
        }
    }

}
