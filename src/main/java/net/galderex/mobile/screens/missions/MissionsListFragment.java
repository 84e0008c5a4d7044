/*
 * Shows personal campaigns as an expandable list. On start it sets the action bar title, then
 * either fetches the logged-in account's personal mission data first or goes straight to loading
 * campaign info. Results go to callback objects that hold this fragment, and expandAllGroups opens
 * every group of the adapter.
 */
package net.galderex.mobile.screens.missions;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.Arrays;
import java.util.List;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.ResponseDataFunc;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.api.request.VehicleListBuilder;

import ru.fennevex.mobile.R;

@PresenterBinding(MissionListPresenter.class)
public class MissionsListFragment extends BaseFragment<MissionListPresenter> {

    /**
     * Field paths of the campaign data, from the campaign id down to each operation's mission ids.
     */
    public static final List<String> requiredFields = Arrays.asList("campaign_id", "name", "operations.name", "operations.image",
            "operations.missions.mission_id");

    LoadingLayout loadingLayout;

    private ExpandableListView expandableList;

    /**
     * Built at construction, so it already exists when onCreateView passes it to the adapter.
     */
    private OperationSelectedListener groupCallback = new MissionsListOperationListener(this);

    MissionsExpandableAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the fragment add items to the options menu.
        setHasOptionsMenu(true);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_missions_list, container, false);

        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
        expandableList = (ExpandableListView) view.findViewById(R.id.list);

        // The adapter is rebuilt with each new view, and expandAllGroups reads its group count.
        adapter = new MissionsExpandableAdapter(getActivity(), groupCallback);
        expandableList.setAdapter(adapter);
        expandableList.setOnGroupClickListener(new NonCollapsingGroupClickListener(this));
        AnalyticsBroadcaster.getInstance().logScreen("missions");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        // The title is set only when the host activity controls the action bar; other hosts are
        // left unchanged.
        if (activity != null && activity instanceof ActionBarController) {
            ActionBarController ab = (ActionBarController) activity;
            ab.useDefaultCustomView();
            ab.setActionBarTitle(getString(R.string.personal_missions));
        }

        long accountId = presenterDelegate.getPresenter().getAccount().accountId;
        String token = presenterDelegate.getPresenter().getToken();
        // Account data is requested only with a positive account id and a non-empty token;
        // otherwise campaign info loads without it.
        if (accountId > 0 && !TextUtils.isEmpty(token)) {
            // The request runs on the background pool and delivers on the main thread, where the
            // callbacks touch views.
            addSubscription(ApiBuilder
                    .fromContext(getActivity())
                    .postRequest()
                    .accessToken(token)
                    .language(LanguageUtils.getCurrentLanguage())
                    .logger(new ApiExceptionLogger())
                    .asPlayer()
                    .retrieveAccount(Arrays.asList(accountId), Arrays.asList("private.personal_missions"))
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new CompletedMissionsCallback(this, accountId),
                            new MissionsListReloadCallback(this)));
        } else {
            // With no usable login, progress data is skipped and the campaign list loads directly.
            loadCampaignInfo();
        }
    }

    final void loadCampaignInfo() {
        // A detached fragment has no activity, so there would be nowhere to show the results.
        if (getActivity() == null) {
            return;
        }

        // Campaign info is fetched with all four arguments null, and ResponseDataFunc maps the
        // response before CampaignsCallback receives it; errors go to MissionsListErrorCallback.
        addSubscription(VehicleListBuilder
                .createFiltered()
                .language(LanguageUtils.getCurrentLanguage())
                .logger(new ApiExceptionLogger())
                .asEncyclopedia()
                .retrievePersonalCampaignInfo(null, null, null, null)
                .getData()
                .map(new ResponseDataFunc())
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CampaignsCallback(this), new MissionsListErrorCallback(this)));
    }

    public final void expandAllGroups() {
        // The group count is read once, so groups added during the loop are not expanded.
        for (int i = 0, count = adapter.getGroupCount(); i < count; i++) {
            expandableList.expandGroup(i);
        }
    }
}
