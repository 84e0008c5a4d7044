/*
 * Loads data for the profile screen and hands it to ProfileView on the main thread.
 * retrieveAccount fetches the account. retrieveStatsByDate2 fetches the own player's statistics
 * snapshots for the last 14 days, collapses and shifts them into delta periods, and restores the
 * previously chosen period from preferences. Results are also published through two
 * BehaviorSubjects: one carries ProfileData, or null plus completion when no delta exists, and the
 * other carries the selected delta date. deltaDates, currentDateForDelta and deltaLoadingError
 * hold the outcome of the last load for the fragment's menu and dialogs.
 */
package net.galderex.mobile.screens.profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.util.DateUtils2;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import wgn.api.request.errors.APIError;
import wgn.api.wotobject.PlayerVehicleStats;
import wgn.api.wotobject.SliceStatistic;
import wgn.api.wotobject.StatisticsByDateResponse;
import wgn.api.wotobject.account.WotAccount;
import timber.log.Timber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class ProfilePresenter extends RxPresenter<ProfileView> {
  /**
   * Serialized so emissions from different threads reach subscribers one at a time.
   */
  private final Subject<Object, Object> dateObserver = new SerializedSubject<>(BehaviorSubject.create());
  private final Subject<Object, Object> deltaObserver = new SerializedSubject<>(BehaviorSubject.create());
  public AccountRepository accountStorage;
  private Date currentDateForDelta;
  private List<Date> deltaDates;
  private Throwable deltaLoadingError;
  
  public ProfilePresenter() {
    AssistantApp.getAppComponent().inject(this);
  }
  
  AccountSnapshot getAccount() {
    return AccountRepository.loadAccount();
  }
  
  ProfileType getMode(long accountId) {
    // A profile is OWN only when its id equals the stored account's id.
    if (accountId == getAccount().accountId) {
      return ProfileType.OWN;
    } else {
      return ProfileType.ANOTHER;
    }
  }
  
  void retrieveAccount(final long accountId) {
    registerSubscription(ApiBuilder.create().asPlayer()
        .retrieveAccount(Arrays.asList(accountId))
        .getData().subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(results -> {
      // Results are cast to a map keyed by account id; a missing entry yields a null account,
      // which the view shows as non-existent.
      WotAccount account = (WotAccount) ((Map) results).get(accountId);
      if (getView() != null) {
        getView().showAccount(account);
      }
    }, error -> {
      Timber.e(error);
      if (getView() != null) {
        // Even on failure the view proceeds to show the tabs, which in turn requests dated
        // statistics.
        getView().onStatisticsLoaded();
      }
    }));
  }
  
  synchronized List<Date> getDeltaDates() {
    if (deltaDates != null) {
      // Returns a copy, so callers can change the list without touching the presenter's state;
      // null means no load has finished yet.
      return new ArrayList<>(deltaDates);
    }
    
    return null;
  }
  
  void retrieveStatsByDate2(final long accountId) {
    // Other players have no delta data, so subscribers get null followed by completion right away.
    if (getMode(accountId) != ProfileType.OWN) {
      deltaObserver.onNext(null);
      deltaObserver.onCompleted();
      return;
    }
    
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date());
    // Only snapshots from the last 14 days are requested.
    calendar.add(Calendar.DAY_OF_MONTH, -14);
    
    registerSubscription(ApiBuilder.create()
        .postRequest()
        .accessToken(getAccount().chatState.accessToken)
        .language(LanguageUtils.getCurrentLanguage())
        .logger(new ApiExceptionLogger())
        .asPlayer()
        .retrieveStatsByDate2(accountId, calendar.getTime(), null, null)
        .getData()
        .map(data -> {
          deltaLoadingError = null;
          StatisticsByDateResponse result = StatisticsUtils.toStatisticsByDate((List) data);
          Map<Date, Map<String, Integer>> achievements = result.getAchievements();
          Map<Date, SliceStatistic> delta = result.getStatistics();
          Map<Date, List<PlayerVehicleStats>> vehicles = result.getVehicles();
          List<Date> dates = result.getDates();
          if (dates.size() > 1) {
            // Dates are sorted newest first. A date is kept only if its total battle count differs
            // from the next older one's, or if it is the oldest. For example, battles 120, 100,
            // 100 at D3, D2, D1 keep D3 and D1.
            Collections.sort(dates, Collections.reverseOrder());
            List<Date> res = new ArrayList<>();
            for (int i = 0; i < dates.size(); i++) {
              Date date = dates.get(i);
              if (i == dates.size() - 1 || !equalDeltaSnapshots(delta.get(date), delta.get(dates.get(i + 1)))) {
                res.add(date);
              }
            }
            List<Date> dates1 = new ArrayList<>();
            // Among the kept dates, a later entry on the same day as the previously kept one is
            // dropped, and its data is removed from all three maps.
            for (Date date : res) {
              Date latestDate = !dates1.isEmpty() ? dates1.get(dates1.size() - 1) : null;
              if (latestDate != null && DateUtils2.isSameDay(date, latestDate)) {
                achievements.remove(date);
                delta.remove(date);
                vehicles.remove(date);
              } else {
                dates1.add(date);
              }
            }
            int pos = 0;
            // Shifts the data one step: each date now maps to the snapshot of the next older date.
            // In the example, D3 gets D1's data.
            while (pos < dates1.size() - 1) {
              achievements.put(dates1.get(pos), achievements.get(dates1.get(pos + 1)));
              delta.put(dates1.get(pos), delta.get(dates1.get(pos + 1)));
              vehicles.put(dates1.get(pos), vehicles.get(dates1.get(pos + 1)));
              pos++;
            }
            // The oldest date has nothing older to take data from, so it leaves the list and the
            // maps. The example ends with deltaDates holding D3 only.
            Date last = dates1.get(dates1.size() - 1);
            dates1.remove(dates1.size() - 1);
            achievements.remove(last);
            delta.remove(last);
            vehicles.remove(last);
            deltaDates = dates1;
            Date today = new Date();
            if (dates1.size() > 0) {
              int oldDiff = Prefs.loadInt(AssistantApp.getContext(),
                  "KEY_DELTA_DAYS", 0);
              int pos1 = 0;
              // Restores the period whose day distance equals the saved one; with none saved, or
              // no match, the newest date at index 0 is chosen.
              if (oldDiff != 0) {
                for (int i = 0, size = dates1.size(); i < size; i++) {
                  if (DateUtils2.daysUntil(dates1.get(i), today) == oldDiff) {
                    pos1 = i;
                    break;
                  }
                }
              }
              currentDateForDelta = getDeltaDates().get(pos1);
              // Saves the chosen distance in days, not the date, so the same period length is
              // selected on the next load.
              Prefs.saveInt(AssistantApp.getContext(),
                  "KEY_DELTA_DAYS", DateUtils2.daysUntil(currentDateForDelta, today));
              return new StatisticsByDateResponse(delta, vehicles, achievements, getDeltaDates());
            }
          }
          // With fewer than two snapshots no delta exists, so deltaDates becomes empty and a null
          // result is passed on.
          if (dates.size() < 2) {
            deltaDates = new ArrayList<>();
          }
          return null;
        })
        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(data -> {
          // On null, delta subscribers are completed even when the view is gone.
          if (data == null) {
            deltaObserver.onNext(null);
            deltaObserver.onCompleted();
          }
          if (getView() == null) {
            return;
          }
          if (data != null) {
            StatisticsByDateResponse users = data;
            // The date is emitted before the ProfileData, and both before the view is updated.
            dateObserver.onNext(currentDateForDelta);
            ProfileData pd = new ProfileData(users.getStatistics(),
                users.getVehicles(), users.getAchievements(), getDeltaDates(), currentDateForDelta);
            deltaObserver.onNext(pd);
            getView().showStatisticsByDate(users, currentDateForDelta);
          } else {
            getView().clearStatistics();
          }
        }, error -> {
          Timber.e(error);
          deltaObserver.onNext(null);
          deltaObserver.onCompleted();
          // The error is kept for the calendar icon and the error message; the empty date list
          // lets updateCalendarIcon react.
          deltaLoadingError = error;
          deltaDates = new ArrayList<>();
          if (getView() != null) {
            getView().clearStatistics();
          }
        }));
  }
  
  /**
   * Changes the selected period and re-emits the date to date subscribers; the delta data itself
   * is not reloaded.
   */
  void updateStatisticsForDate(final Date newDate) {
    currentDateForDelta = newDate;
    dateObserver.onNext(newDate);
  }
  
  int getErrorMessageResId() {
    int res = R.string.period_data_na_message;
    APIError error = APIError.from(deltaLoadingError);
    if (error != null) {
      // Date and interval errors from the API map to the check-settings message; every other case,
      // including no error, keeps the generic not-available message.
      switch (error) {
        case INVALID_DATE:
        case INVALID_FROM_DATE:
        case INVALID_TO_DATE:
        case INVALID_INTERVAL:
        case DATE_INTERVAL_IS_TOO_LONG:
          res = R.string.data_na_check_settings;
          break;
        default:
          break;
      }
    }
    return res;
  }
  
  Throwable getDeltaLoadingError() {
    return deltaLoadingError;
  }
  
  Subject<Object, Object> getDateObserver() {
    return dateObserver;
  }
  
  Subject<Object, Object> getDeltaObserver() {
    return deltaObserver;
  }
  
  private boolean equalDeltaSnapshots(SliceStatistic s1, SliceStatistic s2) {
    // Any missing snapshot or statistics counts as different, so those dates are never collapsed.
    if (s1 == null || s2 == null || s1.getStatistics() == null
        || s2.getStatistics() == null) {
      return false;
    }
    
    // Two snapshots count as equal when their total battle counts match; no other field is
    // compared.
    return s1.getStatistics().getAllStatistic().getBattles() == s2
        .getStatistics().getAllStatistic().getBattles();
  }
}
