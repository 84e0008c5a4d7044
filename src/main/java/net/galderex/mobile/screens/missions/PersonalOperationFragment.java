/*
 * Shows the missions of one operation in a personal campaign, with branch and status filters and a
 * per-class count of completed missions. Campaign and operation ids come from createArguments.
 * onActivityCreated restores the saved filters and starts the load. loadOperation reads the
 * campaigns map and feeds the MissionsAdapter, and updateViews then picks the content, info or
 * error state. The dialog listener classes read and write selectedBranch, selectedStatus and the
 * adapters directly. loadFailed keeps an error on screen until RefreshAction clears it.
 */
package net.galderex.mobile.screens.missions;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.screens.Navigator;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.vehicledetails.VehicleDetailsCharacteristicsFragment;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.VehicleFilter;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import wgn.api.request.PersonalCampaign;
import wgn.api.request.PersonalMission;
import wgn.api.request.PersonalOperation;
import wgn.api.wotobject.MissionStatus;
import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

@PresenterBinding(PersonalOperationPresenter.class)
public class PersonalOperationFragment extends BaseFragment<PersonalOperationPresenter> implements MissionActionListener, DataUpdatable {

    /**
     * Shared, fixed option lists; their positions define the indices that the filter dialogs use.
     */
    private static final List<VehicleClass> branchOptions = new BranchOptionList();
    private static final List<PersonalMissionStatus> statusOptions = new StatusOptionList();

    private static final String KEY_CAMPAIGN_ID = "net.galderex.mobile.screens.missions.PersonalOperationFragment.KEY_CAMPAIGN_ID";
    private static final String KEY_OPERATION_ID = "net.galderex.mobile.screens.missions.PersonalOperationFragment.KEY_OPERATION_ID";

    /**
     * These are the same key strings the select listeners write, so a saved choice is restored on
     * the next start.
     */
    private static final String KEY_PERSONAL_MISSION_BRANCH = "KEY_PERSONAL_MISSION_BRANCH";
    private static final String KEY_PERSONAL_MISSION_STATUS = "KEY_PERSONAL_MISSION_STATUS";

    long campaignId;

    long operationId;

    LoadingLayout loadingLayout;

    LinearLayout summaryLayout;

    View divider;

    View branchView;

    private TextView branchOptionView;

    View statusView;

    private TextView statusOptionView;

    /**
     * Final and created with the fragment, so it exists before the view and before any load result
     * arrives.
     */
    final MissionsAdapter operationsAdapter = new MissionsAdapter();

    VehicleClassOptions branchAdapter;

    /**
     * null means no branch filter; it is kept in step with the adapter filter and the branch row
     * text.
     */
    VehicleClass selectedBranch;

    MissionStatusFilterAdapter statusAdapter;

    /**
     * null means no status filter; choosing a status without an account makes updateViews show the
     * login notice.
     */
    PersonalMissionStatus selectedStatus;

    /**
     * Campaigns keyed by id; loadOperation looks up campaignId here and must find it.
     */
    Map<Long, PersonalCampaign> campaigns;

    PersonalOperation operation;

    /**
     * Vehicles keyed by tank id, read by onVehicleClick to find similar vehicles.
     */
    Map<Long, EncyclopediaVehicleNew> vehicles;

    /**
     * Set by showLoadError and cleared by RefreshAction; while it is true, updateViews leaves the
     * screen untouched.
     */
    boolean loadFailed;

