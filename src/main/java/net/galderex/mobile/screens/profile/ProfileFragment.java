/*
 * Shows a player profile as a tab pager whose child fragments (summary, vehicles, achievements,
 * ratings) are created here, plus an action-bar menu. Account id and nickname come from the
 * arguments, with the stored account as fallback. onActivityCreated asks the presenter for the
 * account; showAccount reveals the tabs and requests dated statistics; showStatisticsByDate then
 * pushes the chosen delta date and data into the children. The own profile gets a calendar item
 * that opens a period dialog, while other players get a favorite toggle. One broadcast receiver,
 * live between onAttach and onDetach, receives force-update and open-tab events.
 */
package net.galderex.mobile.screens.profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.mvp.view.NucleusFragment;
import net.galderex.mobile.screens.AccountProvider;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.favorites.Side;
import net.galderex.mobile.screens.menu.MenuHost;
import net.galderex.mobile.screens.profile.achievements.AchievementFragment;
import net.galderex.mobile.screens.profile.summary.SummaryFragment;
import net.galderex.mobile.screens.profile.summary.SummaryPresenter;
import net.galderex.mobile.screens.profile.vehicles.VehicleFragment;
import net.galderex.mobile.screens.ratings.PlayerRatingsFragment;
import net.galderex.mobile.database.FavoritesManager;
import net.galderex.mobile.uicomponents.TabPageIndicator2;
import net.galderex.mobile.util.CollectionUtils;
import net.galderex.mobile.util.DateUtils2;
import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.ShareContent;
import net.galderex.mobile.util.account.AccountIdUtils;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.StatisticsByDateResponse;
import wgn.api.wotobject.account.WotAccount;

@ScreenTitle(layoutResId = R.layout.fragment_profile)
@PresenterBinding(presenter = ProfilePresenter.class)
public class ProfileFragment extends BaseFragment<ProfilePresenter> implements ProfileView {
    /**
     * Argument keys used by createArguments and read back in onCreate.
     */
    private static final String KEY_ACCOUNT_ID = "key_account_id";
    private static final String KEY_NICK = "key_account_nickname";

    /**
     * Delta date currently shown. It stays null until dated statistics arrive, and while null the
     * calendar opens an error dialog instead of the period list.
     */
    Date statisticsDate;
    private String nickname;
    private boolean favorite;
    /**
     * Set only when the own-profile menu is inflated; other profiles leave it null, so the
     * calendar helpers do nothing.
     */
    private ViewGroup calendarView;
    private TextView periodTextView;
    private PlayerRatingsFragment ratingsFragment;
    /**
     * Only assigned for the own profile, together with calendarView.
     */
    MenuItem calendarMenuItem;

