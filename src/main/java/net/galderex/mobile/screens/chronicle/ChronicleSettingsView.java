/*
 * Callbacks the settings presenter uses to give the screen the loaded accounts or a load error.
 */
package net.galderex.mobile.screens.chronicle;

import java.util.Map;

import wgn.api.wotobject.account.WotAccount;

public interface ChronicleSettingsView
{

    public abstract void showAccounts(Map<Long, WotAccount> accounts);

    public abstract void showError(Throwable throwable);
}
