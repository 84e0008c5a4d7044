/*
 * Builds the Hall Of Fame screen: it loads the available ratings types, then the top three
 * accounts for each rank field of the chosen period, plus clan and friend rankings, and shows them
 * in an expandable list with one group per rank field. Each request runs on the background
 * scheduler and delivers on the main thread to action and listener classes that are given the
 * fragment, so they can reach its package-visible fields and static helpers. Period and filter are
 * kept in the RatingsSettings singleton. onResume reloads rankings when the period has changed and
 * only reselects the list when the filter has changed. Loaded flags and counters track the several
 * requests that run in parallel.
 */
package net.galderex.mobile.screens.ratings;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.common.LabelFormatter;
import net.galderex.mobile.storage.FavoriteAccounts;
import net.galderex.mobile.data.SelectedAccountStore;
import net.galderex.mobile.util.SingleChoiceDialog;
import net.galderex.mobile.util.ViewUtils;
import net.galderex.mobile.loadingservice.LoadingService;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.profile.filter.ProfileFilter;
import net.galderex.mobile.uicomponents.LoadingLayout;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingContainer;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.RatingsType.RankField;
import wgn.api.wotobject.RatingsType.RatingsPeriod;

/**
 * Fragment representing Hall Of Fame (ratings) screen.
 */
public class HallOfFameFragment extends BaseFragment {

    //Loading widget.
    LoadingLayout loadingLayout;
    /**
     * Group clicks are consumed in onCreateView, so the groups that showRatings expands stay open.
     */
    ExpandableListView listView;
    //Adapter for ratings list
    RatingsAdapter adapter;
    //Available ratings types.
    List<RatingsType> ratingsTypes;
    //Rating period.
    RatingsPeriod period;
    //Data filter.
    ProfileFilter filter;
    //Clan of the selected account.
    long clanId;
    //Selected account.
    private long accountId;
    //Count of rank fields to be loaded and count of loaded ones.
    int rankFieldCount, loadedRankCount;
    //Data storage.
    Map<RankField, List<AccountRatings>> allRatings = new HashMap<>();
    /**
     * Friend and clan rankings keyed by rank field; a field with no ranked member is left out, so
     * an empty map means nothing to show.
     */
    Map<RankField, List<AccountRatings>> friendRatings = new HashMap<>();
    Map<RankField, List<AccountRatings>> clanRatings = new HashMap<>();
    //Optional value passed to rating requests.
    Long optionalId = null;
    //Ids of friends
    List<Long> friendIds = new ArrayList<>();
    //Ids of accounts in the loaded ratings.
    List<Long> accountIds = new ArrayList<>();
    //Ids of clan members
    List<Long> clanMemberIds = new ArrayList<>();
    //Flag indicating if user has/is in clan
    boolean hasClan = false;
    //Flag indicating if user has any friend
    boolean hasFriends = false;
    //Loading status flags.
    boolean clanLoaded = false, allLoaded = false, clanRatingsLoaded = false, friendRatingsLoaded = false;
    //Views.
    private TextView periodText;
    private TextView filterText;
    private View controlsView;
    //Adapter callbacks.
    private RatingsGroupCallback groupCallback = new RatingsGroupCallbackImpl(this);
    /**
     * Both callbacks hold this fragment and are handed to the adapter in onCreateView.
     */
    private RatingsChildCallback childCallback = new RatingsChildCallbackImpl(this);

    /**
     * Collects account ids of the given ratings.
     */
    static List<Long> getAccountIds(List<AccountRatings> ratingsList) {
        // One id per entry, in input order, with duplicates kept; an empty input gives an empty
        // list.
        List<Long> ids = new ArrayList<>();
        for (AccountRatings ratings : ratingsList) {
            ids.add(Long.valueOf(ratings.getAccountId()));
        }
        return ids;
    }

    /**
     * Shows the period selection dialog.
     */
    static void showPeriodDialog(HallOfFameFragment fragment, View view) {
        // Stays 0, the first entry, when the current period is not among those listed.
        int selected = 0;
        List<String> labels = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        int index = 0;
        // index advances only for listed entries, so labels, keys and selected stay aligned; if
        // the first type has no period and the second matches the current period, selected is 0.
        for (RatingsType type : fragment.ratingsTypes) {
            RatingsPeriod period = type.getPeriod();
            if (period != null) {
                int label = LabelFormatter.getPeriodLabel(period);
                if (label != 0) {
                    labels.add(fragment.getString(label));
                    keys.add(period.getJsonKey());
                    if (fragment.period == period) {
                        selected = index;
                    }
                    index++;
                }
            }
        }
        // The listener gets the keys list, whose positions match the dialog's labels.
        SingleChoiceDialog.create(fragment.getActivity(), view, fragment.getString(R.string.period_title), labels, selected,
                new PeriodSelectedListener(fragment, keys)).show();
    }

