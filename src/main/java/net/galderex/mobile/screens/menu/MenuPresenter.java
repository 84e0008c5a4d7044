/*
 * Supplies MenuFragment with account, clan, chat and news data, and with the flags that decide
 * which menu items appear. onCreate injects the repositories and managers and schedules news work
 * if none is scheduled. onTakeView and onDropView attach and detach the chat, logout and news
 * listeners, so callbacks reach the view only between those two calls. loadAccountInfo fetches
 * private account data in the background, then on the main thread starts loadClanInfo, updates
 * friends and favorites, and passes the data to showAccount. Every flag query rereads the account
 * from AccountRepository.
 */
package net.galderex.mobile.screens.menu;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import logging.core.ErrorLogger;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.db.ChatRepository;
import net.galderex.mobile.chat.messaging.ChatEventAdapter;
import net.galderex.mobile.chat.messaging.RosterSync;
import net.galderex.mobile.region.Region;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.news.model.NewsManager;
import net.galderex.mobile.news.model.NewsUpdateListener;
import net.galderex.mobile.database.FavoritesManager;
import net.galderex.mobile.analytics.DateFormats;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.screens.clan.ClanBattlesNotificationService;
import net.galderex.mobile.screens.nativelogin.inapp.LogoutListener;
import net.galderex.mobile.screens.nativelogin.inapp.LogoutManager;
import net.galderex.mobile.screens.news.service.NewsUpdateWorker;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.api.request.ClanRequestManager;
import net.galderex.mobile.util.account.AccountIdUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

import wgn.api.request.errors.APIError;
import wgn.api.wotobject.AccountPrivateData;
import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;
import rx.schedulers.Schedulers;

public class MenuPresenter extends RxPresenter<MenuView> {

    /**
     * These are filled by the app component's inject call in onCreate, and the listener methods
     * below use them, so onCreate must run first.
     */
    public AccountRepository accountStorage;
    public RosterSync chatManager;
    public ChatRepository database;
    public LogoutManager loginManager;
    public NewsManager newsManager;

    private ChatEventAdapter chatListener = new MenuChatListener(this);
    private LogoutListener loginListener = new MenuLoginListener(this);
    /**
     * Forwards only the count to showStatus; the ids are ignored.
     */
    private NewsUpdateListener newsListener = (ids, count) -> getView().showStatus(count);

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AssistantApp.getAppComponent().inject(this);

