/*
 * Shows two players' summary statistics for one vehicle side by side and colours each pair by
 * which player is better. onCreateView builds a fixed list of stat rows and inflates a placeholder
 * table row for each into one of two section containers. loadStatistics then fires two independent
 * API requests, one per account, whose results are observed on the main thread. The fields
 * firstStatistics and secondStatistics are package-visible, and compareStatistics returns without
 * work until both are non-null, so it can be invoked after each response and fill the rows only
 * once both exist. Account and vehicle ids arrive through the arguments Bundle built by
 * newInstance.
 */
package net.galderex.mobile.screens.compare;

import com.badoo.mobile.util.WeakHandler;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.NumberUtils;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.ValueMode;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.wotobject.BattleModeStatistic;
import wgn.api.wotobject.VehicleStatistics;
import timber.log.Timber;

/**
 * Compares the summary statistics of two players on one vehicle.
 */
@PresenterBinding(presenter = CompareDetailVehicleSummaryPresenter.class)
public class CompareDetailVehicleSummaryFragment extends BaseFragment<CompareDetailVehicleSummaryPresenter> implements DataUpdatable {

    /**
     * Shared formatter for every value text; onCreate sets its scale to 1 before any row is
     * formatted.
     */
    private final StatFormatter formatter = new StatFormatter(AssistantApp.getContext());
    /**
     * Statistics of the first and second account; compareStatistics treats null as not loaded yet
     * and waits for both.
     */
    VehicleStatistics firstStatistics;
    VehicleStatistics secondStatistics;
    long firstAccountId;
    long secondAccountId;
    LoadingLayout loadingLayout;
    /**
     * Row definitions in display order. Each slot gives a string resource id, a section container
     * and a divider flag. The id is used both as the label and as the switch key in
     * getStatisticText and compareStatistics. The list is rebuilt on every onCreateView.
     */
    List<PageSlot> statRows;
    Resources resources;

    private LayoutInflater layoutInflater;
    private ViewGroup overallResultsContainer;
    private ViewGroup battlePerformanceContainer;
    private long vehicleId;

