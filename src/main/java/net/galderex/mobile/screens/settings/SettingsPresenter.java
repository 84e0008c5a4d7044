/*
 * Turns settings screen actions into storage writes and news refreshes: region, preference flags,
 * update interval and notification time go to the injected accountStorage, while changes to
 * region, interval, app language and news language also refresh newsManager. getAccount reads
 * AccountRepository.loadAccount on every call. onCreate must run before any write, since it
 * injects both fields.
 */
package net.galderex.mobile.screens.settings;

import android.app.Activity;
import android.os.Bundle;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.news.model.NewsManager;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.region.Region;
import net.galderex.mobile.widget.BaseWoTAppWidgetProvider;

import rx.functions.Action1;

public class SettingsPresenter extends RxPresenter<Object> {
    public AccountRepository accountStorage;
    public NewsManager newsManager;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        AssistantApp.getAppComponent().inject(this);
    }

    /**
     * Calls the callback at once on the calling thread, so the fragment's views are bound before
     * fetchSettings returns.
     */
    void fetchSettings(Action1<AccountSnapshot> callback) {
        callback.call(getAccount());
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }

    void onClusterChanged(Region cluster) {
        accountStorage.setRegion(cluster);
        newsManager.refresh(true);
    }

    void applySettings(boolean acceptFriendRequests, boolean messages, boolean notifications,
                       boolean sound, boolean vibration, boolean battles) {
        accountStorage.setAccountPreferences(acceptFriendRequests, messages,
                notifications, sound, vibration, battles);
    }

    void applyNewsUpdateSettings(long value) {
        accountStorage.setMaxHistoryDays(value);
        newsManager.refresh(false);
        NewsManager.scheduleNotificationWork();
    }

    void applyBattleNotificationTimeChanges(long newTime) {
        accountStorage.setMaxNotifications(newTime);
    }

    /**
     * The position indexes the full supported-language list, which is why the fragment converts
     * from its filtered list before calling.
     */
    void onLanguageChanged(Activity activity, int position) {
        AppLanguage.setAppLanguage(activity, AppLanguage.getSupportedLanguages(activity).get(position));
        BaseWoTAppWidgetProvider.refreshAllWidgets(activity);
        newsManager.refresh(true);
    }

    void newsLanguageChanged() {
        newsManager.refresh(true);
    }
}
