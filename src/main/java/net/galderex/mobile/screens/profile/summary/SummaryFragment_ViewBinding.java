/*
 * Looks up every view the summary fragment needs from an inflated layout and stores each one in a
 * fragment field. It also wires five clickable views to debounced listeners that call back into
 * the fragment. The constructor does all the binding at once and throws if a required id is
 * missing or a view has the wrong type. unbind reverses this: it nulls the fragment's view fields,
 * detaches the five listeners and drops the binding's own references. It can succeed only once per
 * binding.
 */
package net.galderex.mobile.screens.profile.summary;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.uicomponents.GraphView;
import net.galderex.mobile.uicomponents.GraphViewNew;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.customwidget.SlidingScrollView;

import ru.fennevex.mobile.R;

public class SummaryFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind call is detected.
     */
    private SummaryFragment target;

    /**
     * These five clickable views are kept here so unbind can remove their listeners. Three of
     * them, the more buttons, have no field in the fragment at all.
     */
    private View chartView;

    private View graphicView;

    private View chartMoreButton;

    private View achievementsMoreButton;

    private View vehiclesMoreButton;

    /**
     * source must be the inflated root that contains every listed id. Each lookup fails
     * immediately, naming the field or method, if its id is absent or the view cannot be cast.
     */
    public SummaryFragment_ViewBinding(final SummaryFragment target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the failure message; it has no effect on which
        // view is found.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.summaryScrollView, "field 'rootView'", SlidingScrollView.class);
        target.summaryLoadingLayout = Utils.findRequiredViewAsType(source, R.id.summaryLoadingLayout, "field 'summaryLoadingLayout'", LoadingLayout.class);
        target.achievementRecycler = Utils.findRequiredViewAsType(source, R.id.achievementsListView, "field 'achievementRecycler'", RecyclerView.class);
        target.vehicleRecyclerView = Utils.findRequiredViewAsType(source, R.id.vehiclesRecyclerView, "field 'vehicleRecyclerView'", RecyclerView.class);
        target.battlesDeltaTv = Utils.findRequiredViewAsType(source, R.id.battlesDeltaTextView, "field 'battlesDeltaTv'", TextView.class);
        target.winsDeltaTv = Utils.findRequiredViewAsType(source, R.id.winsDeltaTextView, "field 'winsDeltaTv'", TextView.class);
        target.damageDeltaTv = Utils.findRequiredViewAsType(source, R.id.damageDeltaTextView, "field 'damageDeltaTv'", TextView.class);
        target.xpDeltaTv = Utils.findRequiredViewAsType(source, R.id.xpDeltaTextView, "field 'xpDeltaTv'", TextView.class);
        target.prDeltaTv = Utils.findRequiredViewAsType(source, R.id.personalRatingDeltaTextView, "field 'prDeltaTv'", TextView.class);
        target.battlesTv = Utils.findRequiredViewAsType(source, R.id.battlesValueTextView, "field 'battlesTv'", TextView.class);
        target.winsTv = Utils.findRequiredViewAsType(source, R.id.winsValueTextView, "field 'winsTv'", TextView.class);
        target.damageTv = Utils.findRequiredViewAsType(source, R.id.damageValueTextView, "field 'damageTv'", TextView.class);
        target.xpTv = Utils.findRequiredViewAsType(source, R.id.xpValueTextView, "field 'xpTv'", TextView.class);
        target.prTv = Utils.findRequiredViewAsType(source, R.id.personalRatingValueTextView, "field 'prTv'", TextView.class);
        target.lastBattleTime = Utils.findRequiredViewAsType(source, R.id.lastBattleTimeTextView, "field 'lastBattleTime'", TextView.class);
        target.registrationTime = Utils.findRequiredViewAsType(source, R.id.registrationTimeTextView, "field 'registrationTime'", TextView.class);
        // Stub, loading and divider views use findRequiredView without a type argument, so they
        // are stored as plain View with no type check, unlike the TextView fields.
        target.statisticStub = Utils.findRequiredView(source, R.id.statisticRootLayout, "field 'statisticStub'");
        target.statisticLoading = Utils.findRequiredView(source, R.id.statisticLoadingView, "field 'statisticLoading'");
        target.statisticFailed = Utils.findRequiredViewAsType(source, R.id.statisticFailedTextView, "field 'statisticFailed'", TextView.class);
        target.achievementStub = Utils.findRequiredView(source, R.id.achievementsRootView, "field 'achievementStub'");
        target.achievementLoading = Utils.findRequiredView(source, R.id.achievementLoadingView, "field 'achievementLoading'");
        target.achievementFailed = Utils.findRequiredViewAsType(source, R.id.achievementsFailedTextView, "field 'achievementFailed'", TextView.class);
        target.vehicleStub = Utils.findRequiredView(source, R.id.vehiclesRootLayout, "field 'vehicleStub'");
        target.vehicleLoading = Utils.findRequiredView(source, R.id.vehicleLoadingView, "field 'vehicleLoading'");
        target.vehicleFailed = Utils.findRequiredViewAsType(source, R.id.vehicleFailedTextView, "field 'vehicleFailed'", TextView.class);
        target.chartStub = Utils.findRequiredView(source, R.id.chartRootLayout, "field 'chartStub'");
        target.chartLoading = Utils.findRequiredView(source, R.id.chartLoadingView, "field 'chartLoading'");
        target.chartFailed = Utils.findRequiredViewAsType(source, R.id.chartFailedTextView, "field 'chartFailed'", TextView.class);
        target.clanStub = Utils.findRequiredView(source, R.id.clanRootLayout, "field 'clanStub'");
        target.clanDivider = Utils.findRequiredView(source, R.id.clanDividerView, "field 'clanDivider'");
        target.statisticTitle = Utils.findRequiredViewAsType(source, R.id.statisticTitle, "field 'statisticTitle'", TextView.class);
        target.graphicTitle = Utils.findRequiredViewAsType(source, R.id.graphicTitle, "field 'graphicTitle'", TextView.class);
        target.chartTitle = Utils.findRequiredViewAsType(source, R.id.chartTitle, "field 'chartTitle'", TextView.class);
        target.summaryMore = Utils.findRequiredView(source, R.id.statisticsMoreButton, "field 'summaryMore'");
        // A view that is both a field and a click target is found once, then cast to the field
        // type and given a listener. The field and the listener therefore share one instance.
        view = Utils.findRequiredView(source, R.id.chartView, "field 'graphView' and method 'onChartViewClicked'");
        target.graphView = Utils.castView(view, R.id.chartView, "field 'graphView'", GraphViewNew.class);
        chartView = view;
        // Each listener gets this binding and the fragment and calls the matching fragment method.
        // DebouncingOnClickListener drops rapid repeat clicks.
        view.setOnClickListener(new ChartViewClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.statisticsGraphic, "field 'graphic' and method 'onGraphicClicked'");
        target.graphic = Utils.castView(view, R.id.statisticsGraphic, "field 'graphic'", GraphView.class);
        graphicView = view;
        view.setOnClickListener(new GraphicClickListener(this, target));
        // The three more buttons are bound only for their click handlers. Only the local reference
        // is kept, and the fragment gets no field.
        view = Utils.findRequiredView(source, R.id.chartMoreButton, "method 'onInfographicMoreClicked'");
        chartMoreButton = view;
        view.setOnClickListener(new InfographicMoreClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.achievementsMoreButton, "method 'onAchievementMoreClicked'");
        achievementsMoreButton = view;
        view.setOnClickListener(new AchievementMoreClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.vehiclesMoreButton, "method 'onVehicleMoreClicked'");
        vehiclesMoreButton = view;
        view.setOnClickListener(new VehicleMoreClickListener(this, target));
    }

    @Override
    public void unbind() {
        // Copying target to a local lets this.target be nulled before the fields are cleared. A
        // second call then sees null and throws instead of clearing again.
        SummaryFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rootView = null;
        target.summaryLoadingLayout = null;
        target.achievementRecycler = null;
        target.vehicleRecyclerView = null;
        target.battlesDeltaTv = null;
        target.winsDeltaTv = null;
        target.damageDeltaTv = null;
        target.xpDeltaTv = null;
        target.prDeltaTv = null;
        target.battlesTv = null;
        target.winsTv = null;
        target.damageTv = null;
        target.xpTv = null;
        target.prTv = null;
        target.lastBattleTime = null;
        target.registrationTime = null;
        target.statisticStub = null;
        target.statisticLoading = null;
        target.statisticFailed = null;
        target.achievementStub = null;
        target.achievementLoading = null;
        target.achievementFailed = null;
        target.vehicleStub = null;
        target.vehicleLoading = null;
        target.vehicleFailed = null;
        target.chartStub = null;
        target.chartLoading = null;
        target.chartFailed = null;
        target.clanStub = null;
        target.clanDivider = null;
        target.statisticTitle = null;
        target.graphicTitle = null;
        target.chartTitle = null;
        target.summaryMore = null;
        target.graphView = null;
        target.graphic = null;

        // Listeners are detached through the binding's own references, because the fragment's
        // graphView and graphic fields are already null and the more buttons never had fields.
        // Nulling the references afterwards drops the binding's hold on the views.
        chartView.setOnClickListener(null);
        chartView = null;
        graphicView.setOnClickListener(null);
        graphicView = null;
        chartMoreButton.setOnClickListener(null);
        chartMoreButton = null;
        achievementsMoreButton.setOnClickListener(null);
        achievementsMoreButton = null;
        vehiclesMoreButton.setOnClickListener(null);
        vehiclesMoreButton = null;
    }
}
