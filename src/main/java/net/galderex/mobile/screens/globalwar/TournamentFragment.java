/*
 * Shows the tournament of one province: a header with the start time and the number of
 * challengers, above an expandable list of rounds. newInstance stores the province id, province
 * name and map id, and onCreate reads them back. The inflating override adds the header, sets the
 * adapter and wires the group-click and show-challengers listeners. onActivityCreated titles the
 * action bar with the province name and requests the tournament, with results delivered on the
 * main thread. The static helpers gather clan ids from the rounds, request those clans' names and
 * tags using the stored access token, and fill the header from a loaded tournament, keeping the
 * challenger ids in the competitors field.
 */
package net.galderex.mobile.screens.globalwar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.galderex.mobile.api.ApiRequestBuilder;
import net.galderex.mobile.auth.AccessTokenStore;
import net.galderex.mobile.loadingservice.loggers.ClansRequestLogger;
import net.galderex.mobile.loadingservice.loggers.TournamentRequestLogger;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.CustomViewActivity;
import net.galderex.mobile.screens.favorites.FavoritesListener;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.utils.LanguageUtils;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.globalwar.Tournament;
import wgn.api.wotobject.globalwar.TournamentRound;
import wgn.api.wotobject.globalwar.TournamentRound.TournamentBattle;

/**
 * Fragment for displaying the tournament of a province.
 */
public class TournamentFragment extends BaseFragment {

    /**
     * Expandable list view with brackets.
     */
    ExpandableListView expandableList;
    /**
     * Show challengers button.
     */
    TextView showChallengersButton;

    /**
     * Base id derived from the class hash.
     */
    private static final long baseId = TournamentFragment.class.hashCode();
    /**
     * Id following the base id.
     */
    private static final long nextId = baseId + 1;
    /**
     * newInstance writes these keys and onCreate reads them, so a changed key must change in both
     * places.
     */
    private static final String KEY_MAP_ID = "KEY_MAP_ID";
    private static final String KEY_PROVINCE_ID = "KEY_PROVINCE_ID";
    private static final String KEY_PROVINCE_NAME = "KEY_PROVINCE_NAME";
    /**
     * Map id.
     */
    private String mapId;
    /**
     * Province id.
     */
    private String provinceId;
    /**
     * Province name.
     */
    private String provinceName;
    /**
     * Tournament adapter.
     */
    TournamentAdapter adapter;
    /**
     * LoadingLayout layout, displayed during data loading.
     */
    LoadingLayout loadingLayout;

    /**
     * View for displaying start time of battle.
     */
    TextView startTimeView;
    /**
     * View for displaying the number of challengers.
     */
    TextView challengersCountView;
    /**
     * View for displaying 'no challengers' message.
     */
    TextView noChallengersView;
    /**
     * Date format.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd, HH:mm");
    /**
     * List of competitors.
     */
    final List<Long> competitors = new ArrayList<Long>();
    /**
     * Listener for favorites changes.
     */
    private FavoritesListener adapterListener = new TournamentFavoritesListener(this);

    /**
     * Collects the distinct clan ids of the first battle of each round.
     *
     * @param rounds tournament rounds
     * @return clan ids, or null if there are no rounds
     */
    static List<Long> collectClanIds(List<TournamentRound> rounds) {
        // For null or empty rounds the method returns null rather than an empty list, so callers
        // must check for null before using the result.
        List<Long> clanIds;
        if (rounds != null && !rounds.isEmpty()) {
            clanIds = new ArrayList<Long>();
            for (TournamentRound round : rounds) {
                List<TournamentBattle> battles = round.getBattles();
                // Only the battle at index 0 of each round is read, and rounds without battles are
                // skipped; for example, rounds whose first battles are (10, 20) and (10, null)
                // give [10, 20].
                if (battles.size() > 0) {
                    Long clan1Id = battles.get(0).getClan1Id();
                    Long clan2Id = battles.get(0).getClan2Id();
                    if (clan1Id != null && !clanIds.contains(clan1Id)) {
                        clanIds.add(clan1Id);
                    }
                    if (clan2Id != null && !clanIds.contains(clan2Id)) {
                        clanIds.add(clan2Id);
                    }
                }
            }
        } else {
            clanIds = null;
        }
        return clanIds;
    }

