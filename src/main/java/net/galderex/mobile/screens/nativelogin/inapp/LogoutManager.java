/*
 * Logs out by clearing chart data, history, chat, device and friend ids, widgets, analytics state
 * and web cookies, then wiping stored accounts when required, and finally notifying listeners. Its
 * three repositories are injected from the application component in the constructor, so that
 * component must already exist. Callers add listeners directly to the public list, and they are
 * told in list order.
 */
package net.galderex.mobile.screens.nativelogin.inapp;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.chat.db.ChatRepository;
import net.galderex.mobile.chat.service.ChatServiceLauncher;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.UserPreferences;
import net.galderex.mobile.screens.chronicle.ChronicleTabType;
import net.galderex.mobile.screens.favorites.HistoryStore;
import net.galderex.mobile.security.Encryptor;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.account.AccountIdUtils;
import net.galderex.mobile.widget.BaseWoTAppWidgetProvider;
import net.galderex.mobile.widget.chart.WidgetChartManager;

public final class LogoutManager {

    /**
     * Each listener's onLogout runs synchronously on the caller's thread at the end of logout.
     */
    public List<LogoutListener> listeners;

    @Inject
    public AccountRepository authSession;

    @Inject
    public Encryptor accountCache;

    @Inject
    public ChatRepository chatDatabase;

    public LogoutManager() {
        listeners = new ArrayList<>();
        AssistantApp.getAppComponent().inject(this);
    }

    public final void logout(final boolean isChangeAccount) {

        Context context = AssistantApp.getContext();

        WidgetChartManager.getInstance().clear();
        HistoryStore.clearHistory(context);
        ChatServiceLauncher.disconnect();
        chatDatabase.close();
        Prefs.saveString(context, "key_app_device_id", (String) null);

        AccountIdUtils.saveAccountIds(context, null, ChronicleTabType.FRIENDS);
        AccountIdUtils.saveAccountIds(context, null, ChronicleTabType.CLAN);

        AccountIdUtils.saveCachedAccountIds(context, null, ChronicleTabType.FRIENDS);
        AccountIdUtils.saveCachedAccountIds(context, null, ChronicleTabType.CLAN);

        Prefs.saveString(context, "KEY_FRIEND_IDS", null);

        // Runs after the saved account ids are cleared, so widgets refresh against emptied data.
        BaseWoTAppWidgetProvider.refreshAllWidgets(context);

        AnalyticsBroadcaster.getInstance().resetAnalytics();
        CookieManager.getInstance().removeAllCookie();

        // When changing account the stored account is never loaded; otherwise data is wiped only
        // if it was not set to be remembered.
        if (isChangeAccount || !AccountRepository.loadAccount().rememberMe) {
            // Clear all stored account data
            AccountRepository.clearAccounts();
            AccountRepository.createDefaultAccount();
            UserPreferences.clearFingerprint();
            UserPreferences.clearRememberMeAlert();
            accountCache.clear();
        }

        // The user id is cleared in every case, even when remembered account data is kept.
        UserPreferences.clearUserId();

        notifyListeners();

    }

    private void notifyListeners() {

        // The saved route is cleared before any listener runs.
        Prefs.saveString(AssistantApp.getContext(), "KEY_LAST_ROUTE", (String) null);

        for (LogoutListener listener : listeners) {
            listener.onLogout();
        }
    }
}