    /**
     * Puts the top ranked of the given accounts into the target map, per rank field.
     */
    static void fillGroupRatings(HallOfFameFragment fragment, List<Long> ids, Map<Long, AccountRatings> ratingsById,
                                 Map<RankField, List<AccountRatings>> target) {
        // For each rank field of the current period's type, collect the given accounts that have a
        // rank in that field, sort them and keep at most three.
        for (RankField field : RatingsFilter.findByPeriod(fragment.period, fragment.ratingsTypes).getRankFields()) {
            List<AccountRatings> ranked = new ArrayList<>();
            for (Long id : ids) {
                AccountRatings ratings = ratingsById.get(id);
                if (ratings != null) {
                    // Rating containers are looked up by the rank field's JSON key; an account
                    // without that container or without a rank is skipped for this field.
                    RatingContainer container = (RatingContainer) ratings.getRatingContainers().get(field.getJsonKey());
                    if (container != null && container.getRank() != null) {
                        ranked.add(ratings);
                    }
                }
            }
            if (ranked.size() > 0) {
                RatingsSorter.sort(ranked, field.getJsonKey());
                // Caps the group at three: five ranked accounts keep the first three after
                // sorting, two keep both, and zero put nothing in target for that field.
                int count = ranked.size() > 3 ? 3 : ranked.size();
                target.put(field, new ArrayList<>(ranked.subList(0, count)));
            }
        }
    }

