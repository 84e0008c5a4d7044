/*
 * Shows the chronicle notification settings: a header with the from and to notification times read
 * from Prefs, above a list of followed players. onCreate registers the fragment on the EventBus,
 * onViewCreated attaches the header to the list, and onActivityCreated loads the stored times,
 * sets the adapter and asks LoadingService for the followed players' data. The PlayersLoadedEvent
 * handler fills the adapter from SubscriptionStore id sets and the loaded statistics.
 * onDestroyView logs a Flurry event that summarises the deselected and notification counts.
 */
package net.galderex.mobile.screens.chronicle;

import android.app.Activity;
import net.galderex.mobile.util.Prefs;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.data.SubscriptionStore;
import net.galderex.mobile.events.PlayersLoadedEvent;
import net.galderex.mobile.loadingservice.LoadingService;
import net.galderex.mobile.screens.ActionBarHost;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.favorites.PlayersSorter;
import net.galderex.mobile.screens.favorites.SortType;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.FormatUtils;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.PlayerStatistic;

public class ChroncleSettingsFragment extends BaseFragment {

    /**
     * Field list passed to LoadingService.requestPlayers, so only nickname and account_id are
     * asked for each followed player; the event handler reads only the nickname.
     */
    private static final List<String> requiredFields = Arrays.asList(new String[] { "nickname", "account_id" });

    public static ChroncleSettingsFragment newInstance() {
        return new ChroncleSettingsFragment();
    }

