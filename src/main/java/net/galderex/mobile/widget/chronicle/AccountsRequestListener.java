/*
 * Receives the account-details reply and passes it to the view factory. The factory's accounts
 * list is cleared and refilled with the non-null accounts, so a reload never keeps stale entries.
 * The whole map goes to setAccounts for lookup by id. loadStatus advances on success and on error
 * alike before ChronicleService.publishWhenLoaded is called.
 */
package net.galderex.mobile.widget.chronicle;

import java.util.Map;

import wgn.api.request.RequestListener;
import wgn.api.wotobject.account.WotAccount;

final class AccountsRequestListener implements RequestListener {

    final ChronicleService service;

    AccountsRequestListener(ChronicleService chronicleService) {
        this.service = chronicleService;
    }

    @Override
    public final void onSuccess(Object response) {
        service.loadStatus++;
        // The response is cast without a check; a null response leaves both the list and the id
        // map empty.
        service.accounts = (Map<Long, WotAccount>) response;
        ChronicleViewsFactory factory = service.viewFactory;
        Map<Long, WotAccount> loaded = service.accounts;
        factory.accounts.clear();
        if (loaded != null) {
            for (WotAccount account : loaded.values()) {
                if (account != null) {
                    factory.accounts.add(account);
                }
            }
        }
        service.viewFactory.setAccounts(service.accounts);
        ChronicleService.publishWhenLoaded(service);
    }

    @Override
    public final void onError(Exception exception) {
        service.loadStatus++;
        ChronicleService.publishWhenLoaded(service);
    }
}
