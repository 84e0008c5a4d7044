/*
 * Shows the clan fame-points rating for the "eventmap" event. When the account belongs to a clan,
 * it also shows a list header with that clan's own points and info. onActivityCreated starts
 * loadClanPoints: with a clan id it first requests that clan's points, and without one it goes
 * straight to the full rating list. Subscriber callbacks drive the rest through the static
 * helpers, which build clan id lists, load clan details and provinces, and fill the header. Header
 * state is shared across those callbacks in membersCount, provincesCount, clanFamePoints and
 * notInRating. Once notInRating is set, the header's info line is no longer rewritten.
 */
package net.galderex.mobile.screens.clansratings;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.galderex.mobile.account.AccountManager;
import net.galderex.mobile.api.ApiRequestBuilder;
import net.galderex.mobile.loadingservice.LoadingService;
import net.galderex.mobile.loadingservice.logger.ClanRatingsRequestLogger;
import net.galderex.mobile.loadingservice.logger.ClanRequestLogger;
import net.galderex.mobile.screens.BaseActivity;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.favorites.SortType;
import net.galderex.mobile.screens.menu.MenuOwner;
import net.galderex.mobile.ui.Dialogs;
import net.galderex.mobile.ui.DimensionUtils;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.ImageLoader;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.TextFormatter;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.ClanProvinces;
import wgn.api.wotobject.clanratings.ClanFamePoints;

public class ClansHallOfFameFragment extends BaseFragment {

    LoadingLayout                 loadingLayout;

    /**
     * Set in onCreate from the account's clan; a value of 0 or less means no own-clan header is
     * created and the own-points request is skipped.
     */
    long                          clanId;

    /**
     * Boxed, so it stays null until provinces arrive; the null is passed as-is to formatClanInfo.
     */
    Integer                       provincesCount;

    /**
     * Kept so that showProvincesCount can redraw the combined info line with the member count that
     * showClanHeader stored.
     */
    int                           membersCount;

    View                          headerView;

    MenuItem                      sortMenuItem;

    ClanPointsAdapter             adapter;

    /**
     * The ordinal of the sort type selects both the preselected dialog entry and the points shown
     * by showClanPoints.
     */
    SortType                      sortType = SortType.POINTS;
    ClanFamePoints                clanFamePoints;
    /**
     * Set by showClanPoints when the clan has no points; after that, showClanHeader and
     * showProvincesCount leave the "not in rating" text in place.
     */
    boolean                       notInRating = false;

    /**
     * Collects the clan id of every rating entry in list order, then appends the user's own clan
     * id when there is one, so that clan's details are loaded too. If the own clan is already in
     * the list, its id appears twice.
     */
    static List collectClanIds(ClansHallOfFameFragment fragment, List list) {
        List clanIds = new ArrayList<>();
        for (ClanFamePoints points : (List<ClanFamePoints>) list) {
            clanIds.add(points.getClanId());
        }
        if (fragment.clanId > 0L) {
            clanIds.add(Long.valueOf(fragment.clanId));
        }
        return clanIds;
    }

    static void showSortDialog(ClansHallOfFameFragment fragment, View view) {
        Context context = fragment.getActivity();
        if (context != null) {
            List<String> titles = new ArrayList<>();
            titles.add(context.getResources().getString(R.string.cw_alley_of_fame_sort_fame_points));
            titles.add(context.getResources().getString(R.string.cw_alley_of_fame_sort_players_points));
            titles.add(context.getResources().getString(R.string.cw_alley_of_fame_sort_bonus_points));
            // An ordinal past the three titles falls back to 0; for example, a fourth sort type
            // would preselect the first entry.
            int ordinal = fragment.sortType.ordinal();
            Dialogs.createSingleChoiceDialog(fragment.getActivity(), view, fragment.a(R.string.sort_players_title),
                    titles, ordinal >= titles.size() ? 0 : ordinal, new SortSelectedListener(fragment)).show();
        }
    }

    /**
     * Writes into headerView, which exists only when clanId is positive.
     */
    static void showClanHeader(ClansHallOfFameFragment fragment, Clan clan) {
        FragmentActivity activity = fragment.getActivity();
        if (clan != null && activity != null) {
            CharSequence clanName = TextFormatter.formatClanName(activity, clan,
                    fragment.getResources().getColor(R.color.default_color),
                    fragment.getResources().getColor(R.color.favorite_list_clan_name));
            ((TextView) fragment.headerView.findViewById(R.id.clan_info)).setText(clanName);
            if (!fragment.notInRating) {
                // The member count is stored so that a later province result can rebuild the same
                // info line.
                fragment.membersCount = clan.getMembersCount();
                String info = TextFormatter.formatClanInfo(activity, Integer.valueOf(fragment.membersCount), fragment.provincesCount);
                ((TextView) fragment.headerView.findViewById(R.id.clan_additional_info)).setText(info);
            }
            String large = clan.getEmblems().getLarge();
            ImageView icon = (ImageView) fragment.headerView.findViewById(R.id.icon);
            // The emblem is requested at a square size derived from the default emblem dimension;
            // no request is made when there is no large emblem URL.
            int emblemSize = (int) DimensionUtils.scale(fragment.getResources().getDimension(R.dimen.default_clan_emblem_size));
            if (large != null) {
                ImageLoader.get().a(large).a(R.drawable.ic_no_clan).a(emblemSize, emblemSize).a(icon, null);
            }
        }
    }

