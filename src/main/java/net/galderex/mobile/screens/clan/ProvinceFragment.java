/*
 * Shows one Global map province with its owner clan and its neighbouring provinces, loading each
 * part through chained API requests. onActivityCreated reads the province and front ids from the
 * arguments and requests the province. The static helpers below take the fragment as a parameter
 * and write its fields and header views, and showProvince starts the owner-clan and neighbour
 * requests. The owner clan, its province count and its score are held on the fragment, so
 * showOwnerClan can draw them together. The favourite flag is kept in per-account preferences and
 * is read when the options menu is built.
 */
package net.galderex.mobile.screens.clan;

import rx.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

import net.galderex.mobile.database.FavoritesManager;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.screens.globalwar.GM2ProvincesAdapter;
import net.galderex.mobile.screens.globalwar.GlobalWarLanguageResolver;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.ClanTextUtils;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.LandingTypeUtils;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.gm20.GM2ClanProvince;

/**
 * A fragment that displays a specific Global map province.
 */
@PresenterBinding(value = ProvincePresenter.class)
public class ProvinceFragment extends BaseFragment<ProvincePresenter> implements DataUpdatable {
    /**
     * Builds the arguments bundle, not the fragment; onActivityCreated reads both keys back, so a
     * fragment whose arguments lack them gets null ids.
     */
    public static Bundle newInstance(String provinceId, String frontId) {
        Bundle arguments = new Bundle();
        arguments.putString("extra_province_id", provinceId);
        arguments.putString("extra_front_id", frontId);
        return arguments;
    }

    StatFormatter resourceHelper;
    LoadingLayout loadingLayout;
    View headerView;
    View neighborsTitleView;
    GM2ProvincesAdapter provincesAdapter;
    /**
     * Set by showProvince, and may be null when no province was found.
     */
    GM2ClanProvince province;
    /**
     * Owner clan, its province count and its score. showOwnerClan reads all three and dereferences
     * the clan, so the clan must be set before that method runs.
     */
    Clan clan;
    Integer provincesCount;
    Integer clanScore;

    String provinceId;
    String frontId;
    /**
     * Whether this province is among the account's favourites for this front; it is read when the
     * menu is built.
     */
    boolean favorite;

    /**
     * Given to the neighbours adapter in onCreateView.
     */
    private ProvinceClickListener provinceListener = new ProvinceSelectListener2(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void updateData() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_province, menu);
        MenuItem favoriteItem = menu.findItem(R.id.menu_favorite);
        final ImageView favoriteView = (ImageView) favoriteItem.getActionView();

        // Favourite province ids are stored as a string set under the account's id, with the front
        // id appended to the key, so the same province id is tracked separately on each front.
        favorite = Prefs.loadStringSet(getActivity(),
                FavoritesManager.toIdString(presenterDelegate.getPresenter().getAccount().accountId),
                "KEY_FAVORITE_PROVINCE_IDS" + frontId).contains(provinceId);

