/*
 * Shows the leaderboard categories as a pull-to-refresh list above a map held in a child fragment,
 * and lets the bound presenter fill it through showTypes or showError. Views come from the
 * layout's bindings, and the list, adapter and refresh handler are set up in onViewCreated. The
 * location service and custom action bar are set up later, in onActivityCreated. Each show method
 * decides which one of the empty view, the list (with subtitle) or the error view is visible.
 */
package net.galderex.mobile.screens.leaderboard.type;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.meldavo.celladapter.CellAdapter;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.customwidget.CustomSwipeRefreshLayout;
import net.galderex.mobile.utils.StringFormatter;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.leaderboard.model.LeaderboardTypesResult;
import net.galderex.mobile.screens.leaderboard.util.LeaderboardSubtitleFormatter;
import net.galderex.mobile.screens.leaderboard.map.LeaderboardMapFragment;
import net.galderex.mobile.screens.leaderboard.type.cell.LeaderboardTypeCell;
import net.galderex.mobile.screens.leaderboard.type.entity.LeaderboardType;
import net.galderex.mobile.screens.leaderboard.view.LeaderboardItemDecoration;

import ru.fennevex.mobile.R;

@ScreenTitle(layoutResId = R.layout.fragment_leaderboard_type)
@PresenterBinding(LeaderboardTypePresenter.class)
public class LeaderboardTypeFragment extends BaseFragment<LeaderboardTypePresenter> implements LeaderboardTypeView {

    /**
     * Custom action bar layout inflated in onActivityCreated; stays null when the activity is not
     * an ActionBarController.
     */
    private View actionBarView;

    @BindView(R.id.types_list)
    RecyclerView typesList;

    @BindView(R.id.pull_to_refresh)
    CustomSwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.empty_view)
    View emptyView;

    @BindView(R.id.error_view)
    View errorView;

    @BindView(R.id.subtitle)
    TextView subtitle;

    /**
     * Assigned in onActivityCreated and read by the refresh handler, so a pull must not reach the
     * handler before that callback has run.
     */
    private LocationManager locationManager;

    /**
     * Created anew on every onViewCreated, so a recreated view gets a fresh adapter with no items
     * until showTypes runs again.
     */
    private CellAdapter typesAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        typesAdapter = new CellAdapter();

        // Every LeaderboardType item is drawn by LeaderboardTypeCell, and cell clicks go to a
        // listener that holds this fragment.
        typesAdapter.registerCell(LeaderboardType.class, LeaderboardTypeCell.class, new LeaderboardTypeListener(this));

        typesList.setLayoutManager(new LeaderboardTypeLayoutManager(this, this.getContext()));
        typesList.addItemDecoration(new LeaderboardItemDecoration());
        typesList.setAdapter(typesAdapter);
        // A pull opens the geo leaderboard screen instead of refreshing when the GPS provider is
        // off or fine location is not granted; only when both hold does the presenter request a
        // location.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !checkLocationPermissionGranted()) {
                getRouter().showScreen(Screen.ACTION_LEADERBOARD_GEO, null);
            } else {
                presenterDelegate.getPresenter().requestLocation();
            }
        });

        // The map fragment is replaced rather than added, so a repeated onViewCreated leaves one
        // map in map_container, not a stack.
        getChildFragmentManager().beginTransaction().replace(R.id.map_container, new LeaderboardMapFragment()).commit();
    }

    /**
     * Below Android M the permission is granted at install time, so the runtime check is skipped.
     */
    private boolean checkLocationPermissionGranted() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reads the service through the activity, which is available here.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        setHasOptionsMenu(true);
        FragmentActivity activity = getActivity();
        if (activity instanceof ActionBarController) {
            // The root is passed only for layout params; false keeps the bar view out of this
            // fragment's hierarchy so the activity can host it.
            actionBarView = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_leaderboard, (ViewGroup) getView(), false);
            ((ActionBarController) activity).setActionBarCustomView(actionBarView);
            TextView title = ButterKnife.findById(actionBarView, R.id.action_bar_title);
            title.setText(StringFormatter.join(getString(R.string.geo_leaderboard), getString(R.string.beta)));
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the handler before the views are released so a late pull cannot reach a torn-down
        // fragment.
        swipeRefreshLayout.setOnRefreshListener(null);
        super.onDestroyView();
    }

    /**
     * The refresh spinner is stopped on both the success and failure paths, since showError stops
     * it too.
     */
    @Override
    public final void showTypes(LeaderboardTypesResult types, boolean isSuccess) {
        if (!isSuccess) {
            showError();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            // A null result is treated as an empty list so the next check can take the empty
            // branch.
            List<LeaderboardType> items = types == null ? new ArrayList<>() : types.getTypes();
            // The empty view wins when the first item's total is 1 or less, even if more items
            // exist; for example a first total of 1 hides a list of four entries.
            if (types == null || items.isEmpty() || items.get(0).total <= 1) {
                subtitle.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                typesList.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                typesList.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                typesAdapter.setItems(items);
                typesAdapter.notifyDataSetChanged();
                subtitle.setVisibility(View.VISIBLE);
                // The subtitle is built from the first item's total and the result's region, so
                // every item is assumed to share that total.
                subtitle.setText(LeaderboardSubtitleFormatter.format(getResources(), items.get(0).total, types.getRegion()));
            }
        }
    }

    /**
     * Hides the list and subtitle but leaves the adapter's old items in place, so a later success
     * shows fresh data over them.
     */
    @Override
    public final void showError() {
        swipeRefreshLayout.setRefreshing(false);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        typesList.setVisibility(View.GONE);
        subtitle.setVisibility(View.GONE);
    }
}
