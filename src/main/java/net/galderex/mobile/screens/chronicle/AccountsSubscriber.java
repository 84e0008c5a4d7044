/*
 * Receives a map of accounts from an Rx stream and passes it to the settings presenter's view. It
 * does nothing when the view is gone or the map is null.
 */
package net.galderex.mobile.screens.chronicle;

import java.util.Map;

import rx.functions.Action1;

final class AccountsSubscriber
        implements Action1<Object>
{

    AccountsSubscriber(ChronicleSettingsPresenter presenter)
    {
        this.presenter = presenter;
    }

    public final void call(Object data)
    {
        Map accounts = (Map)data;
        if(presenter.getView() != null && accounts != null)
            presenter.getView().showAccounts(accounts);
    }

    final ChronicleSettingsPresenter presenter;
}
