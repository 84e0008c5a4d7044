/*
 * Timeline screen that holds a friends tab and, when possible, a clan tab in a pager.
 * onActivityCreated sets up the action bar and calls onReady, which builds the friends fragment
 * from stored account ids and either asks the presenter to load a clan or goes straight to
 * setupPager. showClans and showError also end in setupPager, so the pager is built with whichever
 * fragments exist by then.
 */
package net.galderex.mobile.screens.chronicle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Map;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.util.account.AccountIdUtils;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.uicomponents.TabPageIndicator2;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Clan;

@PresenterBinding(value = ChronicleContainerPresenter.class)
public class ChronicleContainerFragment extends BaseFragment<ChronicleContainerPresenter> implements ChronicleContainerView {
    /**
     * Account ids for the friends tab, set in onReady; still null if onReady returned early.
     */
    private ArrayList<Long> api;
    Fragment clanFragment;
    Fragment friendFragment;
    @BindView(R.id.loading)
    LoadingLayout loadingLayout;
    @BindView(R.id.indicator)
    TabPageIndicator2 tabIndicator;
    @BindView(R.id.pager)
    ViewPager viewPager;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // Clones the inflater with the tab theme so this layout takes that theme rather than the
        // activity's.
        layoutinflater = layoutinflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.TabsScreenTheme));
        return layoutinflater.inflate(R.layout.fragment_chronicle_container, viewgroup, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        FragmentActivity activity = getActivity();
        if (activity != null && (activity instanceof ActionBarController)) {
            ActionBarController actionbarcontroller = (ActionBarController) activity;
            actionbarcontroller.useDefaultCustomView();
            actionbarcontroller.setActionBarTitle(getString(R.string.players_timeline));
        }
        onReady();
        // Skips the friend-count event when onReady left api null.
        if (api != null){
            AnalyticsBroadcaster.getInstance().logEventValue("timeline", "friends", api.size());
        }
    }

    @Override
    public final void onReady() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        api = new ArrayList<Long>(AccountIdUtils.getAccountIds(activity));
        friendFragment = ChronicleFragment.newInstance(api, ChronicleTabType.FRIENDS);
        // The account's lastSync value serves as the clan id: a positive value starts the clan
        // load, otherwise the friends tab is shown alone.
        long clanId = getPresenter().getAccount().lastSync;
        if (clanId > 0L) {
            addSubscription(getPresenter().loadCurrentPlayerClanInfo(activity, clanId));
            return;
        } else {
            setupPager();
            return;
        }
    }

    @Override
    public final void showClans(long clanId, Map<Long, Clan> userIds) {
        Clan clan = userIds.get(clanId);
        // Without a matching clan or a live activity, clanFragment keeps its prior value. The
        // isAdded check skips setupPager after detach, since it uses views and the child fragment
        // manager.
        if (clan != null && getActivity() != null)
            clanFragment = ChronicleFragment.newInstance(new ArrayList<>((clan.getMembers().keySet())), ChronicleTabType.CLAN);
        if (isAdded())
            setupPager();
    }

    @Override
    public final void showError() {
        if (isAdded())
            setupPager();
    }

    /**
     * Two pages only when clanFragment exists; the offscreen limit equals the page count so every
     * tab stays alive, and the tab strip is shown only for two pages.
     */
    private void setupPager() {
        if (getActivity() == null)
            return;
        loadingLayout.showContent();
        int pageCount;
        ChroniclePagerAdapter chroniclepageradapter;
        if (clanFragment == null)   {
            pageCount = 1;
        } else {
            pageCount = 2;
        }
        chroniclepageradapter = new ChroniclePagerAdapter(this, getChildFragmentManager(), pageCount,  (byte) 0);
        viewPager.setOffscreenPageLimit(pageCount);
        viewPager.setAdapter(chroniclepageradapter);
        if (pageCount > 1) {
            tabIndicator.setVisibility(View.VISIBLE);
            tabIndicator.setStretchToFill(true);
            tabIndicator.setViewPager(viewPager);
        }
    }
}
