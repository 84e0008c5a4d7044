/*
 * Shows the achievements list for one account in a profile tab, with a filter dropdown, date
 * selection and pull-to-refresh. loadData zips the encyclopedia and player-achievement requests on
 * a background scheduler and delivers the combined result on the main thread; setData then posts
 * showData, which fills the adapter and calls refreshContent. refreshContent picks between the
 * list and an empty-state panel and relabels the filter. The current filter, selected date,
 * hasData and dataLoaded are state shared by refreshContent and showFilterMenu. onActivityCreated
 * must run before refreshContent because it builds filterState, which refreshContent dereferences.
 */
package net.galderex.mobile.screens.profile.achievements;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.AccountProvider;
import net.galderex.mobile.screens.BasePullToRefreshFragment;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.profile.ProfileTab;
import net.galderex.mobile.screens.profile.ProfileFragment;
import net.galderex.mobile.screens.profile.ProfileType;
import net.galderex.mobile.screens.settings.AppLanguage;
import net.galderex.mobile.uicomponents.ForegroundLinearLayout;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.customwidget.SlidingListView;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.ShareContent;
import net.galderex.mobile.util.ShareDialogs;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.ViewUtils;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import wgn.api.request.errors.GeneralError;
import wgn.api.wotobject.AccountAchievements;
import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;
import timber.log.Timber;
import rx.functions.Action1;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import android.support.v4.content.LocalBroadcastManager;

