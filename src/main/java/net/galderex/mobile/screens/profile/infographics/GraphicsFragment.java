/*
 * Shows infographic charts for one account. Each chart can be grouped by class, nation or tier,
 * chosen from a popup, and the choice is kept in preferences under the entry's key. onViewCreated
 * wires each chart entry to its layout. onActivityCreated then resolves the account and starts a
 * forced load through the presenter, and onDataLoaded or onError switches between the content,
 * loading and error views. onViewCreated must run before data arrives, because refreshChart draws
 * into the graph view it stores on each entry.
 */
package net.galderex.mobile.screens.profile.infographics;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BasePullToRefreshFragment;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.compare.SortOrderMaps;
import net.galderex.mobile.uicomponents.ChartValue;
import net.galderex.mobile.uicomponents.ContextMenuPopup;
import net.galderex.mobile.uicomponents.GraphViewNew;
import net.galderex.mobile.uicomponents.LoadingView;
import net.galderex.mobile.uicomponents.MenuItem2;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.ThreadPoolSchedulers;

import ru.fennevex.mobile.R;

@PresenterBinding(presenter = GraphicsPresenter.class)
@ScreenTitle(layoutResId = R.layout.fragment_graphics)
public class GraphicsFragment extends BasePullToRefreshFragment<GraphicsPresenter> implements GraphicsView {
    /**
     * Argument key for the account id; createArguments writes it and onActivityCreated reads it
     * back.
     */
    static final String KEY_ACCOUNT_ID = "key_account_id";
    private long accountId;
    private StatFormatter chartsAdapter;
    @BindView(R.id.infographicsScrollView)
    View contentView;
    @BindView(R.id.failedTextView)
    TextView errorStateTextView;
    @BindView(R.id.loadingView)
    View loadingView;
    /**
     * Chart definitions built from this fragment; each entry carries its layout, title, preference
     * key and chart type, and after wiring also its grouping index and graph view.
     */
    private final List<ChartEntry> charts = new ChartEntries(this);

    public static Bundle createArguments(long accountId) {
        Bundle arguments = new Bundle();
        arguments.putLong(KEY_ACCOUNT_ID, accountId);
        return arguments;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Formatter passed to the presenter for every chart's values; onDetach clears its context.
        this.chartsAdapter = new ValueFormatter(this, getActivity());
        for (final ChartEntry entry : this.charts) {
            final int layoutId = entry.layoutId;
            // Entries are wired only while attached to an activity; a skipped entry gets no graph
            // view.
            if (getActivity() != null) {
                View mainLayout = view.findViewById(layoutId);
                ((TextView) mainLayout.findViewById(R.id.chartTitle)).setText(entry.titleResId);
                final GraphViewNew graphView = (GraphViewNew) mainLayout.findViewById(R.id.graphView);
                // Grouping index saved by refreshChart under this entry's key, or 0 (nations) when
                // nothing is stored yet.
                int savedType = Prefs.loadInt(AssistantApp.getContext(), entry.key, 0);
                final TextView typeTitleView = (TextView) mainLayout.findViewById(R.id.chartTypeTitle);
                typeTitleView.setText(ResourceMapper.getFilterTitle(getResources(), savedType));
                final ContextMenuPopup popup = new ContextMenuPopup(getActivity(), typeTitleView);
                popup.setWidth(getResources().getDimensionPixelSize(R.dimen.popup_width_small));
                popup.addItem(R.id.classes, R.string.filter_class_title_pl);
                popup.addItem(R.id.nation, R.string.filter_nation_title_pl);
                popup.addItem(R.id.tier, R.string.filter_tier_title_pl);
                popup.listener = selectedItem -> onChartTypeSelected(entry, typeTitleView, selectedItem);
                popup.populate();
                entry.index = savedType;
                entry.graphView = graphView;
                entry.graphView.setOnClickListener(v -> onChartClicked(entry, popup, v));
                typeTitleView.setOnClickListener(v -> showFilterPopup(popup, v));
            }
        }
    }

    /**
     * Uses the same encoding as refreshChart: 0 nations, 1 classes, 2 tiers, and any item other
     * than classes or nation falls to 2. For example, picking the class item sets 1, redraws with
     * getValuesForClassesChart and stores 1 in preferences.
     */
    private void onChartTypeSelected(ChartEntry entry, TextView typeTitleView, MenuItem2 selectedItem) {
        if (selectedItem.id == R.id.classes) {
            entry.index = 1;
        } else if (selectedItem.id == R.id.nation) {
            entry.index = 0;
        } else {
            entry.index = 2;
        }
        refreshChart(entry);
        typeTitleView.setText(ResourceMapper.getFilterTitle(getResources(), entry.index));
    }

