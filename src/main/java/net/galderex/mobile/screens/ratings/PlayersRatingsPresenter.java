/*
 * Loads ratings data through the API, builds clan and friends ratings for the ratings screen, and
 * reports each result to the attached view. Every request runs on a background scheduler, is
 * delivered on the main thread and is registered with the presenter, and view callbacks are
 * skipped when no view is attached. Each call leaves state that later calls use. loadClanMates
 * fills clanMatesIds and then starts loadRatingsTypes, populateFriendsIds fills friendsIds,
 * setDates supplies the dates for both ratings requests, and loadRatings queries all these ids at
 * once. createCustomRatings ranks players inside the clan or friends group from the loaded map,
 * and updateCustomRatings derives rank changes.
 */
package net.galderex.mobile.screens.ratings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.mvp.presenter.RxPresenter;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.Clan;
import wgn.api.wotobject.RatingContainer;
import wgn.api.wotobject.RatingsDates;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.RatingsType.RankField;
import wgn.api.wotobject.RatingsType.RatingsPeriod;
import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;
import timber.log.Timber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Presenter for players rating information.
 */
public class PlayersRatingsPresenter extends RxPresenter<RatingsCallback> {

    public AccountRepository accountStorage;

    /**
     * The current player's entry from the last loadPlayersRatings response, taken before
     * filtering; null until then and after clearRatings.
     */
    private AccountRatings availableRatingsForCurrentPlayer;

    /**
     * Replaced whole by setRatingsOverall, while the clan and friends objects are kept and
     * refilled in place by createCustomRatings.
     */
    private AccountRatings ratingsOverall = new AccountRatings();

    private AccountRatings ratingsClan = new AccountRatings();

    private AccountRatings ratingsFriends = new AccountRatings();

    /**
     * Friends plus the player's own id, filled only by populateFriendsIds; stays empty when the
     * player has no friends.
     */
    private List<Long> friendsIds = new ArrayList<>();

    /**
     * Member ids of the player's clan from loadClanMates; createCustomRatings adds the player's id
     * to a copy, never to this list.
     */
    private List<Long> clanMatesIds = new ArrayList<>();

    /**
     * Newest ratings date in milliseconds, set by setDates; before that it is null and is passed
     * as null to the current ratings request.
     */
    private Long currentDate = null;

    /**
     * Second newest ratings date in milliseconds, used for the earlier ratings request.
     */
    private Long dateForDelta = null;