    static void showProvincesCount(ClansHallOfFameFragment fragment, ClanProvinces provinces) {
        FragmentActivity activity = fragment.getActivity();
        if (!fragment.notInRating && provinces != null && provinces.getProvinces() != null && activity != null) {
            // The province count is the number of province entries returned; nothing is written
            // when the clan is marked not in rating or the data is missing.
            fragment.provincesCount = provinces.getProvinces().size();
            String info = TextFormatter.formatClanInfo(activity, Integer.valueOf(fragment.membersCount), fragment.provincesCount);
            ((TextView) fragment.headerView.findViewById(R.id.clan_additional_info)).setText(info);
        }
    }

    static void loadClans(ClansHallOfFameFragment fragment, List list) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // Fetches only the fields the list and header display, for every id passed in.
            fragment.addSubscription(LoadingService.retrieveClans(activity, list,
                    Arrays.asList("name", "color", "tag", "emblems", "members_count", "clan_id"))
                    .getData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ClansLoadedAction(fragment), new ClansErrorAction(fragment)));
        }
    }

    static void loadProvinces(ClansHallOfFameFragment fragment, List list) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // Only province ids are requested; showProvincesCount uses just the number of entries.
            List fields = Arrays.asList("provinces.province_id");
            fragment.addSubscription(ApiRequestBuilder.create(activity).language(LanguageUtils.getApiLanguage())
                    .logger(new ClanRequestLogger()).fields(fields).asClan()
                    .retrieveClanProvinces(list).getData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProvincesLoadedAction(fragment), new ProvincesErrorAction(fragment)));
        }
    }

    static void showClanPoints(ClansHallOfFameFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        // With points present, the header shows the value for the current sort type, formatted
        // with locale grouping, and the clan's position. Without points, the info line shows the
        // not-in-rating title and the flag is set.
        if (fragment.clanFamePoints != null && activity != null) {
            ((TextView) fragment.headerView.findViewById(R.id.value))
                    .setText(NumberFormat.getInstance().format(ClanRatingUtils.getPoints(fragment.clanFamePoints, fragment.sortType)));
            ((TextView) fragment.headerView.findViewById(R.id.place))
                    .setText(String.valueOf(fragment.clanFamePoints.getPosition()));
        } else if (activity != null) {
            ((TextView) fragment.headerView.findViewById(R.id.clan_additional_info))
                    .setText(fragment.a(R.string.gw_clan_not_in_rating_title));
            fragment.notInRating = true;
        }
    }

    public static ClansHallOfFameFragment newInstance() {
        ClansHallOfFameFragment fragment = new ClansHallOfFameFragment();
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        j();
        // Read before onCreateView runs, since onCreateView decides from it whether to add the
        // header.
        clanId = AccountManager.getInstance().getClanId(getActivity());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_clans_hall_of_fame, container, false);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);

        ListView listView = (ListView) view.findViewById(R.id.list);

        // if the user is in a clan: create clan hall of fame header
        if (clanId > 0) {
            // Inflated against listView so its layout params apply, without attaching it.
            // addHeaderView is called before setAdapter, which older ListView versions require.
            headerView = getActivity().getLayoutInflater().inflate(R.layout.list_header_clan_points, listView, false);
            listView.addHeaderView(headerView);
            headerView.setOnClickListener(new HeaderClickListener(this));
        }

        adapter = new ClanPointsAdapter(getActivity(), new ClanClickListener(this));
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            BaseActivity bar = (BaseActivity) activity;
            // The title and custom view are set only when the host is a BaseActivity.
            bar.useDefaultCustomView();
            bar.setActionBarTitle(getString(R.string.cw_alley_of_fame_title));
        }

        // Loading starts once the activity exists, so the requests can use getActivity().
        loadClanPoints();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_sort, menu);

        sortMenuItem = menu.findItem(R.id.menu_sort);
        // Tapping the sort item's action view opens the sort choice through SortClickListener.
        MenuItemCompat.getActionView(sortMenuItem).setOnClickListener(new SortClickListener(this));
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The sort item is hidden while the navigation menu is open or while loadingLayout.c()
        // returns true.
        boolean navigationOpened = getActivity() instanceof MenuOwner
                && ((MenuOwner) getActivity()).isMenuOpened();
        boolean sortVisible = !loadingLayout.c() && !navigationOpened;
        sortMenuItem.setVisible(sortVisible);
    }

    @Override
    protected final void loadClanPoints() {
        // Without a clan there are no own points to fetch, so only the full rating is requested.
        if (clanId <= 0) {
            loadClanPointsRatings();
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Requests the "eventmap" points for the user's clan alone; the result goes to
            // ClanPointsLoadedAction.
            addSubscription(ApiRequestBuilder.create(activity).language(LanguageUtils.getApiLanguage()).logger(new ClanRatingsRequestLogger())
                    .asClansRatings().retrieveClanPoints("eventmap", Arrays.asList(clanId))
                    .getData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ClanPointsLoadedAction(this), new ClanPointsErrorAction(this)));
        }
    }

    /**
     * Requests the full "eventmap" rating list; the results go to RatingsLoadedAction.
     */
    final void loadClanPointsRatings() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            addSubscription(ApiRequestBuilder.create(activity).language(LanguageUtils.getApiLanguage()).logger(new ClanRatingsRequestLogger())
                    .asClansRatings().retrieveClanPointsRatings("eventmap").getData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RatingsLoadedAction(this), new RatingsErrorAction(this)));
        }
    }
}
