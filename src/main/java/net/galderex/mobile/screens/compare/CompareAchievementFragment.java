/*
 * Compares the achievement awards of two accounts in a list whose root LoadingLayout switches
 * between loading, empty, error and content states. A LoadStateTracker gates the work: updateData
 * shows what is already loaded when the tracker has data, and starts the encyclopedia achievements
 * request only when the tracker reports it is loadable. Results arrive on the main thread at
 * ComparisonLoadAction or FragmentErrorAction. handleLoadError marks a failure and defers the
 * error view through postRunnable. onValueChanged swaps in a new pair of accounts and restarts
 * loading with a fresh tracker.
 */
package net.galderex.mobile.screens.compare;

import com.badoo.mobile.util.WeakHandler;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Map;

import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.screens.settings.AppLanguage;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.api.request.LoadStateTracker;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

public class CompareAchievementFragment extends BaseFragment implements LongPairCallback, DataUpdatable {

    private ListView listView;
    CompareAchievementsAdapter2 adapter;


    LoadingLayout loadingLayout;
    private AchievementClickListener2 adapterListener;

    LoadStateTracker dataLoader;

    /**
     * Award counts per achievement key for each account; updateAwardsView treats a null map like
     * one holding only zero counts.
     */
    Map<String, Integer> firstAwards;
    Map<String, Integer> secondAwards;

    long accountIdFirst;
    long accountIdSecond;

    public CompareAchievementFragment() {
        super();
        adapterListener = new AchievementPopupListener(this);
    }


    @Override
    public final void onValueChanged(long accountIdFirst, long accountIdSecond) {
        this.accountIdFirst = accountIdFirst;
        this.accountIdSecond = accountIdSecond;
        // Keeps the arguments in step with the new pair so that a recreated fragment reads it in
        // onCreate; any exception here, such as no arguments having been set, is only logged, and
        // the fields above keep the new pair.
        try {
            Bundle args = getArguments();
            args.putLong("key_account_id_first", accountIdFirst);
            args.putLong("key_account_id_second", accountIdSecond);
        } catch (Exception e) {
            Timber.e(e);
        }
        // Before the fragment is added there is no view, so only the ids are stored and
        // onCreateView loads later. A new tracker discards the old load state so the previous
        // pair's data is not treated as present.
        if (isAdded()) {
            dataLoader = new LoadStateTracker();
            loadingLayout.showLoading();
            updateData();
        }
    }

    public static CompareAchievementFragment newInstance(long accountIdFirst, long accountIdSecond) {
        CompareAchievementFragment fragment = new CompareAchievementFragment();
        Bundle args = new Bundle();
        args.putLong("key_account_id_first", accountIdFirst);
        args.putLong("key_account_id_second", accountIdSecond);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountIdFirst = getArguments().getLong("key_account_id_first");
        accountIdSecond = getArguments().getLong("key_account_id_second");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHandler(new WeakHandler());

        View layout = inflater.inflate(R.layout.fragment_profile_compare_achievement, container, false);
        loadingLayout = (LoadingLayout) layout;
        adapter = new CompareAchievementsAdapter2(getActivity(), adapterListener);
        listView = (ListView) layout.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        dataLoader = new LoadStateTracker();
        updateData();
        return layout;
    }


    @Override
    public void updateData() {

        // Does nothing until onCreateView has created the tracker.
        if (dataLoader != null) {
            // With data already loaded the list is refreshed in place; otherwise the loading view
            // stays up while the request runs.
            if (dataLoader.hasData()) {
                updateAwardsView();
                adapter.notifyDataSetChanged();
            } else {
                loadingLayout.showLoading();
            }
            if (dataLoader.isLoadable()) {
                dataLoader.startLoading();
                addSubscription(ApiBuilder.fromContext(getActivity())
                        .language(AppLanguage.getAppLanguage(getActivity()))
                        .logger(new ApiExceptionLogger())
                        .asPlayer()
                        .retrieveEncyclopediaAchievements()
                        .getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ComparisonLoadAction(this), new FragmentErrorAction(this)));
            }
        }


    }

    /**
     * Despite their names, the booleans are true when an account has any award. The empty state,
     * with no button because both trailing arguments are null, appears only when neither account
     * has one.
     */
    void updateAwardsView() {
        boolean firstEmptyAwards = hasAwards(firstAwards);
        boolean secondEmptyAwards = hasAwards(secondAwards);
        if (!firstEmptyAwards && !secondEmptyAwards) {
            loadingLayout
                    .showStateWithButton(
                            R.drawable.ic_no_item,
                            R.string.compare_no_awards_title,
                            R.string.compare_no_awards_msg,
                            null,
                            null);
        } else {
            loadingLayout.showContent();

        }
    }


    /**
     * Returns true at the first value that is non-null and non-zero: {a=0, b=null} gives false,
     * {a=0, b=3} gives true, and a null or empty map gives false.
     */
    private static boolean hasAwards(Map<String, Integer> awards) {
        if (awards != null) {
            for (Integer integer : awards.values()) {
                if (integer != null && integer != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Shows the error state with a retry through this fragment.
    static void showLoadError(CompareAchievementFragment fragment, Throwable e) {
        fragment.loadingLayout.showException(e, true, fragment);
    }

    /**
     * Marks the load as failed first, then posts the error view only when nothing was loaded
     * before, so a failed refresh leaves earlier content on screen.
     */
    static void handleLoadError(CompareAchievementFragment fragment, Throwable e) {
        fragment.dataLoader.failLoading();
        if (!fragment.dataLoader.hasData()) {
            fragment.postRunnable(new ShowErrorRunnable(fragment, e));
        }
    }

}
