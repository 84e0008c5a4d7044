/*
 * Handles the clan-info answer. The result map is looked up by the clan id, and a found clan is
 * posted to the fragment as a ShowClanRunnable that opens its profile. An error or a missing clan
 * opens the original link in an app chooser, but only while the fragment is attached to an
 * activity.
 */
package net.galderex.mobile.screens.news.pager.item;

import android.content.Intent;
import android.net.Uri;

import java.util.Map;

import ru.fennevex.mobile.R;

import wgn.api.request.RequestListener;
import wgn.api.wotobject.Clan;

final class ClanRequestListener implements RequestListener {
    final ClanLookupRunnable lookup;

    ClanRequestListener(ClanLookupRunnable lookup) {
        this.lookup = lookup;
    }

    public final void onError(Exception e) {
        if (lookup.fragment.getActivity() != null) {
            lookup.fragment.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(lookup.url)), lookup.fragment.getString(R.string.open_title)));
        }
    }

    public final void onSuccess(Object data) {
        Clan clan = (Clan)((Map)data).get(lookup.clanId);
        if (clan != null) {
            // With no navigator, a found clan leads to nothing: no profile and no chooser.
            if (lookup.fragment.navigator != null) {
                lookup.fragment.postRunnable(new ShowClanRunnable(this, clan));
            }
        } else if (lookup.fragment.getActivity() != null) {
            lookup.fragment.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(lookup.url)), lookup.fragment.getString(R.string.open_title)));
        }

    }
}
