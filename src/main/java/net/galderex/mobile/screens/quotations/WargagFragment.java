/*
 * Shows a pageable list of content items that the user narrows by content type, tag and sort
 * order. onActivityCreated sizes the bars, restores type and order from preferences, builds the
 * list adapter and calls onReady. onReady requests the current page and the tag list on a
 * background scheduler and handles both on the main thread. The filter and sort dialogs, the page
 * buttons and the tag popup change the shared fields contentType, sortOrder, pageNumber and
 * selectedTag, and loadContent reads them at call time. showControls and createHideAnimator slide
 * the toolbar, the controls and the paging bar in and out, and rating events arrive as local
 * broadcasts.
 */
package net.galderex.mobile.screens.quotations;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BasePullToRefreshFragment;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.uicomponents.ContextMenuPopup;
import net.galderex.mobile.customwidget.CustomListView;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.uicomponents.MenuItem2;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.ViewUtils;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

import wgn.api.wotobject.wargag.WargagContentItem;
import wgn.api.wotobject.wargag.WargagContentOrder;
import wgn.api.wotobject.wargag.WargagContentType;
import wgn.api.wotobject.wargag.WargagTag;

/**
 * The presenter is reached through presenterDelegate, which supplies the account and access token
 * for every request.
 */
@PresenterBinding(presenter = WargagPresenter.class)
@ScreenTitle(layoutResId = R.layout.fragment_quotations)
public class WargagFragment extends BasePullToRefreshFragment<WargagPresenter> implements DataUpdatable {

    /**
     * Assigned by WargagFragment_ViewBinding from the inflated layout; the offsets in
     * onActivityCreated and the animators act on these views.
     */
    @BindView(R.id.loading)
    LoadingLayout loadingLayout;
    @BindView(R.id.paging_layout)
    View pagingLayout;
    @BindView(R.id.hListview)
    ViewPager pageListViewPager;
    @BindView(R.id.listview)
    CustomListView customListView;
    @BindView(R.id.controls)
    View controlsView;
    @BindView(R.id.filter_option)
    TextView filterOptionTextView;
    @BindView(R.id.sorting_option)
    TextView sortingOptionTextView;

    /**
     * Null until first read from preferences; once set, this instance uses the field and does not
     * read preferences again.
     */
    private WargagContentType contentType;
    private WargagContentOrder sortOrder;
    /**
     * One-based page index sent with each content request; goToPage accepts only values from 1 to
     * 50.
     */
    int pageNumber = 1;

    /**
     * Replaced by a freshly inflated view on every showTagDropdown call.
     */
    View tagDropdownView;

    /**
     * Entries of the tag popup: the selected tag plus whatever the tag request returned, sorted.
     */
    private final List<WargagTag> tags = new ArrayList<>();
    private WargagTag selectedTag = null;
    private ContextMenuPopup tagPopup;
    /**
     * Created once per fragment instance and used as the default selection.
     */
    private WargagTag allTag;

    /**
     * Toolbar height in pixels; the controls and the list padding are sized as two of these.
     */
    int actionBarHeight;

