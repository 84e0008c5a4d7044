/*
 * Runs on a plain thread started by ArticleWebViewClient and requests clan info for one clan id,
 * using the stored account's chat access token. ClanRequestListener handles the answer.
 */
package net.galderex.mobile.screens.news.pager.item;

import java.util.Arrays;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.api.request.ClanRequestManager;

final class ClanLookupRunnable implements Runnable {
    final ArticleFragment fragment;
    /**
     * clanId and url are kept here so the listener can match the result and fall back to the link.
     */
    final long clanId;
    final String url;

    ClanLookupRunnable(ArticleFragment fragment, long clanId, String url) {
        this.fragment = fragment;
        this.clanId = clanId;
        this.url = url;
    }

    public final void run() {

        ClanRequestManager.getInstance().requestClanInfo(AssistantApp.getContext(),
                this.fragment.presenterDelegate.getPresenter().getAccount().chatState.accessToken,
                Arrays.asList(clanId),
                null,
                new ClanRequestListener(this));
    }
}
