/*
 * Shows the details of one ladder: a list header filled from the ladder record above a
 * LadderInfoAdapter list, with a favorite toggle in the options menu. createArguments packs the
 * ladder id and name, and onCreate reads them back. onActivityCreated then sets the title and
 * requests the ladder, passing this fragment to the success and error listeners. Static helpers
 * take the fragment as their first argument and work on its fields and views: showLadderInfo fills
 * the header, loadPlayers fetches player statistics, and refreshFavoriteIcon redraws the toggle.
 * isFavorite is read from preferences whenever the menu is created and decides which icon
 * updateFavoriteIcon shows.
 */
package net.galderex.mobile.screens.ladders;

import rx.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.api.ApiRequestBuilder;
import net.galderex.mobile.loadingservice.logger.PlayerRequestLogger;
import net.galderex.mobile.loadingservice.logger.RequestLogger;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.favorites.LadderViewListener;
import net.galderex.mobile.storage.FavoriteIdsStore;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ClanFormatter;
import net.galderex.mobile.util.DivisionIcons;
import net.galderex.mobile.util.ImageLoader;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.NumberFormatter;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Ladder;
import wgn.api.wotobject.LadderInfo;

public class LadderFragment extends BaseFragment {
    LoadingLayout loadingLayout;
    LadderInfoAdapter ladderAdapter;
    /**
     * Inflated in onCreateView and added as the list header; showLadderInfo writes into it, so
     * that method needs onCreateView to have run.
     */
    View headerView;
    Long ladderId;
    private String ladderName;
    /**
     * Loaded in onCreateOptionsMenu from preferences; updateFavoriteIcon reads it to pick the
     * drawable.
     */
    boolean isFavorite;
    private LadderViewListener favoriteListener = new LadderViewListenerImpl(this);

    /**
     * Gives code that only holds the fragment a way to reach the private updateFavoriteIcon.
     */
    static void refreshFavoriteIcon(LadderFragment fragment, ImageView view) {
        fragment.updateFavoriteIcon(view);
    }

