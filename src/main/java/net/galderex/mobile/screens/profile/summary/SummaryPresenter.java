/*
 * Loads a player's profile data through Rx requests that run on a background scheduler, and hands
 * the results to the attached view, usually on the main thread; callbacks that find no view
 * attached do nothing. Two pieces of state drive the formatting helpers: wotAccount, filled by
 * retrieveAccount, and delta, a date-keyed map of statistics snapshots filled from ProfileData
 * emissions. getValue and getDelta turn these into display text for one statistic title,
 * getGraphicChartValues builds a dated series for a chart, and the graph-view helpers sum
 * per-vehicle battles and wins into win-rate bars by nation, class or tier. setDeltaObservable
 * must run before retrieveVehiclesAndDetailedStatistics, which zips the stored observable and then
 * starts the detailed vehicle statistics request. Subscriptions go through registerSubscription,
 * except the clan request, which reports through a listener.
 */
package net.galderex.mobile.screens.profile.summary;

import android.text.format.DateUtils;

import com.innahema.collections.query.queriables.Queryable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.screens.favorites.ClanStatistics;
import net.galderex.mobile.screens.profile.BattleMode;
import net.galderex.mobile.screens.profile.ProfileData;
import net.galderex.mobile.screens.profile.ProfileType;
import net.galderex.mobile.screens.profile.StatisticsUtils;
import net.galderex.mobile.screens.profile.summary.list.AchievementItem;
import net.galderex.mobile.screens.profile.vehicles.list.VehicleListItem;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.uicomponents.ChartValue;
import net.galderex.mobile.uicomponents.DataLabel;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.ValueMode;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.api.request.ClanRequestManager;
import net.galderex.mobile.widget.chart.GraphicValueType;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.AccountAchievements;
import wgn.api.wotobject.BattleModeStatistic;
import wgn.api.wotobject.Clan;
import wgn.api.wotobject.SliceStatistic;
import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;
import wgn.api.wotobject.VehicleStatistics;
import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;
import timber.log.Timber;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class SummaryPresenter extends RxPresenter<SummaryView> {
    /**
     * Chart labels show day and month only, so a snapshot from 5 March is labelled "05.03" and the
     * year is dropped.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM");

    @Inject
    public AccountRepository accountStorage;

    /**
     * Set only when retrieveAccount succeeds. While it is null, getValue returns an empty string,
     * getDelta returns empty text, and getGraphicChartValues can only return snapshot points.
     */
    private WotAccount wotAccount;
    /**
     * Replaced whenever a ProfileData arrives from the delta observable or from the vehicles zip;
     * null until then.
     */
    private Map<Date, SliceStatistic> delta;
    /**
     * Kept so that retrieveVehiclesAndDetailedStatistics can zip it with the vehicle requests,
     * which subscribes to the same observable a second time.
     */
    private Observable<Object> deltaObservable;

    public SummaryPresenter() {
        // Field injection happens here, so accountStorage can only be used once the constructor
        // has run.
        AssistantApp.getAppComponent().inject(this);
    }

    AccountSnapshot getAccount() {
        // Calls the static loader on every call instead of caching the result, so getMode,
        // retrieveClan and the detailed statistics request see whatever account and access token
        // are stored at that moment.
        return AccountRepository.loadAccount();
    }

    WotAccount getWotAccount() {
        return wotAccount;
    }

    public Map<Date, SliceStatistic> getDelta() {
        return delta;
    }

    List<VehicleListItem> setVehiclesForSummary(List<VehicleListItem> fullVehicles) {
        // Keeps the first three items in the caller's order; a shorter list is returned whole, so
        // the incoming order decides which vehicles appear.
        return Queryable.from(fullVehicles).take(3).toList();
    }

    List<AchievementItem> setAchievementsForSummary(List<AchievementItem> fullAchievements) {
        // Like the vehicle trim, but keeps up to eight achievements in the order given.
        return Queryable.from(fullAchievements).take(8).toList();
    }

    List<DataLabel> getGraphicChartValues(GraphicValueType type) {
        List<DataLabel> data = new ArrayList<>();

        // When snapshots exist, each stored date becomes one point. When there are none, a flat
        // series repeats the account's current value for the past days.
        if (delta != null && delta.size() > 0) {
            List<Date> keys = new ArrayList<>(delta.keySet());
            // Sorting the keys keeps the points in date order, whatever order the map returns its
            // keys in.
            Collections.sort(keys);


            //build data series from delta
            for (int i = 0; i < keys.size(); i++) {
                Date d = keys.get(i);
                SliceStatistic s = delta.get(d);

                DataLabel value = new DataLabel();
                initGraphicChartValue(value, type, s, d);

                data.add(value);
            }
        } else if (wotAccount != null && wotAccount.getStatistics().getAllStatistic() != null) {
            //if no delta statistics, fill the previous days with values equal to current
            int daysAvailable = 14; //some fixed amount of data
            // With 14 days, i = 0 gives an interval of 13 days and i = 13 gives 0, so the labels
            // run from 13 days ago up to today.
            for (int i = 0; i < daysAvailable; i++) {
                data.add(getValueBasedOnCurrent(type, (daysAvailable - i - 1) * DateUtils.DAY_IN_MILLIS));
            }
        }

        // The live value, labelled with today, is appended in both branches. The flat fallback
        // therefore ends with two points for today, 15 in all, and a snapshot series ends with the
        // current value after the last stored date.
        if (wotAccount != null && wotAccount.getStatistics().getAllStatistic() != null) {
            data.add(getValueBasedOnCurrent(type, 0));
        }

        return data;
    }

    CharSequence getDelta(SliceStatistic sliceStatistic,
                          int titleId,
                          StatFormatter formatter,
                          BattleMode mode) {
        CharSequence diffText = "";

        // Needs both the fetched account and a snapshot; if either is missing, the result stays
        // empty text.
        if (wotAccount != null && sliceStatistic != null) {

            BattleModeStatistic currentBms = sliceStatistic != null ? StatisticsUtils.getBattleModeStatistic(sliceStatistic, mode) : null;
            BattleModeStatistic previousBms = wotAccount != null ? StatisticsUtils.getBattleModeStatistic(wotAccount, mode) : null;

            if (currentBms != null && previousBms != null) {

                // Each case passes the account's value first and the snapshot's value second. The
                // ratio cases also pass the account's and the snapshot's battle counts after the
                // two totals.
                switch (titleId) {
                    case R.string.personal_rating_long:
                        // Rating and max XP are read from the account and snapshot objects, not
                        // from the battle-mode statistic, so the mode affects them only through
                        // the null check above.
                        diffText = formatter.formatDifference(wotAccount.getGlobalRating(), sliceStatistic.getGlobalRating());
                        break;
                    case R.string.maxxp_per_battle:
                        diffText = formatter.formatDifference(wotAccount.getStatistics().getMaxXp(), sliceStatistic.getStatistics().getMaxXp());
                        break;
                    case R.string.battles_participated:
                        diffText = formatter.formatDifference(previousBms.getBattles(), currentBms.getBattles());
                        break;
                    case R.string.total_victories:
                        diffText = formatter.formatPercentChange(previousBms.getWins(), currentBms.getWins(),
                                previousBms.getBattles(), currentBms.getBattles(), ValueMode.NONE);
                        break;
                    case R.string.battles_survived:
                        diffText = formatter.formatPercentChange(previousBms.getSurvivedBattles(), currentBms.getSurvivedBattles(),
                                previousBms.getBattles(), currentBms.getBattles(), ValueMode.NONE);
                        break;
                    case R.string.total_destroyed:
                        diffText = formatter.formatRatioChange(previousBms.getFrags(), currentBms.getFrags(), previousBms.getBattles(), currentBms.getBattles());
                        break;
                    case R.string.total_detected:
                        diffText = formatter.formatRatioChange(previousBms.getSpotted(), currentBms.getSpotted(), previousBms.getBattles(), currentBms.getBattles());
                        break;
                    case R.string.hit_ratio:
                        diffText = formatter.formatPercentDifference(previousBms.getHitsPercents(), currentBms.getHitsPercents());
                        break;
                    case R.string.damage_caused:
                        diffText = formatter.formatRatioChange(previousBms.getDamageDealt(), currentBms.getDamageDealt(), previousBms.getBattles(), currentBms.getBattles());
                        break;
                    case R.string.capture_points:
                        diffText = formatter.formatRatioChange(previousBms.getCapturePoints(), currentBms.getCapturePoints(), previousBms.getBattles(), currentBms.getBattles());
                        break;
                    case R.string.defense_points:
                        diffText = formatter.formatRatioChange(previousBms.getDroppedCapturePoints(), currentBms.getDroppedCapturePoints(), previousBms.getBattles(), currentBms.getBattles());
                        break;
                    case R.string.total_experience:
                        diffText = formatter.formatRatioChange(previousBms.getXp(), currentBms.getXp(), previousBms.getBattles(), currentBms.getBattles());
                        break;
                    case R.string.avg_damage_assisted:
                        diffText = formatter.formatDifferenceText(previousBms.getAvgDamageAssisted(), currentBms.getAvgDamageAssisted());
                        break;
                    case R.string.avg_damage_assisted_radio:
                        diffText = formatter.formatDifferenceText(previousBms.getAvgDamageAssistedRadio(), currentBms.getAvgDamageAssistedRadio());
                        break;
                    case R.string.avg_damage_assisted_track:
                        diffText = formatter.formatDifferenceText(previousBms.getAvgDamageAssistedTrack(), currentBms.getAvgDamageAssistedTrack());
                        break;
                    case R.string.avg_damage_blocked:
                        diffText = formatter.formatDifferenceText(previousBms.getAvgDamageBlocked(), currentBms.getAvgDamageBlocked());
                        break;
                    case R.string.piercings_shots_ratio:
                        // A guard against zero shots keeps the ratio at 0 instead of NaN. The
                        // value is a percentage, matching the "%" suffix.
                        float previousPRatio = previousBms.getShots() != 0 ? 100f * previousBms.getPiercings() / previousBms.getShots() : 0;
                        float currentPRatio = currentBms.getShots() != 0 ? 100f * currentBms.getPiercings() / currentBms.getShots() : 0;
                        diffText = formatter.formatDifferenceWithSuffix(previousPRatio, currentPRatio, "%");
                        break;
                    case R.string.tanking_factor:
                        diffText = formatter.formatDifferenceText(previousBms.getTankingFactor(), currentBms.getTankingFactor());
                        break;
                    // A title id with no case here is logged at debug level and leaves the text
                    // empty.
                    default:
                        Timber.d("getDelta key: %s", titleId);
                        break;
                }
            }

        }
        return diffText;
    }

    /**
     * Formats the account's current value for one statistic title in the given mode, using the
     * same title ids as getDelta.
     */
    CharSequence getValue(int titleId, StatFormatter formatter, BattleMode mode) {
        if (wotAccount == null) {
            return "";
        }

        CharSequence value = "";

        // When the account has no statistic for this mode, a styled dash is shown instead of a
        // number.
        BattleModeStatistic bms = StatisticsUtils.getBattleModeStatistic(wotAccount, mode);
        if (bms == null) {
            value = StatFormatter.applyTextAppearance(formatter.context, "—");
        } else {
            // A title id with no case here leaves the value as an empty string. Rating and max XP
            // come from the account directly, whatever mode is chosen.
            switch (titleId) {
            case R.string.personal_rating_long:
            value = formatter.formatLong(wotAccount.getGlobalRating());
            break;
            case R.string.maxxp_per_battle:
            value = formatter.formatLong(wotAccount.getStatistics().getMaxXp());
            break;
            case R.string.battles_participated:
            value = formatter.formatLong(bms.getBattles());
            break;
            case R.string.total_victories:
            value = formatter.formatValueMode(bms.getWins(), bms.getBattles(), ValueMode.NONE);
            break;
            case R.string.battles_survived:
            value = formatter.formatValueMode(bms.getSurvivedBattles(), bms.getBattles(), ValueMode.NONE);
            break;
            case R.string.total_destroyed:
            value = formatter.formatRatioShown(bms.getFrags(), bms.getBattles());
            break;
            case R.string.total_detected:
            value = formatter.formatRatioShown(bms.getSpotted(), bms.getBattles());
            break;
            case R.string.hit_ratio:
            value = formatter.formatPercentValue(bms.getHitsPercents());
            break;
            case R.string.damage_caused:
            // Damage and experience use formatRatio with false, while frags, spotting and capture
            // or defence points use formatRatioShown; both receive the total and the battle count.
            value = formatter.formatRatio(bms.getDamageDealt(), bms.getBattles(), false);
            break;
            case R.string.capture_points:
            value = formatter.formatRatioShown(bms.getCapturePoints(), bms.getBattles());
            break;
            case R.string.defense_points:
            value = formatter.formatRatioShown(bms.getDroppedCapturePoints(), bms.getBattles());
            break;
            case R.string.total_experience:
            value = formatter.formatRatio(bms.getXp(), bms.getBattles(), false);
            break;
            case R.string.avg_damage_assisted:
            value = formatter.formatFloat(bms.getAvgDamageAssisted());
            break;
            case R.string.avg_damage_assisted_radio:
            value = formatter.formatFloat(bms.getAvgDamageAssistedRadio());
            break;
            case R.string.avg_damage_assisted_track:
            value = formatter.formatFloat(bms.getAvgDamageAssistedTrack());
            break;
            case R.string.avg_damage_blocked:
            value = formatter.formatFloat(bms.getAvgDamageBlocked());
            break;
            case R.string.piercings_shots_ratio:
            value = formatter.formatPercentRatio(bms.getPiercings(), bms.getShots());
            break;
            case R.string.tanking_factor:
            value = formatter.formatFloat(bms.getTankingFactor());
            break;
            }
        }

        return value;
    }

    /**
     * Returns the mean tier weighted by battles, so a vehicle with many battles pulls the result
     * toward its own tier.
     */
    private int getAverageTier(List<VehicleStatistics> vehicleStatistics, Map<Long, EncyclopediaVehicleNew> aenvs) {
        int tier = 1;
        int allBattles = 0;
        int weightedBattles = 0;

        for (VehicleStatistics vs : vehicleStatistics) {
            // Null entries add no battles, and neither do vehicles missing from the encyclopedia
            // map or lacking statistics.
            if (vs == null) {
                continue;
            }
            EncyclopediaVehicleNew aenv = aenvs.get(vs.getVehicleId());
            BattleModeStatistic bms = vs.getStatistic();

            if (aenv != null && bms != null) {
                int t = aenv.getTier();
                int b = bms.getBattles();

                allBattles += b;
                weightedBattles += b * t;
            }
        }

        // Integer division truncates. For example, 100 battles at tier 8 and 50 at tier 10 give
        // 1300 / 150 = 8, not 8.67. With no counted battles the result stays 1.
        if (allBattles > 0) {
            tier = weightedBattles / allBattles;
        }

        return tier;
    }

    List<ChartValue> getGraphViewValues(int graphicType,
                                        List<VehicleStatistics> vehicleStatistics,
                                        Map<Long, EncyclopediaVehicleNew> aenvs,
                                        StatFormatter formatter) {
        List<ChartValue> data;

        // 0 groups by nation, 1 by class and 2 by tier; any other value yields an empty list.
        switch (graphicType) {
            case 0:
                data = getGraphViewDataByNation(vehicleStatistics, aenvs, formatter);
                break;
            case 1:
                data = getGraphViewDataByClass(vehicleStatistics, aenvs, formatter);
                break;
            case 2:
                data = getGraphViewData(vehicleStatistics, aenvs, formatter);
                break;
            default:
                data = new ArrayList<>();
        }

        return data;
    }

    private List<ChartValue> getGraphViewDataByNation(List<VehicleStatistics> vehicleStatistics,
                                                      Map<Long, EncyclopediaVehicleNew> aenvs,
                                                      StatFormatter formatter) {
        List<ChartValue> data = new ArrayList<>();

        // Two parallel maps collect battles and wins for each nation, and a missing key counts as
        // zero.
        Map<VehicleNation, Integer> splitByNationBattles = new HashMap<>();
        Map<VehicleNation, Integer> splitByNationWins = new HashMap<>();

        // A null vehicle list leaves both maps empty, which still yields a zero entry for every
        // nation below.
        if (vehicleStatistics != null) {
            for (VehicleStatistics vs : vehicleStatistics) {
                EncyclopediaVehicleNew aenv = aenvs.get(vs.getVehicleId());
                BattleModeStatistic bms = vs.getStatistic();

                // Vehicles with no encyclopedia entry, no statistics or no nation are left out of
                // every total.
                if (aenv == null || bms == null) {
                    continue;
                }
                VehicleNation nation = aenv.getNation();

                if (nation != null) {

                    int battles = splitByNationBattles.containsKey(nation) ? splitByNationBattles.get(nation) : 0;
                    int wins = splitByNationWins.containsKey(nation) ? splitByNationWins.get(nation) : 0;

                    splitByNationBattles.put(nation, battles + bms.getBattles());
                    splitByNationWins.put(nation, wins + bms.getWins());
                }
            }
        }
        // Adds one bar per nation in enum order, nations with no battles included, so the chart
        // always has the same number of bars.
        for (VehicleNation nation : VehicleNation.values()) {
            int b = splitByNationBattles.containsKey(nation) ? splitByNationBattles.get(nation) : 0;
            int w = splitByNationWins.containsKey(nation) ? splitByNationWins.get(nation) : 0;
            float percent = 0;

            // The win rate is a percentage: 30 wins in 60 battles give 50.0. A nation with zero
            // battles stays at 0 instead of dividing by zero.
            if (b != 0) {
                percent = (w * 100f / b);
            }


            data.add(new ChartValue(percent,
                                    formatter.formatFloat(percent).toString(),
                                    ResourceMapper.getNationDrawableLargeRes(nation)));
        }

        return data;
    }

    private List<ChartValue> getGraphViewDataByClass(List<VehicleStatistics> vehicleStatistics,
                                                     Map<Long, EncyclopediaVehicleNew> aenvs,
                                                     StatFormatter formatter) {
        List<ChartValue> data = new ArrayList<>();

        // Same totalling as the nation chart, keyed by vehicle class, with one bar per class in
        // enum order and the large class icons.
        Map<VehicleClass, Integer> splitByClassBattles = new HashMap<>();
        Map<VehicleClass, Integer> splitByClassWins = new HashMap<>();

        if (vehicleStatistics != null) {
            for (VehicleStatistics vs : vehicleStatistics) {
                EncyclopediaVehicleNew aenv = aenvs.get(vs.getVehicleId());                BattleModeStatistic bms = vs.getStatistic();

                if (aenv == null || bms == null) {
                    continue;
                }
                VehicleClass cls = aenv.getVehicleClass();

                if (cls != null) {

                    int battles = splitByClassBattles.containsKey(cls) ? splitByClassBattles.get(cls) : 0;
                    int wins = splitByClassWins.containsKey(cls) ? splitByClassWins.get(cls) : 0;

                    splitByClassBattles.put(cls, battles + bms.getBattles());
                    splitByClassWins.put(cls, wins + bms.getWins());
                }
            }
        }
        for (VehicleClass cls : VehicleClass.values()) {
            int b = splitByClassBattles.containsKey(cls) ? splitByClassBattles.get(cls) : 0;
            int w = splitByClassWins.containsKey(cls) ? splitByClassWins.get(cls) : 0;
            float percent = 0;

            if (b != 0) {
                percent = (w * 100f / b);
            }

            data.add(new ChartValue(percent, formatter.formatFloat(percent).toString(), ResourceMapper.getClassDrawableLargeNewRes(cls)));

        }

        return data;
    }

    private List<ChartValue> getGraphViewData(List<VehicleStatistics> vehicleStatistics,
                                              Map<Long, EncyclopediaVehicleNew> aenvs,
                                              StatFormatter formatter) {
        List<ChartValue> data = new ArrayList<>();

        // Battles and wins are summed by tier number; each vehicle with statistics and an
        // encyclopedia entry adds to its tier.
        Map<Integer, Integer> splitByTierBattles = new HashMap<>();
        Map<Integer, Integer> splitByTierWins = new HashMap<>();

        if (vehicleStatistics != null) {
            for (VehicleStatistics vs : vehicleStatistics) {
                EncyclopediaVehicleNew aenv = aenvs.get(vs.getVehicleId());
                BattleModeStatistic bms = vs.getStatistic();

                if (aenv == null || bms == null) {
                    continue;
                }
                int tier = aenv.getTier();

                int battles = splitByTierBattles.containsKey(tier) ? splitByTierBattles.get(tier) : 0;
                int wins = splitByTierWins.containsKey(tier) ? splitByTierWins.get(tier) : 0;

                splitByTierBattles.put(tier, battles + bms.getBattles());
                splitByTierWins.put(tier, wins + bms.getWins());
            }
        }
        // Only tiers 1 to 10 get bars. Totals for any tier outside that range are collected but
        // never shown.
        for (int i = 1; i <= 10; i++) {
            int b = splitByTierBattles.containsKey(i) ? splitByTierBattles.get(i) : 0;
            int w = splitByTierWins.containsKey(i) ? splitByTierWins.get(i) : 0;
            float percent = 0;

            if (b != 0) {
                percent = (w * 100f / b);
            }


            data.add(new ChartValue(percent, formatter.formatFloat(percent).toString(), ResourceMapper.getTierRes(i)));
        }

        return data;
    }

    /**
     * Each emission is passed to showData on the main thread and dropped if no view is attached;
     * errors are only logged.
     */
    public void setDataObservable(Observable<Object> dataObservable) {
        registerSubscription(
                dataObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> {
                            if (getView() != null) {
                                getView().showData(o);
                            }
                        }, Timber::e));
    }

    public void setDeltaObservable(Observable<Object> deltaObservable) {
        // Stored before subscribing, because retrieveVehiclesAndDetailedStatistics zips this field
        // and so must be called after this method.
        this.deltaObservable = deltaObservable;

        registerSubscription(
                this.deltaObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> {
                            // Null emissions are ignored; any other emission is cast to
                            // ProfileData.
                            if (o != null) {
                                ProfileData data = (ProfileData) o;
                                if (getView() != null) {
                                    // delta is replaced only while a view is attached, so a
                                    // snapshot that arrives with no view leaves the previous map
                                    // in place.
                                    delta = data.getStatistics();
                                    getView().showProfileDetails(data);
                                }
                            }
                        }, t -> {
                            // On failure the error is logged and the view is told to hide its
                            // empty state; no error is shown.
                            Timber.e(t);
                            if (getView() != null) {
                                getView().hideEmpty();
                            }
                        }));
    }

    ProfileType getMode(long accountId) {
        // Returns OWN when the id matches the stored account's id, and ANOTHER otherwise.
        return (accountId == getAccount().accountId) ? ProfileType.OWN : ProfileType.ANOTHER;
    }

    /**
     * PERSONAL_RATING is computed from the whole snapshot, and every other type from
     * getAllStatistic() of the snapshot's statistics, so those types need that statistic to be
     * present.
     */
    private void initGraphicChartValue(DataLabel value, GraphicValueType type, SliceStatistic statistic, Date date) {
        value.value = type == GraphicValueType.PERSONAL_RATING
                ? type.calculate(statistic)
                : type.calculate(statistic.getStatistics().getAllStatistic());
        value.label = DATE_FORMAT.format(date);
    }

    /**
     * Builds one point from the live account, labelled with today's date minus dupeInterval
     * milliseconds; for example, 2 * DAY_IN_MILLIS gives the date two days back. It returns null
     * when the account or its all-statistic is missing, and getGraphicChartValues checks the same
     * condition before every call.
     */
    private DataLabel getValueBasedOnCurrent(GraphicValueType type, long dupeInterval) {
        DataLabel value = null;

        if (wotAccount != null && wotAccount.getStatistics().getAllStatistic() != null) {
            Date today = new Date();
            value = new DataLabel();
            value.value = type == GraphicValueType.PERSONAL_RATING
                    ? type.calculate(wotAccount)
                    : type.calculate(wotAccount.getStatistics().getAllStatistic());
            value.label = DATE_FORMAT.format(today.getTime() - dupeInterval);
        }

        return value;
    }

    /**
     * The response is a map keyed by account id. The entry for accountId becomes wotAccount and
     * the view is told to show its content; a failure goes to showChartError.
     */
    void retrieveAccount(long accountId) {
        registerSubscription(
                ApiBuilder.create().asPlayer()
                        .retrieveAccount(Arrays.asList(accountId))
                        .getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(response -> ((Map) response).get(accountId))
                        .subscribe(
                                wotAccount -> {
                                    // The lambda parameter has the same name as the field, so the
                                    // assignment needs this.
                                    this.wotAccount = (WotAccount) wotAccount;
                                    if (getView() != null) {
                                        getView().showContent();
                                    }
                                },
                                error -> {
                                    Timber.e(error);
                                    if (getView() != null) {
                                        getView().showChartError(error);
                                    }
                                }
                        ));
    }

    /**
     * Loads the members of this one clan in the background and passes the raw result map, the clan
     * and the account id to showChart. On error it only hides the loading indicator.
     */
    void loadAverageVictoriesPercent(final Clan clan, final long accountId) {
        registerSubscription(
                ClanStatistics.loadClanMembers(Arrays.asList(clan))
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> {
                                    if (getView() != null) {
                                        getView().showChart((Map) response, clan, accountId);
                                    }
                                },
                                error -> {
                                    Timber.e(error);
                                    if (getView() != null) {
                                        getView().hideLoading();
                                    }
                                }
                        )
        );
    }

    /**
     * The request runs on the background scheduler and showClanMember is delivered on the main
     * thread.
     */
    void retrieveClanMembershipInfo(long accountId) {
        // The response map is indexed by the requested id, so the view receives only this
        // account's membership entry.
        registerSubscription(ApiBuilder.create()
                .language(LanguageUtils.getCurrentLanguage())
                .logger(new ApiExceptionLogger())
                .asClan()
                .retrieveClanMembershipInfo(Arrays.asList(accountId))
                .getData()
                .map(response -> ((Map) response).get((accountId)))
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        clanMember -> {
                            if (getView() != null) {
                                getView().showClanMember((ClanMember) clanMember);
                            }
                        },
                        Timber::e
                ));
    }

    void retrieveClan(long clanId) {
        // This is not an Rx request, so it is not registered as a subscription. It sends the
        // stored account's access token and passes null as the fourth argument, and results come
        // back through a ClanLoadListener that holds this presenter and the clan id.
        ClanRequestManager.getInstance().requestClanInfo(
                AssistantApp.getContext(), getAccount().chatState.accessToken,
                Arrays.asList(clanId), null,
                new ClanLoadListener(this, clanId));
    }

    void retrieveAchievements(long accountId) {
        // zip waits for both requests, and its combiner returns null only to signal that both are
        // done. Each source already handed its data to the view through doOnNext, so hideLoading
        // runs after both have been shown; a failure in either one goes to showError.
        registerSubscription(
                Observable
                        .zip(
                                retrieveEncyclopediaAchievements(),
                                retrievePlayerAchievements(accountId),
                                (encyclopediaAchievements, playerAchievements) -> null
                        )
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                input -> {
                                    if (getView() != null) {
                                        getView().hideLoading();
                                    }
                                },
                                error -> {
                                    Timber.e(error);
                                    if (getView() != null) {
                                        getView().showError(error);
                                    }
                                }
                        )
        );
    }

    private Observable<Object> retrievePlayerAchievements(long accountId) {
        // Takes the entry for accountId from the response map and shows it from doOnNext, which
        // runs on the background scheduler and not on the main thread.
        return ApiBuilder.create()
                .language(LanguageUtils.getCurrentLanguage())
                .logger(new ApiExceptionLogger())
                .asPlayer()
                .retrievePlayerAchievements(Arrays.asList(accountId))
                .getData()
                .map(input -> ((Map) input).get(accountId))
                .doOnNext((Action1<Object>) o -> {
                    if (getView() != null) {
                        getView().showAchievements((AccountAchievements) o);
                    }
                })
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler());
    }

    private Observable<Object> retrieveEncyclopediaAchievements() {
        // The whole achievement dictionary map is passed to showAchievementInfo from the
        // background scheduler, before the zip in retrieveAchievements combines it.
        return ApiBuilder.create()
                .language(LanguageUtils.getCurrentLanguage())
                .logger(new ApiExceptionLogger())
                .asPlayer()
                .retrieveEncyclopediaAchievements()
                .getData()
                .doOnNext((Action1<Object>) o -> {
                    if (getView() != null) {
                        getView().showAchievementInfo((Map) o);
                    }
                })
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler());
    }

    private Observable<Object> retrieveVehicles(long accountId) {
        // Requests only the mastery mark, tank id, wins and battles of each vehicle. The raw map
        // goes to showVehicleHistory from the background scheduler, before the caller's zip sees
        // it.
        return ApiBuilder.create()
                .language(LanguageUtils.getCurrentLanguage())
                .fields(Arrays.asList("mark_of_mastery", "tank_id", "statistics.wins", "statistics.battles"))
                .logger(new ApiExceptionLogger())
                .asPlayer()
                .retrieveVehicles(Arrays.asList(accountId))
                .getData()
                .doOnNext((Action1<Object>) o -> {
                    if (getView() != null) {
                        getView().showVehicleHistory((Map) o);
                    }
                })
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler());
    }

    private void retrieveVehiclesDetailedStatistics(long accountId) {
        // Sends the stored access token and requests only the tank id and garage flag. The result
        // is handled on the main thread by a VehicleStatisticsSubscriber given this presenter and
        // the account id. It runs only after the zip in retrieveVehiclesAndDetailedStatistics
        // emits.
        Observable<Object> vehicleStatsRequest = ApiBuilder.create()
                .accessToken(getAccount().chatState.accessToken)
                .language(LanguageUtils.getCurrentLanguage())
                .fields(Arrays.asList("tank_id", "in_garage"))
                .logger(new ApiExceptionLogger())
                .asPlayer()
                .retrieveVehiclesDetailedStatistics(Arrays.asList(accountId), null, true)
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread());

        registerSubscription(
                vehicleStatsRequest.subscribe(new VehicleStatisticsSubscriber(this, accountId))
        );
    }

    void retrieveVehiclesAndDetailedStatistics(Observable<Object> retrieveVehicleEncyclopedia,
                                                       final long accountId) {
        // Waits for one emission from each of the delta, vehicle and encyclopedia sources. The
        // combiner runs before observeOn, so it sets delta and calls showProfile off the main
        // thread. After it emits, the detailed statistics request is started.
        registerSubscription(
                Observable
                        .zip(

                                deltaObservable,
                                retrieveVehicles(accountId),
                                retrieveVehicleEncyclopedia,
                                (delta, vehicles, encyclopedia) -> {
                                    // A null delta emission leaves delta untouched and skips
                                    // showProfile, but it still counts toward the zip.
                                    if (delta != null) {
                                        ProfileData data = (ProfileData) delta;

                                        this.delta = data.getStatistics();
                                        if (getView() != null) {
                                            getView().showProfile(data);
                                        }
                                    }
                                    return null;
                                }
                        )

                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                input -> retrieveVehiclesDetailedStatistics(accountId),
                                t -> {
                                    // If any of the three sources fails, the error goes to
                                    // showClanError and the detailed statistics request is never
                                    // started.
                                    Timber.e(t);
                                    if (getView() != null) {
                                        getView().showClanError(t);
                                    }
                                }
                        )
        );
    }

    void retrieveVehicles(Observable<Object> retrieveVehicleEncyclopedia,
                                  final long accountId) {
        // Loads the vehicles and the encyclopedia like the method above, but without the delta
        // snapshot or detailed statistics; once both arrive, the view is told to showEmpty.
        registerSubscription(
                Observable
                        .zip(
                                retrieveVehicles(accountId),
                                retrieveVehicleEncyclopedia,
                                (vehicles, encyclopedia) -> null
                        )
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                next -> {
                                    if (getView() != null) {
                                        getView().showEmpty();
                                    }
                                },
                                throwable -> {
                                    Timber.e(throwable);
                                    if (getView() != null) {
                                        getView().showClanError(throwable);
                                    }
                                }
                        )
        );
    }

    /**
     * Both arguments must be non-null, since the list is iterated and the map is read without
     * checks. If no bucket reaches three vehicles, byMinimal is returned even when it is smaller,
     * possibly empty.
     */
    List<VehicleStatistics> getVehicleStatisticsList(List<VehicleStatistics> vehicleStatisticsItems, Map<Long, EncyclopediaVehicleNew> encyclopediaVehicles) {
        // The cutoff is two tiers below the weighted average: an average of 8 keeps vehicles of
        // tier 6 and above.
        int averageTier = getAverageTier(vehicleStatisticsItems, encyclopediaVehicles) - 2;

        List<VehicleStatistics> byMaxTier = new ArrayList<>();
        List<VehicleStatistics> byAverageTier = new ArrayList<>();
        List<VehicleStatistics> byAverageBattles = new ArrayList<>();
        List<VehicleStatistics> byMinimal = new ArrayList<>();

        for (VehicleStatistics item : vehicleStatisticsItems) {
            BattleModeStatistic bms = item != null ? item.getStatistic() : null;
            if (bms != null) {
                EncyclopediaVehicleNew aenv = encyclopediaVehicles.get(item.getVehicleId());
                if (aenv != null) {
                    // The battle thresholds are nested. A vehicle at or above the cutoff with 150
                    // battles lands in byMinimal, byAverageBattles and byAverageTier, but not in
                    // byMaxTier.
                    boolean matchTier = aenv.getTier() >= averageTier;
                    int battles = bms.getBattles();

                    if (matchTier) {
                        if (battles > 0) {
                            byMinimal.add(item);
                        }
                        if (battles >= 50) {
                            byAverageBattles.add(item);
                        }
                        if (battles >= 100) {
                            byAverageTier.add(item);
                        }
                        if (battles >= 200) {
                            byMaxTier.add(item);
                        }
                    }
                }
            }
        }
        // take the strictest battle threshold that still yields at least 3 vehicles
        return byMaxTier.size() >= 3 ? byMaxTier :
                (byAverageTier.size() >= 3 ? byAverageTier :
                        (byAverageBattles.size() >= 3 ? byAverageBattles : byMinimal));
    }
}