    /**
     * Swaps the index through the reverse sort-order map, then highlights the popup item at the
     * position of that new index among the forward map's values; the chart is not redrawn here.
     */
    private static void onChartClicked(ChartEntry chartEntry, ContextMenuPopup popup, View view) {
        chartEntry.index = SortOrderMaps.reverseSortOrder.get(chartEntry.index);
        popup.selectItem(SortOrderMaps.forwardSortOrder.indexOfValue(chartEntry.index));
    }

    private static void showFilterPopup(ContextMenuPopup popup, View v) {
        popup.show();
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
        if (getActivity() != null) {
            loadVehicles(this.accountId, false);
        }
    }

    @Override
    public final int getContentViewId() {
        return R.id.infographicsScrollView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof ActionBarController) {
            ActionBarController actionBarController = (ActionBarController) activity;
            actionBarController.useDefaultCustomView();
            actionBarController.setActionBarTitle(getString(R.string.infographics));
        }
        if (getArguments() != null) {
            // A missing key yields -1; with no arguments bundle at all, the field keeps its
            // default 0 and the fallback below does not apply.
            this.accountId = getArguments().getLong(KEY_ACCOUNT_ID, -1);
        }
        // Fall back to the current account when none was passed in the arguments
        if (this.accountId == -1) {
            this.accountId = getPresenter().getAccount().accountId;
        }
        // The first load is forced; pull-to-refresh in onRefresh loads without forcing.
        loadVehicles(this.accountId, true);
        // Start in the loading state until onDataLoaded or onError switches the views.
        this.contentView.setVisibility(View.GONE);
        this.errorStateTextView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
    }

    private void loadVehicles(long accountId, boolean forceReload) {
        // The game-info stream runs on the background scheduler and hands each emitted map to the
        // presenter as encyclopedia vehicles inside the presenter's vehicle-block load.
        getPresenter().loadVehicleBlock(loadGameInfo().doOnNext(result -> onVehiclesLoaded(result))
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler()), accountId, forceReload);
    }

    private void onVehiclesLoaded(Object result) {
        getPresenter().setEncyclopediaVehicles((Map) result);
    }

    @Override
    public final void onDataLoaded() {
        // Redraws every chart with its current index, which also saves that index.
        for (ChartEntry entry : this.charts) {
            refreshChart(entry);
        }
        stopRefreshing();
        this.contentView.setVisibility(View.VISIBLE);
        this.errorStateTextView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
    }

    private void refreshChart(ChartEntry chartEntry) {
        List<ChartValue> values;
        if (chartEntry.index == 1) {
            values = getPresenter().getValuesForClassesChart(chartEntry.type, this.chartsAdapter);
        } else if (chartEntry.index == 0) {
            values = getPresenter().getValuesForNationsChart(chartEntry.type, this.chartsAdapter);
        } else {
            values = getPresenter().getValuesForLevelsChart(chartEntry.type, this.chartsAdapter);
        }
        bindChartValues(chartEntry.graphView, chartEntry.type, values);
        // Persists the grouping after each redraw, so onViewCreated restores it on the next visit.
        Prefs.saveInt(getActivity(), chartEntry.key, chartEntry.index);
    }

    private void bindChartValues(GraphViewNew graphView, ChartType type, List<ChartValue> values) {
        if (values != null) {
            // Win charts use a fixed range of 0 to 100; other charts scale to the presenter's min
            // and max of the values. A null list leaves the graph untouched.
            graphView.setMaxValue(type == ChartType.WINS ? 100.0f : getPresenter().max(values));
            graphView.setMinValue(type == ChartType.WINS ? 0.0f : getPresenter().min(values));
            graphView.setValues(values);
        }
    }

    @Override
    public void onDetach() {
        if (this.chartsAdapter != null) {
            // Clears the formatter's context reference so it stops pointing at the detached
            // activity.
            this.chartsAdapter.context = null;
        }
        super.onDetach();
    }

    @Override
    public final void onError(Throwable error) {
        this.contentView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        // The bound field is a plain View, so animators are cancelled only when it is a
        // LoadingView.
        if (this.loadingView instanceof LoadingView) {
            ((LoadingView) this.loadingView).cancelAnimators();
        }
        this.errorStateTextView.setVisibility(View.VISIBLE);
        this.errorStateTextView.setText(ResourceMapper.getLoadingErrorMsgRes(error));
    }
}
