package net.galderex.mobile.screens.globalwar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.List;

import logging.core.ErrorLogger;

import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.ThreadPoolSchedulers;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.wotobject.gm20.GM2Front;

/**
 * Shows the rules of one Global map front (vehicle tiers, division size and costs, bids, battle
 * time and the available extensions). The front is picked out of the fronts list by the id given
 * in {@link #createArguments(String, String)}.
 */
@PresenterBinding(FrontInfoPresenter.class)
public class FrontInfoFragment extends BaseFragment<FrontInfoPresenter> {

    /**
     * createArguments and onCreate must use the same keys.
     */
    private static final String KEY_FRONT_ID = "KEY_FRONT_ID";
    private static final String KEY_FRONT_NAME = "KEY_FRONT_NAME";

    LoadingLayout loadingLayout;
    ViewGroup rowsContainer;
    String frontId;
    String frontName;

    /**
     * Builds the arguments that onCreate reads; either value may be null.
     */
    public static Bundle createArguments(String frontId, String frontName) {
        Bundle args = new Bundle();
        args.putString(KEY_FRONT_ID, frontId);
        args.putString(KEY_FRONT_NAME, frontName);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments both fields stay null; then no front matches and the error state
        // shows.
        if (args != null) {
            frontId = args.getString(KEY_FRONT_ID);
            frontName = args.getString(KEY_FRONT_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_front_info, container, false);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
        rowsContainer = (ViewGroup) view.findViewById(R.id.front_info_rows);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // The title and custom view are set only when the host supports them; frontName may be
        // null.
        if (activity instanceof ActionBarController) {
            ((ActionBarController) activity).useDefaultCustomView();
            ((ActionBarController) activity).setActionBarTitle(frontName);
        }
        // The load runs after onCreateView, because loadFront needs loadingLayout.
        loadFront();
    }

    private void loadFront() {
        FragmentActivity activity = getActivity();
        // A detached fragment has no context for the API builder, so nothing is loaded.
        if (activity == null) {
            return;
        }
        loadingLayout.showLoading();
        // All fronts are fetched on a background thread and the one wanted is picked out locally
        // on the main thread, where the views may be touched. The account's region picks the
        // language.
        addSubscription(ApiBuilder.fromContext(activity)
                .language(GlobalWarLanguageResolver.resolveLanguage(presenterDelegate.getPresenter().getAccount().region))
                .logger(new ApiExceptionLogger())
                .asGlobalWar()
                .retrieveGM2Fronts(null)
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onFrontsLoaded(o), e -> onFrontsError(e)));
    }

    @SuppressWarnings("unchecked")
    private void onFrontsLoaded(Object data) {
        GM2Front front = null;
        // The data must be a list of fronts; anything else throws a ClassCastException here or in
        // the loop.
        List<GM2Front> fronts = (List<GM2Front>) data;
        if (fronts != null) {
            for (GM2Front f : fronts) {
                // Null fronts and fronts without an id are skipped, and the first matching id
                // wins.
                if (f != null && f.getFrontId() != null && f.getFrontId().equals(frontId)) {
                    front = f;
                    break;
                }
            }
        }
        // No match, or an empty list, shows the loading failure rather than an empty screen.
        if (front == null) {
            loadingLayout.showErrorState(R.drawable.ic_info, R.string.data_loading_failed, null, null);
            return;
        }
        showFront(front);
        loadingLayout.showContent();
    }

    private void onFrontsError(Throwable e) {
        // Every load error is logged before the layout shows it.
        ErrorLogger.logError(e);
        loadingLayout.showException(e, true, null);
    }

    private void showFront(GM2Front front) {
        // Old rows are cleared so that a repeated load does not duplicate them.
        rowsContainer.removeAllViews();
        // The em dash stands for a missing value in every row.
        String dash = "\u2014";
        // A range needs both ends: 6 and 8 give "6 – 8", and a missing end gives the dash.
        String levels = front.getMinVehicleLevel() == null || front.getMaxVehicleLevel() == null ? dash
                : front.getMinVehicleLevel() + " \u2013 " + front.getMaxVehicleLevel();
        addRow(R.string.front_info_vehicle_levels, levels);
        String tanks = front.getMinTanksPerDivision() == null || front.getMaxTanksPerDivision() == null ? dash
                : front.getMinTanksPerDivision() + " \u2013 " + front.getMaxTanksPerDivision();
        addRow(R.string.front_info_tanks_per_division, tanks);
        addRow(R.string.front_info_division_cost, formatNumber(front.getDivisionCost()));
        addRow(R.string.front_info_division_wage, formatNumber(front.getDivisionWage()));
        addRow(R.string.front_info_avg_min_bet, formatNumber(front.getAvgMinBet()));
        addRow(R.string.front_info_avg_won_bet, formatNumber(front.getAvgWonBet()));
        addRow(R.string.front_info_battle_time_limit, formatNumber(front.getBattleTimeLimit()));
        addRow(R.string.front_info_fog_of_war, formatFlag(front.isFogOfWar()));
        addRow(R.string.front_info_vehicle_freeze, formatFlag(front.getVehicleFreeze()));
        // Each extension adds one row titled by its name. Null entries are skipped, and a missing
        // description shows the dash.
        if (front.getAvailableExtension() != null) {
            for (GM2Front.AvailableExtension extension : front.getAvailableExtension()) {
                if (extension != null) {
                    CharSequence description = extension.getDescription();
                    addRow(extension.getName(), description == null ? dash : description);
                }
            }
        }
    }

    private String formatNumber(Integer value) {
        // Formats with the default locale's grouping, so 12000 shows as "12,000" in English.
        return value == null ? "\u2014" : NumberFormat.getInstance().format(value);
    }

    private String formatFlag(Boolean value) {
        // Null means unknown and shows the dash rather than "no".
        if (value == null) {
            return "\u2014";
        }
        return getString(value ? R.string.front_info_yes : R.string.front_info_no);
    }

    private void addRow(int titleRes, CharSequence value) {
        addRow(getString(titleRes), value);
    }

    private void addRow(CharSequence title, CharSequence value) {
        // The row is inflated against the container but not attached, so its layout params apply
        // and addView attaches it only once.
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_front_info, rowsContainer, false);
        ((TextView) row.findViewById(R.id.title)).setText(title);
        ((TextView) row.findViewById(R.id.value)).setText(value);
        rowsContainer.addView(row);
    }
}