    private static final String PREF_KEY_QUOTES_SORT_OTION = "KEY_QUOTES_SORT_OTION";
    private static final String PREF_KEY_QUOTES_FILTER_OPTION = "KEY_QUOTES_FILTER_OPTION";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu is called, which brings the controls back into view.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // One receiver takes both actions.
        LocalBroadcastManager.getInstance(activity).registerReceiver(eventReceiver, new IntentFilter(EVENT_CHANGE_RATING));
        LocalBroadcastManager.getInstance(activity).registerReceiver(eventReceiver, new IntentFilter(EVENT_QUOT_RATE_BEFORE));
    }

    /**
     * Field initializers run at construction, so the receiver exists before onAttach registers it,
     * even though it is declared later.
     */
    private BroadcastReceiver eventReceiver = new WargagRatingReceiver(this);

    private static final String EVENT_CHANGE_RATING = "EVENT_CHANGE_QUOT_RATING";
    private static final String EVENT_CHANGE_RATING_KEY_ALLOWED = "EVENT_CHANGE_QUOT_RATING_KEY_ALLOWED_TO_VOTE";
    private static final String EVENT_CHANGE_RATING_KEY_ID = "EVENT_CHANGE_QUOT_RATING_KEY_ID";
    private static final String EVENT_CHANGE_RATING_KEY_RATING = "EVENT_CHANGE_QUOT_RATING_KEY_RATING";

    private static final String EVENT_QUOT_RATE_BEFORE = "EVENT_RATE_BEFORE";

    /**
     * Builds the broadcast that eventReceiver listens for, with the content id, the new rating and
     * the vote permission as extras.
     */
    public static Intent buildRatingChangedIntent(long contentId, int rating, boolean allowedToVote) {
        Intent intent = new Intent(EVENT_CHANGE_RATING);
        intent.putExtra(EVENT_CHANGE_RATING_KEY_ID, contentId);
        intent.putExtra(EVENT_CHANGE_RATING_KEY_RATING, rating);
        intent.putExtra(EVENT_CHANGE_RATING_KEY_ALLOWED, allowedToVote);
        return intent;
    }

    /**
     * Uses the same id key as the rating intent, so the content id is read the same way from
     * either action.
     */
    public static Intent buildRateBeforeIntent(long contentId) {
        Intent intent = new Intent(EVENT_QUOT_RATE_BEFORE);
        intent.putExtra(EVENT_CHANGE_RATING_KEY_ID, contentId);
        return intent;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read on every resume so that ratings follow whether the account currently has an id;
        // contentAdapter already exists because onActivityCreated runs before onResume.
        authorized = presenterDelegate.getPresenter().getAccount().hasAccountId();
        this.contentAdapter.ratingsEnabled = authorized;
        this.contentAdapter.notifyDataSetChanged();

        AnalyticsBroadcaster.getInstance().logScreen("wargag");
    }

    @Override
    public void onDetach() {
        if (getActivity() != null) {
            // Running animators are cancelled first so they cannot move the toolbar again after
            // its translation is reset to zero; the toolbar belongs to the activity and outlives
            // this fragment.
            if (showAnimator != null) {
                showAnimator.cancel();
            }
            if (hideAnimator != null) {
                hideAnimator.cancel();
            }
            ((MainActivity) getActivity()).getToolbar().setTranslationY(0);
            // LocalBroadcastManager drops every filter of this receiver, which covers both
            // registrations.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(eventReceiver);
        }
        super.onDetach();
    }

    WargagContentAdapter contentAdapter;

    boolean authorized;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Activity activity = getActivity();

        if (activity instanceof ActionBarController) {
            ActionBarController actionBarController = (ActionBarController) activity;
            actionBarController.useDefaultCustomView();
            actionBarController.setActionBarTitle("");
        }

        // allTag is built only once per instance, but selectedTag is reset to it on each call, so
        // a tag choice is not kept.
        if (allTag == null) {
            allTag = new WargagAllTag(this, activity);
        }

        selectedTag = allTag;

        TypedValue value = new TypedValue();
        // Resolves the theme's action bar size attribute to a dimension resource, then to pixels.
        activity.getTheme().resolveAttribute(R.attr.actionBarSize, value, true);
        actionBarHeight = activity.getResources().getDimensionPixelSize(value.resourceId);

        // The refresh spinner, the loading view and the list's top padding are all offset by two
        // bar heights, and the controls view is that tall plus its shadow. For example, a 56 px
        // bar and a 4 px shadow give a 116 px controls view and 112 px of list padding.
        setProgressOffset(actionBarHeight * 2 + getResources().getDimensionPixelSize(R.dimen.refresh_layout_distance));
        loadingLayout.setExtraOffset(actionBarHeight * 2);
        int shadowThickness = getResources().getDimensionPixelSize(R.dimen.shadow_thickness);
        controlsView.getLayoutParams().height = shadowThickness + actionBarHeight * 2;
        customListView.setPadding(customListView.getPaddingLeft(), actionBarHeight * 2, customListView.getPaddingRight(), customListView.getPaddingBottom());

        // Must run before onReady, because loadContent reads contentType and sortOrder; each
        // setter also updates its label and writes the value back to preferences.
        setContentType(loadContentType(activity));
        setSortOrder(isCacheUpToDate(activity));
        pageListViewPager.setAdapter(new WargagPagerAdapter(this));

        // Created before onReady because onContentLoaded fills contentAdapter.items.
        contentAdapter = new WargagContentAdapter(getActivity(), presenterDelegate.getPresenter().getAccount().accountId);
        customListView.setAdapter(contentAdapter);
        contentAdapter.listener = new WargagFragmentNavigator(this);
        contentAdapter.rateListener = new WargagRateCallback(this);

        onReady();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View filterView = view.findViewById(R.id.filter);
        filterView.setBackgroundResource(ViewUtils.getSelectableBackgroundResId(getActivity()));
        filterView.setOnClickListener(this::showFilterDialog);
        View sortingView = view.findViewById(R.id.sorting);
        sortingView.setBackgroundResource(ViewUtils.getSelectableBackgroundResId(getActivity()));
        sortingView.setOnClickListener(this::showSortDialog);

        View previousPageButton = view.findViewById(R.id.previous_page);
        previousPageButton.setOnClickListener(this::goToPreviousPage);

        View nextPageButton = view.findViewById(R.id.next_page);
        nextPageButton.setOnClickListener(this::goToNextPage);

        customListView.setListener(new WargagAnimationListener(this));
    }

    @Override
    public final int getContentViewId() {
        return R.id.listview;
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
        loadContent();
    }

    @Override
    public void updateData() {
        // Shows the loading view before reloading, unlike onRefresh, which relies on the pull
        // spinner.
        loadingLayout.showLoading();
        loadContent();
    }

    private void showFilterDialog(View thisView) {
        AnalyticsBroadcaster.getInstance().logScreen("wargag_settings");
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        List<String> items = new ArrayList<>();
        // Items follow enum declaration order, so the stored type's ordinal is the index to
        // preselect.
        for (WargagContentType type : WargagContentType.values()) {
            items.add(activity.getString(ResourceMapper.getWargagContentTypeRes(type)));
        }
        WargagContentType loadedContentType = loadContentType(activity);
        DialogUtils.showListDialog(getActivity(), thisView,
                                   getString(R.string.vehicles_filter),
                                   items, loadedContentType.ordinal(),
                                   new WargagTypeChangeListener(this)).show();
    }

    private void showSortDialog(View thisView) {
        AnalyticsBroadcaster.getInstance().logScreen("wargag_settings");
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        List<String> items = new ArrayList<>();
        items.add(activity.getResources().getString(R.string.sort_quotes_date));
        items.add(activity.getResources().getString(R.string.sort_quotes_rating));

        // Date is index 0 and rating is index 1; any order other than RATING_DESC preselects the
        // date entry.
        WargagContentOrder loadedSortOrder = isCacheUpToDate(activity);
        DialogUtils.showListDialog(getActivity(), thisView,
                                   getString(R.string.sort_quotes_title),
                                   items,
                                   loadedSortOrder == WargagContentOrder.RATING_DESC ? 1 : 0,
                                   new WargagOrderChangeListener(this)).show();
    }

    private void goToPreviousPage(View view) {
        goToPage(pageNumber - 1);
    }

    private void goToNextPage(View view) {
        goToPage(pageNumber + 1);
    }

    final void showControls() {
        // A show already in progress is left alone; otherwise any hide is cancelled and a new set
        // starts from the views' current offsets, so reversing mid-slide does not jump.
        if (showAnimator == null || !showAnimator.isRunning()) {
            if (hideAnimator != null) {
                hideAnimator.cancel();
            }
            showAnimator = createShowAnimator();
            showAnimator.start();
        }
    }

    final AnimatorSet createShowAnimator() {
        // Without a MainActivity an empty set is returned, so start finishes at once and nothing
        // moves.
        if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
            return new AnimatorSet();
        }

        final Toolbar toolbar = ((MainActivity) getActivity()).getToolbar();
        // Each animator runs from the view's current translation to zero over 250 ms.
        ObjectAnimator toolbarAnimator = ObjectAnimator.ofFloat(toolbar, View.TRANSLATION_Y, toolbar.getTranslationY(), 0);
        ObjectAnimator control = ObjectAnimator.ofFloat(controlsView, View.TRANSLATION_Y, controlsView.getTranslationY(), 0);
        ObjectAnimator pageList = ObjectAnimator.ofFloat(pagingLayout, View.TRANSLATION_Y, pagingLayout.getTranslationY(), 0);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(250);
        set.setInterpolator(new DecelerateInterpolator());
        set.playTogether(toolbarAnimator, pageList, control);
        return set;
    }

    // Slides the toolbar and controls up and the paging bar down, out of view
    AnimatorSet createHideAnimator() {
        if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
            return new AnimatorSet();
        }

        final Toolbar toolbar = ((MainActivity) getActivity()).getToolbar();
        // Target offsets come from each view's height when the set is created, so a view that has
        // not been laid out yet, with height 0, does not move.
        ObjectAnimator toolbarAnimator = ObjectAnimator.ofFloat(toolbar, View.TRANSLATION_Y, toolbar.getTranslationY(), -toolbar.getHeight());
        ObjectAnimator control = ObjectAnimator.ofFloat(controlsView, View.TRANSLATION_Y, controlsView.getTranslationY(), -controlsView.getHeight());
        ObjectAnimator pageList = ObjectAnimator.ofFloat(pagingLayout, View.TRANSLATION_Y, pagingLayout.getTranslationY(), pagingLayout.getHeight());

        AnimatorSet set = new AnimatorSet();
        set.setDuration(250);
        set.setInterpolator(new DecelerateInterpolator());
        set.playTogether(toolbarAnimator, pageList, control);
        return set;
    }

    AnimatorSet showAnimator;
    AnimatorSet hideAnimator;

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Any preparation of the options menu, such as after an invalidation, brings hidden
        // controls back.
        showControls();
    }

    /**
     * Returns the sort order, reading preferences only while the field is null; if
     * WargagContentOrder.from returns null, DATE_DESC is used, the same default that applies when
     * nothing is stored.
     */
    private WargagContentOrder isCacheUpToDate(final Context context) {
        if (sortOrder == null) {
            String sortOrderKey = Prefs.loadString(context, PREF_KEY_QUOTES_SORT_OTION,
                                                   WargagContentOrder.DATE_DESC.getKey());
            this.sortOrder = WargagContentOrder.from(sortOrderKey);
        }

        if (sortOrder == null) {
            sortOrder = WargagContentOrder.DATE_DESC;
        }

        return this.sortOrder;
    }

    /**
     * Same lazy read as the sort order, with ALL as both the stored default and the fallback when
     * from returns null.
     */
    private WargagContentType loadContentType(final Context context) {
        if (contentType == null) {
            String contentOptionKey = Prefs.loadString(context, PREF_KEY_QUOTES_FILTER_OPTION,
                                                       WargagContentType.ALL.getKey());
            this.contentType = WargagContentType.from(contentOptionKey);
        }

        if (contentType == null) {
            contentType = WargagContentType.ALL;
        }

        return this.contentType;
    }

    void setContentType(WargagContentType contentType) {
        // The stored key is read back only by a new fragment instance, since this instance's field
        // is no longer null.
        filterOptionTextView.setText(ResourceMapper.getWargagContentTypeRes(contentType));
        this.contentType = contentType;
        Prefs.saveString(AssistantApp.getContext(), PREF_KEY_QUOTES_FILTER_OPTION, contentType.getKey());
    }

    void setSortOrder(WargagContentOrder contentOrder) {
        sortingOptionTextView.setText(ResourceMapper.getWargagContentOrderRes(contentOrder));
        this.sortOrder = contentOrder;
        Prefs.saveString(AssistantApp.getContext(), PREF_KEY_QUOTES_SORT_OTION, contentOrder.getKey());
    }

    @Override
    public final void onReady() {
        // Requests the content page, then the tag list; the two responses are handled
        // independently on the main thread.
        loadContent();

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        addSubscription(ApiBuilder
                                .fromContext(activity)
                                .logger(new ApiExceptionLogger())
                                .accessToken(presenterDelegate.getPresenter().getAccount().chatState.accessToken)
                                .asWargag()
                                .wargagTags(getSelectedTagId())
                                .getData()
                                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(o -> onTagsLoaded(o), e -> onTagsError(e)));
    }

    private void loadContent() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Every filter or page change ends here; the request uses contentType, the selected tag
        // id, sortOrder and pageNumber as they are at call time.
        addSubscription(ApiBuilder
                                .fromContext(activity)
                                .logger(new ApiExceptionLogger())
                                .cache(false)
                                .accessToken(presenterDelegate.getPresenter().getAccount().chatState.accessToken)
                                .asWargag()
                                .wargagContent(contentType, getSelectedTagId(), sortOrder, pageNumber)
                                .getData()
                                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(o -> onContentLoaded(o), e -> onContentError(e)));
    }

    /**
     * Returns without touching any view if the fragment was detached before the response arrived.
     */
    private void onContentLoaded(Object obj) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        stopRefreshing();

        // The page replaces the adapter's items entirely; an empty list still ends with the
        // content view shown.
        List<WargagContentItem> items = (List<WargagContentItem>) obj;
        contentAdapter.ratingsEnabled = authorized;
        contentAdapter.items.clear();

        for (WargagContentItem item : items) {
            WargagContentState data = new WargagContentState();
            // Media kind: 3 - none, 0 - no preview, 2 - gif, 1 - image
            if (item.getMediaUrl() == null && item.getMediaPreviewUrl() == null) {
                data.rating = 3;
            } else if (item.getMediaPreviewUrl() == null) {
                data.rating = 0;
            } else {
                // A preview URL without a media URL reaches this point and counts as an image.
                String mediaUrl = item.getMediaUrl() != null ? item.getMediaUrl() : "";
                if (mediaUrl.endsWith(".gif")) {
                    data.rating = 2;
                } else if (mediaUrl.endsWith(".png")) {
                    data.rating = 1;
                } else {
                    data.rating = 1;
                }
            }
            // Fields are filled as the adapter reads them: description holds the formatted rating,
            // contentId the author account id, timestamp the content id, sourceUrl the
            // description, title the nickname and thumbnailUrl the getWargagUrl value.
            data.description = contentAdapter.ratingFormatter.formatLong(item.getRating());
            data.contentId = item.getAccountId();
            data.timestamp = item.getContentId();
            data.sourceUrl = item.getDescription();
            data.title = item.getNickname();
            data.thumbnailUrl = item.getWargagUrl();
            // createdAt is in seconds and is scaled to milliseconds; times within two days print
            // as relative times, and older ones as an absolute date.
            data.text = DateUtils.getRelativeDateTimeString(contentAdapter.context, item.getCreatedAt() * 1000L, DateUtils.SECOND_IN_MILLIS, DateUtils.DAY_IN_MILLIS * 2, DateUtils.FORMAT_ABBREV_RELATIVE);
            data.url = item.getMediaUrl();
            data.contentItem = item;
            data.allowedToVote = item.getAllowedToVote();
            contentAdapter.items.add(data);
        }

        contentAdapter.notifyDataSetChanged();
        loadingLayout.showContent();
    }

    private void onContentError(Throwable throwable) {
        Timber.e(throwable);
        // The fragment is handed to the loading layout as its DataUpdatable, whose updateData
        // shows loading and reloads the page.
        loadingLayout.showException(throwable, true, this);
    }

    private int getSelectedTagId() {
        // -1 stands for no selected tag.
        return selectedTag != null ? selectedTag.getTagId() : -1;
    }

    private void onTagsLoaded(Object tags) {
        // The list is cleared before the detached check, so a response that arrives after
        // detaching leaves it empty.
        this.tags.clear();
        Context context = getActivity();
        if (context == null) {
            return;
        }
        // The current selection, normally allTag, goes in first so it stays in the popup; the sort
        // then places it by WargagTag's natural order.
        this.tags.add(selectedTag);
        List<WargagTag> wgnApiTags = (List<WargagTag>) tags;
        if (wgnApiTags != null) {
            this.tags.addAll(wgnApiTags);
        }

        Collections.sort(this.tags);
        showTagDropdown();
    }

    private void onTagsError(Throwable ex) {
        Timber.e(ex);

        // On failure the popup offers the selected tag, added only once even when this runs
        // repeatedly.
        if (!tags.contains(selectedTag)) {
            tags.add(selectedTag);
        }
        showTagDropdown();
    }

    void goToPage(int requestedPageNumber) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Ignores a request for the current page or for one outside 1 to 50; from page 50, for
        // example, the next button asks for 51 and nothing happens.
        if (pageNumber == requestedPageNumber || requestedPageNumber <= 0 || requestedPageNumber > 50) {
            return;
        }

        // Pager pages are tagged with their page number: the old number is restyled with
        // DefaultTextAppearance7 and the new one with DefaultTextAppearance1.
        setPageTextAppearance(activity, pageNumber, R.style.DefaultTextAppearance7);
        pageNumber = requestedPageNumber;
        setPageTextAppearance(activity, Integer.valueOf(pageNumber), R.style.DefaultTextAppearance1);

        loadingLayout.showLoading();
        // Jumps the list back to the top before the new page loads.
        customListView.setSelection(0);
        loadContent();

        // Scroll the page strip so the selected page stays visible
        int initialPage = requestedPageNumber - 1;
        int currentPage = pageListViewPager.getCurrentItem();
        if (initialPage == currentPage) {
            pageListViewPager.setCurrentItem(currentPage - 1, true);
        } else if (initialPage == currentPage + 4) {
            pageListViewPager.setCurrentItem(currentPage + 1, true);
        } else if (initialPage == 45 && currentPage > initialPage) {
            pageListViewPager.setCurrentItem(initialPage - 1, true);
        } else if (initialPage < currentPage || initialPage > currentPage + 5) {
            pageListViewPager.setCurrentItem(initialPage - 2, true);
        }
    }

    private void setPageTextAppearance(Context context, Object item, int resourceId) {
        // findViewWithTag matches by equals, so a boxed page number finds its view; pages the
        // ViewPager has not created are skipped.
        View view = pageListViewPager.findViewWithTag(item);
        if (view != null) {
            ((TextView) view.findViewById(R.id.page_no)).setTextAppearance(context, resourceId);
        }
    }

    private void showTagDropdown() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Runs after every tag response, so the dropdown view and the popup are rebuilt each time
        // and replace the action bar's custom view.
        View dropdownView = LayoutInflater.from(activity).inflate(R.layout.spinner_dropdown_without_subtitle, (ViewGroup) getView(), false);
        this.tagDropdownView = dropdownView;
        this.tagDropdownView.setBackgroundResource(ViewUtils.getSelectableBackgroundResId(getActivity()));
        this.tagDropdownView.setOnClickListener(this::toggleTagDropdown);
        final TextView titleTextView = (TextView) this.tagDropdownView.findViewById(R.id.title);
        // selectedTag must be non-null here; onActivityCreated sets it before onReady requests
        // tags.
        titleTextView.setText(selectedTag.getName());

        this.tagDropdownView.getViewTreeObserver().addOnGlobalLayoutListener(new WargagPagePaddingListener(this, titleTextView));

        this.tagPopup = new ContextMenuPopup(activity, this.tagDropdownView);
        for (WargagTag tag : this.tags) {
            // Popup item ids are the tag ids, which onTagSelected matches back.
            this.tagPopup.addItem(tag.getTagId(), tag.getName());
        }
        this.tagPopup.listener = (menuItem) -> onTagSelected(titleTextView, menuItem);
        this.tagPopup.populate();

        if (activity instanceof ActionBarController) {
            ActionBarController actionBarController = (ActionBarController) activity;
            actionBarController.setActionBarCustomView(this.tagDropdownView);
        }
    }

    private void toggleTagDropdown(View view) {
        // tagPopup is assigned in showTagDropdown before this click listener is set on the view.
        tagPopup.show();
    }

    private void onTagSelected(TextView titleTextView, MenuItem2 menuItem) {
        // The first tag whose id equals the chosen item's id wins, and an unknown id changes
        // nothing; the reload keeps the current pageNumber.
        for (WargagTag tag : this.tags) {
            if (tag.getTagId() == menuItem.id) {
                titleTextView.setText(tag.getName());
                selectedTag = tag;
                loadingLayout.showLoading();
                customListView.setSelection(0);
                loadContent();
                break;
            }
        }
    }

}
