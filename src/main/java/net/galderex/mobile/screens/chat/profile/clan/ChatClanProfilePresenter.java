/*
 * Loads everything the clan profile screen shows and hands it to the view as one entity. loadClan
 * chains three requests: the clan itself, account data for its members, and the clan's rating for
 * the selected period. Each step feeds the next, and the finished entity is delivered on the main
 * thread. The view must call setClanData first, since the requests read clanId and clanIdStr. Any
 * failure, including having no network, ends in the view's error state, while
 * changeReceiveNotification stores the notification choice for this clan.
 */
package net.galderex.mobile.screens.chat.profile.clan;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.db.ChatRepository;
import net.galderex.mobile.chat.messaging.RosterSync;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.screens.chat.profile.clan.entity.ChatClanProfileEntity;
import net.galderex.mobile.screens.clansratings.ClanRatingsPeriodSettings;
import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.api.request.ApiRequestFactory;

import rx.Observable;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.clanratings.ClanRatings;
import timber.log.Timber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChatClanProfilePresenter extends RxPresenter<ChatClanProfileView> {

    /**
     * Limits the member request to these account fields, so each member entry carries only wins,
     * battles, nickname, experience and damage totals.
     */
    private static final List<String> PLAYER_WIN_RATE_LIST_FIELDS =
            Arrays.asList("statistics.all.wins", "statistics.all.battles", "nickname", "statistics.all.xp", "statistics.all.damage_dealt");

    private long clanId;
    private String clanIdStr;

    /**
     * Public and not set in this class; onCreate passes the presenter to the app component's
     * inject call.
     */
    public AccountRepository accountStorage;
    public RosterSync chatManager;
    public ChatRepository database;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AssistantApp.getAppComponent().inject(this);
    }

    void setClanData(long clanId) {
        this.clanId = clanId;
        this.clanIdStr = String.valueOf(clanId);
    }

    long getClanId() {
        return clanId;
    }

    String getClanIdStr() {
        return clanIdStr;
    }

    void loadClan() {
        // The network check runs once, when loadClan is called, not when the chain is subscribed.
        registerSubscription(Observable.just(DeviceUtils.isNetworkAvailable(AssistantApp.getContext()))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(isNetworkAvailable -> {
                    // When offline, the chain fails at once and no request is made.
                    if (isNetworkAvailable) {
                        return Observable.just(true)
                                .observeOn(ThreadPoolSchedulers.backgroundScheduler())
                                .flatMap(aBoolean -> getClan());
                    } else {
                        return Observable.<Clan>error(new Exception(""));
                    }
                })
                .observeOn(ThreadPoolSchedulers.backgroundScheduler())
                .flatMap(this::getClanMembersInfo)
                .flatMap(this::getClanRating)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .doOnSubscribe(() -> getView().showProgress())
                .doOnCompleted(() -> getView().hideProgress())
                .doOnError((Action1<Throwable>) e -> getView().hideProgress())
                .subscribe(
                        entity -> getView().showClan(entity), e -> {
                            // The error is logged before the error state is shown.
                            Timber.e(e);
                            getView().showError();
                        }
                )
        );
    }

    private Observable<Clan> getClan() {
        // Requests only this clan, using the stored chat access token, and picks the Clan from the
        // response map by its id.
        return ApiBuilder.fromContext(AssistantApp.getContext())
                .accessToken(AccountRepository.loadAccount().chatState.accessToken)
                .language(LanguageUtils.getCurrentLanguage())
                .asClan()
                .retrieveClan(Arrays.asList(clanId))
                .getData()
                .cast(Map.class)
                .map(map -> (Clan) map.get(getClanId()));
    }

    private Observable<ChatClanProfileEntity> getClanMembersInfo(Clan clan) {
        // Member ids are the keys of the clan's members map, and caching is turned off. The entity
        // also records whether chat settings allow notifications for this clan's id string.
        return ApiBuilder.fromContext(AssistantApp.getContext())
                .language(LanguageUtils.getCurrentLanguage())
                .fields(PLAYER_WIN_RATE_LIST_FIELDS)
                .cache(false)
                .logger(new ApiExceptionLogger())
                .asPlayer()
                .retrieveAccount(new ArrayList<>(clan.getMembers().keySet()))
                .getData()
                .cast(Map.class)
                .map(map -> map)
                .map(playerMap -> new ChatClanProfileEntity(
                        clan,
                        playerMap,
                        AccountRepository.loadAccount().chatSettings.isAllowed(getClanIdStr())
                ));
    }

    private Observable<ChatClanProfileEntity> getClanRating(ChatClanProfileEntity entity) {
        // The period comes from the shared ClanRatingsPeriodSettings instance; its JSON key
        // selects the rating period requested.
        ClanRatingsPeriodSettings settings = ClanRatingsPeriodSettings.getInstance();
        String key = settings.period.getJsonKey();
        return ApiRequestFactory.clansRatings(AssistantApp.getContext(), key, Arrays.asList(entity.clan.getClanId()), null, null).
                getData()
                .cast(Map.class)
                .map(map -> (Map<Long, ClanRatings>) map)
                .map(clanRatingsMap -> clanRatingsMap.get(entity.clan.getClanId()))
                .map(ClanRatings::getRating)
                .map(clanRating -> {
                    // The rating is written onto the same entity instance, which is then passed
                    // on.
                    entity.clanRating = clanRating;
                    return entity;
                });
    }

    void changeReceiveNotification(boolean ignore) {
        // Stores the ignore flag under the same clan id string that getClanMembersInfo uses for
        // its allowed check.
        accountStorage.setIgnored(getClanIdStr(), ignore);
    }
}