    public PlayersRatingsPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }

    void setRatingsOverall(AccountRatings ratingsCurrent) {
        this.ratingsOverall = ratingsCurrent;
    }

    /**
     * Acts only for the player's own account; for any other id the list keeps its old content. The
     * own id is appended only when at least one friend exists, so an empty set leaves the list
     * empty, and the friends group then has no members in createCustomRatings.
     */
    void populateFriendsIds(long accountId, Set<Long> friendsIds) {
        if (isOwnAccount(accountId)) {
            this.friendsIds.clear();
            this.friendsIds.addAll(friendsIds);
            if (this.friendsIds.size() > 0) {
                this.friendsIds.add(accountId);
            }
        }
    }

    List<Long> getFriendsIds() {
        return friendsIds;
    }

    AccountRatings getAvailableRatingsForCurrentPlayer() {
        return availableRatingsForCurrentPlayer;
    }

    /**
     * Any scope without a case falls back to the overall ratings.
     */
    AccountRatings getRatings(RatingScope ratingScope) {
        switch (ratingScope) {
            case ALL:
                return ratingsOverall;
            case CLAN:
                return ratingsClan;
            case FRIENDS:
                return ratingsFriends;
        }
        return ratingsOverall;
    }

    AccountRatings getRatingsClan() {
        return ratingsClan;
    }

    AccountRatings getRatingsFriends() {
        return ratingsFriends;
    }

    /**
     * Only the containers are cleared; the three objects themselves stay, so any reference to them
     * sees the cleared state.
     */
    void clearRatings() {
        ratingsOverall.setRatingContainers(null);
        ratingsClan.setRatingContainers(null);
        ratingsFriends.setRatingContainers(null);

        availableRatingsForCurrentPlayer = null;
    }

    Long getDateForDelta() {
        return dateForDelta;
    }

    /**
     * The combined id list may repeat ids; for example, the own id comes again from friendsIds.
     * The dateForDelta argument only picks the request. Null asks for current ratings at
     * currentDate, and any other value asks for earlier ratings at the stored dateForDelta field,
     * whatever value was passed.
     */
    void loadRatings(long accountId, Long dateForDelta, RatingsPeriod period, List<RatingsType> ratingsTypeList) {
        List<Long> allAccountsIds = new ArrayList<>();
        allAccountsIds.add(accountId);
        allAccountsIds.addAll(clanMatesIds);
        allAccountsIds.addAll(friendsIds);

        if (dateForDelta == null) {
            loadPlayersRatings(accountId, allAccountsIds, period, ratingsTypeList);
        } else {
            loadPlayersRatingsForDate(allAccountsIds, period, ratingsTypeList);
        }
    }

    private void loadPlayersRatings(long accountId, List<Long> ids, RatingsPeriod period, List<RatingsType> ratingsTypeList) {
        RatingsType ratingsType = RatingsFilter.findByPeriod(period, ratingsTypeList);
        registerSubscription(ApiBuilder.create()
                                       .language(LanguageUtils.getCurrentLanguage())
                                       .fields(null)
                                       .logger(new ApiExceptionLogger())
                                       .listener(null)
                                       .asPlayer()
                                       .retrieveAccountsRatings(ids, ratingsType, currentDate)
                                       .getData()
                                       .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(accountIdRatingsMap -> {
                                           // Read from the raw map before filtering, so it holds
                                           // the player's entry even if filterPlacedRatings leaves
                                           // that entry out.
                                           availableRatingsForCurrentPlayer = ((Map<Long, AccountRatings>) accountIdRatingsMap).get(accountId);
                                           // Only the filtered map reaches the view, through
                                           // onRatingsMapLoaded.
                                           Map<Long, AccountRatings> compatibleRatings = RatingsTypeUtils.filterPlacedRatings(
                                                   ((Map<Long, AccountRatings>) accountIdRatingsMap),
                                                   RatingsFilter.findByPeriod(period, ratingsTypeList));
                                           if (getView() != null) {
                                               getView().onRatingsMapLoaded(compatibleRatings);
                                           }
                                       }, throwable -> {
                                           Timber.e(throwable);
                                           if (getView() != null) {
                                               getView().onRatingsError(throwable);
                                           }
                                       }));
    }

    /**
     * Same request as loadPlayersRatings, but at the stored dateForDelta; results go to
     * onAccountRatingsLoaded, failures go to onAccountRatingsFailed, and nothing is stored on the
     * presenter.
     */
    private void loadPlayersRatingsForDate(List<Long> ids, final RatingsPeriod ratingsPeriod, final List<RatingsType> ratingsTypeList) {
        final RatingsType ratingsType = RatingsFilter.findByPeriod(ratingsPeriod, ratingsTypeList);
        registerSubscription(ApiBuilder.create()
                                       .language(LanguageUtils.getCurrentLanguage())
                                       .fields(null)
                                       .logger(new ApiExceptionLogger())
                                       .listener(null)
                                       .asPlayer()
                                       .retrieveAccountsRatings(ids, ratingsType, dateForDelta)
                                       .getData()
                                       .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(accountIdRatingsMap -> {
                                           final RatingsType ratingsType1 = RatingsFilter.findByPeriod(
                                                   ratingsPeriod, ratingsTypeList);
                                           Map<Long, AccountRatings> compatibleRatings = RatingsTypeUtils.filterPlacedRatings(
                                                   ((Map<Long, AccountRatings>) accountIdRatingsMap),
                                                   ratingsType1);
                                           if (getView() != null) {
                                               getView().onAccountRatingsLoaded(compatibleRatings);
                                           }
                                       }, throwable -> {
                                           Timber.e(throwable);
                                           if (getView() != null) {
                                               getView().onAccountRatingsFailed();
                                           }
                                       }));
    }

    void loadAccountInfo(long accountId) {
        // Limits the response to nickname, clan id, total battles, total wins and logout time.
        final List<String> fields = Arrays.asList("nickname", "clan_id", "statistics.all.battles", "statistics.all.wins", "logout_at");
        registerSubscription(ApiBuilder.create()
                                       .language(LanguageUtils.getCurrentLanguage())
                                       .fields(fields)
                                       .logger(new ApiExceptionLogger())
                                       .listener(null)
                                       .asPlayer()
                                       .retrieveAccount(Arrays.asList(accountId))
                                       .getData()
                                       .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(accountIdAccountWotAccountMap -> {
                                           // Null when the response has no entry for the id; the
                                           // view receives it as is.
                                           WotAccount wotAccount = ((Map<Long, WotAccount>) accountIdAccountWotAccountMap).get(accountId);
                                           if (getView() != null) getView().onAccountLoaded(wotAccount);
                                       }, throwable -> {
                                           Timber.e(throwable);
                                           if (getView() != null) getView().onClanError(throwable);
                                       }));
    }

    void loadRatingsTypes() {
        registerSubscription(ApiBuilder.create()
                                       .language(LanguageUtils.getCurrentLanguage())
                                       .logger(new ApiExceptionLogger())
                                       .listener(null)
                                       .asPlayer()
                                       .retrieveRatingsTypes()
                                       .getData()
                                       .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(ratingsTypeMap -> {
                                               // Map keys are dropped, and the list follows the
                                               // map's iteration order.
                                               List<RatingsType> ratingsTypeList = new ArrayList<>(((Map<?, RatingsType>) ratingsTypeMap).values());
                                               if (getView() != null) {
                                                   getView().onRatingsTypesLoaded(ratingsTypeList);
                                               }
                                           },
                                           throwable -> {
                                               Timber.e(throwable);
                                               if (getView() != null) {
                                                   getView().onLoadError(throwable);
                                               }
                                           }));
    }

    void loadClanInfo(long clanId) {
        registerSubscription(ApiBuilder.create()
                                       .language(LanguageUtils.getCurrentLanguage())
                                       .fields(null)
                                       .logger(new ApiExceptionLogger())
                                       .listener(null)
                                       .asClan()
                                       .retrieveClanMembershipInfo(Arrays.asList(clanId))
                                       .getData()
                                       .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(longClanMemberMap -> {
                                           // Looked up by the requested clan id; null is passed on
                                           // when the response lacks it.
                                           ClanMember clanMember = ((Map<Long, ClanMember>) longClanMemberMap).get(clanId);
                                           if (getView() != null) getView().onClanMemberLoaded(clanMember);
                                       }, throwable -> {
                                           Timber.e(throwable);
                                           if (getView() != null) getView().onClanMemberFailed();
                                       }));
    }

    void setDates(RatingsDates ratingsDates) {
        // Newest first, converted from seconds to milliseconds.
        Collections.sort(ratingsDates.getDates());
        Collections.reverse(ratingsDates.getDates());

        // Needs at least two dates, otherwise get(1) throws. Example: dates 100, 300, 200 are
        // sorted to 300, 200, 100, giving currentDate 300000 and dateForDelta 200000. The sort
        // reorders the list held by ratingsDates itself.
        dateForDelta = ratingsDates.getDates()
                                   .get(1) * 1000L;
        currentDate = ratingsDates.getDates()
                                  .get(0) * 1000L;
    }

    void loadRatingsDates(final RatingsPeriod ratingsPeriod, final List<RatingsType> ratingsTypeList) {
        final RatingsType ratingsType1 = RatingsFilter.findByPeriod(ratingsPeriod, ratingsTypeList);
        registerSubscription(ApiBuilder.create()
                                       .language(LanguageUtils.getCurrentLanguage())
                                       .logger(new ApiExceptionLogger())
                                       .listener(null)
                                       .asPlayer()
                                       .retrieveRatingsDates(ratingsType1)
                                       .getData()
                                       .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(ratingsDatesMap -> {
                                           // Only the first value of the response map is used.
                                           RatingsDates ratingsDates = ((Map<?, RatingsDates>) ratingsDatesMap).values()
                                                                                      .iterator()
                                                                                      .next();
                                           if (getView() != null) getView().onDatesLoaded(ratingsDates);
                                       }, throwable -> {
                                           Timber.e(throwable);
                                           if (getView() != null) getView().onDatesFailed();
                                       }));
    }

    void loadClanMates(Long clanId) {
        // Needs the stored account's access token and asks only for member account ids. On
        // success, the member ids replace clanMatesIds when the clan exists. On success or
        // failure, ratings types are loaded next, but only while a view is attached, so a detached
        // presenter neither updates clanMatesIds nor starts that load.
        registerSubscription(ApiBuilder.create()
                                       .accessToken(getAccount().chatState.accessToken)
                                       .language(LanguageUtils.getCurrentLanguage())
                                       .fields(Arrays.asList("members.account_id"))
                                       .logger(new ApiExceptionLogger())
                                       .listener(null)
                                       .asClan()
                                       .retrieveClan(Arrays.asList(clanId))
                                       .getData()
                                       .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(longClanMap -> {
                                           Clan wotClan = ((Map<Long, Clan>) longClanMap).get(clanId);
                                           if (getView() != null) {
                                               if (wotClan != null) {
                                                   clanMatesIds = new ArrayList<>(wotClan.getMembers()
                                                                                         .keySet());
                                               }
                                               getView().onClanLoaded(wotClan);
                                               loadRatingsTypes();
                                           }
                                       }, throwable -> {
                                           Timber.e(throwable);
                                           if (getView() != null) {
                                               getView().onClanNotFound();
                                               loadRatingsTypes();
                                           }
                                       }));
    }

    /**
     * True only when the id matches the stored account and the store reports having an account id.
     */
    boolean isOwnAccount(long accountId) {
        return accountId == getAccount().accountId && getAccount().hasAccountId();
    }

    /**
     * Writes rank changes into currentRatings for each rank field of the period. Players in
     * ratingsMap with a rank for the field are sorted with sortByRank, and the current player's
     * 1-based position in that order is the new place. rankDelta is the new place minus the rank
     * already stored in currentRatings, so stored rank 3 and new place 1 give -2. Fields where the
     * player is not found, or has no stored rank, get no delta.
     */
    void updateCustomRatings(final Map<Long, AccountRatings> ratingsMap,
                             final AccountRatings currentRatings,
                             final RatingsPeriod ratingsPeriod,
                             final List<RatingsType> ratingsTypeList) {
        final HashMap<String, RatingContainer> newRatings = new HashMap<>();
        for (RankField field : RatingsFilter.findByPeriod(ratingsPeriod, ratingsTypeList)
                                                  .getRankFields()) {
            final List<AccountRatings> resultList = new ArrayList<>();
            for (Long accountId : ratingsMap.keySet()) {
                AccountRatings accountRatings = ratingsMap.get(accountId);
                if (accountRatings != null) {
                    RatingContainer container = accountRatings.getRatingContainers()
                                                              .get(field.getJsonKey());
                    if (container != null && container.getRank() != null) {
                        resultList.add(accountRatings);
                    }
                }
            }
            RatingsComparators.sortByRank(resultList, field.getJsonKey());

            RatingContainer ratingContainer = new RatingContainer();
            // indexOf compares with equals, so the player is found only when an entry from
            // ratingsMap equals currentRatings.
            int currentAccountIndex = resultList.indexOf(currentRatings);

            if (currentAccountIndex >= 0) {
                ratingContainer.setRank(currentAccountIndex + 1);
                ratingContainer.setValue(resultList.get(currentAccountIndex)
                                                   .getRatingContainers()
                                                   .get(field.getJsonKey())
                                                   .getValue());
                newRatings.put(field.getJsonKey(), ratingContainer);
            }
        }

        for (String field : newRatings.keySet()) {
            final Integer newPosition = newRatings.get(field)
                                                  .getRank();
            if (newPosition != null) {
                RatingContainer rankFieldContainer = currentRatings.getRatingContainers()
                                                                   .get(field);
                if (rankFieldContainer != null && rankFieldContainer.getRank() != null) {
                    rankFieldContainer.setRankDelta(newPosition - rankFieldContainer.getRank());
                }
            }
        }
    }

    /**
     * Builds the clan group from a copy of clanMatesIds plus the player's id. The friends group
     * comes from friendsIds, which already holds the player's id when not empty. Each result is
     * written into ratingsClan or ratingsFriends.
     */
    void createCustomRatings(final boolean isClan,
                             final boolean isFriends,
                             final long accountId,
                             final Map<Long, AccountRatings> ratingsMap,
                             final RatingsPeriod ratingsPeriod,
                             final List<RatingsType> ratingsTypeList) {
        if (isClan) {
            List<Long> clanFiltered = new ArrayList<>(clanMatesIds);
            clanFiltered.add(accountId);
            createCustomRatings(accountId, ratingsMap, ratingsClan, clanFiltered, ratingsPeriod, ratingsTypeList);
        }

        if (isFriends) {
            createCustomRatings(accountId, ratingsMap, ratingsFriends, friendsIds, ratingsPeriod, ratingsTypeList);
        }
    }

    private void createCustomRatings(final long accountId,
                                     final Map<Long, AccountRatings> ratingsMap,
                                     final AccountRatings resultRatings,
                                     List<Long> accountsIds,
                                     final RatingsPeriod ratingsPeriod,
                                     final List<RatingsType> ratingsTypeList) {
        // Set first so resultRatings carries the player's id; indexOf below compares it with the
        // map entries through equals, and a rank is found only when one of them equals it.
        resultRatings.setAccountId(accountId);

        HashMap<String, RatingContainer> newRatings = new HashMap<>();
        for (RankField field : RatingsFilter.findByPeriod(ratingsPeriod, ratingsTypeList)
                                                  .getRankFields()) {
            final List<AccountRatings> resultList = new ArrayList<>();
            // Ids missing from ratingsMap or without a rank in this field are left out, so the
            // group place counts only ranked members.
            for (Long id : accountsIds) {
                AccountRatings accountRatings = ratingsMap.get(id);
                if (accountRatings != null) {
                    RatingContainer container = accountRatings.getRatingContainers()
                                                              .get(field.getJsonKey());
                    if (container != null && container.getRank() != null) {
                        resultList.add(accountRatings);
                    }
                }
            }

            RatingsComparators.sortByRank(resultList, field.getJsonKey());

            RatingContainer ratingContainer = new RatingContainer();
            int currentAccountIndex = resultList.indexOf(resultRatings);

            if (currentAccountIndex >= 0) {
                // The 1-based place in sortByRank's order within the group, with the value copied
                // from the matched entry; four ranked members with the player third in that order
                // give rank 3.
                ratingContainer.setRank(currentAccountIndex + 1);
                ratingContainer.setValue(resultList.get(currentAccountIndex)
                                                   .getRatingContainers()
                                                   .get(field.getJsonKey())
                                                   .getValue());
                newRatings.put(field.getJsonKey(), ratingContainer);
            }
        }

        // Replaces all containers at once: fields where the player was not placed are absent, and
        // an empty group yields an empty map.
        resultRatings.setRatingContainers(newRatings);
    }
}
