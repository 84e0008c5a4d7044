/*
 * Loads a player's account and a fourteen-day series of statistics snapshots on a background
 * scheduler, then reports to the attached view on the main thread. The statistics pipeline turns
 * time slices into date-keyed maps and sorts the dates newest first. It drops snapshots whose
 * battle count equals the next older one, keeps one snapshot per day, and then re-keys each date
 * to its next older snapshot. The chosen date, the date list, the slice map and the last error
 * stay in fields for the getters. The chosen period is saved as a day count under KEY_DELTA_DAYS,
 * and setProgressFor needs a successful load first.
 */
package net.galderex.mobile.screens.profile.detail;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import logging.core.ErrorLogger;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.screens.profile.BattleMode;
import net.galderex.mobile.screens.profile.StatisticsUtils;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.util.DateUtils2;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.mvp.presenter.RxPresenter;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.request.errors.APIError;
import wgn.api.wotobject.BattleModeStatistic;
import wgn.api.wotobject.PlayerVehicleStats;
import wgn.api.wotobject.SliceStatistic;
import wgn.api.wotobject.StatisticsByDateResponse;
import wgn.api.wotobject.TimeSlice;
import wgn.api.wotobject.account.WotAccount;

/**
 * Loads the account and its statistics deltas and passes them to a {@link SummaryDataCallback}.
 */
public class SummaryDetailPresenter extends RxPresenter<SummaryDataCallback> {
    /**
     * Date-keyed snapshots from the last successful statistics load; stays null until one
     * succeeds.
     */
    private Map<Date, SliceStatistic> slicesMap;
    private WotAccount wotAccount;
    /**
     * Last statistics failure, or null after a load that produced data; getErrorMessageResId reads
     * it.
     */
    private Throwable deltaLoadingError;
    /**
     * Kept delta dates, newest first; null before the first load and an empty list after a failed
     * one.
     */
    private List<Date> deltaDatesList;
    private Date currentDateForDelta;

