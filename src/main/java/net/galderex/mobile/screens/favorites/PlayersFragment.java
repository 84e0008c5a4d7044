/*
 * Hosts two tabs, a favorite players list and the chronicle, in a ViewPager that a
 * TabPageIndicator drives. onCreateView creates both child fragments, connects the pager to the
 * indicator with tab and page-change listeners, and selects the tab index given to newInstance.
 * onActivityCreated then puts the chronicle icon on the indicator's tab view. When the activity is
 * an ActionBarController, it also titles the action bar after the selected tab.
 */
package net.galderex.mobile.screens.favorites;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.chronicle.ChronicleFragment;
import net.galderex.mobile.uicomponents.TabPageIndicator;
import net.galderex.mobile.uicomponents.TabView;
import net.galderex.mobile.util.Prefs;

import ru.fennevex.mobile.R;

public class PlayersFragment extends BaseFragment {

    /**
     * Package-private, so the pager adapter and the listeners, which receive this fragment, can
     * reach the indicator and the two tab fragments.
     */
    TabPageIndicator tabIndicator;
    PlayersPagerAdapter pagerAdapter;
    BaseFragment favoritesFragment;
    BaseFragment chronicleFragment;

    public static PlayersFragment newInstance(int currentTab) {
        PlayersFragment result = new PlayersFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_TAB_INDEX", currentTab);
        result.setArguments(args);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating through a clone of the inflater themed with TabsScreenTheme styles the tab
        // layout without changing the activity's theme.
        Context context = new ContextThemeWrapper(getActivity(), R.style.TabsScreenTheme);
        inflater = inflater.cloneInContext(context);

        View rootView = inflater.inflate(R.layout.fragment_players, container, false);

        favoritesFragment = FavoritePlayersFragment.newInstance();
        chronicleFragment = ChronicleFragment.newInstance();

        // The child fragment manager ties the tab fragments' lifecycles to this fragment.
        pagerAdapter = new PlayersPagerAdapter(this, getChildFragmentManager());

        // Set up the ViewPager with the sections adapter.
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        // With two pages, a limit of 2 keeps both tab fragments alive, so the pager does not
        // destroy the hidden one.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);

        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
        tabIndicator.setViewPager(pager);
        tabIndicator.setOnTabListener(new TabListener(this));
        tabIndicator.setOnPageChangeListener(new PageChangeListener(this));

        // Only indexes 0 and 1 exist; a missing argument gives 0, and an out-of-range value such
        // as 5 or -1 falls back to 0.
        int currentTab = getArguments().getInt("KEY_TAB_INDEX", 0);
        if (currentTab < 0 || currentTab >= 2) {
            currentTab = 0;
        }

        tabIndicator.setCurrentItem(currentTab);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TabView s = tabIndicator.getTab();

        boolean isShowDetailsHelp = Prefs.loadBoolean(getActivity(),
                "KEY_SHOW_CHRONCILE_DETAILS_HELP_IN_TAB", true);

        if (isShowDetailsHelp) {

            AssistantApp.getInstance();

            applyTabIcon(s);

        } else {
            AssistantApp.getInstance();

            applyTabIcon(s);
        }

        FragmentActivity act = getActivity();
        if (act != null && act instanceof ActionBarController) {

            ((ActionBarController) act).useDefaultCustomView();

            // Index 0 gets the players title; any other selected index gets the timeline title.
            String title = tabIndicator.getSelectedTabIndex() == 0 ?
                    getString(R.string.players_screen_title)
                    : getString(R.string.players_timeline);

            ((ActionBarController) act).setActionBarTitle(title);
        }
    }
    
    /**
     * The tab's drawable must be a LayerDrawable or null for the cast. On API 14 and later, an
     * existing layer drawable has its ic_tab layer swapped for the chronicle icon. Otherwise the
     * icon is wrapped in a new one-layer LayerDrawable and set as the image.
     */
    public final void applyTabIcon(TabView view){
        LayerDrawable bgDrawable = (LayerDrawable) view.getDrawable();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && bgDrawable != null){
            bgDrawable.setDrawableByLayerId(R.id.ic_tab, getResources().getDrawable(R.drawable.ic_chronicle));
        } else {
            Drawable d = getResources().getDrawable(R.drawable.ic_chronicle);
            Drawable[] arr = new Drawable[1];
            arr[0] = d;
            LayerDrawable layers = new LayerDrawable(arr);
           
            view.setImageDrawable(layers);
        }      
    }
}