    /**
     * Stores the three ids under the keys that onCreate reads back, so the key strings must stay
     * identical in both places.
     */
    public static CompareDetailVehicleSummaryFragment newInstance(long accountIdFirst, long accountIdSecond, long vehicleId) {
        final CompareDetailVehicleSummaryFragment fragment = new CompareDetailVehicleSummaryFragment();
        Bundle args = new Bundle();
        args.putLong("key_account_id_first", accountIdFirst);
        args.putLong("key_account_id_second", accountIdSecond);
        args.putLong("key_vehicle_id", vehicleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstAccountId = getArguments().getLong("key_account_id_first");
        secondAccountId = getArguments().getLong("key_account_id_second");
        vehicleId = getArguments().getLong("key_vehicle_id");

        resources = getResources();
        // Fixed scale applied before compareStatistics formats any value.
        formatter.scale = 1f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHandler(new WeakHandler());
        layoutInflater = inflater;

        View fragmentView = inflater.inflate(R.layout.fragment_compare_detail_vehicle_summary, container, false);
        overallResultsContainer = (ViewGroup) fragmentView.findViewById(R.id.overall_results_container);
        battlePerformanceContainer = (ViewGroup) fragmentView.findViewById(R.id.battle_perfrormance_container);
        loadingLayout = (LoadingLayout) fragmentView.findViewById(R.id.loading_layout_table);

        // Recreated with each view so that every slot's remembered row view belongs to the current
        // hierarchy. Five rows go to the overall section and eight to the battle performance
        // section. The last overall row, max XP, is the only one added without a divider.
        statRows = new ArrayList<>();
        statRows.add(new PageSlot(R.string.battles_participated, overallResultsContainer, true));
        statRows.add(new PageSlot(R.string.total_victories, overallResultsContainer, true));
        statRows.add(new PageSlot(R.string.battles_survived, overallResultsContainer, true));
        statRows.add(new PageSlot(R.string.total_experience, overallResultsContainer, true));
        statRows.add(new PageSlot(R.string.maxxp_per_battle, overallResultsContainer, false));
        statRows.add(new PageSlot(R.string.damage_caused, battlePerformanceContainer, true));
        statRows.add(new PageSlot(R.string.hit_ratio, battlePerformanceContainer, true));
        statRows.add(new PageSlot(R.string.total_destroyed, battlePerformanceContainer, true));
        statRows.add(new PageSlot(R.string.total_detected, battlePerformanceContainer, true));
        statRows.add(new PageSlot(R.string.capture_points, battlePerformanceContainer, true));
        statRows.add(new PageSlot(R.string.defense_points, battlePerformanceContainer, true));
        statRows.add(new PageSlot(R.string.vehicle_stun_count, battlePerformanceContainer, true));
        statRows.add(new PageSlot(R.string.vehicle_stun_assist_damage, battlePerformanceContainer, true));

        // Inflates placeholder rows now so that compareStatistics finds a row view on every slot
        // once data arrives.
        fillStatRows();

        return fragmentView;
    }

    @Override
    public void updateData() {
        // Ignored while the fragment is not added; otherwise it reloads both players with the
        // cache bypassed.
        if (!isAdded()) {
            return;
        }

        loadStatistics(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initial load, which may use cached responses; onReady issues the same cached load.
        loadStatistics(false);
    }

    @Override
    public final void onReady() {
        loadStatistics(false);
    }

    /**
     * Starts two parallel requests, one per account, for the same vehicle; forceRefresh=true turns
     * the cache off for both. Work runs on the background scheduler and results are delivered on
     * the main thread, so the callbacks can touch views. Returns without requesting when no
     * activity is attached, because the builder needs it as context.
     */
    private void loadStatistics(boolean forceRefresh) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // First account: results go to VehicleStatsCallback and failures to SummaryErrorCallback.
        // The single-element lists ask for one account and one vehicle.
        addSubscription(ApiBuilder.fromContext(activity)
                .accessToken(presenterDelegate.getPresenter().getAccount().chatState.accessToken)
                .language(LanguageUtils.getCurrentLanguage())
                .cache(!forceRefresh)
                .logger(new ApiExceptionLogger())
                .asPlayer()
                .retrieveVehiclesDetailedStatistics(
                        Arrays.asList(firstAccountId),
                        Arrays.asList(vehicleId),
                        false
                ).getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new VehicleStatsCallback(this),
                        new SummaryErrorCallback(this)));

        // Second account: the same request plus a SummaryRequestListener, with its own result and
        // error callbacks.
        addSubscription(ApiBuilder.fromContext(activity)
                .accessToken(presenterDelegate.getPresenter().getAccount().chatState.accessToken)
                .language(LanguageUtils.getCurrentLanguage())
                .cache(!forceRefresh)
                .logger(new ApiExceptionLogger())
                .listener(new SummaryRequestListener(this))
                .asPlayer()
                .retrieveVehiclesDetailedStatistics(
                        Arrays.asList(secondAccountId),
                        Arrays.asList(vehicleId),
                        false
                ).getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SummaryStatsCallback(this),
                        new SummaryLoadErrorCallback(this)
                ));
    }

    /**
     * Inflates a table row for every stat into its container and remembers
     * the row view so values can be filled in once both statistics are loaded.
     */
    void fillStatRows() {
        // Clearing both containers first keeps a repeated call from duplicating rows.
        battlePerformanceContainer.removeAllViews();
        overallResultsContainer.removeAllViews();

        for (PageSlot row : statRows) {
            // Null slots are skipped here and again in compareStatistics.
            if (row == null) {
                continue;
            }

            try {
                // row.index is a string resource id; its text seeds the three placeholder cells
                // through SectionTitles.
                final SectionTitles labels = new SectionTitles(resources.getString(row.index));

                final ViewGroup parent = row.view;
                final boolean isDividerNeeded = row.visible;

                // Inflated with attachToRoot false so the call returns the row itself, which is
                // then added and remembered. The divider below is inflated with attachToRoot true
                // and is not kept.
                final ViewGroup childInnerView = (ViewGroup) layoutInflater.inflate(R.layout.list_item_profile_compare_table, parent, false);
                final TextView tableFirstItem = (TextView) childInnerView.findViewById(R.id.list_first_item);
                final TextView tableSecondItem = (TextView) childInnerView.findViewById(R.id.list_second_item);
                final TextView tableThirdItem = (TextView) childInnerView.findViewById(R.id.list_third_item);

                // The first cell keeps the label; compareStatistics overwrites the second and
                // third with the two players' values.
                tableFirstItem.setText(labels.key);
                tableSecondItem.setText(labels.label);
                tableThirdItem.setText(labels.value);

                parent.addView(childInnerView);

                if (isDividerNeeded) {
                    layoutInflater.inflate(R.layout.divider, parent, true);
                }

                // Memoize stat row view for further use
                row.previousView = childInnerView;
            } catch (Exception e) {
                // A failing row is logged and skipped, so the remaining rows still render.
                Timber.e(e);
            }
        }
    }

    /**
     * Formats one player's value for a row key. Most rows show a total over battles via
     * formatRatioShown, but stun rows divide by battles on stunning vehicles instead. Wins and
     * survived battles use formatValueMode with VALUE, hit ratio is a percentage, and battles and
     * max XP are plain numbers. Returns an empty string for null statistics or an unknown key.
     */
    private CharSequence getStatisticText(final VehicleStatistics statistics,
                                          final int key) {
        if (statistics == null) {
            return "";
        }
        BattleModeStatistic stat = statistics.getSummaryStatistic();

        switch (key) {

            case R.string.total_experience:
                return formatter.formatRatioShown(stat.getXp(), stat.getBattles());

            case R.string.total_victories:
                return formatter.formatValueMode(stat.getWins(),
                        stat.getBattles(), ValueMode.VALUE);

            case R.string.damage_caused: {
                return formatter.formatRatioShown(stat.getDamageDealt(), stat
                        .getBattles());
            }
            case R.string.maxxp_per_battle:
                // Max XP is read from the vehicle statistics themselves, not from the summary
                // block.
                return formatter.formatLong(statistics.getMaxXp());

            case R.string.capture_points:
                return formatter.formatRatioShown(stat.getCapturePoints(),
                        stat.getBattles());

            case R.string.vehicle_stun_count: {
                // The displayed stun figures are per battle on stunning vehicles, while
                // compareStatistics compares the raw stun totals.
                return formatter.formatRatioShown(stat.getStunNumber(),
                        stat.getBattlesOnStunningVehicles());
            }

            case R.string.vehicle_stun_assist_damage: {
                return formatter.formatRatioShown(stat.getStunAssistedDamage(),
                        stat.getBattlesOnStunningVehicles());
            }

            case R.string.battles_participated:
                return formatter.formatLong(stat.getBattles());

            case R.string.battles_survived:
                return formatter.formatValueMode(stat.getSurvivedBattles(),
                        stat.getBattles(), ValueMode.VALUE);

            case R.string.hit_ratio:
                return formatter.formatPercentValue(stat.getHitsPercents());

            case R.string.defense_points:
                return formatter.formatRatioShown(stat.getDroppedCapturePoints(),
                        stat.getBattles());

            case R.string.total_detected: {
                return formatter.formatRatioShown(stat.getSpotted(), stat
                        .getBattles());
            }

            case R.string.total_destroyed:
                return formatter.formatRatioShown(stat.getFrags(), stat
                        .getBattles());

            default:
                // Unknown keys are logged at debug level and shown empty.
                Timber.d("getSummaryStatistic key: %s", key);
                return "";
        }
    }

    /**
     * Orders two longs from the first player's point of view. With checkZero, a zero on either
     * side counts as EQUAL: hits of 0 vs 48 give EQUAL. Without checkZero, battles of 0 vs 48 give
     * LESS.
     */
    private static CompareResult compareLongs(long first, long second, boolean checkZero) {
        if (checkZero && (first == 0 || second == 0)) {
            return CompareResult.EQUAL;
        }

        if (first > second) {
            return CompareResult.GREATER;
        } else if (first == second) {
            return CompareResult.EQUAL;
        }

        return CompareResult.LESS;
    }

    /**
     * Orders two per-battle ratios after rounding each one to a precision taken from its own digit
     * count via NumberUtils.
     */
    private static CompareResult compareFloats(float first, float second) {
        final int firstPrecision = NumberUtils.digitCount(first);
        final int secondPrecision = NumberUtils.digitCount(second);

        first = (float) NumberUtils.roundTo(first, firstPrecision);
        second = (float) NumberUtils.roundTo(second, secondPrecision);

        // As with compareLongs under checkZero, a zero after rounding on either side yields EQUAL,
        // so such rows get the equal colour.
        if (first == 0 || second == 0) {
            return CompareResult.EQUAL;
        }

        if (first > second) {
            return CompareResult.GREATER;
        } else if (first == second) {
            return CompareResult.EQUAL;
        } else {
            return CompareResult.LESS;
        }
    }

    /**
     * Once both statistics are loaded, fills every row with both values and
     * colours them by which player is better.
     */
    void compareStatistics() {
        // Does nothing until both players' statistics are set.
        if (firstStatistics == null || secondStatistics == null) {
            return;
        }

        // Switches the loading layout to its content before the rows are filled.
        loadingLayout.showContent();

        for (PageSlot row : statRows) {
            if (row == null) {
                continue;
            }

            try {
                // Row view remembered by fillStatRows.
                final ViewGroup rowView = row.previousView;
                final CharSequence firstText = getStatisticText(firstStatistics, row.index);
                final CharSequence secondText = getStatisticText(secondStatistics, row.index);

                final VehicleStatistics first = firstStatistics;
                final VehicleStatistics second = secondStatistics;
                final int key = row.index;
                final BattleModeStatistic firstStat = first.getSummaryStatistic();
                final BattleModeStatistic secondStat = second.getSummaryStatistic();

                CompareResult result;
                // Chooses a comparison per key. Ratio rows compare value*100/battles for each
                // player: for example, 60 wins in 100 battles gives 60.0, compared with 45 wins in
                // 90 battles giving 50.0. The factor of 100 is the same on both sides, so it never
                // changes the order. Battles, max XP, hit ratio and the two stun rows compare raw
                // numbers, the last three with checkZero.
                switch (key) {
                    case R.string.battles_participated:
                        result = compareLongs(firstStat.getBattles(), secondStat.getBattles(), false);
                        break;
                    case R.string.battles_survived:
                        result = compareFloats(firstStat.getSurvivedBattles() * 100.0F / firstStat.getBattles(),
                                secondStat.getSurvivedBattles() * 100.0F / secondStat.getBattles());
                        break;
                    case R.string.capture_points:
                        result = compareFloats(firstStat.getCapturePoints() * 100.0F / firstStat.getBattles(),
                                secondStat.getCapturePoints() * 100.0F / secondStat.getBattles());
                        break;
                    case R.string.damage_caused:
                        result = compareFloats(firstStat.getDamageDealt() * 100.0F / firstStat.getBattles(),
                                secondStat.getDamageDealt() * 100.0F / secondStat.getBattles());
                        break;
                    case R.string.defense_points:
                        result = compareFloats(firstStat.getDroppedCapturePoints() * 100.0F / firstStat.getBattles(),
                                secondStat.getDroppedCapturePoints() * 100.0F / secondStat.getBattles());
                        break;
                    case R.string.hit_ratio:
                        result = compareLongs(firstStat.getHitsPercents(), secondStat.getHitsPercents(), true);
                        break;
                    case R.string.maxxp_per_battle:
                        result = compareLongs(first.getMaxXp(), second.getMaxXp(), false);
                        break;
                    case R.string.total_destroyed:
                        result = compareFloats(firstStat.getFrags() * 100.0F / firstStat.getBattles(),
                                secondStat.getFrags() * 100.0F / secondStat.getBattles());
                        break;
                    case R.string.total_detected:
                        result = compareFloats(firstStat.getSpotted() * 100.0F / firstStat.getBattles(),
                                secondStat.getSpotted() * 100.0F / secondStat.getBattles());
                        break;
                    case R.string.total_experience:
                        result = compareFloats(firstStat.getXp() * 100.0F / firstStat.getBattles(),
                                secondStat.getXp() * 100.0F / secondStat.getBattles());
                        break;
                    case R.string.total_victories:
                        result = compareFloats(firstStat.getWins() * 100.0F / firstStat.getBattles(),
                                secondStat.getWins() * 100.0F / secondStat.getBattles());
                        break;
                    case R.string.vehicle_stun_assist_damage:
                        result = compareLongs(firstStat.getStunAssistedDamage(),
                                secondStat.getStunAssistedDamage(), true);
                        break;
                    case R.string.vehicle_stun_count:
                        result = compareLongs(firstStat.getStunNumber(), secondStat.getStunNumber(), true);
                        break;
                    // Unknown keys leave both values in the equal colour.
                    default:
                        Timber.d("compareValues key: %s", key);
                        result = CompareResult.EQUAL;
                        break;
                }

                // The two value cells; list_first_item holds the label and is not touched here.
                final TextView firstValueView = (TextView) rowView.findViewById(R.id.list_second_item);
                final TextView secondValueView = (TextView) rowView.findViewById(R.id.list_third_item);

                // GREATER colours the first player's value as better and the second as worse. LESS
                // is the mirror image, and EQUAL colours both alike.
                switch (result) {
                    case EQUAL:
                        firstValueView.setTextColor(resources.getColor(R.color.compare_equal_value));
                        secondValueView.setTextColor(resources.getColor(R.color.compare_equal_value));
                        break;
                    case GREATER:
                        firstValueView.setTextColor(resources.getColor(R.color.compare_greater_value));
                        secondValueView.setTextColor(resources.getColor(R.color.compare_less_value));
                        break;
                    case LESS:
                        firstValueView.setTextColor(resources.getColor(R.color.compare_less_value));
                        secondValueView.setTextColor(resources.getColor(R.color.compare_greater_value));
                        break;
                    default:
                        break;
                }

                // Both texts come from getStatisticText and do not depend on the comparison
                // result.
                firstValueView.setText(firstText);
                secondValueView.setText(secondText);
            } catch (Exception e) {
                // The per-row catch keeps one failing row from blocking the rest.
                Timber.e(e);
            }
        }
    }

}