    public AccountRepository accountStorage;

    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }

    public SummaryDetailPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    /**
     * The response map is keyed by account id, so the entry for accountId is taken and cast. On
     * error the presenter logs it and asks the view to refresh.
     */
    void retrieveAccount(long accountId) {
        registerSubscription(ApiBuilder.create().asPlayer()
                .retrieveAccount(Arrays.asList(accountId))
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> {
                    wotAccount = (WotAccount) ((Map) map).get(accountId);
                    if (getView() != null) {
                        getView().onAccountLoaded(wotAccount);
                    }
                }, throwable -> {
                    ErrorLogger.log(throwable);
                    if (getView() != null) {
                        getView().refresh();
                    }
                }));
    }

    /**
     * Treats two snapshots as equal only when both, and both of their statistics, are present and
     * their all-mode battle counts match. A missing side counts as different, so that snapshot is
     * kept.
     */
    private boolean equalDeltaSnapshots(SliceStatistic currStat, SliceStatistic compareStat) {
        return (currStat != null && compareStat != null
                && currStat.getStatistics() != null && compareStat.getStatistics() != null)
                && (currStat.getStatistics().getAllStatistic().getBattles()
                == compareStat.getStatistics().getAllStatistic().getBattles());
    }

    /**
     * Slice dates arrive in seconds and are turned into millisecond Dates. Two slices with the
     * same timestamp add the date twice to the list, but the later slice overwrites the map
     * entries.
     */
    private StatisticsByDateResponse convertToOldStatByDate(List<TimeSlice> data) {
        Map<Date, Map<String, Integer>> achievements = new HashMap<>();
        Map<Date, SliceStatistic> statistics = new HashMap<>();
        Map<Date, List<PlayerVehicleStats>> vehicles = new HashMap<>();
        List<Date> datesList = new ArrayList<>();
        for (TimeSlice timeSlice : data) {
            SliceStatistic stat = timeSlice.getStat();
            Date onlyDate = new Date(TimeUnit.SECONDS.toMillis(timeSlice.getDate()));
            datesList.add(onlyDate);
            achievements.put(onlyDate, stat.getAchievements());
            statistics.put(onlyDate, stat);
            vehicles.put(onlyDate, stat.getVehicles());
        }
        return new StatisticsByDateResponse(statistics, vehicles, achievements, datesList);
    }

    void retrieveStatsByDate2(Context context, long accountId, boolean isTanksProgressDataAvailable) {
        // Without tank progress data nothing is requested and the view gets no callback.
        if (!isTanksProgressDataAvailable) {
            return;
        }

        final Calendar dateFrom = Calendar.getInstance();
        dateFrom.setTime(new Date());
        dateFrom.add(Calendar.DAY_OF_MONTH, -14);
        registerSubscription(ApiBuilder.create().postRequest()
                .accessToken(getAccount().chatState.accessToken)
                .language(LanguageUtils.getCurrentLanguage())
                .logger(new ApiExceptionLogger())
                .asPlayer()
                .retrieveStatsByDate2(accountId, dateFrom.getTime(), null, null)
                .getData()
                .map(data -> {
                    // Clears any earlier failure before the new result is processed.
                    deltaLoadingError = null;
                    StatisticsByDateResponse response = convertToOldStatByDate((List<TimeSlice>) data);
                    Map<Date, Map<String, Integer>> achievements = response.getAchievements();
                    Map<Date, SliceStatistic> statistics = response.getStatistics();
                    Map<Date, List<PlayerVehicleStats>> vehicles = response.getVehicles();
                    List<Date> datesList = response.getDates();

                    // A delta needs at least two snapshots; with fewer the pipeline emits null,
                    // which the subscriber reports as unavailable.
                    if (datesList.size() > 1) {
                        Collections.sort(datesList, Collections.reverseOrder());

                        // filter snapshots
                        List<Date> filtered = new ArrayList<>();
                        // Example with battle counts newest first of 120, 120 and 100: the first
                        // 120 equals the next and is dropped, the second differs from 100 and is
                        // kept, and the oldest is always kept, leaving two dates.
                        for (int i = 0; i < datesList.size(); ++i) {
                            Date curr = datesList.get(i);
                            if (i == datesList.size() - 1) {
                                filtered.add(curr);
                            } else {
                                Date next = datesList.get(i + 1);
                                SliceStatistic currStat = statistics.get(curr);
                                SliceStatistic nextStat = statistics.get(next);
                                if (!equalDeltaSnapshots(currStat, nextStat)) {
                                    filtered.add(curr);
                                }
                            }
                        }

                        // filter data by date, if by chance there are snapshots with the same date
                        List<Date> filteredList = new ArrayList<>();
                        // The list is newest first, so of two snapshots on the same day the newer
                        // one is kept and the older is removed from all three maps.
                        for (Date s : filtered) {
                            Date lastDate = null;
                            if (!filteredList.isEmpty()) {
                                lastDate = filteredList.get(filteredList.size() - 1);
                            }
                            if (lastDate == null || !DateUtils2.isSameDay(s, lastDate)) {
                                filteredList.add(s);
                            } else {
                                achievements.remove(s);
                                statistics.remove(s);
                                vehicles.remove(s);
                            }
                        }

                        // shift by one to get delta
                        for (int i = 0; i < filteredList.size() - 1; ++i) {
                            Date curr = filteredList.get(i);
                            Date next = filteredList.get(i + 1);
                            achievements.put(curr, achievements.get(next));
                            statistics.put(curr, statistics.get(next));
                            vehicles.put(curr, vehicles.get(next));
                        }
                        // remove duplicate
                        Date last = filteredList.get(filteredList.size() - 1);
                        filteredList.remove(filteredList.size() - 1);
                        achievements.remove(last);
                        statistics.remove(last);
                        vehicles.remove(last);

                        deltaDatesList = filteredList;
                        final Date now = new Date();
                        if (filteredList.size() > 0) {
                            // A saved value of 0 keeps position 0, the newest date. Otherwise the
                            // first date whose day distance from now equals the saved value is
                            // chosen, and position stays 0 when none matches.
                            int days = Prefs.loadInt(context, "KEY_DELTA_DAYS", 0);
                            int position = 0;
                            if (days != 0) {
                                int filteredListSize = filteredList.size();
                                for (int i = 0; i < filteredListSize; i++) {
                                    int daysUntil = DateUtils2.daysUntil(filteredList.get(i), now);
                                    if (daysUntil == days) {
                                        position = i;
                                        break;
                                    }
                                }
                            }
                            currentDateForDelta = getDeltaDatesList().get(position);
                            // Recomputes the day count from the date actually chosen and saves it,
                            // so a stale saved value that matched no date is replaced.
                            days = DateUtils2.daysUntil(currentDateForDelta, now);
                            // update delta days shared preference
                            Prefs.saveInt(context, "KEY_DELTA_DAYS", days);

                            return new StatisticsByDateResponse(statistics, vehicles, achievements, getDeltaDatesList());
                        }
                    }
                    return null;
                })
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(statistics -> {
                    if (statistics != null) {
                        // slicesMap is updated only on success, so after a failure it still holds
                        // the previous data.
                        slicesMap = statistics.getStatistics();
                        if (getView() != null) {
                            getView().onStatisticsLoaded(statistics);
                        }
                    } else {
                        // Sets an error even though no exception occurred, so getDeltaLoadingError
                        // is non-null whenever the view hears onDataUnavailable.
                        deltaLoadingError = new IllegalStateException("StatisticsByDateResponse is null");
                        if (getView() != null) {
                            getView().onDataUnavailable();
                        }
                    }
                }, error -> {
                    ErrorLogger.log(error);
                    deltaLoadingError = error;
                    // Leaves an empty date list rather than the previous one after a failed
                    // request.
                    deltaDatesList = new ArrayList<>();
                    if (getView() != null) {
                        getView().onDataUnavailable();
                    }
                }));
    }

    /**
     * Date and interval errors from the API map to a message asking the user to check settings.
     * Any other error, or one that is not an API error, maps to the generic period message.
     */
    int getErrorMessageResId() {
        APIError apiError = APIError.from(deltaLoadingError);
        if (apiError != null && apiError == APIError.INVALID_DATE
                || apiError == APIError.INVALID_FROM_DATE
                || apiError == APIError.INVALID_TO_DATE
                || apiError == APIError.INVALID_INTERVAL
                || apiError == APIError.DATE_INTERVAL_IS_TOO_LONG) {
            return R.string.data_na_check_settings;
        } else {
            return R.string.period_data_na_message;
        }
    }

    /**
     * Returns true when the mode has battles but its max frags, damage and XP are all zero.
     * Returns false when no statistic is found for the mode.
     */
    boolean isNotMaxState(BattleMode battleMode) {
        BattleModeStatistic modeStatistic = StatisticsUtils.getBattleModeStatistic(wotAccount, battleMode);
        if (modeStatistic != null) {
            int battles = modeStatistic.getBattles();
            long maxFrags = modeStatistic.getMaxFrags();
            long maxDamage = modeStatistic.getMaxDamage();
            long maxXp = modeStatistic.getMaxXp();
            if (battles > 0 && maxXp == 0 && maxDamage == 0 && maxFrags == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * position indexes deltaDatesList. Before any load the list is null and get throws a
     * NullPointerException, and after a failure the list is empty and get throws an
     * IndexOutOfBoundsException. The saved day count uses the application context.
     */
    void setProgressFor(Date now, int position) {
        currentDateForDelta = getDeltaDatesList().get(position);
        // update delta days shared preference
        Prefs.saveInt(AssistantApp.getContext(), "KEY_DELTA_DAYS", DateUtils2.daysUntil(currentDateForDelta, now));
    }

    Date getCurrentDateForDelta() {
        return currentDateForDelta;
    }

    List<Date> getDeltaDatesList() {
        return deltaDatesList;
    }

    WotAccount getWotAccount() {
        return wotAccount;
    }

    Throwable getDeltaLoadingError() {
        return deltaLoadingError;
    }

    Map<Date, SliceStatistic> getSlicesMap() {
        return slicesMap;
    }

}