    /**
     * Loads names and tags of the given clans.
     *
     * @param fragment fragment to load clans for
     * @param clanIds  ids of clans to load
     */
    static void loadClans(TournamentFragment fragment, List<Long> clanIds) {
        // A detached fragment sends no request.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // Unlike the other loads in these screens, this request carries the stored access
            // token.
            fragment.a(ApiRequestBuilder.create(activity)
                    .accessToken(AccessTokenStore.getAccessToken(activity))
                    .language(LanguageUtils.getLanguage())
                    .logger(new ClansRequestLogger())
                    .fields(Arrays.asList("name", "tag", "clan_id"))
                    .asClan()
                    .retrieveClan(clanIds)
                    .getData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TournamentClansLoadedCallback(fragment), new TournamentClansErrorCallback(fragment)));
        }
    }

    /**
     * Shows start time and challengers of the tournament in the header.
     *
     * @param fragment   fragment to update
     * @param tournament loaded tournament
     */
    static void showTournamentInfo(TournamentFragment fragment, Tournament tournament) {
        Long startTime = tournament.getStartTime();
        // The start time counts seconds, so it is multiplied by 1000 to give the milliseconds that
        // Date expects, and the result is formatted in the default time zone; a null or
        // non-positive value shows the upper-cased "not defined" text instead.
        if (startTime != null && startTime > 0L) {
            Date date = new Date(startTime.longValue() * 1000L);
            fragment.startTimeView.setText(fragment.dateFormat.format(date));
        } else {
            fragment.startTimeView.setText(fragment.a(R.string.gw_landing_time_not_defined).toUpperCase());
        }
        List<Long> tournamentCompetitors = tournament.getCompetitors();
        // The same list instance is cleared and refilled, and then every null id is removed; for
        // example, [5, null, 7] leaves [5, 7] and a count of 2.
        fragment.competitors.clear();
        fragment.competitors.addAll(tournamentCompetitors);
        fragment.competitors.removeAll(Collections.singleton(null));
        // With no challengers, the message is shown and the show-challengers button is hidden; the
        // count view is not changed in this branch.
        if (fragment.competitors.isEmpty()) {
            fragment.noChallengersView.setText(fragment.a(R.string.gw_challengers_not_defined_short_msg)
                    .toUpperCase());
            fragment.noChallengersView.setVisibility(View.VISIBLE);
            fragment.showChallengersButton.setVisibility(View.GONE);
        } else {
            fragment.challengersCountView.setText(String.valueOf(fragment.competitors.size()));
        }
    }

    /**
     * Creates new instance of {@link TournamentFragment}.
     *
     * @param provinceId   initial province id
     * @param provinceName initial province name
     * @param mapId        map id to load
     * @return newly created instance of {@link TournamentFragment}
     */
    public static TournamentFragment newInstance(String provinceId, String provinceName, String mapId) {
        TournamentFragment fragment = new TournamentFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PROVINCE_ID, provinceId);
        args.putString(KEY_PROVINCE_NAME, provinceName);
        args.putString(KEY_MAP_ID, mapId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        Bundle arguments = getArguments();
        mapId = arguments.getString(KEY_MAP_ID);
        provinceId = arguments.getString(KEY_PROVINCE_ID);
        provinceName = arguments.getString(KEY_PROVINCE_NAME);
        j();
    }

    @Override
    public final View a(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tournament, container, false);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
        expandableList = (ExpandableListView) view.findViewById(R.id.list);

        // The header is inflated with the list as its parent for layout parameters but without
        // being attached, and it is added before setAdapter, which older Android versions require
        // of list views.
        View header = getActivity().getLayoutInflater().inflate(R.layout.list_header_tournament, expandableList, false);
        expandableList.addHeaderView(header);
        adapter = new TournamentAdapter(getActivity(), adapterListener);
        expandableList.setAdapter(adapter);
        expandableList.setOnGroupClickListener(new TournamentGroupClickListener(this));

        // The header's views are looked up in the header itself, not in the fragment's root view.
        startTimeView = (TextView) header.findViewById(R.id.start_time);
        challengersCountView = (TextView) header.findViewById(R.id.challengers);
        noChallengersView = (TextView) header.findViewById(R.id.no_challengers);
        showChallengersButton = (TextView) header.findViewById(R.id.show_challengers);
        showChallengersButton.setText(getString(R.string.gw_show_challengers_button).toUpperCase());
        showChallengersButton.setOnClickListener(new ShowChallengersClickListener(this));

        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The instanceof test also rules out null, and the province name becomes the action bar
        // title only when the activity supports a custom view.
        if (getActivity() != null && getActivity() instanceof CustomViewActivity) {
            CustomViewActivity activity = (CustomViewActivity) getActivity();
            activity.useDefaultCustomView();
            activity.setActionBarTitle(provinceName);
        }
        loadData();
    }

    @Override
    protected final void loadData() {
        if (getActivity() != null) {
            // The tournament is requested by province id and map id; the work runs on the IO
            // scheduler, and both callbacks run on the main thread so that they can update the
            // header and the list.
            a(
                    ApiRequestBuilder.create(getActivity())
                            .language(LanguageUtils.getLanguage())
                            .logger(new TournamentRequestLogger())
                            .asGlobalWar()
                            .retrieveTournament(provinceId, mapId)
                            .getData()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new TournamentLoadedCallback(this), new TournamentErrorCallback(this))
            );
        }
    }
}
