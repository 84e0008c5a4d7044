/*
 * Shows two players' ratings side by side for one rating period, with a picker to switch periods.
 * Loading starts from updateData, which fetches the ratings types first if they are missing. It
 * then fetches both accounts' ratings for a period in one request on a background scheduler and
 * delivers them on the main thread to callback classes, which reach back in through the static
 * helpers. showRatings reads ratingsCache by account id and then by period JSON key, and turns one
 * period's entries into RatingRow items for the list. A LoadStateTracker records the load state;
 * replacing it, as onValueChanged does, makes the next updateData fetch again.
 */
package net.galderex.mobile.screens.compare;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.screens.ratings.RatingsFilter;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.api.request.LoadState;
import net.galderex.mobile.api.request.LoadStateTracker;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingContainer;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.RatingsType.RankField;
import wgn.api.wotobject.RatingsType.RatingsPeriod;
import timber.log.Timber;

/**
 * Fragment that shows compared ratings of two players.
 */
public class CompareRatingFragment extends BaseFragment implements LongPairCallback, DataUpdatable {

    /**
     * Period shown before the user picks one.
     */
    private static final RatingsPeriod DEFAULT_PERIOD = RatingsPeriod.WEEK;

    private ListView ratingsList;

    LoadingLayout loadingLayout;

    private RatingsAdapter ratingsAdapter;
    private ViewGroup filterButtonsContainer;
    private ViewGroup periodFilterContainer;
    private TextView periodFilterButton;

    RatingsPeriod period = DEFAULT_PERIOD;

    List<RatingsType> ratingsTypes;
    /**
     * Read by showRatings as account id, then period JSON key, then that account's ratings. The
     * field is final, so entries are replaced rather than the map itself.
     */
    final Map<Long, Map<String, AccountRatings>> ratingsCache = new HashMap<>();

    /**
     * Stays null until onCreateView runs. updateData returns at once while it is null, so calls
     * made before the view exists do nothing.
     */
    LoadStateTracker dataLoader;

    private long accountIdLeft;
    private long accountIdRight;

    /**
     * Package-level entry points that let the callback classes call this fragment's private
     * loading and display methods. handleRatingsError does not handle the error inline; it hands
     * it to a RatingsErrorRunnable posted through postRunnable.
     */
    static void loadRatings(CompareRatingFragment fragment, int index) {
        fragment.loadRatingsForPeriod(index);
    }

    static void displayRatings(CompareRatingFragment fragment, RatingsPeriod period) {
        fragment.showRatings(period);
    }

    static void handleRatingsError(CompareRatingFragment fragment, Throwable e) {
        fragment.postRunnable(new RatingsErrorRunnable(fragment, e));
    }

    /**
     * Switches the comparison to a new pair of accounts. The ids are also written into the
     * arguments, so onCreate reads the new pair if the fragment is recreated; with no arguments
     * bundle, the exception is logged and only the fields change. Reloading happens only while the
     * fragment is added, because it touches loadingLayout and the tracker set up with the view.
     */
    @Override
    public final void onValueChanged(final long accountIdLeft, final long accountIdRight) {
        this.accountIdLeft = accountIdLeft;
        this.accountIdRight = accountIdRight;
        try {
            Bundle args = getArguments();
            args.putLong("KEY_ACCOUNT_ID_LEFT", accountIdLeft);
            args.putLong("KEY_ACCOUNT_ID_RIGHT", accountIdRight);
        } catch (Exception e) {
            Timber.e(e);
        }
        if (isAdded()) {
            // A new tracker has no data, so updateData shows the loading state and starts a fresh
            // request for the new ids.
            dataLoader = new LoadStateTracker();
            loadingLayout.showLoading();
            updateData();
        }
    }

