/*
 * Starts a clan membership request for the given account ids through ClanRequestManager, using the
 * application context. It passes along a ClanMembersLoadListener built around the caller's
 * callback.
 */
package net.galderex.mobile.screens.favorites;

import android.content.Context;

import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.api.request.ClanRequestManager;

public class FavoritePlayersLoader {

	protected static void loadAccounts(List<Long> accountIds, PlayersLoadCallback callbak) {
        ClanMembersLoadListener listener = new ClanMembersLoadListener(callbak);
        Context context = AssistantApp.getContext();
        ClanRequestManager.getInstance().requestClanMembership(context, accountIds, listener);

    }
}
