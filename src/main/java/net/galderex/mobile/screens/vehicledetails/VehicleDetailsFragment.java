/*
 * Hosts one vehicle's details as tabs in a ViewPager: statistics, achievements, friends and frags
 * child fragments, driven by a TabPageIndicator2. createArguments builds the bundle. onCreate
 * finds the vehicle in the passed list to get its name and premium flag, and finishes the activity
 * when the list or id is missing. onCreateView resolves the account id and creates the four
 * children. onActivityCreated wires the adapter, indicator and initial tab only when all four
 * children exist. updateActionBar writes the vehicle name and a subtitle into a host that
 * implements ActionBarController.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import timber.log.Timber;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.uicomponents.TabPageIndicator2;
import net.galderex.mobile.util.ItemFinder;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

@PresenterBinding(presenter = VehicleDetailsPresenter.class)
public class VehicleDetailsFragment extends BaseFragment<VehicleDetailsPresenter> {

    VehicleStatisticsFragment statisticsFragment;
    VehicleAchievementsFragment achievementsFragment;
    VehicleDetailsFriendsFragment friendsFragment;
    VehicleFragsFragment fragsFragment;

    private EncyclopediaVehicleNew vehicle;
    /**
     * True only when accountId equals the signed-in id and that account has an id; it decides
     * pageLimit.
     */
    boolean isOwnAccount;
    String vehicleName;
    boolean premium;
    ArrayList<EncyclopediaVehicleNew> vehicles;
    private long vehicleId;
    long accountId;
    int pageLimit;

    /**
     * Handed to the statistics fragment as its retryAction in onActivityCreated.
     */
    private OpenAction ratingsTypeResolver = new CharacteristicsOpenAction(this);
    private ViewPager pager;
    private TabPageIndicator2 tabIndicator;

    public static Bundle createArguments(long accountId, long vehicleId, ArrayList<EncyclopediaVehicleNew> vehicles) {
        Bundle result = new Bundle();
        // INITIAL_TAB is always 0 from here, and onActivityCreated reads it to pick the first
        // page.
        result.putBoolean("EXTRA_FROM_ROOT", true);
        result.putLong("EXTRA_VEHICLE_ID", vehicleId);
        result.putLong("EXTRA_ACCOUNT_ID", accountId);
        result.putInt("INITIAL_TAB", 0);
        result.putString("EXTRA_VEHICLE_CONFIGURATION", null);
        result.putParcelableArrayList("EXTRA_VEHICLES", vehicles);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            vehicleId = getArguments().getLong("EXTRA_VEHICLE_ID", 0);
            vehicles = getArguments().getParcelableArrayList("EXTRA_VEHICLES");
        }
        // A missing list or an id of 0 finishes the host activity. Because the return sits inside
        // the activity check, a detached fragment continues to the lookup below.
        if (vehicles == null || vehicleId == 0) {
            if (getActivity() != null) {
                getActivity().finish();
                return;
            }
        }
        EncyclopediaVehicleNew vehicle = ItemFinder.findVehicleNew(vehicles, vehicleId);
        if (vehicle != null) {
            vehicleName = vehicle.getLocalizedName();
            premium = vehicle.isPremium();
        } else {
            // With no vehicle found, vehicleName stays null, so updateActionBar leaves the action
            // bar unchanged.
            Timber.d("vehicle id: " + vehicleId + ", vehicle is null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is cloned with TabsScreenTheme so the tab layout is inflated with that
        // theme.
        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.TabsScreenTheme);
        inflater = inflater.cloneInContext(ctw);
        View v = inflater.inflate(R.layout.fragment_vehicle_details, container, false);
        // This local shadows the field set in onCreate; both come from EXTRA_VEHICLE_ID, and the
        // frags fragment gets the field.
        long vehicleId = getArguments().getLong("EXTRA_VEHICLE_ID");
        accountId = getArguments().getLong("EXTRA_ACCOUNT_ID");
        // An account argument of -1 means the signed-in account, whose id replaces it.
        if (accountId == -1L) {
            accountId = presenterDelegate.getPresenter().getAccount().accountId;
        }
        vehicle = ItemFinder.findVehicleNew(vehicles, vehicleId);
        // Children are created only for a found vehicle; otherwise onActivityCreated returns early
        // and the pager gets no adapter.
        if (vehicle != null) {
            statisticsFragment = VehicleStatisticsFragment.newInstance(accountId, vehicleId, vehicle);
            achievementsFragment = VehicleAchievementsFragment.newInstance(accountId, vehicleId, vehicle);
            friendsFragment = VehicleDetailsFriendsFragment.newInstance(accountId, vehicleId, vehicle);
            fragsFragment = VehicleFragsFragment.newInstance(accountId, this.vehicleId);
        }
        pager = (ViewPager) v.findViewById(R.id.pager);
        tabIndicator = (TabPageIndicator2) v.findViewById(R.id.indicator);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (statisticsFragment == null
                || achievementsFragment == null
                || friendsFragment == null
                || fragsFragment == null) {
            return;
        }

        long currentUserId = presenterDelegate.getPresenter().getAccount().accountId;
        isOwnAccount = accountId == currentUserId && presenterDelegate.getPresenter().getAccount().hasAccountId();
        // For example, your own account gives 4 and another player's gives 3. The pager keeps that
        // many pages on each side of the current one alive.
        pageLimit = isOwnAccount ? 4 : 3;
        VehicleDetailsPagerAdapter adapter = new VehicleDetailsPagerAdapter(this, getChildFragmentManager());

        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(pageLimit);

        tabIndicator.setViewPager(pager);
        // Page changes reach TabPageChangeListener through the indicator, which is already bound
        // to the pager.
        tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this));

        int initialTab = getArguments().getInt("INITIAL_TAB", 0);
        pager.setCurrentItem(initialTab);

        // When opening on a tab other than the first, the statistics fragment is told not to show
        // the action bar.
        if (initialTab != 0 && statisticsFragment != null) {
            statisticsFragment.showActionBar = false;
        }
        if (statisticsFragment != null) {
            statisticsFragment.retryAction = ratingsTypeResolver;
        }
    }

    // Shows the vehicle name and the given subtitle in the host's action bar.
    static void updateActionBar(VehicleDetailsFragment fragment, String subtitle) {
        // Nothing changes unless the host implements ActionBarController and a vehicle name is
        // known. Only premium vehicles get the DefaultTextAppearance2 title style.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null && activity instanceof ActionBarController && fragment.vehicleName != null) {
            ActionBarController controller = (ActionBarController) activity;
            controller.useDefaultCustomView();
            controller.setActionBarTitle(fragment.vehicleName);
            controller.setActionBarSubtitle(subtitle);
            if (fragment.premium) {
                controller.setActionBarTitleStyle(R.style.DefaultTextAppearance2);
            }
        }
    }

}