@PresenterBinding(AchievementPresenter.class)
@ScreenTitle(layoutResId = R.layout.fragment_profile_achievement)
public class AchievementFragment extends BasePullToRefreshFragment<AchievementPresenter> 
    implements ProfileTab, DataUpdatable, AccountProvider {
    
    /**
     * Starting filter; onActivityCreated also restores it, so each activity creation resets the
     * selection to PLAYER.
     */
    private static final AchievementFilter defaultFilter = AchievementFilter.PLAYER;

    /**
     * Tab strip handed to listView.setTabs in onViewCreated, so it has to be assigned before that
     * runs.
     */
    public View tabsView;
    
    /**
     * Built in onActivityCreated from the viewer role; holds the label lists, the owner role and
     * the dirty flag used by the filter menu and the filter label.
     */
    private AchievementFilterHelper filterState;
    
    @BindView(R.id.filter_option)
    TextView filterOptionView;
    
    @BindView(R.id.filter)
    ForegroundLinearLayout filterView;
    
    @BindView(R.id.listview)
    SlidingListView listView;
    
    @BindView(R.id.achievements_loading)
    LoadingLayout loadingLayout;
    
    /** Текущий фильтр */
    AchievementFilter filter = defaultFilter;
    
    /** Данные загружены*/
    boolean dataLoaded = false;
    
    /** Адаптер списка наград */
    AchievementAdapter adapter;
    
    /** Выбранная дата */
    private Date date;
    
    /**
     * Set by setData and cleared by showError; showFilterMenu copies it into filterState.dirty, so
     * the full filter list is offered only after a successful load on one's own profile.
     */
    private boolean hasData;
    
    /** ID аккаунта, чьи достижения показываются */
    long accountId;
    
    /** Достижения игрока */
    AccountAchievements accountAchievements;
    
    /** При нажатии на элемент в списке открываем подробности о наградке прям на лет */
    private OnAchievementClickListener itemClickListener = this::showAchievementDetails;
    /**
     * Error callback for the load subscription, routed to handleError.
     */
    private Action1<Throwable> errorHandler = this::handleError;

    /**
     * Stores the account ID in the arguments bundle under the same key that onCreate reads back.
     */
    public static AchievementFragment newInstance(long accountId) {
        AchievementFragment instance = new AchievementFragment();
        Bundle args = new Bundle();
        args.putLong("key_account_id", accountId);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        listView.startAnimation(false, 0);
    }

    @Override
    public void onDetach() {
        // The bound views are nulled on unbind, so animations are cancelled only while the list is
        // still bound.
        if (listView != null) {
            listView.cancelAnimations();
        }
        super.onDetach();
    }

    public final void refreshListView() {
        if (listView != null) {
            listView.startAnimation(true, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.accountId = getArguments().getLong("key_account_id");
        }
        // When the stored ID is -1 the presenter's stored account is shown instead, which makes
        // getViewerRole return OWN.
        if (accountId == -1) {
            // if no account ID was specified, use current account
            accountId = presenterDelegate.getPresenter().getAccount().accountId;
        }
        // The adapter is created once and kept across view recreation, so a re-created view reuses
        // the same items in onViewCreated.
        if (adapter ==  null) {
            adapter = new AchievementAdapter(getActivity(), filter, itemClickListener);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setAdapter(adapter);
        listView.installScrollListener();
        listView.setTabs(tabsView);
        listView.setPagingLayout(filterView);
        // Reapplies any date chosen before the view existed; with a null date nothing is
        // refreshed.
        onDateChanged(date);
    }

    /** Обновляем контент */
    final void refreshContent() {
        // Pushes the current filter into the adapter before its items are rebuilt, so the count
        // checked below reflects this filter.
        adapter.filter = filter;
        adapter.refreshItems();
        adapter.notifyDataSetChanged();

        // The empty-or-content decision is made only once dataLoaded is true and the loading
        // layout is bound; until then the layout keeps whatever state it already shows.
        if (loadingLayout != null && dataLoaded) {
            if (adapter.getCount() == 0) {
                // result becomes true when any achievement or frag count is non-null and non-zero,
                // meaning the account has awards but none pass the current filter or date. For
                // example, achievements {a:0, b:3} set it at b and the frag scan is skipped.
                boolean result = false;
                if (accountAchievements != null) {
                    result = false;
                    searchBlock:{
                        //проверяем на нулевые значения в разделе Achievements
                        for (Integer item : accountAchievements.getAchievements().values()) {
                            if ((item != null) && (item != 0)) {
                                result = true;
                                break searchBlock;
                            }
                        }
                        //проверяем на нулевые значения в разделе Frags
                        for (Integer item : accountAchievements.getFrags().values()) {
                            if ((item != null) && (item != 0)) {
                                result = true;
                                break searchBlock;
                            }
                        }
                    }
                }
                // If the account has awards elsewhere, the own profile gets the "none for this
                // period" text; another player's profile gets the same other-player message in
                // both branches.
                if (result) {
                    if (getViewerRole() == ProfileType.OWN) {
                        loadingLayout.showStateWithButton(
                            Integer.valueOf(R.drawable.ic_no_item),  // icon
                            Integer.valueOf(R.string.no_awards_title), // header
                            Integer.valueOf(R.string.no_awards_for_period), // message
                            null,
                            null);
                    } else {
                        loadingLayout.showStateWithButton(
                            Integer.valueOf(R.drawable.ic_no_item),  // icon
                            Integer.valueOf(R.string.no_awards_title), // header
                            Integer.valueOf(R.string.no_awards_other_player_msg), // message
                            null,
                            null);
                    }
                } else {
                     if (getViewerRole() == ProfileType.OWN) {
                         loadingLayout.showStateWithButton(
                            Integer.valueOf(R.drawable.ic_no_item),  // icon
                            Integer.valueOf(R.string.no_awards_title), // header
                            Integer.valueOf(R.string.no_awards_msg), // message
                            null,
                            null);
                    } else {
                        loadingLayout.showStateWithButton(
                            Integer.valueOf(R.drawable.ic_no_item),  // icon
                            Integer.valueOf(R.string.no_awards_title),  // header
                            Integer.valueOf(R.string.no_awards_other_player_msg),  // message
                            null,
                            null);
                    }
                }
            } else {
                loadingLayout.showContent();
            }
        }
        // Обновляем фильтр
        AchievementFilterHelper filterState = this.filterState;
        AchievementFilter filter = this.filter;
        int label;
        // PLAYER on one's own profile is labelled my_awards_list; any other filter and role pair
        // is looked up in labelResIds, falling back to 0 when the filter has no entry.
        if (filter == AchievementFilter.PLAYER && filterState.owner == ProfileType.OWN) {
            label = R.string.my_awards_list;
        } else {
            Integer found = AchievementFilterHelper.labelResIds.get(filter);
            label = found != null ? found : 0;
        }
        filterOptionView.setText(label);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //на основе того,своя или чужая страница,а также типа фильтра решаепм,какие будем показывать результаты;
        filterState = new AchievementFilterHelper(getActivity(), getViewerRole());

        // The filter is reset before the first refreshContent, so the adapter and the label both
        // start from defaultFilter.
        filter = defaultFilter;
        refreshContent();

        filterView.setOnClickListener((view) -> showFilterMenu(view));
        filterView.setForeground(ViewUtils.getSelectableBackground(this.getActivity()));

        loadingLayout.setExtraOffset(getResources().getDimensionPixelSize(R.dimen.material_padding_56));
        setProgressOffset(getResources().getDimensionPixelSize(R.dimen.action_bar_height) 
            + getResources().getDimensionPixelSize(R.dimen.refresh_layout_distance));

        // Starts the first network load once the views and filterState are ready.
        this.loadData();
    }

    /**
     * Показываем фильтр на базе нашего списка для {@code own},либо урезанного для поля {@code another}
     * если мы смотрим в чужой профиль
     * */
    private void showFilterMenu(View anchor) {
        if (getActivity() == null) return;
        
        AchievementFilterHelper f = filterState;
        f.dirty = hasData;
        // The preselected row comes from idForFilter(filter); the user's choice goes to a
        // FilterChangeListener that holds this fragment.
        DialogUtils
            .showListDialog(getActivity(), anchor,
                    getString(R.string.show_awards_menu_title),
                    (f.dirty && f.owner == ProfileType.OWN) ? f.allLabels : f.playerLabels,
                    AchievementFilterHelper.idForFilter(filter),
                    new FilterChangeListener(this))
            .show();
    }

    @Override
    public final ShareContent getAccount2() {
        // The share link is built from the presenter's stored account region and ID, not from
        // accountId.
        return ShareDialogs.buildShareLink(
                presenterDelegate.getPresenter().getAccount().region,
                presenterDelegate.getPresenter().getAccount().accountId);
    }

    /**
     * Проверяем,какую страницу мы смотрим - чужую или свою
     */
    private ProfileType getViewerRole() {
        // The role depends only on comparing accountId with the presenter's stored account ID.
        if (accountId == presenterDelegate.getPresenter().getAccount().accountId) return ProfileType.OWN;
        return ProfileType.ANOTHER;
    }

    /**
     * Показываем детализированный диалог по ачивке
     */
    private void showAchievementDetails(EncyclopediaAchievement achievement, 
                    Integer level, View anchor, String caption, Integer count) {
        FragmentActivity activity = getActivity();
        // No dialog is shown when the achievement is missing or the fragment is detached.
        if (achievement == null || activity == null) return;
        
        View view = AchievementViews.createOptionPopupView(activity, achievement, level, count);
        DialogUtils
                .createDialog(activity, view, anchor, AchievementViews.createImageListener(view, achievement))
                .show();
    }

    /**
     * Результат отдается в {@link #showData(Map)}
     */
    public final void setData(Map<Date, Map<String, Integer>> da) {
        // hasData is set even before the adapter exists; showData is posted only when there is an
        // adapter, and then it runs later rather than inline.
        hasData = true;
        if (adapter != null) postRunnable(() -> showData(da));
    }

    private void showData(Map da) {
        // Clears any earlier error, so the adapter shows the new daily counts instead of its error
        // state.
        adapter.error = null;
        adapter.dailyCounts = da;
        adapter.refreshItems();
        adapter.notifyDataSetChanged();

        // refreshContent rebuilds the items with the current filter and updates the empty state
        // and the label.
        refreshContent();
    }

    public final void showError() {
        // Clearing hasData limits the filter menu to the player labels until the next successful
        // load.
        hasData = false;

        if (adapter != null) {
            adapter.error = GeneralError.GENERAL_ERROR;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateData() {
        this.loadData();

        FragmentActivity activity = getActivity();
        if (activity == null) return;

        // Besides reloading this tab, asks the profile screen to refresh through a local
        // broadcast; this is skipped when the fragment is detached.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(ProfileFragment.forceUpdateIntent());
    }

    private void loadData() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        
        // zip waits for both requests and pairs their values through LastValueSelector; the
        // encyclopedia stream also runs AchievementsDataAction on each item before pairing. Both
        // requests use the app language with caching off, and the player request covers only this
        // accountId. The work runs on the background scheduler, and the result or error arrives on
        // the main thread.
        addSubscription(Observable.zip(
                ApiBuilder.fromContext(activity)
                    .language(AppLanguage.getAppLanguage(this.getActivity()))
                    .cache(false)
                    .logger(new ApiExceptionLogger())
                    .asPlayer()
                    .retrieveEncyclopediaAchievements()
                    .getData()
                    .doOnNext(new AchievementsDataAction(this)),
                ApiBuilder.fromContext(activity)
                    .language(AppLanguage.getAppLanguage(this.getActivity()))
                    .cache(false)
                    .logger(new ApiExceptionLogger())
                    .asPlayer()
                    .retrievePlayerAchievements(Arrays.asList(accountId))
                    .getData(),
                    new LastValueSelector(this))
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AchievementsResultAction(this), errorHandler));
    }

    private void handleError(Throwable throwable) {
        // состояние загрузки в false
        this.stopRefreshing();
        // Logs the error, then shows it in the loading layout if that layout is still bound.
        Timber.e(throwable);
        if (loadingLayout != null) loadingLayout.showException(throwable, true, this);
    }

    /**
     * Вызывается колбек, когда смещается фокус по датам.
     */
    @Override
    public final void onDateChanged(Date date) {
        // The date is stored even when it is null or the adapter is missing, so onViewCreated can
        // apply it later.
        this.date = date;
        
        // Skip the refresh if the adapter is not yet set up or no date is selected
        if (adapter != null && this.date != null) {
            adapter.setSelectedDate(this.date);
            // The refresh is posted rather than run inline, so it happens after the current
            // callback returns.
            postRunnable(() -> refreshAdapter());
        }
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
        refreshContent();
    }

    /**
     * Обновление по свайпу
     */
    @Override
    public final void onRefresh() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        
        // A detached fragment skips everything here, including super.onRefresh.
        super.onRefresh();
        loadData();

        LocalBroadcastManager.getInstance(activity).sendBroadcast(ProfileFragment.forceUpdateIntent());
    }

    @Override
    public final int getContentViewId() {
        return R.id.listview;
    }
}
