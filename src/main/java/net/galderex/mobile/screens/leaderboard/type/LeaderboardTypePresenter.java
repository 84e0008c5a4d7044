package net.galderex.mobile.screens.leaderboard.type;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.retrofit.entity.Leaders;
import net.galderex.mobile.screens.leaderboard.main.LeaderboardLoader;
import net.galderex.mobile.screens.leaderboard.model.LeaderboardTypesResult;
import net.galderex.mobile.screens.leaderboard.type.entity.LeaderboardType;
import net.galderex.mobile.screens.leaderboard.type.entity.LeaderboardTypeKind;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.wotobject.BattleModeStatistic;
import wgn.api.wotobject.account.WotAccount;

/**
 * Finds the player's position, sends it with the player's average results to the leaderboard
 * service, and shows the player's place in each leaderboard.
 */
public class LeaderboardTypePresenter extends RxPresenter<LeaderboardTypeView> {

    @Override
    protected void onTakeView(LeaderboardTypeView view) {
        super.onTakeView(view);
        // first() ends after one answer, either the kept one or the next to arrive.
        LeaderboardLoader loader = LeaderboardLoader.getInstance();
        // The answer kept from an earlier visit is shown at once; otherwise a new search starts.
        loader.leaders().first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTypes);
        // Checked after subscribing: with a kept answer, no location is requested.
        if (!loader.hasLeaders()) {
            requestLocation();
        }
    }

    /**
     * Uses the last known GPS position, or waits for one fix.
     */
    public void requestLocation() {
        // The application context is used, so the location manager does not hold on to the screen.
        Context context = AssistantApp.getAppContext();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // SecurityException comes without the location permission, and IllegalArgumentException
        // when the device has no GPS provider. Both show the error view.
        try {
            // A cached fix is used as is, whatever its age.
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                onLocation(last);
            } else {
                // Asks for one fix only, delivered on the main looper.
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        onLocation(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        // GPS turned off while waiting means no fix will come, so an error is
                        // shown.
                        showError();
                    }
                }, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            showError();
        }
    }

    @SuppressWarnings("unchecked")
    void onLocation(final Location location) {
        final AccountSnapshot account = AccountRepository.loadAccount();
        final long accountId = account.accountId;
        // Only the nickname and the overall statistics are fetched; the averages are worked out
        // from them below.
        registerSubscription(ApiBuilder.fromContext(AssistantApp.getAppContext())
                .language(LanguageUtils.getCurrentLanguage())
                .fields(Arrays.asList("nickname", "statistics.all"))
                .logger(new ApiExceptionLogger())
                .asPlayer()
                .retrieveAccount(Arrays.asList(accountId))
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .flatMap(result -> {
                    // Unchecked cast to a map keyed by account id.
                    WotAccount player = ((Map<Long, WotAccount>) result).get(accountId);
                    BattleModeStatistic stats = player.getStatistics().getAllStatistic();
                    int battles = stats.getBattles();
                    // No battles gives 0 instead of a division by zero. Example: 520 wins in 1000
                    // battles give 52.0, a percentage, and 900000 XP gives 900.0.
                    double winRatio = battles == 0 ? 0 : 100.0 * stats.getWins() / battles;
                    double xpAvg = battles == 0 ? 0 : (double) stats.getXp() / battles;
                    double damageAvg = battles == 0 ? 0 : (double) stats.getDamageDealt() / battles;
                    // Assisted damage is passed as the statistics give it, without dividing by
                    // battles.
                    return LeaderboardLoader.getInstance().locate(accountId, player.getNickname(),
                            location.getLatitude(), location.getLongitude(),
                            stats.getAvgDamageAssisted(), xpAvg, damageAvg, winRatio);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTypes, error -> showError()));
    }

    private void showError() {
        LeaderboardTypeView view = getView();
        if (view != null) {
            view.showError();
        }
    }

    /**
     * One entry per leaderboard: the player's result, place and the number of players ranked.
     */
    private void showTypes(Leaders leaders) {
        LeaderboardTypeView view = getView();
        if (view == null) {
            return;
        }
        LeaderboardLoader loader = LeaderboardLoader.getInstance();
        // The account of the last request. Its own entry in the answer is skipped when counting.
        long accountId = loader.getAccountId();
        List<LeaderboardType> types = new ArrayList<LeaderboardType>();
        Map<Long, Leaders.Player> data = leaders.getData();
        for (LeaderboardTypeKind kind : LeaderboardTypeKind.values()) {
            // The value the player sent, not the one in the answer.
            double own = loader.getSentValue(kind);
            int better = 0;
            for (Map.Entry<Long, Leaders.Player> entry : data.entrySet()) {
                // Only strictly greater results count, so ties share the better place. Example:
                // others at 60, 55 and 55 with own 55 give one better, so place 2.
                if (entry.getKey() != accountId && LeaderboardLoader.valueOf(entry.getValue(), kind) > own) {
                    better++;
                }
            }
            LeaderboardType type = new LeaderboardType();
            type.kind = kind;
            type.value = LeaderboardLoader.formatValue(own, kind);
            type.position = better + 1;
            // The total counts the player even when the answer leaves them out. Example: 9 others
            // and no own entry give 10.
            type.total = data.containsKey(accountId) ? data.size() : data.size() + 1;
            types.add(type);
        }
        Collections.sort(types);
        // Example: 2.5 gives "2.5 km". The decimal separator follows the default locale.
        String region = String.format(Locale.getDefault(), "%.1f km", leaders.getDistance());
        view.showTypes(new LeaderboardTypesResult(types, region), true);
    }
}
