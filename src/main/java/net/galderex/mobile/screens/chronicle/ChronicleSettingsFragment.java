/*
 * Shows the chronicle notification settings for a given list of accounts and one tab type.
 * onCreate reads the ids and type from the bundle built by newArguments. onCreateView inflates the
 * header with the notification time window, onViewCreated wires it into the list, and
 * onActivityCreated loads the saved times, creates the adapter and calls onReady. onReady asks the
 * presenter for the accounts, and the results come back through showAccounts or showError.
 * showAccounts reloads the saved ban and notification ids for the type and rebuilds the adapter's
 * rows, sorted by name.
 */
package net.galderex.mobile.screens.chronicle;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.PopupHost;
import net.galderex.mobile.screens.favorites.ChronicleHelpPopup;
import net.galderex.mobile.screens.favorites.PlayersSorter;
import net.galderex.mobile.screens.favorites.SortType;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.CollectionUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.account.AccountIdUtils;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.account.WotAccount;

@PresenterBinding(ChronicleSettingsPresenter.class)
public class ChronicleSettingsFragment extends BaseFragment<ChronicleSettingsPresenter> implements ChronicleSettingsView {
    /**
     * The ids travel as a long array and the type as its string value; onCreate reverses both, so
     * ChronicleTabType.fromString must map type.value back to the same type.
     */
    public static Bundle newArguments(List<Long> accountIds, ChronicleTabType type) {
        Bundle arguments = new Bundle();
        arguments.putLongArray("EXTRA_ACCOUNTS_IDS", CollectionUtils.toLongArray(accountIds));
        arguments.putString("EXTRA_TYPE", type.value);
        return arguments;
    }
    /**
     * "H:mm" gives a 24-hour time with an unpadded hour: hour 9, minute 5 becomes "9:05"; hour 22,
     * minute 0 becomes "22:00".
     */
    private static final SimpleDateFormat TIME_FORMAT;
    final Calendar calendar;
    private View headerView;
    @BindView(R.id.loading)
    LoadingLayout loadingLayout;
    @BindView(R.id.list)
    ListView listView;
    private ChronicleSettingsAdapter adapter;
    private List<Long> accountIds;
    TextView fromTimeView;
    TextView toTimeView;
    private ChronicleTabType type;
    /**
     * The notification window bounds, loaded from Prefs in onActivityCreated.
     */
    int startHour;
    int startMinute;
    int endHour;
    int endMinute;

    static {
        TIME_FORMAT = new SimpleDateFormat("H:mm");
    }

    public ChronicleSettingsFragment() {
        this.calendar = Calendar.getInstance();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_chronicle_setting, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity activity = getActivity();
        if (activity instanceof PopupHost) {
            Prefs.saveBoolean(activity, "KEY_SHOW_CHRONCILE_DETAILS_HELP", false);
            ((PopupHost) activity).showPopup(new ChronicleHelpPopup());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and kept in a field, because it is added to the list in
        // onViewCreated rather than returned as the fragment's view.
        this.headerView = inflater.inflate(R.layout.list_item_chronicle_settings_header, null);
        return inflater.inflate(R.layout.fragment_chronicle_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.fromTimeView = (TextView) this.headerView.findViewById(R.id.notification_from);
        this.toTimeView = (TextView) this.headerView.findViewById(R.id.notification_to);
        ((TextView) this.headerView.findViewById(R.id.players_type)).setText(this.type == ChronicleTabType.FRIENDS ? R.string.encyclopedia_tab_friends : R.string.timeline_clan_members);
        // Added before onActivityCreated sets the adapter; on Android before 4.4, ListView throws
        // if a header is added after setAdapter.
        this.listView.addHeaderView(this.headerView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof ActionBarController) {
            ((ActionBarController) activity).setActionBarTitle(getString(R.string.timeline_settings));
        }
        this.fromTimeView.setOnClickListener(new StartTimeClickListener(this, activity));
        this.toTimeView.setOnClickListener(new EndTimeClickListener(this, activity));
        // Without saved values, the window defaults to 10:00 through 22:00.
        this.startHour = Prefs.loadInt(activity, "KEY_CHRONICLE__START_TIME_HOUR", 10);
        this.startMinute = Prefs.loadInt(activity, "KEY_CHRONICLE__START_TIME_MINUTES", 0);
        this.endHour = Prefs.loadInt(activity, "KEY_CHRONICLE_TIME_HOUR_TO", 22);
        this.endMinute = Prefs.loadInt(activity, "KEY_CHRONICLE_TIME_MINUTES_TO", 0);
        setTimeText(this.fromTimeView, R.string.timeline_enable_notifications_from_button, this.startHour, this.startMinute);
        setTimeText(this.toTimeView, R.string.timeline_enable_notifications_to_button, this.endHour, this.endMinute);
        this.adapter = new ChronicleSettingsAdapter(getActivity(), this.type);
        this.listView.setAdapter(this.adapter);
        // Runs only after the adapter exists, because showAccounts writes into it.
        onReady();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getArguments must not be null, so the fragment has to be created with the bundle from
        // newArguments.
        this.accountIds = CollectionUtils.toLongList(getArguments().getLongArray("EXTRA_ACCOUNTS_IDS"));
        this.type = ChronicleTabType.fromString(getArguments().getString("EXTRA_TYPE"));
    }

    @Override
    public final void onReady() {
        FragmentActivity activity = getActivity();
        // A detached fragment has no activity to pass as a context, so no request is made.
        if (activity == null) {
            return;
        }
        addSubscription(presenterDelegate.getPresenter().retrieveAccount(activity, this.accountIds));
    }

    @Override
    public final void showAccounts(Map<Long, WotAccount> accounts) {
        // The result can arrive after the fragment is removed; in that case nothing is touched.
        if (isAdded()) {
            this.loadingLayout.showContent();
            Set<Long> disabledAccounts = AccountIdUtils.loadBannedIds(getActivity(), this.type);
            Set<Long> enabledNotifications = AccountIdUtils.loadNotificationIds(getActivity(), this.type);
            ChronicleSettingsAdapter adapter = this.adapter;
            List<Long> accountIds = this.accountIds;
            // Each list is cleared before it is refilled, so a repeated result replaces the rows
            // instead of appending to them.
            adapter.accountIds.clear();
            adapter.bannedIds.clear();
            adapter.notificationIds.clear();
            adapter.accountIds.addAll(accountIds);
            adapter.bannedIds.addAll(disabledAccounts);
            adapter.notificationIds.addAll(enabledNotifications);
            adapter.items.clear();
            // Rows come from the returned map's keys, not from accountIds, so an id missing from
            // the result gets no row; each map value must be non-null for getNickname.
            Map<Long, WotAccount> accountsCopy = new HashMap(accounts);
            for (Long id : accountsCopy.keySet()) {
                adapter.items.add(new ChronicleAccountItem(id, accountsCopy.get(id).getNickname(), (byte) 0));
            }
            // HashMap iteration order is unspecified, so sorting by name gives the rows a fixed
            // order.
            PlayersSorter.sort(adapter.items, SortType.NAME);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showError(Throwable error) {
        this.loadingLayout.showException(error, true, null);
    }

    final void setTimeText(TextView view, int textResId, int hour, int minute) {
        // Only the hour and minute are set on today's date before formatting; hour 10, minute 0
        // fills the string's placeholder with "10:00".
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        view.setText(getString(textResId, new Object[]{TIME_FORMAT.format(new Date(calendar.getTimeInMillis()))}));
    }
}
