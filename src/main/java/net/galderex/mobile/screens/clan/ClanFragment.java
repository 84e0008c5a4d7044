/*
 * Hosts the clan screen: a themed ViewPager with a tab indicator over the clan's summary,
 * reserves, members, provinces and battle schedule fragments, plus share and favorite actions.
 * onCreate reads the clan id and starting tab from the arguments, and onCreateView builds the
 * pager. onActivityCreated creates the child fragments and requests the clan's details, which are
 * handled by ClanInfoAction and ClanErrorAction2. Page indexes pass through adjustPageIndex and
 * unadjustPageIndex, which shift by one position when the clan role gives no reserve read rights.
 */
package net.galderex.mobile.screens.clan;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.database.FavoritesManager;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.objectmodel.AssistantClanRole;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.uicomponents.TabPageIndicator2;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

@PresenterBinding(presenter = ClanPresenter.class)
public class ClanFragment extends BaseFragment<ClanPresenter> {

    private static final String KEY_CLAN_ID = "KEY_CLAN_ID"; //$NON-NLS-1$
    private static final String KEY_INITIAL_TAB = "KEY_INITIAL_TAB"; //$NON-NLS-1$
    private static final String EXTRA_CLAN_ID = "EXTRA_CLAN_ID"; //$NON-NLS-1$

    ViewPager pager;
    TabPageIndicator2 tabIndicator;

    ClanSummaryFragment2 summaryFragment;
    ClanReservesFragment reservesFragment;
    ClanMembersFragment membersFragment;
    ClanProvincesFragment provincesFragment;
    ClanBattlesScheduleFragment scheduleFragment;

    long clanId;
    /**
     * Role string checked by hasReserveRights; while it is null, index conversion behaves as if
     * the player had no reserve rights.
     */
    String clanRole;
    private ImageView favoriteIcon;
    /**
     * Boxed, and null until onCreateOptionsMenu sets it for a clan other than the player's own.
     */
    Boolean isFavorite;

    private int initialTab;

    /**
     * Bundle holding a clan id and a starting tab index, both of which onCreate reads back.
     */
    public static Bundle createArgsWithTab(final long clanId, final int initialTab) {
        Bundle args = new Bundle();
        args.putLong(KEY_CLAN_ID, clanId);
        args.putInt(KEY_INITIAL_TAB, initialTab);
        return args;
    }

    public static Bundle createArgs(final long clanId) {
        Bundle args = new Bundle();
        args.putLong(EXTRA_CLAN_ID, clanId);
        return args;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        clanId = args.getLong(KEY_CLAN_ID);
        initialTab = args.getInt(KEY_INITIAL_TAB);
        // Tabs outside 0..5 fall back to 0, so an argument of 7 opens the first tab; a missing tab
        // key also reads as 0.
        if (initialTab < 0 || initialTab > 5) {
            initialTab = 0;
        }
        AnalyticsBroadcaster.getInstance().logEventDetail("clanscreen", "source", "clans");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflating through a cloned inflater with TabsScreenTheme styles the tab views without
        // changing the activity's theme.
        ContextThemeWrapper cw = new ContextThemeWrapper(getActivity(), R.style.TabsScreenTheme);
        LayoutInflater tabsInflater = inflater.cloneInContext(cw);
        View layout = tabsInflater.inflate(R.layout.fragment_clan, container, false);

        ClanPagerAdapter adapter = new ClanPagerAdapter(this, getChildFragmentManager());
        pager = (ViewPager) layout.findViewById(R.id.pager);
        // adjustPageIndex(5) is 5 with reserve rights and 4 without, so the limit follows the role
        // as it stands when the view is created.
        pager.setOffscreenPageLimit(adjustPageIndex(5));
        pager.setAdapter(adapter);

        tabIndicator = (TabPageIndicator2) layout.findViewById(R.id.indicator);
        tabIndicator.setViewPager(pager);

        // Set current item
        pager.setCurrentItem(adjustPageIndex(initialTab));

        return layout;
    }