        // The listener receives the image view so the icon can be redrawn through
        // refreshFavoriteIcon, because updateFavoriteIcon is private.
        favoriteView.setOnClickListener(new FavoriteProvinceClickListener(this, favoriteView));
        updateFavoriteIcon(favoriteView);
    }

    private void updateFavoriteIcon(ImageView favoriteView) {
        if (favorite) {
            favoriteView.setImageResource(R.drawable.ic_favorite_active);
        } else {
            favoriteView.setImageResource(R.drawable.ic_favorite);
        }
    }

    /**
     * Gives other classes in the package access to the private icon update.
     */
    static void refreshFavoriteIcon(ProvinceFragment fragment, ImageView favoriteView) {
        fragment.updateFavoriteIcon(favoriteView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_province, container, false);

        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        // The header is inflated against the list to get its layout params but is not attached. It
        // is then added as a list header so it scrolls with the neighbour rows, and it is added
        // before setAdapter because older platform versions reject headers added after the adapter
        // is set.
        headerView = inflater.inflate(R.layout.list_header_province, listView, false);
        neighborsTitleView = headerView.findViewById(R.id.neighbors_title);
        listView.addHeaderView(headerView);

        View clanInfoView = view.findViewById(R.id.clan_info_container);
        clanInfoView.setOnClickListener(new ClanWarsClickListener(this));

        provincesAdapter = new GM2ProvincesAdapter(getActivity(), provinceListener);
        listView.setAdapter(provincesAdapter);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created before the request so that showProvince can use it for the dash placeholders.
        resourceHelper = new StatFormatter(getActivity());
        provinceId = getArguments().getString("extra_province_id");
        frontId = getArguments().getString("extra_front_id");

        Activity activity = getActivity();
        // The request is made only while an activity is attached. Its language comes from the
        // account's region, while the clan requests in this class use the app's current language.
        if (activity != null) {
            addSubscription(ApiBuilder.fromContext(activity.getApplicationContext())
                    .language(GlobalWarLanguageResolver.resolveLanguage(presenterDelegate.getPresenter().getAccount().region))
                    .logger(new ApiExceptionLogger())
                    .asGlobalWar()
                    .retrieveGM2ProvinceInfo(frontId, Arrays.asList(provinceId))
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProvinceLoadSubscriber(this), new ProvinceErrorSubscriber(this)));
        }
    }

    // Returns the province with the given id from the list, or null if there is none.
    static GM2ClanProvince findProvince(String provinceId, List list) {
        // A null or empty list gives null. Null entries and entries with no id are skipped, and
        // the first match wins: for ids A, B, A the first A is returned.
        if (list != null && !list.isEmpty()) {
            for (GM2ClanProvince province : (List<GM2ClanProvince>) list) {
                if (province != null && province.getProvinceId() != null && province.getProvinceId().equals(provinceId)) {
                    return province;
                }
            }
        }
        return null;
    }

    // Shows the neighbour provinces and requests the clans that own them.
    static void showNeighbours(ProvinceFragment fragment, List list) {
        // An empty list changes nothing, so the title keeps the visibility the layout gave it and
        // no clan request is sent.
        if (list.size() > 0) {
            fragment.neighborsTitleView.setVisibility(View.VISIBLE);
            fragment.provincesAdapter.setProvinces(list);
            // The clan ids are read from the adapter after setProvinces, so they belong to the
            // list just shown.
            List<Long> clanIds = fragment.provincesAdapter.getClanIds();
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                fragment.addSubscription(ApiBuilder.fromContext(activity)
                        .language(LanguageUtils.getCurrentLanguage())
                        .logger(new ApiExceptionLogger())
                        .asClan()
                        .retrieveClan(clanIds)
                        .getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProvinceMapSubscriber(fragment), new EmptyClanSubscriber(fragment)));
            }
        }
    }

    // Fills the header with the owner clan's information.
    static void showOwnerClan(ProvinceFragment fragment) {
        // Requires fragment.clan to be set; nothing is drawn when no activity is attached.
        Context context = fragment.getActivity();
        if (context != null) {
            View ownerView = fragment.headerView.findViewById(R.id.owner_info);
            TextView clanInfoView = (TextView) ownerView.findViewById(R.id.clan_info);
            ImageView iconView = (ImageView) ownerView.findViewById(R.id.icon);
            View additionalInfoView = ownerView.findViewById(R.id.mAdditionalClanInfo);
            TextView membersCountView = (TextView) ownerView.findViewById(R.id.members_count);
            TextView provincesCountView = (TextView) ownerView.findViewById(R.id.provinces_count);
            TextView valueView = (TextView) ownerView.findViewById(R.id.value);
            CharSequence clanName = FormatUtils.formatClanName(context, fragment.clan,
                    context.getResources().getColor(R.color.default_color),
                    context.getResources().getColor(R.color.favorite_list_clan_name));
            // The same formatter is called once per figure with the other argument null, which
            // gives separate member and province strings; either of them may be null.
            String membersCount = FormatUtils.formatMembersAndProvinces(context, fragment.clan.getMembersCount(), null);
            String provincesCount = FormatUtils.formatMembersAndProvinces(context, null, fragment.provincesCount);
            String emblemUrl = fragment.clan.getEmblems().getLarge();
            ownerView.setVisibility(View.VISIBLE);
            clanInfoView.setText(clanName);
            // When both figures are missing the extra row is hidden; when only one is missing, its
            // text view keeps whatever text it already had.
            if (membersCount == null && provincesCount == null) {
                additionalInfoView.setVisibility(View.GONE);
            } else {
                additionalInfoView.setVisibility(View.VISIBLE);
                if (membersCount != null) {
                    membersCountView.setText(membersCount);
                }
                if (provincesCount != null) {
                    provincesCountView.setText(provincesCount);
                }
            }
            // A null or empty emblem URL shows the no-clan image directly; otherwise the same
            // drawable is passed to the loader along with the URL.
            if (emblemUrl != null && !emblemUrl.isEmpty()) {
                ImageLoader.load(emblemUrl, iconView, R.drawable.ic_no_clan);
            } else {
                iconView.setImageResource(R.drawable.ic_no_clan);
            }
            // The score line is set only once clanScore is known; a null score leaves the view
            // unchanged.
            Integer score = fragment.clanScore;
            if (score != null) {
                valueView.setText(FormatUtils.formatDaysWithUnit(context, score.intValue()));
            }
        }
    }

    // Requests the Global map provinces of the given clan.
    static void loadClanProvinces(ProvinceFragment fragment, long clanId) {
        // Results go to ProvinceTurnsSubscriber together with the clan id; nothing is requested
        // when no activity is attached.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            fragment.addSubscription(ApiBuilder.fromContext(activity)
                    .language(GlobalWarLanguageResolver.resolveLanguage(fragment.presenterDelegate.getPresenter().getAccount().region))
                    .logger(new ApiExceptionLogger())
                    .asGlobalWar()
                    .retrieveGM2ClanProvinces(Arrays.asList(clanId))
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProvinceTurnsSubscriber(fragment, clanId), new ErrorReportSubscriber(fragment)));
        }
    }

    // Shows the loaded province and requests its owner clan and neighbours.
    static void showProvince(ProvinceFragment fragment, GM2ClanProvince province) {
        // The province is stored before the null check, so a failed lookup also clears the
        // previous one, and a null province shows the error state instead of content.
        fragment.province = province;
        if (fragment.province != null) {
            fragment.loadingLayout.showContent();
            FragmentActivity activity = fragment.getActivity();
            // The title and subtitle are set only when the host activity implements
            // ActionBarController.
            if (activity != null && activity instanceof ActionBarController) {
                ActionBarController host = (ActionBarController) activity;
                host.useDefaultCustomView();
                host.setActionBarTitle(fragment.province.getProvinceName());
                host.setActionBarSubtitle(fragment.province.getFrontName());
            }
            Context context = fragment.getActivity();
            if (context != null) {
                TextView primeTimeView = (TextView) fragment.headerView.findViewById(R.id.prime_time);
                CharSequence primeTime = GM2ProvincesAdapter.getPrimeTime(fragment.province);
                // Missing values in the header show an em dash coloured through the formatter.
                primeTimeView.setText(primeTime == null ? fragment.resourceHelper.applyDelimiterColor("\u2014") : primeTime);
                ((TextView) fragment.headerView.findViewById(R.id.revenue))
                        .setText(ClanTextUtils.formatRevenue(fragment.province));
                ImageView landingTypeIcon = (ImageView) fragment.headerView.findViewById(R.id.landing_type_icon);
                GM2ClanProvince.LandingType landingType = fragment.province.getLandingType();
                int iconResId;
                // No landing type means a regular province; a type other than auction or
                // tournament gives 0, which clears the icon.
                if (landingType == null) {
                    iconResId = R.drawable.ic_province_regular;
                } else {
                    switch (landingType) {
                        case AUCTION:
                            iconResId = R.drawable.ic_province_auction;
                            break;
                        case TOURNAMENT:
                            iconResId = R.drawable.ic_province_tournament;
                            break;
                        default:
                            Timber.d("getGM2ProvinceLandingTypeImageResId return 0");
                            iconResId = 0;
                            break;
                    }
                }
                landingTypeIcon.setImageResource(iconResId);
                // A title id of 0 blanks the label instead of looking up a string.
                int titleResId = LandingTypeUtils.getTitleResId(fragment.province.getLandingType());
                ((TextView) fragment.headerView.findViewById(R.id.landing_type_title))
                        .setText(titleResId != 0 ? context.getString(titleResId) : null);
                // Bid details are shown only for auctions and are formatted with the default
                // locale's number grouping; this code only ever makes the block visible, never
                // hides it.
                if (fragment.province.getLandingType() != null
                        && fragment.province.getLandingType() == GM2ClanProvince.LandingType.AUCTION) {
                    fragment.headerView.findViewById(R.id.auction_info).setVisibility(View.VISIBLE);
                    ((TextView) fragment.headerView.findViewById(R.id.min_bid))
                            .setText(fragment.province.getCurrentMinBet() == null ? fragment.resourceHelper.applyDelimiterColor("\u2014")
                            : NumberFormat.getInstance().format(fragment.province.getCurrentMinBet()));
                    ((TextView) fragment.headerView.findViewById(R.id.last_won_bid))
                            .setText(fragment.province.getLastWonBet() == null ? fragment.resourceHelper.applyDelimiterColor("\u2014")
                            : NumberFormat.getInstance().format(fragment.province.getLastWonBet()));
                }
                ((TextView) fragment.headerView.findViewById(R.id.map))
                        .setText(fragment.province.getArenaName() == null ? fragment.resourceHelper.applyDelimiterColor("\u2014")
                        : fragment.province.getArenaName());
                ((TextView) fragment.headerView.findViewById(R.id.world))
                        .setText(ClanTextUtils.formatWorldRedivision(context, fragment.province.isWorldRedivision()));
            }
            // An owner id of 0 or below means the province has no owner, so no clan request is
            // made.
            if (fragment.province.getOwnerClanId() > 0L) {
                long ownerClanId = fragment.province.getOwnerClanId();
                FragmentActivity ownerActivity = fragment.getActivity();
                if (ownerActivity != null) {
                    fragment.addSubscription(ApiBuilder.fromContext(ownerActivity)
                            .language(LanguageUtils.getCurrentLanguage())
                            .logger(new ApiExceptionLogger())
                            .asClan()
                            .retrieveClan(Arrays.asList(ownerClanId))
                            .getData()
                            .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ClanLoadSubscriber(fragment, ownerClanId), new ErrorLogSubscriber(fragment)));
                }
            }
            // Neighbours are requested only when the list is non-empty. The same ids are passed to
            // the subscriber, the unused filters are null, and the results are sorted by daily
            // revenue.
            if (fragment.province.getNeighbours() != null && fragment.province.getNeighbours().size() > 0) {
                List<String> neighbours = fragment.province.getNeighbours();
                FragmentActivity neighboursActivity = fragment.getActivity();
                if (neighboursActivity != null) {
                    fragment.addSubscription(ApiBuilder.fromContext(neighboursActivity)
                            .language(GlobalWarLanguageResolver.resolveLanguage(fragment.presenterDelegate.getPresenter().getAccount().region))
                            .logger(new ApiExceptionLogger())
                            .asGlobalWar()
                            .retrieveGM2Provinces(fragment.frontId, neighbours, null, null, null, null, null, null,
                                    "-daily_revenue", null)
                            .getData()
                            .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ProvincesLoadSubscriber(fragment, neighbours), new EmptyProvinceSubscriber(fragment)));
                }
            }
        } else {
            fragment.loadingLayout.showException(null, true, null);
        }
    }
}