    private View headerView;
    private LoadingLayout loadingLayout;
    private ListView listView;
    private ChronicleSettingsAdapter adapter;
    /**
     * Followed player ids copied from SubscriptionStore in onActivityCreated; they are the load
     * request, the adapter's account ids and the denominator of the logged deselected percentage.
     */
    private ArrayList<Long> accountIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent because it is attached as the list header in onViewCreated, not
        // placed in the fragment layout.
        headerView = inflater.inflate(R.layout.list_item_chronicle_settings_header, null);
        return inflater.inflate(R.layout.fragment_chronicle_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
        fromTimeView = (TextView) headerView.findViewById(R.id.notification_from);
        toTimeView = (TextView) headerView.findViewById(R.id.notification_to);
        listView = (ListView) view.findViewById(R.id.list);
        // The header is added here, before onActivityCreated sets the adapter; older ListView
        // versions reject addHeaderView after setAdapter.
        listView.addHeaderView(headerView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Activity activity = getActivity();
        if (activity instanceof ActionBarHost) {
            ((ActionBarHost) activity).setActionBarTitle(getString(R.string.timeline_settings));
        }

        fromTimeView.setOnClickListener(new FromTimeClickListener(this, activity));
        toTimeView.setOnClickListener(new ToTimeClickListener(this, activity));

        // When nothing has been saved, the start time defaults to 20:00 and the end time to 22:00.
        startHour = Prefs.loadInt(activity,
                "KEY_CHRONICLE__START_TIME_HOUR", 20);
        startMinutes = Prefs.loadInt(activity,
                "KEY_CHRONICLE__START_TIME_MINUTES", 0);

        endHour = Prefs.loadInt(activity,
                "KEY_CHRONICLE_TIME_HOUR_TO", 22);
        endMinutes = Prefs.loadInt(activity,
                "KEY_CHRONICLE_TIME_MINUTES_TO", 0);

        setTimeText(fromTimeView, R.string.timeline_enable_notifications_from_button, startHour, startMinutes);
        setTimeText(toTimeView, R.string.timeline_enable_notifications_to_button, endHour, endMinutes);

        adapter = new ChronicleSettingsAdapter(activity.getApplicationContext());
        listView.setAdapter(adapter);
        accountIds = new ArrayList<Long>(SubscriptionStore.getFollowedIds(getActivity()));
        // onCreate has already registered once, so this check keeps the fragment from being
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LoadingService.requestPlayers(getActivity(), null, accountIds, requiredFields, false);
    }

    /**
     * Package-private, so classes in this package, such as the click listeners that receive this
     * fragment, can reach these views and the start and end times below.
     */
    TextView fromTimeView;
    TextView toTimeView;

    int startHour;
    int startMinutes;
    int endHour;
    int endMinutes;

    /**
     * Uses today's date with only the hour and minute set, formats it as H:mm and passes the text
     * as the resource's format argument; hour 9 and minutes 5 give 9:05, hour 20 and minutes 0
     * give 20:00.
     */
    final void setTimeText(TextView view, int resource, int hour, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        view.setText(getString(resource, timeFormat.format(new Date(calendar.getTimeInMillis()))));
    }

    private final SimpleDateFormat timeFormat = new SimpleDateFormat("H:mm");

    final Calendar calendar = Calendar.getInstance();

    /**
     * Receives the loaded data of the followed players.
     * 
     * This method is invoked when the data of all players is loaded. The loading
     * is started in onActivityCreated() method.
     *
     * <p><li>If the event is successful, the adapter is filled with the players.</li>
     * <p><li>If it is not, error description is shown.</li>
     */
    public void onEventMainThread(PlayersLoadedEvent event) {
        // Unregisters on the first event, so only one player load is handled per request;
        // onActivityCreated registers again before it requests a new load.
        EventBus.getDefault().unregister(this);
        if (event.isSuccess()) {
            loadingLayout.showContent();
            // This local accountIds hides the field and holds the deselected ids; this.accountIds
            // on the lines below still means the followed ids.
            Set<Long> accountIds = SubscriptionStore.getDeselectedIds(getActivity());
            Set<Long> accountIdsNotSubscribed = SubscriptionStore.getNotificationIds(getActivity());
            Map<Long, PlayerStatistic> statistics = event.statistics;
            // Every adapter collection is cleared before it is refilled, so a repeated load
            // replaces the rows instead of appending to them.
            adapter.accountIds.clear();
            adapter.deselectedIds.clear();
            adapter.notificationIds.clear();
            adapter.accountIds.addAll(this.accountIds);
            adapter.deselectedIds.addAll(accountIds);
            adapter.notificationIds.addAll(accountIdsNotSubscribed);
            adapter.players.clear();
            // Rows come only from the ids present in the statistics map, so a followed id that
            // came back without statistics gets no row.
            for (Long id : statistics.keySet()) {
                adapter.players.add(new PlayerItem(id.longValue(), statistics.get(id).getNickname()));
            }
            PlayersSorter.sort(adapter.players, SortType.NAME);
            adapter.notifyDataSetChanged();
        } else {
            loadingLayout.showException(event.error, true, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // adapter is null when onActivityCreated never ran, and then nothing is logged.
        if (getActivity() == null || adapter == null) {
            return;
        }

        // do logging:
        // 1) settings screen was opened
        // 2) number of players with unselected subscriptions between 0 - 100%, step 10%.
        // 3 number of selected subscriptions
        //
        final int subscriptionsSize = accountIds.size();
        final int subscriptionsUnselectedSize = adapter.deselectedIds.size();
        final int subscriptionsSelectedSize = adapter.notificationIds.size();

        // 1) settings screen was opened
        // + 2) number of players with unselected subscriptions between 0 - 100%, step 10%.
        final String unselectedPlayers;
        // No deselected players gives 0% even with no subscriptions; deselected players with no
        // subscriptions gives error; equal counts give 100%.
        if (subscriptionsUnselectedSize == 0)
            unselectedPlayers = "0%";
        else if (subscriptionsSize == 0)
            unselectedPlayers = "error";
        else if (subscriptionsUnselectedSize == subscriptionsSize)
            unselectedPlayers = "100%";
        else {
            // The ratio is scaled to tenths and truncated: 1 of 4 deselected gives 0.25 * 10 =
            // 2.5, so bucket 2 and the label 21-30%.
            int bucket = (int) (((float) subscriptionsUnselectedSize / (float) subscriptionsSize) * 10);
            unselectedPlayers = String.valueOf(bucket * 10 + 1) + "-" + String.valueOf(bucket * 10 + 10) + "%";
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("was opened", "");
        map.put("percent of deselected following", unselectedPlayers);

        // 3 number of selected subscriptions
        map.put("number of subscriptions for notifications", FormatUtils.formatCount(subscriptionsSelectedSize));

        // The third argument true makes this a timed Flurry event.
        FlurryAgent.logEvent("Chronicle Settings", map, true);
    }

}