    /**
     * Builds the bundle that onActivityCreated expects; both ids are read back with the matching
     * keys.
     */
    public static Bundle createArguments(long campaignId, long operationId) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_CAMPAIGN_ID, campaignId);
        bundle.putLong(KEY_OPERATION_ID, operationId);
        return bundle;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_operation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        summaryLayout = (LinearLayout) view.findViewById(R.id.summary_layout);
        divider = view.findViewById(R.id.divider);
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        // One summary row per vehicle class, with its title tagged with the class so updateSummary
        // can find it with findViewWithTag.
        for (VehicleClass vehicleClass : VehicleClass.values()) {
            View row = inflater.inflate(R.layout.personal_operation_text_summary, summaryLayout, false);
            TextView title = (TextView) row.findViewById(R.id.title);
            title.setTag(vehicleClass);
            summaryLayout.addView(row);
        }

        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(operationsAdapter);
        // The adapter reports mission and vehicle taps back to this fragment.
        operationsAdapter.listener = this;
        operationsAdapter.showDetails = presenterDelegate.getPresenter().getAccount().hasAccountId();
        branchView = view.findViewById(R.id.branch);
        branchOptionView = (TextView) view.findViewById(R.id.branch_option);
        branchView.setOnClickListener(new BranchClickListener(this));
        statusView = view.findViewById(R.id.status);
        statusOptionView = (TextView) view.findViewById(R.id.status_option);
        statusView.setOnClickListener(new StatusClickListener(this));
    }

    void setStatusText(int resourceId) {
        statusOptionView.setText(resourceId);
    }

    void setBranchText(int resourceId) {
        branchOptionView.setText(resourceId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The ids come from the bundle built by createArguments; Bundle.getLong returns 0 for a
        // missing key.
        campaignId = getArguments().getLong(KEY_CAMPAIGN_ID);
        operationId = getArguments().getLong(KEY_OPERATION_ID);

        // The adapters keep the application context rather than the activity.
        Context context = getActivity().getApplicationContext();

        operationsAdapter.context = context;

        // loads the filters
        branchAdapter = new VehicleClassOptions(context, branchOptions);
        // Restores the saved branch; the label comes from the same null-aware map, so a null
        // branch shows the all-operations label.
        selectedBranch = VehicleClass.from(Prefs.loadString(context, KEY_PERSONAL_MISSION_BRANCH, null));
        operationsAdapter.setVehicleClassFilter(selectedBranch);
        setBranchText(VehicleClassOptions.getBranchNameRes(selectedBranch));

        statusAdapter = new MissionStatusFilterAdapter(context, statusOptions);
        // The status filter is restored the same way as the branch filter.
        selectedStatus = PersonalMissionStatus.fromKey(Prefs.loadString(context, KEY_PERSONAL_MISSION_STATUS, null));
        operationsAdapter.setMissionFilter(selectedStatus);
        setStatusText(MissionStatusFilterAdapter.getStatusResId(selectedStatus));

        // The load starts after the filters are in place, so the first result is already shown
        // filtered.
        isCacheUpToDate(context);
    }

    // Loads the campaign info and, when an account is present, the account's mission progress.
    private void isCacheUpToDate(Context context) {
        if (context == null) {
            return;
        }

        Context appContext = context.getApplicationContext();

        // doOnNext hands the campaign info to PersonalOperationMapCallback as it arrives, before
        // any zip or subscriber sees it.
        final rx.Observable obsvInfo =
                ApiBuilder
                        .fromContext(appContext)
                        .language(LanguageUtils.getCurrentLanguage())
                        .logger(new ApiExceptionLogger())
                        .asEncyclopedia()
                        .retrievePersonalCampaignInfo(null, null, null, null)
                        .getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnNext(new PersonalOperationMapCallback(this));


        long accountId = presenterDelegate.getPresenter().getAccount().accountId;
        boolean accountIdExist = presenterDelegate.getPresenter().getAccount().hasAccountId();

        // With an account, campaign info and account progress load in parallel; without one, only
        // campaign info loads.
        if (accountIdExist) {
            String token = presenterDelegate.getPresenter().getAccount().chatState.accessToken;
            final rx.Observable obsvAccount =
                    ApiBuilder
                            .fromContext(appContext)
                            .postRequest()
                            .accessToken(token)
                            .language(LanguageUtils.getCurrentLanguage())
                            .logger(new ApiExceptionLogger())
                            .asPlayer()
                            .retrieveAccount(Arrays.asList(accountId), Arrays.asList("private.personal_missions"))
                            .getData()
                            .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

            // zip waits for one item from each source and keeps only the account response, since
            // doOnNext has already handled the campaign info. An error from either request goes to
            // PersonalOperationErrorCallback.
            rx.Observable request = rx.Observable.zip(obsvInfo, obsvAccount, new SecondArgFunc(this));
            addSubscription(request.subscribe(new AccountMissionsCallback(this, accountId), new PersonalOperationErrorCallback(this)));
        } else {
            // RefreshAction ignores the emitted value and reloads the operation; ErrorAction shows
            // the failure.
            addSubscription(obsvInfo.subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new RefreshAction(this), new ErrorAction(this)));
        }
    }

    @Override
    public final void onMissionClick(long missionId) {
        // Only rows of view type 0 are gathered as mission ids, in list order, so the info screen
        // gets the missions in the order and filter state the list shows.
        Navigator router = getRouter();
        MissionsAdapter adapter = operationsAdapter;
        ArrayList<Integer> missionIds = new ArrayList<>();
        for (MissionListItem item : adapter.items) {
            if (item.viewType == 0) {
                // Each id is narrowed to int to fit the ArrayList<Integer> argument.
                missionIds.add((int) item.missionId);
            }
        }
        router.startSecondActivity(Screen.ACTION_MISSION_INFO, MissionInfoFragment.newArguments(missionId, missionIds));
    }

    @Override
    public final void onVehicleClick(long tankId) {
        // This screen always passes false here.
        boolean isTankPremium = false;

        long accountId = presenterDelegate.getPresenter().getAccount().accountId;

        // Similar vehicles are looked up in the vehicles map by tank id.
        Bundle args = VehicleDetailsCharacteristicsFragment.createArgumentsFromRoot(isTankPremium, accountId, tankId,
                VehicleFilter.findSimilarVehicles(vehicles, tankId), null);
        getRouter().startSecondActivity(Screen.ACTION_VEHICLE_CHARACTERISTIC, args);
    }

    @Override
    public void updateData() {
        // Reruns the full load with the current activity; with a null activity, isCacheUpToDate
        // returns at once.
        isCacheUpToDate(getActivity());
    }

    void updateViews() {
        // After a failed load the exception state stays on screen, and a detached fragment has no
        // views to update.
        if (getActivity() == null || loadFailed) {
            return;
        }

        // The branch selector appears only when the adapter reports filtered content.
        branchView.setVisibility(operationsAdapter.filtered ? View.VISIBLE : View.GONE);

        if (presenterDelegate.getPresenter().getAccount().hasAccountId()) {
            statusView.setVisibility(View.VISIBLE);
            summaryLayout.setVisibility(operationsAdapter.filtered ? View.VISIBLE : View.GONE);
            divider.setVisibility(operationsAdapter.filtered ? View.VISIBLE : View.GONE);
        } else {
            statusView.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // A status filter needs the account's progress, so without an account an info state asks
        // for a login instead of showing an empty list.
        if (!presenterDelegate.getPresenter().getAccount().hasAccountId() && selectedStatus != null) {
            loadingLayout.showErrorState(R.drawable.ic_info,
                    R.string.no_login_personal_operation_title,
                    R.string.no_login_personal_operation_message, null);
            return;
        }

        int itemCount = operationsAdapter.getItemCount();
        // Empty means no items, or a single item of view type 2; for example, one type-2 row with
        // no missions after it shows the no-matches state.
        if (itemCount == 0 || (itemCount == 1 && operationsAdapter.getItemViewType(0) == 2)) {
            loadingLayout.showErrorState(R.drawable.ic_info,
                    R.string.vehicle_not_found,
                    R.string.no_matches_description_msg, null);
        } else {
            loadingLayout.showContent();
        }
    }

    void loadOperation() {
        // Expects campaigns to be loaded and to contain campaignId; an unknown operationId leaves
        // the screen as it was.
        Map<Long, PersonalCampaign> campaigns = this.campaigns;
        PersonalCampaign campaign = campaigns.get(campaignId);
        operation = campaign.getOperations().get(operationId);
        if (operation != null) {
            operationsAdapter.operation = operation;
            operationsAdapter.updateItems();
            Map<Long, PersonalMission> missions = operation.getMissions();
            // The map is cleared first so that missions from an earlier load or operation do not
            // linger.
            operationsAdapter.missions.clear();
            if (missions != null) {
                operationsAdapter.missions.putAll(missions);
            }
            // The items are rebuilt after the missions map is filled, so the rows reflect the
            // current missions.
            operationsAdapter.updateItems();
            operationsAdapter.notifyDataSetChanged();
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof ActionBarController) {
                ActionBarController master = (ActionBarController) activity;
                master.setActionBarTitle(operation.getName());
            }

            // The reward-tank request runs after the list is built; its failures go to
            // NoOpCallback.
            rx.Observable request = loadGameInfo();
            addSubscription(request.subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new OperationRewardTankCallback(this), new NoOpCallback(this)));
        }
    }

    // Counts the completed missions per vehicle class and shows the counts in the summary rows.
    void updateSummary(LinearLayout layout, int textResId, Map missions, Map statuses) {
        // Every class starts at 0, so each summary row gets a number even when it has no
        // completions.
        Map<VehicleClass, Integer> completedCounts = new HashMap<>();
        for (VehicleClass vehicleClass : VehicleClass.values()) {
            completedCounts.put(vehicleClass, 0);
        }
        // For example, three completed heavy missions and one unfinished medium mission give HEAVY
        // 3 and MEDIUM 0; missions with no class or no status entry are not counted.
        for (PersonalMission mission : (Collection<PersonalMission>) missions.values()) {
            VehicleClass vehicleClass = MissionsAdapter.findVehicleClass(mission);
            // Statuses are keyed by mission id.
            MissionStatus status = (MissionStatus) statuses.get(mission.getMissionId());
            if (vehicleClass != null && status != null && status.isCompleted()) {
                completedCounts.put(vehicleClass, completedCounts.get(vehicleClass) + 1);
            }
        }
        for (VehicleClass vehicleClass : VehicleClass.values()) {
            // Relies on onViewCreated having added a tagged row for every class; the rows are
            // found in the layout passed in.
            TextView view = (TextView) layout.findViewWithTag(vehicleClass);
            view.setText(FormatUtils.format(view.getContext(), textResId, completedCounts.get(vehicleClass)));
            view.setCompoundDrawablesWithIntrinsicBounds(ResourceMapper.getClassDrawableSmallRes(vehicleClass), 0, 0, 0);
        }
        // This call shows the summary and the divider whatever the filtered flag that updateViews
        // uses.
        summaryLayout.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
    }

    void showLoadError(Throwable throwable) {
        // Set before the exception is shown, so later updateViews calls do not replace it.
        loadFailed = true;
        // The fragment is passed as well; it implements DataUpdatable, whose updateData reruns the
        // load.
        loadingLayout.showException(throwable, true, this);
    }
}
