/*
 * Shows the provinces of one front, fetched from the global war API with the current filter and
 * sort order, then fills in owner clan emblems. onActivityCreated reads the front from the
 * arguments and calls loadProvinces. The filter button opens ProvincesFilterActivity for a result,
 * and onActivityResult turns the returned extras into null-or-value filter fields before
 * reloading. Each province result replaces clanIdQueue with owner ids from the presenter, and
 * loadClans drains it in batches of 15. Show and hide animators slide the host toolbar and the
 * controls bar.
 */
package net.galderex.mobile.screens.globalwar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import logging.core.ErrorLogger;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TimeZone;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.clan.ProvinceClickListener;
import net.galderex.mobile.screens.clan.ProvinceFragment;
import net.galderex.mobile.customwidget.CustomListView;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.provider.GlobalWarProvider;
import wgn.api.wotobject.gm20.GM2ClanProvince;

/**
 * Global war provinces list.
 */
@PresenterBinding(presenter = ProvincesPresenter.class)
@ScreenTitle(layoutResId = R.layout.fragment_provinces_list)
public class ProvincesFragment extends BaseFragment<ProvincesPresenter> {

    /**
     * These have the same string values as in ProvincesFilterFragment, which produced the result
     * extras read in onActivityResult.
     */
    private static final String KEY_FRONT_ID = "KEY_FRONT_ID";
    private static final String KEY_FRONT_NAME = "KEY_FRONT_NAME";
    private static final String KEY_PRIME_HOUR = "KEY_PRIME_HOUR";
    private static final String KEY_MIN_REVENUE = "KEY_MIN_REVENUE";
    private static final String KEY_MAX_REVENUE = "KEY_MAX_REVENUE";
    private static final String KEY_LANDING_TYPE = "KEY_LANDING_TYPE";
    private static final String KEY_TIME_FILTER = "KEY_TIME_FILTER";

    /**
     * onActivityResult matches this request code to recognise the filter screen's result.
     */
    private static final int REQUEST_FILTER_PROVINCES = 12535;

    /**
     * Provinces without an id are ignored by openProvince.
     */
    private ProvinceClickListener provinceSelectListener = (provinceFrontId, provinceId) -> {
        openProvince(provinceFrontId, provinceId);
    };

    @BindView(R.id.list)
    CustomListView listView;
    @BindView(R.id.loading)
    LoadingLayout loadingLayout;
    @BindView(R.id.controls)
    View controlsView;

    /**
     * A null filter field means that filter is not sent with the request.
     */
    private Integer primeHour;
    private Integer minRevenue;
    private Integer maxRevenue;
    private boolean timeFilter;

    private GM2ProvincesAdapter adapter;
    private String frontId;
    private String frontName;
    /**
     * Owner clan ids waiting for emblem lookup. The queue is replaced on each non-empty province
     * load and drained by loadClans, 15 at a time.
     */
    private Queue<Long> clanIdQueue = new LinkedList<>();

    /**
     * Null means all landing types; onActivityResult maps ALL to null.
     */
    private GM2ClanProvince.LandingType landingType;

    /**
     * Raw offset of the device's timezone from UTC, in whole hours.
     * <p>
     * Ex.: UTC+1 = 1, UTC-3 = -3.
     */
    private static final int timezoneOffset = TimeZone.getDefault().getRawOffset() / (3600 * 1000);

    /**
     * Its queryValue goes with each province request, and its ordinal picks the preselected row in
     * the sort dialog.
     */
    ProvincesSortOrder sortMode = ProvincesSortOrder.REVENUE;

    /**
     * Builds the arguments that onActivityCreated reads. Both values may be null.
     */
    @NonNull
    public static Bundle createArguments(@Nullable String frontId, @Nullable String frontTitle) {
        Bundle args = new Bundle();
        args.putString(KEY_FRONT_ID, frontId);
        args.putString(KEY_FRONT_NAME, frontTitle);
        return args;
    }