    @BindView(R.id.account_not_existent)
    View accountNotExistentView;
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.state)
    TextView stateTextView;
    @BindView(R.id.indicator)
    TabPageIndicator2 tabIndicator;

    /**
     * Created in onViewCreated. share and notifyTabsDateChanged look up tabs through it, so they
     * need the view to exist.
     */
    FragmentPagerAdapter pagerAdapter;

    /**
     * Receives both broadcast actions that onAttach registers.
     */
    private BroadcastReceiver updateReceiver = new ProfileEventReceiver(this);

    /**
     * Child fragments are built in onCreate, before any view exists, so the presenter's subjects
     * and the tab indicator can be wired into them later.
     */
    VehicleFragment vehicleFragment;
    AchievementFragment achievementFragment;
    SummaryFragment summaryFragment;

    /**
     * -1 after onCreate means the arguments had no id, and the stored account's id replaces it.
     */
    long accountId;

    /**
     * Creates bundle for {@link #setArguments(Bundle)}.
     */
    public static Bundle createArguments(long accountId, String nickname) {
        // Builds the arguments as an account id plus a nickname.
        Bundle arguments = new Bundle();
        arguments.putLong(KEY_ACCOUNT_ID, accountId);

        // A null nickname is stored as an empty string. showAccount treats an empty nickname as
        // unknown and fills it from the loaded account.
        if (nickname == null) {
            nickname = "";
        }

        arguments.putString(KEY_NICK, nickname);
        return arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for onCreateOptionsMenu to be called, since the calendar and favorite items come
        // from there.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            accountId = getArguments().getLong(KEY_ACCOUNT_ID, -1);
            nickname = getArguments().getString(KEY_NICK);
        }

        // getLong returns the -1 default when the id key is absent, so the profile falls back to
        // the currently stored account.
        if (accountId == -1) {
            accountId = presenterHolder.getPresenter().getAccount().accountId;

        }

        ratingsFragment = PlayerRatingsFragment
                .newInstance(PlayerRatingsFragment.createArguments(accountId, false, true));

        // The summary presenter is given this presenter's delta and date subjects. Because they
        // are BehaviorSubjects, a subscriber attached later still receives the latest ProfileData
        // or date.
        summaryFragment = SummaryFragment.newInstance(accountId, nickname);
        ((SummaryPresenter) ((NucleusFragment) summaryFragment).presenterHolder.getPresenter())
                .setDeltaObservable(presenterHolder.getPresenter().getDeltaObserver());
        ((SummaryPresenter) ((NucleusFragment) summaryFragment).presenterHolder.getPresenter())
                .setDataObservable(presenterHolder.getPresenter().getDateObserver());

        vehicleFragment = VehicleFragment.newInstance(accountId);
        achievementFragment = AchievementFragment.newInstance(accountId);
    }

    /**
     * Refreshes the calendar visibility each time the menu is prepared, so the calendar is hidden
     * while the host's menu is open.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        updateCalendarVisibility();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // getMode compares accountId with the stored account, so the menu choice follows the same
        // fallback as onCreate.
        if (presenterHolder.getPresenter().getMode(accountId) == ProfileType.OWN) {
            inflater.inflate(R.menu.menu_profile, menu);
            calendarMenuItem = menu.findItem(R.id.menu_calendar);
            // Starts hidden; updateCalendarVisibility shows it once data or an error is known.
            calendarMenuItem.setVisible(false);

            calendarView = (LinearLayout) calendarMenuItem.getActionView();
            calendarView.setOnClickListener(view -> showPeriodDialog(view));

            periodTextView = (TextView) calendarView.findViewById(R.id.period);

            // If a delta date or a load error is already known (for example when the menu is
            // rebuilt from onResume), the icon and text are restored at once; otherwise the view
            // stays as an invisible placeholder.
            if (statisticsDate != null || presenterHolder.getPresenter().getDeltaLoadingError() != null) {
                updateCalendarIcon();
                updatePeriodText();
            } else {
                calendarView.setVisibility(View.INVISIBLE);
            }
        } else if (presenterHolder.getPresenter().getMode(accountId) == ProfileType.ANOTHER) {
            inflater.inflate(R.menu.menu_profile_another, menu);
            MenuItem favoriteItem = menu.findItem(R.id.menu_favorite);
            favoriteItem.setOnMenuItemClickListener(clickedItem -> toggleFavorite(favoriteItem, clickedItem));
            // The favorite toggle is hidden and disabled for the account signed in on the device,
            // even if reached as another profile.
            boolean isVisible = !AccountIdUtils.isCurrentAccount(getContext(), accountId);

            favorite = FavoritesManager.isFavoritePlayer(accountId);

            if (isVisible) {
                // The icon is only updated when the item is visible; the favorite flag is read
                // anyway so toggleFavorite starts from the stored state.
                favoriteItem.setIcon(favorite ? R.drawable.ic_favorite_active : R.drawable.ic_favorite);
            }

            favoriteItem.setVisible(isVisible);
            favoriteItem.setEnabled(isVisible);
        }

        // Compare and share are looked up in whichever menu was inflated, and the null checks
        // cover a menu that lacks them.
        MenuItem compareMenu = menu.findItem(R.id.menu_compare);
        if (compareMenu != null) {
            compareMenu.setOnMenuItemClickListener(clickedItem -> openCompare(clickedItem));
        }
        MenuItem shareMenu = menu.findItem(R.id.menu_share);
        if (shareMenu != null) {
            shareMenu.setOnMenuItemClickListener(clickedItem -> share(clickedItem));
        }
    }

    private void showPeriodDialog(View view) {
        // A non-null statisticsDate means the presenter holds delta dates, so the period list can
        // be built.
        if (statisticsDate != null) {
            final FragmentActivity context = getActivity();

            if (context != null) {
                final List<Date> dates = presenterHolder.getPresenter().getDeltaDates();
                List<String> periods = new ArrayList<>();
                final Date now = new Date();

                // Each entry reads as the formatted day count between the delta date and now,
                // followed by the start date in dd.MM.yy HH:mm in parentheses. A null date gets
                // the not-available text in place of the formatted date.
                for (int i = 0; i < dates.size(); i++) {
                    Date fromDate = dates.get(i);

                    String daysText = FormatUtils.formatDaysSplit(context,
                            DateUtils2.daysUntil(fromDate, now)).toString();
                    String secondText = getString(R.string.select_period_from, fromDate != null
                            ? new SimpleDateFormat("dd.MM.yy HH:mm").format(fromDate)
                            : getString(R.string.period_not_available));
                    periods.add(daysText + " (" + secondText + ")");
                }

                // The current delta date is preselected by its index in the presenter's date list;
                // the listener gets the same list and the same now value that the labels used.
                int defaultPosition = CollectionUtils.indexOf(dates, statisticsDate);
                DialogUtils.showListDialog(getActivity(), view, getString(R.string.progress_title), periods,
                        defaultPosition, new DateSelectionListener(this, dates, now)).show();
            }
        } else {
            // No date has been loaded, so the dialog explains why, using the presenter's message
            // chosen from the last delta load error.
            int errorRes = presenterHolder.getPresenter().getErrorMessageResId();

            // without a connection the server-side reason is not shown
            if (getActivity() != null && !DeviceUtils.isNetworkAvailable(getActivity())) {
                errorRes = R.string.connection_error;
            }

            // Confirm dialog anchored to the calendar view, with no callback.
            DialogUtils.showConfirmDialog(getActivity(),
                    calendarView,
                    getString(R.string.period_data_na),
                    getString(errorRes),
                    false,
                    null).show();
        }
    }

    /**
     * Flips the stored favorite state first, then the local flag and the icon, so the icon always
     * shows the new state. Returning true consumes the click.
     */
    private boolean toggleFavorite(MenuItem itemFav, MenuItem menuItem) {
        if (favorite) {
            FavoritesManager.removeFavoritePlayer(accountId);
        } else {
            FavoritesManager.addFavoritePlayer(accountId);
        }

        favorite = !favorite;
        itemFav.setIcon(favorite ? R.drawable.ic_favorite_active : R.drawable.ic_favorite);
        return true;
    }

    private boolean openCompare(MenuItem menuItem) {
        // Starts player selection with this account on the left side and passes the currently
        // selected tab index along.
        getRouter().startChoosePlayerActivity(accountId, nickname, Side.LEFT, tabIndicator.getSelectedTabIndex());
        return true;
    }

    private boolean share(MenuItem menuItem) {
        // Only the selected tab is shared, and only when its fragment implements AccountProvider;
        // for any other tab the click is consumed and nothing happens.
        Fragment f = pagerAdapter.getItem(tabIndicator.getSelectedTabIndex());
        if (f instanceof AccountProvider) {
            ShareContent c = ((AccountProvider) f).getAccount2();
            getRouter().openAccount(c);
        }
        return true;
    }

    /**
     * Builds the open-tab broadcast. The action and extra key must match the filter registered in
     * onAttach.
     */
    public static Intent openTabIntent(int position) {
        return new Intent("net.fennevex.mobile.profile.EVENT_OPEN_TAB")
                .putExtra("net.fennevex.mobile.profile.KEY_OPEN_TAB", position);
    }

    /**
     * Builds the force-update broadcast, whose action matches the first filter in onAttach.
     */
    public static Intent forceUpdateIntent() {
        return new Intent("net.galderex.mobile.screens.profile.EVENT_FORCE_UPDATE");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The same receiver is registered twice, once for each action; the single
        // unregisterReceiver in onDetach removes both registrations.
        LocalBroadcastManager
                .getInstance(activity)
                .registerReceiver(updateReceiver,
                        new IntentFilter("net.galderex.mobile.screens.profile.EVENT_FORCE_UPDATE"));
        LocalBroadcastManager
                .getInstance(activity)
                .registerReceiver(updateReceiver,
                        new IntentFilter("net.fennevex.mobile.profile.EVENT_OPEN_TAB"));
    }

    @Override
    public void onDetach() {
        // getActivity can already be null here, in which case unregistering is skipped.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        }
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter uses the child fragment manager, so the tabs live and die with this
        // fragment.
        pagerAdapter = new ProfilePagerAdapter(this, getChildFragmentManager());

        // Keeps up to three pages on each side of the current one alive instead of destroying them
        // when they scroll away.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new PageChangeListener(this));

        // Child fragments get the shared tab indicator only here, after the views are bound.
        vehicleFragment.tabsView = tabIndicator;
        achievementFragment.tabsView = tabIndicator;
        ratingsFragment.tabs = tabIndicator;
        summaryFragment.tabs = tabIndicator;

        viewPager.setCurrentItem(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Rebuilds the options menu, so the favorite icon and the calendar reflect changes
            // made while this screen was paused.
            getActivity().invalidateOptionsMenu();
        }
        // The day count depends on the current time, so it is recomputed on every resume.
        updatePeriodText();
    }

    /**
     * Replays each tab's refresh or entry animation. The summary animation runs only once its
     * rootView exists.
     */
    public final void refresh() {
        vehicleFragment.startRefreshing();
        achievementFragment.refreshListView();
        ratingsFragment.slideListIn();
        if (summaryFragment.rootView != null)
            summaryFragment.rootView.startAnimation(true, 0);
    }

    private void updateActionBar() {
        FragmentActivity context = getActivity();
        if (context instanceof ActionBarController) {
            ActionBarController actionbar = (ActionBarController) context;
            // The title shows the nickname, which may still be empty until showAccount fills it
            // from the server.
            actionbar.useDefaultCustomView();
            actionbar.setActionBarTitle(nickname);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateActionBar();
        // Starts the account request; its result comes back through showAccount, or through
        // onStatisticsLoaded if the request fails.
        presenterHolder.getPresenter().retrieveAccount(accountId);
    }

    @Override
    public final void showAccount(WotAccount account) {
        // A null account means the id was not found, so the tabs stay hidden and dated statistics
        // are never requested.
        if (account != null) {
            // A nickname passed in the arguments always wins; the server's nickname is used only
            // when none was given.
            if (TextUtils.isEmpty(nickname)) {
                nickname = account.getNickname();

                if (!TextUtils.isEmpty(nickname)) {
                    updateActionBar();

                    if (summaryFragment != null && summaryFragment.isAdded()) {
                        summaryFragment.setMoreUrl(nickname);
                    }
                }
            }

            // Reached for every found account, including the case where a nickname was passed in.
            showTabs();
        } else {
            stateTextView.setText(R.string.account_not_existent);
            stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info, 0, 0, 0);
        }
    }

    @Override
    public final void onStatisticsLoaded() {
        showTabs();
    }

    /**
     * Each path into here, whether a loaded account or a failed account request, also starts the
     * dated statistics request.
     */
    private void showTabs() {
        viewPager.setVisibility(View.VISIBLE);
        tabIndicator.setVisibility(View.VISIBLE);
        accountNotExistentView.setVisibility(View.GONE);
        presenterHolder.getPresenter().retrieveStatsByDate2(accountId);
    }

    @Override
    public final void showStatisticsByDate(StatisticsByDateResponse result, Date deltaDate) {
        // The date must be stored before notifying the tabs and updating the text, because both
        // read statisticsDate.
        statisticsDate = deltaDate;
        notifyTabsDateChanged();
        updatePeriodText();
        updateCalendarIcon();
        vehicleFragment.setPlayerVehicleStats(result.getVehicles());
        achievementFragment.setData(result.getAchievements());
    }

    @Override
    public final void clearStatistics() {
        // Called after a failed or empty delta load. The calendar switches to its error icon,
        // vehicles are refreshed and achievements show their error state.
        updateCalendarIcon();
        vehicleFragment.refreshVehicleItems();
        achievementFragment.showError();
    }

    /**
     * Only tabs that implement DateListener are notified, and each receives statisticsDate.
     */
    final void notifyTabsDateChanged() {
        int itemsCount = pagerAdapter.getCount();

        for (int i = 0; i < itemsCount; i++) {
            Fragment f = pagerAdapter.getItem(i);
            if (f instanceof DateListener) {
                ((DateListener) f).onDateSelected(statisticsDate);
            }
        }
    }

    private void updateCalendarVisibility() {
        FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }

        // Needs both the own-profile calendar and a bound indicator, so on other profiles or
        // before the view exists this does nothing.
        if (calendarView != null && tabIndicator != null) {
            boolean visible = true;

            if (context instanceof MenuHost) {
                // Hides the calendar while the host activity's menu is open.
                visible = !((MenuHost) context).isMenuOpened();
            }

            calendarView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            calendarMenuItem.setVisible(visible);
        }
    }

    final void updateCalendarIcon() {
        if (periodTextView != null) {
            // Acts only after a delta load has ended, either with dates or with an error; before
            // that the calendar keeps its hidden state.
            if (presenterHolder.getPresenter().getDeltaLoadingError() != null || presenterHolder.getPresenter().getDeltaDates() != null) {
                updateCalendarVisibility();

                if (presenterHolder.getPresenter().getDeltaLoadingError() != null) {
                    // A load error shows the all-time calendar icon; otherwise the regular
                    // calendar icon is shown.
                    periodTextView.setBackgroundResource(R.drawable.ic_calendar_all_time);
                } else {
                    periodTextView.setBackgroundResource(R.drawable.ic_calendar);
                }
            }
        }
    }

    final void updatePeriodText() {
        // Requires a live activity, a loaded delta date and the own-profile calendar view. The
        // text is the number DateUtils2.daysUntil returns for that date and now.
        if (getActivity() != null && statisticsDate != null && periodTextView != null) {
            periodTextView.setText(
                    String.valueOf(
                            DateUtils2.daysUntil(statisticsDate, new Date())
                    )
            );
        }
    }

}
