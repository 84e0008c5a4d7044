/*
 * Handles the result of a player-account lookup started when an article link points at an account
 * page. The result map is keyed by account id, and a found account goes to the page's navigator
 * through ShowPlayerRunnable. Otherwise the tapped link opens in an external app chooser, but only
 * while the fragment is attached.
 */
package net.galderex.mobile.screens.news.pager.item;

import android.content.Intent;
import android.net.Uri;

import rx.functions.Action1;

import java.util.Map;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.account.WotAccount;

final class AccountLoadCallback implements Action1<Object> {
    final ArticleFragment fragment;
    final long accountId;
    final String url;

    AccountLoadCallback(ArticleFragment fragment, long accountId, String url) {
        this.fragment = fragment;
        this.accountId = accountId;
        this.url = url;
    }

    public final void call(Object data) {
        WotAccount fetchedAccount = (WotAccount)((Map)data).get(accountId);
        if (fetchedAccount != null) {
            fragment.postRunnable(new ShowPlayerRunnable(this, fetchedAccount));
        } else if (fragment.getActivity() != null) {
            fragment.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), fragment.getString(R.string.open_title)));
        }
    }
}
