/*
 * Lists the clans whose ids arrive in the argument bundle, and lets the user mark them as
 * favorites. createArguments packs the id list into a bundle, newInstance attaches it, and
 * onCreate reads it back. The inflating override builds a ClansAdapter for the current account id,
 * and onActivityCreated sets the action bar title before requesting each clan's name, color, tag,
 * emblems, member count and id; the results arrive on the main thread at the challenger callbacks.
 * onResume reloads the stored favorite clan ids into the adapter, so the marks shown match the
 * stored favorites.
 */
package net.galderex.mobile.screens.globalwar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.api.ApiRequestBuilder;
import net.galderex.mobile.data.AccountManager;
import net.galderex.mobile.data.FavoritesManager;
import net.galderex.mobile.loadingservice.loggers.ClansRequestLogger;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.CustomViewActivity;
import net.galderex.mobile.screens.favorites.FavoritesListener;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.utils.LanguageUtils;

import ru.fennevex.mobile.R;

/**
 * Fragment with list of challengers.
 */
public class TournamentChallengersFragment extends BaseFragment {

    /**
     * Key of clan ids list.
     */
    private static final String EXTRA_CLANS_IDS = "EXTRA_CLANS_IDS";

    /**
     * Clan ids to load.
     */
    private List<Long> clanIds;

    /**
     * Creates new instance of TournamentChallengersFragment.
     *
     * @param args pre-made arguments bundle (see {@link TournamentChallengersFragment#createArguments(java.util.List)})
     * @return new instance of TournamentChallengersFragment
     */
    public static TournamentChallengersFragment newInstance(final Bundle args) {
        // The bundle is expected to come from createArguments, because onCreate reads the id list
        // under that method's key.
        TournamentChallengersFragment fragment = new TournamentChallengersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates arguments bundle for new instance of TournamentChallengersFragment.
     *
     * @param clanIds ids of clans to load
     * @return arguments bundle for TournamentChallengersFragment.
     */
    public static Bundle createArguments(final List<Long> clanIds) {
        Bundle args = new Bundle();
        // The cast requires a Serializable list implementation such as ArrayList; any other List
        // type fails here with a ClassCastException.
        args.putSerializable(EXTRA_CLANS_IDS, (Serializable) clanIds);
        return args;
    }

    /**
     * View, displayed during data loading.
     */
    LoadingLayout loadingLayout;
    /**
     * Clans adapter.
     */
    ClansAdapter adapter;

    /**
     * Favorite listener.
     */
    private FavoritesListener clanSelectionListener = new ChallengersFavoritesListener(this);


    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The unchecked cast yields null if the bundle has no list under this key.
        clanIds = (List<Long>) args.getSerializable(EXTRA_CLANS_IDS);
        j();
    }

    @Override
    public final View a(LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_clans, container, false);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
        ListView listView = (ListView) view.findViewById(R.id.list);

        // The adapter receives the current account id so that it can compare it with each clan's
        // data.
        long accountId = AccountManager.getInstance().getAccountId(AssistantApp.getContext());
        adapter = new ClansAdapter(getActivity(), accountId, clanSelectionListener);
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The instanceof test also rules out null, and the title is only set when the activity
        // supports a custom action bar view.
        if (getActivity() != null && getActivity() instanceof CustomViewActivity) {
            ((CustomViewActivity) getActivity()).useDefaultCustomView();
            String challengers = getString(R.string.gw_challengers_msg);
            ((CustomViewActivity) getActivity()).setActionBarTitle(challengers);
        }

        loadData();
    }

    @Override
    protected final void loadData() {
        if (getActivity() != null) {
            // These fields cover everything the clan rows display, so the request fetches only
            // these fields and not the full clan records.
            List<String> fields = Arrays.asList("name", "color", "tag", "emblems", "members_count", "clan_id");
            a(ApiRequestBuilder.create(getActivity()).language(LanguageUtils.getLanguage())
                    .logger(new ClansRequestLogger())
                    .fields(fields)
                    .asClan()
                    .retrieveClan(clanIds)
                    .getData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChallengersLoadedCallback(this), new ChallengersErrorCallback(this)));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Before the view is created there is no adapter, and nothing is refreshed.
        if (adapter != null) {
            Set<Long> favoritesIds = FavoritesManager.getFavoriteClanIds();
            // The adapter's favorites set is replaced as a whole and then redrawn.
            adapter.favoriteClanIds = favoritesIds;
            adapter.notifyDataSetChanged();
        }
    }
}