    /**
     * Factory method to initialize fragment with two ids.
     *
     * @param accountIdLeft account id of first player.
     * @param accountIdRight account id of second player.
     * @return instance of CompareRatingFragment.
     */
    public static CompareRatingFragment newInstance(final long accountIdLeft,
                                                    final long accountIdRight) {
        // These argument keys must match the ones read in onCreate and rewritten in
        // onValueChanged.
        CompareRatingFragment fragment = new CompareRatingFragment();
        Bundle args = new Bundle();
        args.putLong("KEY_ACCOUNT_ID_LEFT", accountIdLeft);
        args.putLong("KEY_ACCOUNT_ID_RIGHT", accountIdRight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Bundle.getLong returns 0 for a missing key, so a fragment built without newInstance
        // compares account ids 0 and 0.
        accountIdLeft = args.getLong("KEY_ACCOUNT_ID_LEFT");
        accountIdRight = args.getLong("KEY_ACCOUNT_ID_RIGHT");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_compare_ratings, null);
        ratingsList = (ListView) view.findViewById(R.id.ratings_list);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.ratings_list_loading);
        filterButtonsContainer = (ViewGroup) view.findViewById(R.id.filter_buttons_container);
        // the group filter is hidden
        view.findViewById(R.id.ratings_filter_button_group_container).setVisibility(View.GONE);
        periodFilterContainer = (ViewGroup) view.findViewById(
                R.id.ratings_filter_button_period_container);
        periodFilterButton = (TextView) view.findViewById(R.id.ratings_filter_button_period);
        //init data
        dataLoader = new LoadStateTracker();
        updateData();
        return view;
    }

    @Override
    public void updateData() {
        if (dataLoader == null) {
            return;
        }

        // The period label is refreshed on every update, so it follows a period changed through
        // the picker.
        periodFilterButton.setText(
                getResources().getString(ResourceMapper.getRatingsPeriodRes(period)));
        // Cached data is shown right away. Without it, the filter buttons are hidden (INVISIBLE
        // keeps their space) and the loading state is shown.
        if (dataLoader.hasData()) {
            showRatings(period);
        } else {
            filterButtonsContainer.setVisibility(View.INVISIBLE);
            loadingLayout.showLoading();
        }

        // A request is started only in the NOT_LOADING_NO_DATA state, and startLoading is called
        // on the tracker before subscribing.
        if (dataLoader.getState() == LoadState.NOT_LOADING_NO_DATA) {
            dataLoader.startLoading();
            // Ratings types are needed first because loadRatingsForPeriod passes the type matching
            // the period to the request. Once they are loaded, index 0 picks the first constant of
            // RatingsPeriod.values().
            if (ratingsTypes == null) { //load ratings types first
                addSubscription(ApiBuilder.fromContext(
                        AssistantApp.getContext()).language(LanguageUtils.getCurrentLanguage())
                        .logger(new ApiExceptionLogger())
                        .asPlayer().retrieveRatingsTypes().getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RatingsCallback(this),
                                new RatingsErrorCallback(this)));
            } else {
                loadRatingsForPeriod(0);
            }
        }
    }

    /**
     * The index is a position in RatingsPeriod.values(), so it must lie between 0 and the enum's
     * size minus one. Both account ids go in a single request. The success callback receives both
     * the index and the resolved period, and errors go to RatingsLoadErrorCallback.
     */
    private void loadRatingsForPeriod(final int index) {
        RatingsPeriod period = RatingsPeriod.values()[index];
        addSubscription(ApiBuilder.fromContext(
                AssistantApp.getContext()).language(LanguageUtils.getCurrentLanguage())
                .logger(new ApiExceptionLogger())
                .asPlayer()
                .retrieveAccountsRatings(Arrays.asList(accountIdLeft, accountIdRight),
                        RatingsFilter.findByPeriod(period, ratingsTypes), null).getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RatingsPeriodCallback(this, index, period),
                        new RatingsLoadErrorCallback(this)));
    }

    /**
     * Rebuilds the list for one period from ratingsCache and installs a new adapter. The filter
     * buttons, content and period picker are set up before the cache checks. So when either
     * account or its period data is missing, the method returns with the content shown and the
     * previous adapter left in place.
     */
    private void showRatings(final RatingsPeriod period) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        filterButtonsContainer.setVisibility(View.VISIBLE);
        loadingLayout.showContent();
        setupPeriodFilter();

        List<RatingRow> ratings = new ArrayList<>();
        if (ratingsCache.get(accountIdLeft) == null || ratingsCache.get(accountIdRight) == null) {
            return;
        }
        AccountRatings firstAccountRatings = ratingsCache.get(accountIdLeft).get(period.getJsonKey());
        AccountRatings secondAccountRatings = ratingsCache.get(accountIdRight).get(period.getJsonKey());

        if (firstAccountRatings == null || secondAccountRatings == null ||
                firstAccountRatings.getRatingContainers() == null ||
                secondAccountRatings.getRatingContainers() == null) {
            return;
        }

        // With no ratings type for the period, an empty row list is still installed.
        RatingsType result = RatingsFilter.findByPeriod(period, ratingsTypes);
        // add rank to the list
        if (result != null) {
            for (RankField field : result.getRankFields()) {
                String abbr = null;
                String title = null;
                Bitmap image = null;

                int abbrRes = ResourceMapper.getRatingAbbrRes(field);
                if (abbrRes != 0) {
                    abbr = activity.getString(abbrRes);
                }

                int titleRes = ResourceMapper.getRatingTitleRes(field);
                if (titleRes != 0) {
                    title = activity.getString(titleRes);
                }

                int imageRes = ResourceMapper.getRatingImageRes(field);
                if (imageRes != 0) {
                    image = BitmapFactory.decodeResource(activity.getResources(), imageRes);
                }

                RatingContainer firstContainer = firstAccountRatings.getRatingContainers().get(field
                        .getJsonKey());
                RatingContainer secondContainer = secondAccountRatings.getRatingContainers().get(field
                        .getJsonKey());

                // A rank field that lacks an image, abbreviation or title resource is logged and
                // left out, while other fields still get rows. For example, if getRatingImageRes
                // returns 0 for one field, only that row is dropped. A field missing from either
                // account's containers yields a row with null value and rank on that side.
                if (image == null || abbr == null || title == null) {
                    String errorMessage = "No resources for rank field = " + field.getJsonKey();
                    Timber.e(new IllegalArgumentException(errorMessage));
                } else {
                    ratings.add(new RatingRow(
                            image,
                            abbr,
                            title,
                            firstContainer != null ? firstContainer.getValue() : null,
                            firstContainer != null ? firstContainer.getRank() : null,
                            secondContainer != null ? secondContainer.getValue() : null,
                            secondContainer != null ? secondContainer.getRank() : null
                    ));
                }
            }
        }
        ratingsAdapter = new RatingsAdapter(getActivity(), ratings);
        ratingsList.setAdapter(ratingsAdapter);
    }

    /**
     * Marks every period as enabled and installs a click listener that opens the picker with the
     * current activity. It runs on each showRatings call and replaces the previous listener.
     */
    private void setupPeriodFilter() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        final Map<RatingsPeriod, Boolean> enabledPeriods = new HashMap<>();
        for (RatingsPeriod period : RatingsPeriod.values()) {
            enabledPeriods.put(period, true);
        }

        periodFilterContainer.setOnClickListener(v ->
                showPeriodPicker(enabledPeriods, activity, v));
    }

    /**
     * Lists periods in the order of ratingsTypes, not of the enum, skipping types with a null
     * period, a disabled period or no label resource. selectedIndex counts only listed items: with
     * type periods A, null, B and current period B, the labels are A and B and selectedIndex is 1.
     * It stays 0 when the current period is not listed. jsonKeys runs parallel to labels, so
     * RatingPeriodSelectListener can map a chosen position to its period key. ratingsTypes must
     * already be loaded.
     */
    private void showPeriodPicker(final Map<RatingsPeriod, Boolean> enabledPeriods,
                                  final Activity activity, final View anchor) {
        List<String> labels = new ArrayList<>();
        List<String> jsonKeys = new ArrayList<>();

        int selectedIndex = 0;
        int i = 0;

        for (RatingsType type : ratingsTypes) {
            RatingsPeriod period = type.getPeriod();
            Boolean enabled = enabledPeriods.get(period);
            if (period == null || enabled == null || !enabled) {
                continue;
            }
            int res = ResourceMapper.getRatingsPeriodRes(period);
            if (res == 0) {
                continue;
            }
            String label = activity.getString(res);
            labels.add(label);
            jsonKeys.add(period.getJsonKey());
            if (this.period == period) {
                selectedIndex = i;
            }
            i++;
        }

        final ArrayList<String> labelsRef = new ArrayList<>(labels);
        DialogUtils.showListDialog(activity, anchor,
                activity.getString(R.string.period_title), labelsRef, selectedIndex,
                new RatingPeriodSelectListener(this, jsonKeys)).show();
    }
}
