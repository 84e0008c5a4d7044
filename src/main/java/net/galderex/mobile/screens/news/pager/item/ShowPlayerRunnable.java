/*
 * Posted by AccountLoadCallback; when run, it asks the page's navigator to open the player profile
 * using the requested account id and the fetched account's nickname.
 */
package net.galderex.mobile.screens.news.pager.item;

import wgn.api.wotobject.account.WotAccount;

final class ShowPlayerRunnable implements Runnable {
    final AccountLoadCallback callback;
    final WotAccount account;

    ShowPlayerRunnable(AccountLoadCallback callback, WotAccount account) {
        this.callback = callback;
        this.account = account;
    }

    public final void run() {
        callback.fragment.navigator.openPlayerProfile(callback.accountId, account.getNickname());
    }
}
