package net.galderex.mobile.screens.missions;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import wgn.api.request.PersonalCampaign;
import wgn.api.request.PersonalMission;
import wgn.api.request.PersonalOperation;
import wgn.api.wotobject.MissionStatus;

/**
 * Shows one personal mission (name, state, description, hint) with buttons to step to the previous
 * and next mission of the list it was opened from. When an account and token exist, the mission
 * states are fetched before the mission info.
 */
@PresenterBinding(MissionInfoPresenter.class)
public class MissionInfoFragment extends BaseFragment<MissionInfoPresenter> {

    private static final String KEY_MISSION_ID = "net.galderex.mobile.screens.missions.MissionInfoFragment.KEY_MISSION_ID";
    private static final String KEY_MISSION_IDS = "net.galderex.mobile.screens.missions.MissionInfoFragment.KEY_MISSION_IDS";

    LoadingLayout loadingLayout;

    /**
     * Empty until mission states are loaded; while empty, no status is shown.
     */
    final Map<Long, MissionStatus> missionStatuses = new HashMap<>();

    /**
     * Starts empty, so without a list from the arguments the previous/next buttons stay hidden.
     */
    ArrayList<Integer> missionIds = new ArrayList<>();

    long missionId;

    private TextView nameView;
    private TextView statusView;
    private TextView descriptionView;
    private TextView hintView;
    private View previousButton;
    private View nextButton;

    public static Bundle newArguments(long missionId, ArrayList<Integer> missionIds) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_MISSION_ID, missionId);
        // Bundle stores integer lists only as ArrayList, hence the parameter type.
        bundle.putIntegerArrayList(KEY_MISSION_IDS, missionIds);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mission_info, container, false);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
        nameView = (TextView) view.findViewById(R.id.mission_name);
        statusView = (TextView) view.findViewById(R.id.mission_status);
        descriptionView = (TextView) view.findViewById(R.id.mission_description);
        hintView = (TextView) view.findViewById(R.id.mission_hint);
        previousButton = view.findViewById(R.id.previous_mission);
        nextButton = view.findViewById(R.id.next_mission);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments nothing is loaded.
        if (args != null) {
            ArrayList<Integer> ids = args.getIntegerArrayList(KEY_MISSION_IDS);
            if (ids != null) {
                missionIds = ids;
            }
            loadMissionInfoData(args.getLong(KEY_MISSION_ID));
        }
    }

    /**
     * Makes the given mission the current one and loads it; the states are fetched first when an
     * account and token exist.
     */
    final void loadMissionInfoData(long missionId) {
        // The id is stored before the activity check, so a later loadCampaignInfo() still looks up
        // the requested mission.
        this.missionId = missionId;
        if (getActivity() == null) {
            return;
        }
        long accountId = presenterDelegate.getPresenter().getAccount().accountId;
        String token = presenterDelegate.getPresenter().getToken();
        // Both a positive account id and a non-empty token are needed; otherwise the mission is
        // loaded without states.
        if (accountId > 0 && !TextUtils.isEmpty(token)) {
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
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MissionInfoAccountCallback(this, accountId), new MissionInfoRefreshCallback(this)));
        } else {
            loadCampaignInfo();
        }
    }

    /**
     * Loads the campaigns holding the current mission and hands their missions, keyed by mission
     * id, to MissionInfoLoadCallback.
     */
    final void loadCampaignInfo() {
        if (getActivity() == null) {
            return;
        }
        addSubscription(ApiBuilder
                .fromContext(getActivity())
                .language(LanguageUtils.getCurrentLanguage())
                .logger(new ApiExceptionLogger())
                .asEncyclopedia()
                .retrievePersonalCampaignInfo(null, null, Arrays.asList(missionId), null)
                .getData()
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object result) {
                        // This runs on the background scheduler, because subscribeOn applies
                        // upstream and observeOn follows.
                        return collectMissions((Map<Long, PersonalCampaign>) result);
                    }
                })
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MissionInfoLoadCallback(this), new MissionInfoErrorCallback(this)));
    }

    /**
     * Flattens campaign → operation → missions into one map keyed by mission id. A null map gives
     * an empty map, and null campaigns, operations or mission maps are skipped. On a duplicate id,
     * the later operation wins.
     */
    static Map<Long, PersonalMission> collectMissions(Map<Long, PersonalCampaign> campaigns) {
        Map<Long, PersonalMission> missions = new HashMap<>();
        if (campaigns == null) {
            return missions;
        }
        for (PersonalCampaign campaign : campaigns.values()) {
            if (campaign == null || campaign.getOperations() == null) {
                continue;
            }
            for (PersonalOperation operation : campaign.getOperations().values()) {
                if (operation != null && operation.getMissions() != null) {
                    missions.putAll(operation.getMissions());
                }
            }
        }
        return missions;
    }

    final PersonalMission findCurrentMission(Map<Long, PersonalMission> missions) {
        // Returns null when the loaded campaigns do not hold the current mission.
        return missions.get(missionId);
    }

    /**
     * Shows the mission and sets up the previous/next buttons from its place in missionIds.
     */
    final void validateMission(PersonalMission mission) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ActionBarController) {
            ((ActionBarController) activity).setActionBarTitle(mission.getName());
        }
        nameView.setText(mission.getName());
        descriptionView.setText(mission.getDescription());
        hintView.setText(mission.getHint());
        hintView.setVisibility(TextUtils.isEmpty(mission.getHint()) ? View.GONE : View.VISIBLE);
        MissionStatus status = missionStatuses.get(mission.getMissionId());
        int statusRes = ResourceMapper.getMissionStatusRes(status);
        // The status row needs both a resource and at least one loaded state, so it stays hidden
        // even if the mapper gives a resource for a missing state.
        if (statusRes != 0 && !missionStatuses.isEmpty()) {
            statusView.setText(statusRes);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }

        // The cast is needed because the list holds Integer; indexOf with a boxed Long would never
        // match. -1 (not in the list) hides both buttons.
        int position = missionIds.indexOf((int) mission.getMissionId());
        // Example: for ids [5, 7, 9] and mission 7, position is 1 and both buttons show; for
        // mission 9, Next is hidden.
        if (position > 0) {
            previousButton.setVisibility(View.VISIBLE);
            previousButton.setOnClickListener(new PreviousMissionClickListener(this, position));
        } else {
            // INVISIBLE rather than GONE keeps the layout from shifting.
            previousButton.setVisibility(View.INVISIBLE);
        }
        if (position >= 0 && position < missionIds.size() - 1) {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setOnClickListener(new NextMissionClickListener(this, position));
        } else {
            nextButton.setVisibility(View.INVISIBLE);
        }
    }
}