        ErrorLogger.debug("newsManager.isEnqueued = %s", NewsUpdateWorker.isScheduled());
        // Work is scheduled only when none is already scheduled, which avoids queuing it twice.
        if (!NewsUpdateWorker.isScheduled())
            NewsManager.scheduleNotificationWork();
    }

    @Override
    protected void onTakeView(MenuView view) {
        super.onTakeView(view);
        chatManager.addListener(chatListener);
        loginManager.listeners.add(loginListener);
        newsManager.addListener(newsListener);
    }

    @Override
    public void onDropView() {
        // Without these removals the managers would keep calling into a view that has been
        // dropped.
        chatManager.removeListener(chatListener);
        loginManager.listeners.remove(loginListener);
        newsManager.removeListener(newsListener);

        super.onDropView();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Business logic
    ///////////////////////////////////////////////////////////////////////////

    void checkUnreadNewsCount() {
        newsManager.notifyListeners();
    }

    void loadAccountInfo() {
        AccountSnapshot account = getAccount();
        // Guests have no account id, so no request is made and the view gets no callback.
        if (!account.hasAccountId())
            return;

        final long accountId = account.accountId;
        String accessToken = account.chatState.accessToken;
        // Requests the private.grouped_contacts field for this single account, using the stored
        // access token and the current language.
        registerSubscription(ApiBuilder.fromContext(AssistantApp.getAppContext()).postRequest()
                .accessToken(accessToken)
                .language(LanguageUtils.getCurrentLanguage())
                .logger(new ApiExceptionLogger())
                .asPlayer()
                .retrieveAccount(Arrays.asList(accountId), Arrays.asList("private.grouped_contacts"))
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accounts -> {
                    // The response map is keyed by account id; if there is no entry for this
                    // account, nothing is shown.
                    WotAccount account1 = (WotAccount) ((Map) accounts).get(accountId);
                    if (account1 != null) {
                        loadClanInfo(account1);

                        AccountPrivateData data = account1.getPrivateData();
                        // A missing friends list is replaced by an empty one and reported, so
                        // updateFriends and removeFavoritePlayers always get a non-null list.
                        List<Long> friends = data.getFriends() == null ? new ArrayList<>() : data.getFriends();
                        if (data.getFriends() == null)
                            ErrorLogger.error(new IllegalStateException("Friends = null, AccountId = " + account1.getAccountId()));

                        AccountIdUtils.updateFriends(AssistantApp.getAppContext(), friends);
                        FavoritesManager.removeFavoritePlayers(friends);

                        getView().showAccount(data);
                    }
                }, e -> {
                    // showError can trigger the token-expiry handling in the fragment.
                    getView().showError(e);
                    ErrorLogger.error(e);
                }));
    }

    boolean isTokeExpired(Throwable e) {
        return APIError.from(e) == APIError.INVALID_ACCESS_TOKEN;
    }

    private void loadClanInfo(WotAccount wotAccount) {
        // Wraps the callback-based clan request in an Observable, with AccountRequestListener
        // receiving the subscriber. The id comes from getAccount() rather than from wotAccount.
        registerSubscription(Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            AccountRequestListener requestListener = new AccountRequestListener(this, subscriber);
            ClanRequestManager.getInstance().requestClanMembership(AssistantApp.getAppContext(), Arrays.asList(getAccount().accountId), requestListener);

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            ClanMember clanMember = (ClanMember) o;
            if (clanMember == null) {
                // When there is no membership, -1 is stored through setLastSync and the view is
                // not updated.
                updateAccount(-1);
            } else {
                long clanId = clanMember.getClanId();
                /* Clan battle notifications are scheduled only for clan members. */
                if (clanId > 0) {
                    ClanBattlesNotificationService.scheduleAlarms(AssistantApp.getAppContext());
                }

                // The clan id is stored whether or not it is positive; only alarm scheduling
                // depends on that.
                updateAccount(clanId);

                getView().showClanMember(clanMember);

            }

            // Runs after both branches, whether or not a clan member was found.
            DateFormats.initialize();

        }, ErrorLogger::warn));
    }

    @SuppressWarnings("unchecked")
    void updateChatUnreadCount() {
        // The unread count is read on the io scheduler and handed to showCount on the main thread.
        registerSubscription(Observable.create((Observable.OnSubscribe<Integer>) subscriber -> {
                    subscriber.onNext(database.getUnreadCount2());
                    subscriber.onCompleted();
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> getView().showCount(count), ErrorLogger::error));
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }

    private void updateAccount(long clanId) {
        accountStorage.setLastSync(clanId);
    }

    boolean isChat() {
        // Chat is offered to any logged-in account, which is the same test as isLogin.
        return getAccount().hasAccountId();
    }

    boolean isLogin() {
        return AccountRepository.loadAccount().hasAccountId();
    }

    boolean isQuiz() {
        return AccountRepository.loadAccount().region == Region.RU;
    }

    boolean isViber() {
        Region region = AccountRepository.loadAccount().region;
        // EU, COM and SEA return false; RU and any other region return true.
        switch (region) {
            case EU:
            case COM:
            case SEA:
                return false;
            default:
                return true;
        }
    }

    boolean isWargag() {
        // The quotes item follows the region's isProduction flag.
        return AccountRepository.loadAccount().region.isProduction();
    }

    String getAppEnvironment() {
        return "";
    }
}
