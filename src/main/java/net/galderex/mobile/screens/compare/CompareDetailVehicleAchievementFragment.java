/*
 * Compares two accounts' achievements on one vehicle by combining three independent requests: the
 * achievement encyclopedia and each account's awards for that vehicle. Each response has its own
 * callback pair, and showContent renders only once the encyclopedia map and both award maps are
 * non-null, so the responses may arrive in any order. The bound presenter supplies the stored
 * account whose access token authorizes the two per-account requests. Loading starts from
 * onActivityCreated or onReady with cached responses allowed, while updateData forces a refresh.
 */
package net.galderex.mobile.screens.compare;

import com.badoo.mobile.util.WeakHandler;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Map;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.screens.vehicledetails.VehicleAchievementsFragment;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

@PresenterBinding(CompareDetailVehicleAchievementPresenter.class)
public class CompareDetailVehicleAchievementFragment extends BaseFragment<CompareDetailVehicleAchievementPresenter> implements DataUpdatable {

    private CompareAchievementsAdapter2 adapter;


    LoadingLayout loadingLayout;
    private AchievementClickListener2 adapterListener;

    /**
     * These stay null until set, and showContent renders nothing while any of the three is null.
     */
    Map<String, Integer> firstAwards;
    Map<String, Integer> secondAwards;
    Map<String, EncyclopediaAchievement> achievements;

    long accountIdFirst;
    long accountIdSecond;
    private long vehicleId;

    public CompareDetailVehicleAchievementFragment() {
        super();
        adapterListener = new AchievementDetailsClickListener(this);
    }


    public static CompareDetailVehicleAchievementFragment newInstance(
            long accountIdFirst,
            long accountIdSecond,
            long vehicleId) {
        CompareDetailVehicleAchievementFragment fragment = new CompareDetailVehicleAchievementFragment();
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
        accountIdFirst = getArguments().getLong("key_account_id_first");
        accountIdSecond = getArguments().getLong("key_account_id_second");
        vehicleId = getArguments().getLong("key_vehicle_id");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHandler(new WeakHandler());

        // No request starts here; the list stays empty until loadData's results reach showContent.
        View layout = inflater.inflate(R.layout.fragment_compare_detail_vehicle_achievement, container, false);
        loadingLayout = (LoadingLayout) layout;
        adapter = new CompareAchievementsAdapter2(getActivity(), adapterListener);
        ((ListView) layout.findViewById(R.id.listview)).setAdapter(adapter);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached responses are allowed here, and only updateData bypasses the cache. Each loadData
        // call adds three new subscriptions, so onActivityCreated and onReady each trigger a full
        // set of requests.
        loadData(false);
    }

    @Override
    public final void onReady() {
        loadData(false);
    }

    @Override
    public void updateData() {
        loadData(true);
    }

    /**
     * forceRefresh feeds cache(!forceRefresh): false lets the API layer answer from its cache, and
     * true asks for fresh data. The method returns without requesting when no activity is
     * attached, because every builder needs it as context.
     */
    private void loadData(final boolean forceRefresh) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        addSubscription(ApiBuilder.fromContext(activity)
                .language(LanguageUtils.getCurrentLanguage())
                .cache(!forceRefresh)
                .logger(new ApiExceptionLogger())
                .asPlayer()
                .retrieveEncyclopediaAchievements()
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VehicleAchievementsLoadAction(this), new VehicleLoadErrorAction(this)));

        // The access token comes from the presenter's stored account, so the presenter must be
        // bound before loading. Each call passes single-element lists for one account and one
        // vehicle. The second account is requested first, but because results go to separate
        // callbacks, request order does not change the outcome.
        addSubscription(ApiBuilder.fromContext(activity)
                .accessToken(getPresenter().getAccount().chatState.accessToken)
                .language(LanguageUtils.getCurrentLanguage())
                .cache(!forceRefresh)
                .logger(new ApiExceptionLogger())
                .asPlayer()
                .retrieveVehiclesAchievements(
                        Arrays.asList(accountIdSecond),
                        Arrays.asList(vehicleId),
                        false)
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RightAchievementsLoadedCallback(this), new RightAchievementsErrorCallback(this)));

        // Same request as above for the first account, differing only in the id and the callbacks.
        addSubscription(ApiBuilder.fromContext(activity)
                .accessToken(getPresenter().getAccount().chatState.accessToken)
                .language(LanguageUtils.getCurrentLanguage())
                .cache(!forceRefresh)
                .logger(new ApiExceptionLogger())
                .asPlayer()
                .retrieveVehiclesAchievements(
                        Arrays.asList(accountIdFirst),
                        Arrays.asList(vehicleId),
                        false)
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LeftAchievementsLoadedCallback(this), new LeftAchievementsErrorCallback(this)));

    }

    public final void showContent() {
        // Acts as a join point that does nothing while any map is still null. Class-section
        // achievements are filtered out before the adapter receives the list.
        if (firstAwards != null && secondAwards != null && achievements != null) {
            loadingLayout.showContent();
            adapter.setAchievements(VehicleAchievementsFragment.filterOutClassSection(achievements));
            adapter.setComparisonValues(firstAwards, secondAwards);
        }
    }
}