    // Loads nickname and win statistics for the given player ids.
    static void loadPlayers(LadderFragment fragment, List list) {
        // The builder is created from the application context, so this call needs no attached
        // activity. Only the nickname and the overall wins and battles are requested for each id
        // in the list.
        fragment.addSubscription(ApiRequestBuilder.create(AssistantApp.getAppContext())
                .language(LanguageUtils.getLanguage())
                .fields(Arrays.asList("nickname", "statistics.all.wins", "statistics.all.battles"))
                .logger(new PlayerRequestLogger())
                .asPlayer()
                .retrieveAccount(list).getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlayersLoadSuccessListener(fragment), new PlayersLoadErrorListener(fragment)));
    }

    // Fills the list header with the ladder's details.
    static void showLadderInfo(LadderFragment fragment, Ladder ladder) {
        Activity activity = fragment.getActivity();
        // Once the fragment is detached getActivity returns null, and the header is left
        // unchanged.
        if (activity != null) {
            // getCreatedAt is treated as seconds and multiplied by 1000L below, so 86400 becomes
            // 86400000 milliseconds; the long literal keeps the product in long arithmetic.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
            NumberFormatter formatter = new NumberFormatter(activity);
            ((TextView) fragment.headerView.findViewById(R.id.members_count))
                    .setText(ClanFormatter.formatCount(ladder.getMembersCount()));
            View descriptionContainer = fragment.headerView.findViewById(R.id.description_container);
            // A null or empty description sets the whole container to GONE, so it takes no space
            // in the header.
            if (ladder.getShortDescription() != null && !ladder.getShortDescription().isEmpty()) {
                descriptionContainer.setVisibility(View.VISIBLE);
                ((TextView) descriptionContainer.findViewById(R.id.ladder_description))
                        .setText(ladder.getShortDescription());
            } else {
                descriptionContainer.setVisibility(View.GONE);
            }
            ((TextView) fragment.headerView.findViewById(R.id.creation_date))
                    .setText(activity.getString(R.string.team_created) + " "
                    + dateFormat.format(Long.valueOf(ladder.getCreatedAt() * 1000L)));
            // An unknown battle count is shown as an em dash instead of a number.
            String battlesText = ladder.getBattlesCount() != null
                    ? formatter.formatNumber(ladder.getBattlesCount().intValue(), true).toString()
                    : "\u2014";
            ((TextView) fragment.headerView.findViewById(R.id.battles_count)).setText(battlesText);
            // The ratio is computed only when both counts are present and battles are above zero,
            // which avoids dividing by zero. The float cast keeps integer division from
            // truncating: 45 wins in 60 battles gives 45f / 60 * 100 = 75.0 for formatPercent.
            String winsRatioText = ladder.getBattlesCount() != null && ladder.getWinsCount() != null
                    && ladder.getBattlesCount().intValue() > 0
                    ? formatter.formatPercent((float) ladder.getWinsCount().intValue()
                    / ladder.getBattlesCount().intValue() * 100.0F).toString()
                    : "\u2014";
            ((TextView) fragment.headerView.findViewById(R.id.wins_ratio)).setText(winsRatioText);
            int availabilityRes = ladder.isAcceptsJoinRequests() ? R.string.team_available_to_join
                    : R.string.team_not_available_to_join;
            ((TextView) fragment.headerView.findViewById(R.id.availability_status)).setText(availabilityRes);
            LadderInfo ladderInfo = ladder.getLadderInfo();
            TextView placeView = (TextView) fragment.headerView.findViewById(R.id.place);
            TextView pointsView = (TextView) fragment.headerView.findViewById(R.id.points);
            TextView divisionNameView = (TextView) fragment.headerView.findViewById(R.id.division_name);
            // Without ladder info, the place shows an em dash and the points show 0. The division
            // name and icon below are still looked up, with ladderInfo possibly null.
            if (ladderInfo != null) {
                placeView.setText(formatter.formatNumber(ladderInfo.getRank(), true));
                pointsView.setText(formatter.formatNumber(ladderInfo.getPoints(), true));
            } else {
                placeView.setText("\u2014");
                pointsView.setText("0");
            }
            divisionNameView.setText(ClanFormatter.getDivisionName(activity, ladderInfo, false));
            fragment.headerView.findViewById(R.id.division_icon)
                    .setBackgroundResource(DivisionIcons.getIconResource(ladderInfo));
            // The emblem is loaded only when both the emblems object and its large emblem exist;
            // otherwise the icon view keeps its layout default.
            if (ladder.getLadderEmblems() != null && ladder.getLadderEmblems().getLargeEmblem() != null) {
                ImageView emblemView = (ImageView) fragment.headerView.findViewById(R.id.ladder_icon);
                ImageLoader.getInstance().a(ladder.getLadderEmblems().getLargeEmblem()).a(emblemView, null);
            }
        }
    }

    public static LadderFragment newInstance(Bundle args) {
        LadderFragment fragment = new LadderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The keys must match those read in onCreate. putLong unboxes ladderId, so a null id throws
     * NullPointerException here.
     */
    public static Bundle createArguments(Long ladderId, String ladderName) {
        Bundle args = new Bundle();
        args.putLong("EXTRA_TEAM_ID", ladderId);
        args.putString("EXTRA_TEAM_NAME", ladderName);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        ladderId = args.getLong("EXTRA_TEAM_ID");
        ladderName = args.getString("EXTRA_TEAM_NAME");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ladder, container, false);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
        ListView listView = (ListView) view.findViewById(R.id.list);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.list_header_ladder,
                listView, false);
        listView.addHeaderView(headerView);
        ladderAdapter = new LadderInfoAdapter(getActivity(), favoriteListener);
        listView.setAdapter(ladderAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // The title is set only when a name came in the arguments.
        if (activity != null && activity instanceof ActionBarController && ladderName != null) {
            ((ActionBarController) activity).useDefaultCustomView();
            ((ActionBarController) activity).setActionBarTitle(ladderName);
        }
        FragmentActivity activity2 = getActivity();
        if (activity2 != null) {
            // Requests just this ladder, bypassing the cache, with the result delivered on the
            // main thread. This runs after onCreateView, so headerView and the adapter already
            // exist.
            addSubscription(ApiRequestBuilder.create(activity2)
                    .language(LanguageUtils.getLanguage())
                    .cache(false)
                    .logger(new RequestLogger())
                    .asLadder()
                    .retrieveLadder(Arrays.asList(ladderId)).getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LadderDataSuccessListener(this), new LadderDataErrorListener(this)));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_province, menu);
        ImageView favoriteView = (ImageView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_favorite));
        long currentClanId = ladderId;
        // Favorite state is re-read from preferences each time the menu is built, under
        // FavoriteIdsStore's storage name and the favorite-ladders key.
        isFavorite = Prefs.loadLongSet(AssistantApp.getAppContext(), FavoriteIdsStore.getStorageName(),
                "KEY_FAVORITE_LADDERS_IDS").contains(currentClanId);
        favoriteView.setOnClickListener(new FavoriteToggleListener(this, favoriteView));
        // The icon is set right away to match the state just loaded.
        updateFavoriteIcon(favoriteView);
    }

    private void updateFavoriteIcon(ImageView clanFavoriteView) {
        if (isFavorite) {
            clanFavoriteView.setImageResource(R.drawable.ic_favorite_active);
        } else {
            clanFavoriteView.setImageResource(R.drawable.ic_favorite);
        }
    }
}