    /**
     * Convert normal page index to one used by the pager, taking into account hasReserveRights()
     *
     * @param pageIndex original (assumed to be something between 0 and 5)
     * @return adjusted pageIndex
     */
    public final int adjustPageIndex(final int pageIndex) {
        // Without reserve rights every index above 0 shifts down by one: 3 becomes 2 and 1 becomes
        // 0, while 0 stays 0.
        return hasReserveRights() ? pageIndex : (pageIndex > 0 ? pageIndex - 1 : pageIndex);
    }

    /**
     * Convert an adjusted pageIndex back to the original pageIndex (reverse of adjustPageIndex())
     *
     * @param pageIndex adjusted index
     * @return original pageIndex
     */
    public final int unadjustPageIndex(final int pageIndex) {
        // Without reserve rights every index above 0 shifts up by one, so 2 becomes 3, while 0
        // stays 0.
        return hasReserveRights() ? pageIndex : (pageIndex > 0 ? pageIndex + 1 : pageIndex);
    }

    /**
     * Does the current player have access to read reserves? This affects other index values by adjusting our view
     * pager accordingly.
     *
     * @return true if the player has rights to see reserves.
     */
    public final boolean hasReserveRights() {
        // A null role counts as having no reserve rights.
        return clanRole != null && AssistantClanRole.hasReservesReadRights(clanRole);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The child fragments are created here, once the activity exists, and all of them share
        // this screen's clan id.
        summaryFragment = ClanSummaryFragment2.newInstance(clanId);
        reservesFragment = ClanReservesFragment.newInstance(clanId);
        membersFragment = ClanMembersFragment.newInstance(clanId);
        provincesFragment = ClanProvincesFragment.newInstance(clanId);
        scheduleFragment = ClanBattlesScheduleFragment.newInstance(clanId);

        summaryFragment.setListener(new ClanTabsListener(this));
        reservesFragment.setListener(new ClanTabsAdapterListener(this));

        // The summary tab keeps a direct reference to the reserves fragment.
        summaryFragment.reservesFragment = reservesFragment;

        // Clan details are fetched off the main thread with the account's access token in the
        // device language, and results are delivered back on the main thread.
        addSubscription(ApiBuilder.fromContext(AssistantApp.getContext())
                .accessToken(presenterDelegate.getPresenter().getAccount().chatState.accessToken)
                .language(LanguageUtils.getCurrentLanguage())
                .logger(new ApiExceptionLogger())
                .asClan()
                .retrieveClan(Arrays.asList(clanId))
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClanInfoAction(this),
                        new ClanErrorAction2(this)));
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        final MenuItem shareMenu;

        inflater.inflate(R.menu.menu_clan, menu);

        shareMenu = menu.findItem(R.id.menu_share);
        shareMenu.setOnMenuItemClickListener(new ClanMenuItemClickListener(this));

        favoriteIcon = (ImageView) menu.findItem(R.id.menu_favorite).getActionView();
        final long lastSync = presenterDelegate.getPresenter().getAccount().lastSync;
        // For the player's own clan the favorite toggle gets no listener and isFavorite stays
        // null. For any other clan, the state comes from the favorite clan ids stored for the
        // current account.
        if (lastSync != clanId) {
            final long userId = presenterDelegate.getPresenter().getAccount().accountId;
            Set<Long> clanIds = FavoritesManager.getFavoriteClanIds(userId);
            isFavorite = clanIds.contains(clanId);
            favoriteIcon.setOnClickListener(new FavoriteClickListener(this));
            updateFavoriteIcon();
        }
    }

    final void updateFavoriteIcon() {
        // Unboxes isFavorite, so it must already be non-null; onCreateOptionsMenu sets it just
        // before calling this.
        if (isFavorite) {
            favoriteIcon.setImageResource(R.drawable.ic_favorite_active);
        } else {
            favoriteIcon.setImageResource(R.drawable.ic_favorite);
        }
    }
}
