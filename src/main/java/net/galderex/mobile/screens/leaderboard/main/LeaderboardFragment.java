/*
 * Shows a geographic leaderboard for the type passed in its arguments, as a list held in a bottom
 * sheet next to a nested map fragment. onViewCreated wires the cell adapter, bottom sheet,
 * pull-to-refresh and map child fragment and reads the type. onActivityCreated installs a custom
 * action bar titled by that type, and onResume asks LeaderboardLoader to load it. Results are
 * shown through the three LeaderboardView methods, each of which stops the refresh indicator and
 * switches between the list and the error view.
 */
package net.galderex.mobile.screens.leaderboard.main;

import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import io.meldavo.celladapter.CellAdapter;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.customwidget.CustomSwipeRefreshLayout;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.leaderboard.util.LeaderboardSubtitleFormatter;
import net.galderex.mobile.screens.leaderboard.main.cell.LeaderboardCell;
import net.galderex.mobile.screens.leaderboard.main.cell.LeaderboardInfoCell;
import net.galderex.mobile.screens.leaderboard.main.model.InfoRow;
import net.galderex.mobile.screens.leaderboard.main.model.UserRow;
import net.galderex.mobile.screens.leaderboard.map.LeaderboardMapFragment;
import net.galderex.mobile.screens.leaderboard.type.entity.LeaderboardType;

import ru.fennevex.mobile.R;

@PresenterBinding(presenter = LeaderboardPresenter.class)
@ScreenTitle(layoutResId = R.layout.fragment_leaderboard)
public class LeaderboardFragment extends BaseFragment<LeaderboardPresenter> implements LeaderboardView {

    @BindView(R.id.map_container)
    View mapContainer;

    @BindView(R.id.leaderboard_container)
    View leaderboardContainer;

    @BindView(R.id.leaderboard)
    RecyclerView leaderboard;

    @BindView(R.id.pull_to_refresh)
    CustomSwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.error_view)
    View errorView;

    @BindView(R.id.alert_icon)
    ImageView alertIcon;

    @BindView(R.id.alert_text)
    TextView alertText;

    /**
     * Read from the arguments in onViewCreated; onActivityCreated and onResume both use it, so it
     * must be set before them.
     */
    LeaderboardType leaderboardType;
    BottomSheetBehavior bottomSheet;

    private CellAdapter cellAdapter;
    private View actionBarView;

    /**
     * The key must match the one read in onViewCreated; a fragment created without this bundle
     * fails there, since getArguments() then returns null.
     */
    public static Bundle createArguments(LeaderboardType leaderboardType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_LEADERBOARD_TYPE", leaderboardType);
        return bundle;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cellAdapter = new CellAdapter();

        // User rows get CellClickListener, while info rows are registered without a listener, so
        // the subtitle row does not react to taps.
        cellAdapter.registerCell(UserRow.class, LeaderboardCell.class, new CellClickListener(this));
        cellAdapter.registerCell(InfoRow.class, LeaderboardInfoCell.class);
        leaderboard.setLayoutManager(new LinearLayoutManager(getContext()));
        leaderboard.setAdapter(cellAdapter);

        // leaderboardContainer must be a child of a CoordinatorLayout whose layout params carry a
        // BottomSheetBehavior, or from() throws.
        bottomSheet = BottomSheetBehavior.from(leaderboardContainer);

        // post runs the runnable on a later pass of the main thread, after this method has
        // returned.
        mapContainer.post(new ContainerPostRunnable(this, view));
        bottomSheet.setBottomSheetCallback(new BottomSheetListener(this));

        // Must be read before the analytics call below, which dereferences it.
        leaderboardType = getArguments().getParcelable("KEY_LEADERBOARD_TYPE");

        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));

        // The kind's enum name is lowercased for the event detail, e.g. AVG_XP is logged as
        // "avg_xp".
        AnalyticsBroadcaster.getInstance().logEventDetail("geolb_tab", "lb_name", leaderboardType.kind.name().toLowerCase());

        // Map fragment is nested in current fragment and should be managed by child fragment manager.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.map_container, new LeaderboardMapFragment())
                .commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        FragmentActivity activity = getActivity();
        // Without an ActionBarController activity no custom action bar is inflated and
        // actionBarView stays null.
        if (activity instanceof ActionBarController) {
            actionBarView = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_leaderboard, (ViewGroup) getView(), false);
            ((ActionBarController) activity).setActionBarCustomView(actionBarView);

            TextView actionbarTitle = (TextView) ButterKnife.findById(actionBarView, R.id.action_bar_title);
            // A kind not listed here keeps the layout's default title, since the switch has no
            // default branch.
            switch (leaderboardType.kind) {
                case WIN_RATIO:
                    actionbarTitle.setText(R.string.geo_victories_title);
                    break;
                case AVG_DMG:
                    actionbarTitle.setText(R.string.geo_dealt_damage_title);
                    break;
                case AVG_ASSIST_DMG:
                    actionbarTitle.setText(R.string.geo_assist_damage_title);
                    break;
                case AVG_XP:
                    actionbarTitle.setText(R.string.geo_exp_title);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen requests the same type again.
        LeaderboardLoader.getInstance().load(leaderboardType);
    }

    @Override
    public void onDestroyView() {
        // Listeners are detached before the view goes, so the refresh layout and bottom sheet stop
        // referring to this fragment once its view is destroyed.
        swipeRefreshLayout.setOnRefreshListener(null);
        bottomSheet.setBottomSheetCallback(null);
        super.onDestroyView();
    }

    @Override
    public final void showLeaderboard(List<UserRow> rows, int usersCount) {
        // Every outcome ends the pull-to-refresh spinner, whether the load came from a pull or
        // from onResume.
        swipeRefreshLayout.setRefreshing(false);
        leaderboard.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);

        // The list is rebuilt in full, with the info row always first even when rows is empty; its
        // text is built from the shown count and the total, e.g. 10 rows out of 250 users.
        cellAdapter.clear();
        cellAdapter.addItem(new InfoRow(LeaderboardSubtitleFormatter.format(getResources(), rows.size(), usersCount)));
        cellAdapter.addItems(rows);
        cellAdapter.notifyDataSetChanged();
    }

    @Override
    public final void showNoUsers() {
        swipeRefreshLayout.setRefreshing(false);
        leaderboard.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);

        alertIcon.setImageResource(R.drawable.ic_info);
        alertText.setText(R.string.geo_no_users_near_you);
    }

    @Override
    public final void showConnectionError() {
        swipeRefreshLayout.setRefreshing(false);
        leaderboard.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);

        alertIcon.setImageResource(R.drawable.ic_alert);
        alertText.setText(R.string.connection_problem_msg);
    }

}