    static void loadRatingsInfo(HallOfFameFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // Requests info for the ratings type of the current period; nothing is sent once the
            // fragment is detached from its activity.
            fragment.addSubscription(LoadingService.requestRatingsInfo(activity, RatingsFilter.findByPeriod(fragment.period, fragment.ratingsTypes)).getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RatingsInfoLoadedAction(fragment), new RatingsInfoErrorAction(fragment)));
        }
    }

    /**
     * Shows the filter selection dialog.
     */
    static void showFilterDialog(HallOfFameFragment fragment, View view) {
        int index = 0;
        List<CharSequence> labels = new ArrayList<>();
        List keys = new ArrayList<>();
        int selected = 0;
        for (ProfileFilter filter : ProfileFilter.values()) {
            int label = LabelFormatter.getFilterLabel(filter);
            // Because && binds tighter than ||, the label check applies only to ALL; CLAN is
            // listed only when hasClan is set, and FRIENDS only when hasFriends is set.
            if (label != 0 && filter == ProfileFilter.ALL
                    || filter == ProfileFilter.CLAN && fragment.hasClan
                    || filter == ProfileFilter.FRIENDS && fragment.hasFriends) {
                labels.add(fragment.getString(label));
                keys.add(filter.key);
                if (fragment.filter == filter) {
                    selected = index;
                }
                index++;
            }
        }
        // The dialog takes String labels, so the CharSequence labels are converted first.
        List<String> labelStrings = new ArrayList<>();
        for (CharSequence label : labels) {
            labelStrings.add(label.toString());
        }
        SingleChoiceDialog.create(fragment.getActivity(), view, fragment.getString(R.string.group_title), labelStrings, selected,
                new FilterSelectedListener(fragment, keys)).show();
    }

    static boolean areRatingsAndClanLoaded(HallOfFameFragment fragment) {
        // True when the overall rankings are loaded and, if the user has a clan, the clan has
        // loaded as well.
        return fragment.allLoaded && (fragment.clanLoaded || !fragment.hasClan);
    }

    /**
     * Loads ratings of clan members and friends and data of all involved accounts.
     */
    static void loadAccountData(HallOfFameFragment fragment) {
        // Account data is requested for the ranked accounts plus, when the user has a clan or
        // friends, the clan members and friends.
        List<Long> ids = new ArrayList<>();
        ids.addAll(fragment.accountIds);
        if (fragment.hasClan || fragment.hasFriends) {
            List<Long> groupIds = new ArrayList<>();
            groupIds.addAll(fragment.clanMemberIds);
            groupIds.addAll(fragment.friendIds);
            ids.addAll(groupIds);
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                // Group ratings are requested only for clan members and friends, using the current
                // period's type and optionalId.
                fragment.addSubscription(LoadingService.requestAccountRatings(activity, groupIds, RatingsFilter.findByPeriod(fragment.period, fragment.ratingsTypes),
                        fragment.optionalId).getData().subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new GroupRatingsLoadedAction(fragment), new GroupRatingsErrorAction(fragment)));
            }
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            fragment.addSubscription(LoadingService.requestAccounts(activity, ids,
                    Arrays.asList("nickname", "clan_id", "logout_at", "account_id")).getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AccountsLoadedAction(fragment), new AccountsErrorAction(fragment)));
        }
        FragmentActivity detailsActivity = fragment.getActivity();
        if (detailsActivity != null) {
            // Details are requested for the same combined id list as the accounts request.
            fragment.addSubscription(LoadingService.requestAccountDetails(detailsActivity, ids).getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AccountDetailsLoadedAction(fragment), new AccountDetailsErrorAction(fragment)));
        }
    }

    static boolean allRankFieldsLoaded(HallOfFameFragment fragment) {
        // rankFieldCount is set in loadRankings before any request is made; with three rank fields
        // this is true once loadedRankCount reaches 3.
        return fragment.loadedRankCount == fragment.rankFieldCount;
    }

    static boolean isAccountDataLoaded(HallOfFameFragment fragment) {
        // Needs clanRatingsLoaded and, in addition, either friendRatingsLoaded or a user with
        // neither a clan nor friends.
        return fragment.clanRatingsLoaded && (fragment.friendRatingsLoaded || !fragment.hasClan && !fragment.hasFriends);
    }

    /**
     * Creates new instance of Hall Of Fame fragment.
     *
     * @return instance of fragment
     */
    public static HallOfFameFragment newInstance() {
        return new HallOfFameFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu runs and the search item gets its click listener.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_hall_of_fame, container, false);
        loadingLayout = (LoadingLayout) root.findViewById(R.id.loading);
        listView = (ExpandableListView) root.findViewById(R.id.list);
        adapter = new RatingsAdapter(getActivity(), groupCallback, childCallback);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int itemIndex, long id) {
                // Returning true consumes the click, so the user cannot collapse a group.
                return true;
            }
        });
        controlsView = root.findViewById(R.id.controls);
        View periodLayout = root.findViewById(R.id.period);
        periodLayout.setBackgroundResource(ViewUtils.getSelectableBackgroundResId(getActivity()));

        periodLayout.setOnClickListener(new PeriodClickListener(this));
        periodText = (TextView) periodLayout.findViewById(R.id.period_option);
        View filterLayout = root.findViewById(R.id.filter);
        filterLayout.setBackgroundResource(ViewUtils.getSelectableBackgroundResId(getActivity()));

        filterLayout.setOnClickListener(new FilterClickListener(this));
        filterText = (TextView) filterLayout.findViewById(R.id.filter_option);
        accountId = SelectedAccountStore.getInstance().getAccountId(getActivity());
        // Clan and friend data are set up only when an account is selected; otherwise hasClan and
        // hasFriends stay false, and only the ALL filter is listed.
        if (accountId > 0) {
            //load clan id.
            clanId = SelectedAccountStore.getInstance().getClanId(AssistantApp.getContext());
            if (clanId > 0) {
                hasClan = true;
            }
            //select friends
            friendIds.clear();
            friendIds.addAll(FavoriteAccounts.getFavoriteIds(getActivity()));
            if (friendIds.size() > 0) {
                hasFriends = true;
                // The user's own id joins the friend list only when at least one favorite exists,
                // so the user's ratings appear next to their friends'.
                friendIds.add(accountId);
            }
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        //Set screen title.
        if (activity != null && activity instanceof ActionBarController) {
            ((ActionBarController) activity).useDefaultCustomView();
            ((ActionBarController) activity).setActionBarTitle(getString(R.string.hall_of_fame_title));
        }
        // Loading starts only after the action bar is set up and the activity exists.
        loadData();
    }

    /**
     * Start loading.
     */
    @Override
    protected final void loadData() {
        // Clears earlier maps and flags first, so results of a previous load are not mixed with
        // the new ones.
        resetState();
        FragmentActivity activity = getActivity();
        //Load ratings types.
        if (activity != null) {
            // Ratings types come first, because loadRankings and the other helpers look up the
            // period's type in ratingsTypes.
            addSubscription(LoadingService.requestRatingsTypes(activity).getData().subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new RatingsTypesLoadedAction(this), new RatingsTypesErrorAction(this)));
        }
        //Load clan if it exists.
        if (clanId > 0) {
            activity = getActivity();
            if (activity != null) {
                // Only the members' account ids are requested, which is enough to build the clan
                // ranking.
                List<String> fields = Arrays.asList("members.account_id");
                addSubscription(LoadingService.requestClans(activity, Arrays.asList(clanId), fields).getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ClanLoadedAction(this), new ClanErrorAction(this)));
            }
        }
    }

    /**
     * Resets internal state.
     */
    final void resetState() {
        // Clears the loaded flags and rating maps; friend and clan ids, hasClan, hasFriends and
        // the rank counters are left as they are.
        clanRatingsLoaded = false;
        allLoaded = friendRatingsLoaded = false;
        allRatings.clear();
        accountIds.clear();
        friendRatings.clear();
        clanRatings.clear();

    }

    /**
     * Loads top ratings for each rank field of the selected period.
     */
    final void loadRankings() {
        FragmentActivity activity = getActivity();
        //find ratings type.
        if (activity != null) {
            RatingsType type = RatingsFilter.findByPeriod(period, ratingsTypes);
            //find fields to be loaded.
            rankFieldCount = type.getRankFields().size();
            loadedRankCount = 0;
            allRatings.clear();
            for (RankField rankField : type.getRankFields()) {
                //Form list of needed fields.
                List<String> fields = new ArrayList<>();
                // Each request asks only for the account id and the one rank field's value, and
                // for the top 3 entries.
                fields.add("account_id");
                fields.add(rankField.getJsonKey());
                //Load required ranking.
                addSubscription(LoadingService.requestTopRatings(activity, type, rankField, 3, optionalId, fields).getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new TopRatingsLoadedAction(this), new TopRatingsErrorAction(this)));
            }
        }
    }

    /**
     * Hides loading state and shows the loaded ratings.
     */
    final synchronized void refresh() {
        // Reads the filter from settings again, makes the list and controls visible, then falls
        // back to ALL if needed before updating the label and the list.
        filter = RatingsSettings.getInstance().filter;
        loadingLayout.showContent();
        controlsView.setVisibility(View.VISIBLE);
        validateFilter();
        updateFilterLabel();
        showRatings();
    }


    /**
     * Selects ratings list to display (All, Clan, Friends).
     */
    final void showRatings() {
        //Show ratings list for selected filter.
        switch (filter) {
            case ALL:
                adapter.setRatings(allRatings);
                break;
            case CLAN:
                // An empty clan map shows an info state naming the period instead of the list.
                if (clanRatings.size() > 0) {
                    adapter.setRatings(clanRatings);
                } else {
                    //No rating for the clan, show a message.
                    String periodName = getString(LabelFormatter.getPeriodLabel(period));
                    loadingLayout.showStateWithButton(Integer.valueOf(R.drawable.ic_info), getString(R.string.hof_no_rating_available_title), getString(R.string.hof_no_clanmates_in_rating_msg, periodName), null, null);
                }
                break;
            case FRIENDS:
                // Same rule as CLAN: with no friend ranked in any field, a message is shown
                // instead.
                if (friendRatings.size() > 0) {
                    adapter.setRatings(friendRatings);
                } else {
                    //no ratings for friends.
                    String periodName = getString(LabelFormatter.getPeriodLabel(period));
                    loadingLayout.showStateWithButton(Integer.valueOf(R.drawable.ic_info), getString(R.string.hof_no_rating_available_title), getString(R.string.hof_no_friends_in_rating_msg, periodName), null, null);
                }
                break;
            default:
                break;
        }
        //Expand all groups.
        adapter.notifyRatingsChanged();
        for (int i = 0, count = adapter.getGroupCount(); i < count; i++) {
            listView.expandGroup(i);
        }
        // Scrolls the list back to its top after the data changes.
        listView.setSelectionAfterHeaderView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_clans_ratings, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        MenuItemCompat.getActionView(searchItem).setOnClickListener(new SearchClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        //Refresh if some of view data changed.
        if (period == null || period == RatingsSettings.getInstance().period) {
            period = RatingsSettings.getInstance().period;
        } else {
            period = RatingsSettings.getInstance().period;
            loadingLayout.showLoading();
            resetState();
            loadRankings();
        }
        if (filter == null || filter == RatingsSettings.getInstance().filter) {
            validateFilter();
            filter = RatingsSettings.getInstance().filter;
        } else {
            filter = RatingsSettings.getInstance().filter;
            validateFilter();
            // A filter change needs no new request; the list is reselected only if no load is
            // running, since refresh shows it once loading ends.
            if (!loadingLayout.isLoading()) {
                showRatings();
            }
        }
        updatePeriodLabel();
        updateFilterLabel();
    }

    /**
     * Updates period label.
     */
    final void updatePeriodLabel() {
        periodText.setText(LabelFormatter.getPeriodLabel(period));
    }

    /**
     * Updates filter label.
     */
    final void updateFilterLabel() {
        filterText.setText(LabelFormatter.getFilterLabel(filter));
    }

    private void validateFilter() {
        // Falls back to ALL when the user has no clan or friends for the chosen filter, and writes
        // the fallback to settings so later resumes and dialogs agree.
        if ((filter == ProfileFilter.CLAN && !hasClan) || (filter == ProfileFilter.FRIENDS && !hasFriends)) {
            filter = ProfileFilter.ALL;
            RatingsSettings.getInstance().filter = filter;
        }
    }
}