    /**
     * Sends the current filter so the filter screen starts from it. Null values are left out by
     * createArguments, and the filter screen fills in its own defaults.
     */
    @OnClick(R.id.filter)
    void onFilterClicked(View v) {
        Intent filterProvinces = new Intent(getActivity(), ProvincesFilterActivity.class);
        filterProvinces.putExtras(ProvincesFilterFragment.createArguments(frontName, primeHour, landingType, minRevenue, maxRevenue, timeFilter));
        startActivityForResult(filterProvinces, REQUEST_FILTER_PROVINCES);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter gets the click listener that opens a province screen.
        adapter = new GM2ProvincesAdapter(getActivity(), provinceSelectListener);
        listView.setAdapter(adapter);
        listView.setListener(new ProvincesListListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILTER_PROVINCES) {
            if (resultCode == Activity.RESULT_OK) {
                // Scrolls to the top before the list is replaced by the newly filtered results.
                this.listView.setSelection(0);
                Bundle extras = data.getExtras();
                // -1 is the getInt default for a key the result did not carry; each such value
                // becomes null below.
                this.primeHour = extras.getInt(KEY_PRIME_HOUR, -1);
                this.minRevenue = extras.getInt(KEY_MIN_REVENUE, -1);
                this.maxRevenue = extras.getInt(KEY_MAX_REVENUE, -1);
                this.timeFilter = extras.getBoolean(KEY_TIME_FILTER);
                this.landingType = (GM2ClanProvince.LandingType) extras.getSerializable(KEY_LANDING_TYPE);
                if (this.landingType == GM2ClanProvince.LandingType.ALL) {
                    this.landingType = null;
                }
                // The prime hour is dropped when the time check box was off.
                if (this.primeHour == -1 || !this.timeFilter) {
                    this.primeHour = null;
                }
                if (this.minRevenue == -1) {
                    this.minRevenue = null;
                }
                if (this.maxRevenue == -1) {
                    this.maxRevenue = null;
                }
                // Shows the loading state until onProvincesLoaded or onLoadError replaces it.
                this.loadingLayout.showLoading();
                loadProvinces();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Arguments must have been set through createArguments, since getArguments is read here
        // without a null check.
        frontId = args.getString(KEY_FRONT_ID);
        frontName = args.getString(KEY_FRONT_NAME);

        Activity activity = getActivity();
        if (activity != null && activity instanceof ActionBarController) {
            ActionBarController ctrl = (ActionBarController) activity;
            ctrl.useDefaultCustomView();
            ctrl.setActionBarTitle(getString(R.string.tab_bar_provinces_title));
            if (!TextUtils.isEmpty(frontName)) {
                ctrl.setActionBarSubtitle(frontName);
            }
        }

        // The first load runs only after frontId is read, since the request is scoped to that
        // front.
        loadProvinces();
    }

    /**
     * Shifts an hour by minus timezoneOffset and wraps it within a day through Calendar. With an
     * offset of 3, hour 2 becomes 23 and hour 10 becomes 7. Null passes through, meaning no hour
     * filter.
     */
    @Nullable
    private static Integer toLocalHour(Integer utcHour) {
        if (utcHour == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, utcHour);
        cal.add(Calendar.HOUR_OF_DAY, -timezoneOffset);
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Loads the provinces of the front using the current filter and sort order.
     */
    final void loadProvinces() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The API language comes from the stored account's region via the presenter, not from the
        // device language that loadClans uses.
        GlobalWarProvider gLocalWarProvider = ApiBuilder.fromContext(activity)
                .language(GlobalWarLanguageResolver.resolveLanguage(presenterDelegate.getPresenter().getAccount().region))
                .logger(new ApiExceptionLogger()).asGlobalWar();

        String provinceId = frontId;
        Integer localHour = toLocalHour(primeHour);
        // The enum name is sent lowercased, so AUCTION becomes auction. Null leaves the landing
        // filter out.
        String landingType = this.landingType == null ? null : this.landingType.name().toLowerCase();
        Integer maxPrice = maxRevenue;
        Integer minPrice = minRevenue;

        // The request runs on the background scheduler, and results arrive on the main thread,
        // where the adapter and loading layout are updated. The subscription is registered through
        // addSubscription.
        addSubscription(gLocalWarProvider.retrieveGM2Provinces(provinceId, null, null, localHour, landingType,
                null, maxPrice, minPrice, sortMode.queryValue, null)
                .getData().subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onProvincesLoaded((List<GM2ClanProvince>) o), this::onLoadError));
    }

    private void onProvincesLoaded(List<GM2ClanProvince> provinces) {
        // An empty result shows the no-matches state and leaves the adapter's previous list and
        // the clan queue untouched.
        if (provinces.size() > 0) {
            adapter.setProvinces(provinces);
            loadingLayout.showContent();
            // Replacing the queue here restarts emblem loading for the new list.
            clanIdQueue = presenterDelegate.getPresenter().getClansIds(provinces);
            loadClans();
        } else {
            this.loadingLayout.showErrorState(R.drawable.ic_info, R.string.vehicle_not_found,
                    R.string.no_matches_description_msg, null);
        }
    }

    private void onLoadError(Throwable e) {
        ErrorLogger.logException(e);
        loadingLayout.showException(e, true, null);
    }

    /**
     * Takes up to 15 ids off the queue for each request, so 40 owner ids are fetched as 15, 15 and
     * 10. Only the emblems and clan_id fields are requested. A failed batch is only logged, and
     * since onClansLoaded is then not called, the remaining ids are not fetched.
     */
    private synchronized void loadClans() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        List<Long> queue = new ArrayList<Long>();
        for (int i = 0; i < 15; i++) {
            Long clanId = clanIdQueue.poll();
            if (clanId != null) {
                queue.add(clanId);
            } else {
                break;
            }
        }
        List<String> fields = Arrays.asList("emblems", "clan_id");
        addSubscription(ApiBuilder.fromContext(activity)
                .language(LanguageUtils.getCurrentLanguage())
                .logger(new ApiExceptionLogger())
                .fields(fields)
                .asClan()
                .retrieveClan(queue).getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onClansLoaded((Map) o), ErrorLogger::logException));
    }

    /**
     * Merges each batch into the adapter and requests the next one while ids remain, so the
     * batches of one load go out one after another.
     */
    private void onClansLoaded(Map clans) {
        adapter.addClans(clans);
        if (clanIdQueue.size() > 0) {
            loadClans();
        }
    }

    @OnClick(R.id.sorting)
    void onSortingClicked(View v) {
        Activity activity = getActivity();
        if (activity != null) {
            // Entries must follow the order of ProvincesSortOrder's constants, because the
            // preselected row is sortMode's ordinal. An ordinal past the list falls back to row 0.
            List<String> sortOptions = new ArrayList<String>();
            sortOptions.add(activity.getResources().getString(R.string.gw_sort_provinces_by_income));
            sortOptions.add(activity.getResources().getString(R.string.gw_sort_provinces_by_prime_time));
            int selectedOption = sortMode.ordinal();
            selectedOption = selectedOption < sortOptions.size() ? selectedOption : 0;
            DialogUtils.showListDialog(getActivity(), v, getString(R.string.sort_players_title),
                    sortOptions, selectedOption, new SortOrderChangeListener(this)).show();
        }
    }

    /**
     * Kept so a running animation can be cancelled by showControls or onDetach.
     */
    AnimatorSet showAnimator;
    AnimatorSet hideAnimator;

    @Override
    public void onDetach() {
        // Cancels both animations and resets the toolbar offset to zero, so the toolbar is not
        // left slid away after this screen leaves.
        if (showAnimator != null) {
            showAnimator.cancel();
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
        }

        if (getActivity() != null) {
            ((MainActivity) getActivity()).getToolbar().setTranslationY(0);
        }

        super.onDetach();
    }

    /**
     * Outside a MainActivity this returns an empty AnimatorSet, so callers can start it without
     * checks. Both views move from their current offset to 0 over 250 ms, so a show that
     * interrupts a hide continues from where it stopped.
     */
    final AnimatorSet createShowAnimator() {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof MainActivity)) {
            return new AnimatorSet();
        }

        final Toolbar toolbar = ((MainActivity) getActivity()).getToolbar();

        ObjectAnimator showToolbarAnimator = ObjectAnimator.ofFloat(toolbar,
                View.TRANSLATION_Y, toolbar.getTranslationY(), 0);

        ObjectAnimator showControlsAnimator = ObjectAnimator.ofFloat(controlsView,
                View.TRANSLATION_Y, controlsView.getTranslationY(), 0);
        AnimatorSet showAnimator = new AnimatorSet();
        showAnimator.setDuration(250);
        showAnimator.setInterpolator(new DecelerateInterpolator());
        showAnimator.playTogether(showToolbarAnimator, showControlsAnimator);

        return showAnimator;
    }

    /**
     * Slides the toolbar up and the controls down out of view.
     */
    AnimatorSet createHideAnimator() {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof MainActivity)) {
            return new AnimatorSet();
        }

        final Toolbar toolbar = ((MainActivity) getActivity()).getToolbar();

        // The toolbar moves up by its own height and the controls move down by theirs, each
        // starting from its current offset.
        ObjectAnimator hideToolbarAnimator = ObjectAnimator.ofFloat(toolbar,
                View.TRANSLATION_Y, toolbar.getTranslationY(), -toolbar.getHeight());

        ObjectAnimator hideControlsAnimator = ObjectAnimator.ofFloat(controlsView,
                View.TRANSLATION_Y, controlsView.getTranslationY(), controlsView.getHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(250);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(hideToolbarAnimator, hideControlsAnimator);

        return animatorSet;
    }

    /**
     * Forgets the finished or cancelled animation, so the next request starts a new one.
     */
    final void finishAnimation() {
        // Only the hide animator is cleared; showControls checks the show animator with isRunning
        // instead.
        hideAnimator = null;
    }

    /**
     * Starts the show animation unless it is already running, cancelling any hide animation.
     */
    void showControls() {
        if (showAnimator == null || !showAnimator.isRunning()) {
            if (hideAnimator != null) {
                hideAnimator.cancel();
            }
            // A new set is built each time because the start offsets are read when the animators
            // are created.
            showAnimator = createShowAnimator();
            showAnimator.start();
        }
    }

    private void openProvince(String provinceFrontId, String provinceId) {
        if (provinceId != null) {
            // The province screen is opened with this fragment's front id.
            getRouter().showScreen(Screen.ACTION_PROVINCE, ProvinceFragment.newInstance(provinceId, frontId));
        }
    }
}
