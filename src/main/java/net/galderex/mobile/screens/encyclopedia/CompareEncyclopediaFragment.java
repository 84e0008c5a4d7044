/*
 * Shows two vehicles side by side, one chosen by each of two wheels, with a row per characteristic
 * giving both raw values, their difference and a relative score. onActivityCreated reads the
 * selected ids from the arguments, builds the row list and calls onReady, which clears the vehicle
 * map and subscribes to loadGameInfo on a background scheduler. loadVehicleProfiles fetches
 * profiles per vehicle, and processLoadedVehicles preloads images before the result is handed back
 * on the main thread. populateCharacteristics builds the rows only once dataLoaded is set, and
 * updateComparisonValues refills them from the current wheel positions and configuration. The
 * callback classes reach the shared maps and id list through the package-visible fields and the
 * static helpers at the end.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.uicomponents.AnimateProgressIndicator;
import net.galderex.mobile.uicomponents.ContextMenuPopup;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.uicomponents.wheelview.WheelView;
import net.galderex.mobile.util.CollectionUtils;
import net.galderex.mobile.util.ItemFinder;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.ThreadPoolSchedulers;

import ru.fennevex.mobile.R;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleProfile;
import wgn.api.wotobject.encyclopedia.VehicleModule;

/**
 * Fields left without private, and the static helpers below, give the callback classes passed to
 * the subscriptions and listeners access to the shared maps, flags and views.
 */
public class CompareEncyclopediaFragment extends BaseFragment {

    /**
     * The keys written here are the ones read back in onActivityCreated. A null vehicles array is
     * allowed there and leaves the current id list unchanged.
     */
    public static Bundle newArguments(long vehicleId, long[] vehicles) {
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_VEHICLE_ID", vehicleId);
        bundle.putLongArray("EXTRA_VEHICLES_IDS", vehicles);
        return bundle;
    }

    /**
     * onActivityResult handles a result only when it carries this request code and RESULT_OK.
     */
    private static final int COMPARE_REQUEST_CODE = 23535;

    /**
     * Supplies the title and unit string resource ids for each parameter. A unit id of 0 means the
     * label is the title alone.
     */
    private final VehicleParameterLabelSource valueProvider = new VehicleParameterLabels();

    private ViewGroup priceContainer, weaponContainer, armorContainer, mobilityContainer, overviewContainer;
    VehicleListAdapter leftAdapter, rightAdapter;
    LoadingLayout loadingLayout;
    private WheelView leftWheel, rightWheel;

    ContextMenuPopup configMenu;

    View headerView;
    private Long vehicleId;

    /**
     * priceCalculator gives the raw value of every parameter, not only price. deltaCalculator
     * wraps it to score one profile relative to the set of profiles under comparison.
     */
    private final ScoreCalculator priceCalculator = new VehicleStats();
    private final VehicleScoreCalculator deltaCalculator = new VehicleScoreCalculator(priceCalculator);

    /**
     * Selected vehicle ids in selection order. The helpers below iterate this list, so it fixes
     * the order of loaded vehicles.
     */
    final List<Long> vehicleIds = new ArrayList<Long>();

    /**
     * Loaded vehicles keyed by vehicle id. onReady clears it before every reload, so lookups can
     * return null until loading fills it again.
     */
    final Map<Long, EncyclopediaVehicleNew> vehicles = new HashMap<Long, EncyclopediaVehicleNew>();

    /**
     * Base vehicle config(top or basic).
     */
    VehicleModule.ConfigurationType configType = VehicleModule.ConfigurationType.BASIC;
    boolean refreshing = false;
    boolean failed = false;

    /**
     * list of items used to load specification
     */
    private List<ItemHolder> characteristicRows;
    /**
     * Profiles keyed by profile id string. The two maps below map a vehicle id to the id of its
     * basic or its top profile, and profilesFor resolves those ids through this map.
     */
    final Map<String, EncyclopediaVehicleProfile> profilesById = new HashMap<String, EncyclopediaVehicleProfile>();
    final Map<Long, String> basicProfileIds = new HashMap<Long, String>();
    final Map<Long, String> maxProfileIds = new HashMap<Long, String>();

    /**
     * Recycled in onDestroyView, so a bitmap from here must not be drawn after the view is
     * destroyed.
     */
    Map<Long, Bitmap> bitmaps = new HashMap<Long, Bitmap>();
    View animationView;
    /**
     * dataLoaded is set by markDataLoaded, and populateCharacteristics does nothing until it is
     * true. rendered becomes true once the rows have been built.
     */
    boolean dataLoaded;
    boolean rendered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapters are created once per fragment, so they outlive view recreation. Only the
        // side argument differs between them.
        leftAdapter = new VehicleListAdapter(getActivity(), ListSide.LEFT);
        rightAdapter = new VehicleListAdapter(getActivity(), ListSide.RIGHT);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_vehicle_compare, menu);
        menu.findItem(R.id.action_choose).setOnMenuItemClickListener(new CompareMenuClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == COMPARE_REQUEST_CODE) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                // A new selection replaces the whole id list and reloads profiles; the vehicle and
                // profile maps are kept, while the per-vehicle profile id maps start empty.
                loadingLayout.showLoading();
                // The profile id maps are cleared before the new ids arrive, so
                // loadVehicleProfiles refills them for the new selection only.
                basicProfileIds.clear();
                maxProfileIds.clear();
                long[] vehicles = data.getExtras().getLongArray("EXTRA_VEHICLES_IDS");
                vehicleIds.clear();
                vehicleIds.addAll(CollectionUtils.toLongList(vehicles));
                // The same screen and event are logged as on first load, with the new selection's
                // count.
                AnalyticsBroadcaster.getInstance().logScreen("tankopedia_compare");
                AnalyticsBroadcaster.getInstance().logEventValue("tankopedia_compare_done", "vehicles", vehicleIds.size());
                // The message is updated before loading because it depends on the new vehicle
                // count.
                updateLoadingMessage();
                loadVehicleProfiles();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_compare_encyclopedia, container, false);

        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading);
        leftWheel = (WheelView) rootView.findViewById(R.id.left_wheel);
        rightWheel = (WheelView) rootView.findViewById(R.id.right_wheel);
        animationView = rootView.findViewById(R.id.custom_animation);

        // Each wheel gets its own scroll and state listener, and each listener holds this
        // fragment.
        leftWheel.addScrollListener(new FirstWheelScrollListener(this));
        leftWheel.addStateListener(new FirstWheelStateListener(this));

        rightWheel.addScrollListener(new SecondWheelScrollListener(this));
        rightWheel.addStateListener(new SecondWheelStateListener(this));

        priceContainer = (ViewGroup)rootView.findViewById(R.id.price_container);
        weaponContainer = (ViewGroup)rootView.findViewById(R.id.weapon_container);
        armorContainer = (ViewGroup)rootView.findViewById(R.id.armor_container);
        mobilityContainer = (ViewGroup)rootView.findViewById(R.id.mobility_container);
        overviewContainer = (ViewGroup)rootView.findViewById(R.id.overview_container);

        // Below API 14 the animation is never shown, and updateLoadingMessage shows a text message
        // for large selections instead.
        if (Build.VERSION.SDK_INT < 14) {
            animationView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity context = getActivity();
        if (context != null) {
            // The root view is passed only so the header gets layout params; with attachToRoot
            // false it is not added to the hierarchy.
            headerView = LayoutInflater.from(context).inflate(R.layout.spinner_dropdown, (ViewGroup) getView(), false);
            headerView.setOnClickListener(new ClearClickListener(this));
            TextView title = (TextView) headerView.findViewById(R.id.vehicle_name);
            title.setText(context.getString(R.string.vehicles_comparison_title));
            TextView config = (TextView) headerView.findViewById(R.id.configuration);
            // The label follows configType, which starts as BASIC. Any value other than TOP shows
            // the basic label.
            config.setText((configType == VehicleModule.ConfigurationType.TOP) ?
                    getString(R.string.vehicle_max_config) :
                    getString(R.string.vehicle_basic_config));
            configMenu = new ContextMenuPopup(context, headerView);
            configMenu.addItem(R.id.menu_basic_config, R.string.vehicle_basic_config);
            configMenu.addItem(R.id.menu_max_config, R.string.vehicle_max_config);
            configMenu.listener = new ConfigItemSelectListener(this);
            configMenu.populate();
            // The header is shown only when the hosting activity implements ActionBarController;
            // otherwise it is built but never displayed.
            if (context instanceof ActionBarController) {
                ((ActionBarController) context).setActionBarCustomView(headerView);
            }
        }

        Bundle args = getArguments();
        // Bundle.getLong returns 0 when the key is missing. This id picks the vehicle shown first
        // on the left wheel.
        vehicleId = getArguments().getLong("EXTRA_VEHICLE_ID");
        long[] vehicles = args.getLongArray("EXTRA_VEHICLES_IDS");

        // With no array in the arguments the id list keeps its current contents.
        if (vehicles != null) {
            vehicleIds.clear();
            vehicleIds.addAll(CollectionUtils.toLongList(vehicles));
        }
        AnalyticsBroadcaster.getInstance().logScreen("tankopedia_compare");
        AnalyticsBroadcaster.getInstance().logEventValue("tankopedia_compare_done", "vehicles", vehicleIds.size());

        // Rows are added in display order, each bound to its section container. The boolean is
        // true only for the last row of each section (PRICE, STUN_MAX, ARMOR_TURRET_REAR, WEIGHT,
        // SIGNAL_RANGE), and populateCharacteristics hides the divider of those rows.
        characteristicRows = new ArrayList<ItemHolder>();
        characteristicRows.add(new ItemHolder(VehicleParameter.PRICE, priceContainer, true));
        characteristicRows.add(new ItemHolder(VehicleParameter.AMMUNITION, weaponContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.DAMAGE, weaponContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.PENETRATION, weaponContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.RATE_OF_FIRE, weaponContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.RELOAD_TIME, weaponContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.RATE_OF_DAMAGE, weaponContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.AIM_TIME, weaponContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.GUN_TRAVERSE_SPEED, weaponContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.MOVE_UP_ARC, weaponContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.MOVE_DOWN_ARC, weaponContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.STUN_MIN, weaponContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.STUN_MAX, weaponContainer, true));
        characteristicRows.add(new ItemHolder(VehicleParameter.HIT_POINTS, armorContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.ARMOR_HULL_FRONT, armorContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.ARMOR_HULL_SIDES, armorContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.ARMOR_HULL_REAR, armorContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.ARMOR_TURRET_FRONT, armorContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.ARMOR_TURRET_SIDES, armorContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.ARMOR_TURRET_REAR, armorContainer, true));
        characteristicRows.add(new ItemHolder(VehicleParameter.ENGINE_POWER, mobilityContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.SPECIFIC_POWER, mobilityContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.MAX_SPEED, mobilityContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.MAX_SPEED_BACK, mobilityContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.TRAVERSE_SPEED, mobilityContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.TURRET_TRAVERSE_SPEED, mobilityContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.LOAD_LIMIT, mobilityContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.WEIGHT, mobilityContainer, true));
        characteristicRows.add(new ItemHolder(VehicleParameter.VIEW_RANGE, overviewContainer, false));
        characteristicRows.add(new ItemHolder(VehicleParameter.SIGNAL_RANGE, overviewContainer, true));

        // The loading message must be set before onReady starts the first load.
        updateLoadingMessage();
        onReady();
    }

    /**
     * Builds one background observable per selected id, using the single-id overload, and merges
     * them. Before subscribing, it records the default profile of every vehicle already in the
     * vehicles map as that vehicle's basic profile. Ids with no loaded vehicle are skipped.
     */
    final void loadVehicleProfiles() {
        List<Observable<Map<String, EncyclopediaVehicleProfile>>> observables = new ArrayList<>();
        for (Long id : vehicleIds) {
            Observable<Map<String, EncyclopediaVehicleProfile>> observable =
                    loadVehicleProfiles(id).subscribeOn(ThreadPoolSchedulers.backgroundScheduler());
            observables.add(observable);
        }

        for (Long id : vehicleIds) {
            EncyclopediaVehicleNew vehicle = vehicles.get(id);
            if (vehicle != null) {
                EncyclopediaVehicleProfile basicProfile = vehicle.getDefaultProfile();
                String basicProfileId = basicProfile.getProfileId();

                basicProfileIds.put(id, basicProfileId);
                profilesById.put(basicProfileId, basicProfile);
            }
        }

        final Map<Long, Map<String, EncyclopediaVehicleProfile>> map =
                new HashMap<Long, Map<String, EncyclopediaVehicleProfile>>();

        // RxJava 1 three-argument subscribe: MapMergeAction receives each emitted map and collects
        // it into map, EmptyAction receives an error from any source, which ends the merge, and
        // LoadPricesAction runs on completion with the collected map.
        addSubscription(Observable.merge(observables).subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).subscribe(
                new MapMergeAction(this, map),
                new EmptyAction(this),
                new LoadPricesAction(this, map)));

    }

    @Override
    public final void onReady() {

        // Nothing is loaded while the fragment is detached, because the callbacks need the
        // activity.
        if (getActivity() == null)
            return;

        // The vehicles are reloaded from scratch, so lookups made before MergeAction refills the
        // map return null.
        vehicles.clear();

        // MergeAction receives each emitted result and CompareErrorAction receives an error.
        addSubscription(loadGameInfo().subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).subscribe(
                new MergeAction(this),
                new CompareErrorAction(this)
        ));
    }

    /**
     * Resolves every profile id value of the given map through profilesById, in HashMap iteration
     * order. An id that profilesById does not contain adds a null entry.
     */
    private ArrayList<EncyclopediaVehicleProfile> profilesFor(final Map<Long, String> map) {

        ArrayList<EncyclopediaVehicleProfile> profiles = new ArrayList<EncyclopediaVehicleProfile>();

        for (String id : map.values()) {
            EncyclopediaVehicleProfile profile = profilesById.get(id);
            profiles.add(profile);
        }

        return profiles;
    }

    @Override
    public void onDestroyView() {
        for (Bitmap bitmap : bitmaps.values()) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        super.onDestroyView();
    }

    /**
     * Runs only after dataLoaded is set. It rebuilds all rows, configures both wheels, sets their
     * start positions, fills the values and switches from loading to content. Clearing the
     * containers first keeps a repeated call from adding duplicate rows.
     */
    final synchronized void populateCharacteristics() {

        if (!dataLoaded)
            return;


        weaponContainer.removeAllViews();
        armorContainer.removeAllViews();
        mobilityContainer.removeAllViews();
        overviewContainer.removeAllViews();
        priceContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (ItemHolder item : characteristicRows) {
            ViewGroup parent = item.container;
            String label;
            // The price row has no label; every other row shows its title, followed by ", " and
            // the unit when the unit id is non-zero.
            if (item.property.equals(VehicleParameter.PRICE)) {
                label = "";
            } else {
                int labelResId = valueProvider.getTitleResId(item.property);
                int unitResId = valueProvider.getUnitResId(item.property);
                label = (unitResId == 0) ?
                        resourceString(labelResId) :
                        resourceString(labelResId) + ", " + resourceString(unitResId);
            }
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.list_item_compare_vehicle_characteristics, parent, false);
            ((TextView) view.findViewById(R.id.label)).setText(label);
            parent.addView(view);
            // The holder's field names do not match the views: nameText, valueText, rankText,
            // iconView and progressView take the left column's value, delta, score, currency icon
            // and indicator. levelText, tierText, countText, flagView and secondaryProgressView
            // take the same views for the right column.
            item.nameText = (TextView) view.findViewById(R.id.left_value);
            item.valueText = (TextView) view.findViewById(R.id.left_delta);
            item.rankText = (TextView) view.findViewById(R.id.left_estimate_value);
            item.iconView = (ImageView) view.findViewById(R.id.left_currency);
            item.progressView = (AnimateProgressIndicator) view.findViewById(R.id.left_estimate_indicator);
            item.progressView.setVisibility(View.VISIBLE);
            item.levelText = (TextView) view.findViewById(R.id.right_value);
            item.tierText = (TextView) view.findViewById(R.id.right_delta);
            item.countText = (TextView) view.findViewById(R.id.right_estimate_value);
            item.flagView = (ImageView) view.findViewById(R.id.right_currency);
            item.secondaryProgressView = (AnimateProgressIndicator) view.findViewById(R.id.right_estimate_indicator);
            item.secondaryProgressView.setVisibility(View.VISIBLE);
            if (item.leaderboardEnabled) {
                view.findViewById(R.id.divider).setVisibility(View.GONE);
            }
        }

        leftWheel.setViewAdapter(leftAdapter);
        rightWheel.setViewAdapter(rightAdapter);
        // With one or two vehicles the wheels neither wrap nor scroll; with three or more they do
        // both.
        leftWheel.setCyclic(leftAdapter.getCount() > 2);
        leftWheel.setEnabled(leftAdapter.getCount() > 2);
        rightWheel.setCyclic(rightAdapter.getCount() > 2);
        rightWheel.setEnabled(rightAdapter.getCount() > 2);

        int leftPosition = leftAdapter.indexOfVehicle(vehicleId);
        // The right wheel starts at the next vehicle after the left one and wraps to 0 from the
        // last index. For example, with 3 vehicles, left 0 gives right 1 and left 2 gives right 0.
        // With a single vehicle both wheels show the same one.
        int rightPosition = leftAdapter.getCount() == 1 ? leftPosition :
                (leftPosition == leftAdapter.getCount() - 1) ? 0 : leftPosition + 1;

        leftWheel.setCurrentItem(leftPosition);
        rightWheel.setCurrentItem(rightPosition);
        updateComparisonValues();
        loadingLayout.showContent();

        animationView.setVisibility(View.GONE);
        rendered = true;
    }

    /**
     * From API 14 up the standard loading text is always used, and the animation view is visible
     * only for 30 or more ids. Below API 14 there is no animation, and 30 or more ids switch the
     * text to the count-exceeded message. For example, 29 ids on API 14 hide the animation and 30
     * show it.
     */
    final void updateLoadingMessage() {

        if (Build.VERSION.SDK_INT >= 14) {
            loadingLayout.setLoadingString(R.string.loading_process);
            if (vehicleIds.size() < 30) {
                animationView.setVisibility(View.GONE);
            } else {
                animationView.setVisibility(View.VISIBLE);
            }
        } else {
            if (vehicleIds.size() < 30) {
                loadingLayout.setLoadingString(R.string.loading_process);
            } else {
                loadingLayout.setLoadingString(R.string.vehicle_count_exceeded_msg);
            }
        }
    }

    private String resourceString(final int id) {
        return getActivity().getResources().getString(id);
    }

    /**
     * Formats the raw calculator value for the parameter to two decimals.
     */
    private String formatValue(EncyclopediaVehicleProfile profile, EncyclopediaVehicleNew vehicle, VehicleParameter param) {
        float value = priceCalculator.calculateScore(profile, vehicle, param);
        return StatFormatter.formatTwoDecimals(value).toString();
    }

    /**
     * Scores the profile against the profiles of the active configuration, using BASIC ids for
     * BASIC and the max ids otherwise. updateComparisonValues treats -1 as no score and hides that
     * side's score views.
     */
    private float getCharacteristicValue(EncyclopediaVehicleProfile profile, VehicleParameter param) {
        return deltaCalculator.getRelativeScore(profile, param, profilesFor(
                configType == VehicleModule.ConfigurationType.BASIC ?
                        basicProfileIds : maxProfileIds), vehicles);
    }

    /**
     * Resolves the profiles of the two vehicles under the wheels from the active configuration and
     * fills every row. It does nothing when either profile is missing, for example before the
     * profile maps are filled.
     */
    final void updateComparisonValues() {
        Map<Long, String> currentIds = configType == VehicleModule.ConfigurationType.BASIC ?
                basicProfileIds : maxProfileIds;
        ArrayList<EncyclopediaVehicleProfile> profiles = profilesFor(currentIds);
        long leftVehicleId = leftAdapter.getItemId(leftWheel.getCurrentItem());
        long rightVehicleId = rightAdapter.getItemId(rightWheel.getCurrentItem());
        EncyclopediaVehicleProfile leftProfile = ItemFinder.findVehicleProfile(profiles, leftVehicleId);
        EncyclopediaVehicleProfile rightProfile = ItemFinder.findVehicleProfile(profiles, rightVehicleId);
        if (leftProfile != null && rightProfile != null) {
            EncyclopediaVehicleNew leftVehicle = vehicles.get(leftProfile.getTankId());
            EncyclopediaVehicleNew rightVehicle = vehicles.get(rightProfile.getTankId());
            String value1;
            String value2;
            for (ItemHolder item : characteristicRows) {
                if (item.property.equals(VehicleParameter.PRICE)) {
                    int bg;
                    // A gift vehicle shows the gift text with no currency icon. Otherwise the
                    // price is formatted with the default locale's NumberFormat next to a gold
                    // icon for premium vehicles and a silver one for the rest.
                    if (leftVehicle.isGift()) {
                        value1 = getString(R.string.vehicle_gift_tank);
                        item.iconView.setVisibility(View.GONE);
                    } else {
                        bg = leftVehicle.isPremium() ? R.drawable.ic_gold_small : R.drawable.ic_silver_small;
                        value1 = NumberFormat.getInstance().format(priceCalculator.calculateScore(leftProfile, leftVehicle, VehicleParameter.PRICE));
                        item.iconView.setBackgroundResource(bg);
                        item.iconView.setVisibility(View.VISIBLE);
                    }
                    if (rightVehicle.isGift()) {
                        value2 = getString(R.string.vehicle_gift_tank);
                        item.flagView.setVisibility(View.GONE);
                    } else {
                        bg = rightVehicle.isPremium() ? R.drawable.ic_gold_small : R.drawable.ic_silver_small;
                        value2 = NumberFormat.getInstance().format(priceCalculator.calculateScore(rightProfile, rightVehicle, VehicleParameter.PRICE));
                        item.flagView.setBackgroundResource(bg);
                        item.flagView.setVisibility(View.VISIBLE);
                    }
                } else {
                    value1 = formatValue(leftProfile, leftVehicle, item.property);
                    value2 = formatValue(rightProfile, rightVehicle, item.property);
                }
                item.nameText.setText(value1);
                item.levelText.setText(value2);

                // The price row has no score or indicator, so those views are hidden and the delta
                // logic below is skipped.
                if (item.property.equals(VehicleParameter.PRICE)) {
                    item.rankText.setVisibility(View.GONE);
                    item.progressView.setVisibility(View.GONE);
                    item.countText.setVisibility(View.GONE);
                    item.secondaryProgressView.setVisibility(View.GONE);
                    continue;
                }

                float score1;
                float score2;
                score1 = getCharacteristicValue(leftProfile, item.property);
                score2 = getCharacteristicValue(rightProfile, item.property);
                if (score1 != -1) {
                    item.rankText.setVisibility(View.VISIBLE);
                    item.progressView.setVisibility(View.VISIBLE);
                    item.rankText.setText(StatFormatter.formatOneDecimal(score1));
                    // An indicator with no value yet that belongs to the higher side first starts
                    // at the other side's score. It then animates with the lower score and its own
                    // score. For example, with left 7.5 and right 5.0, the left indicator starts
                    // at 5.0 and gets (5.0, 7.5), while the right one gets (5.0, 5.0).
                    if (item.progressView.getValue() == null && score1 > score2) {
                        item.progressView.setValue(score2, 10);
                    }
                    item.progressView.animateToValue((score1 > score2 ? score2 : score1), score1);
                } else {
                    item.rankText.setVisibility(View.GONE);
                    item.progressView.setVisibility(View.GONE);
                }
                if (score2 != -1) {
                    item.countText.setVisibility(View.VISIBLE);
                    item.secondaryProgressView.setVisibility(View.VISIBLE);
                    item.countText.setText(StatFormatter.formatOneDecimal(score2));
                    if (item.secondaryProgressView.getValue() == null && score2 > score1) {
                        item.secondaryProgressView.setValue(score1, 10);
                    }
                    item.secondaryProgressView.animateToValue((score2 > score1 ? score1 : score2), score2);
                } else {
                    item.countText.setVisibility(View.GONE);
                    item.secondaryProgressView.setVisibility(View.GONE);
                }
                // The delta is left raw value minus right raw value and is shown only on the
                // better side. When higher is better, a positive delta shows "+" and the magnitude
                // in the left delta view, and a negative one shows it in the right delta view.
                // When lower is better, a left value of 8.0 against a right value of 6.5 gives
                // 1.5, so the right delta view shows "-" and 1.5 to two decimals.
                float value = priceCalculator.calculateScore(leftProfile, leftVehicle, item.property)
                        - priceCalculator.calculateScore(rightProfile, rightVehicle, item.property);
                if (value != 0) {
                    String displayValue = StatFormatter.formatTwoDecimals(Math.abs(value)).toString();
                    if (item.property.lowerIsBetter) {
                        if (value > 0) {
                            item.tierText.setText("-" + displayValue);
                            item.tierText.setVisibility(View.VISIBLE);
                            item.valueText.setVisibility(View.GONE);
                        } else {
                            item.valueText.setText("-" + displayValue);
                            item.valueText.setVisibility(View.VISIBLE);
                            item.tierText.setVisibility(View.GONE);
                        }
                    } else {
                        if (value > 0) {
                            item.valueText.setText("+" + displayValue);
                            item.valueText.setVisibility(View.VISIBLE);
                            item.tierText.setVisibility(View.GONE);
                        } else {
                            item.tierText.setText("+" + displayValue);
                            item.tierText.setVisibility(View.VISIBLE);
                            item.valueText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    item.valueText.setVisibility(View.GONE);
                    item.tierText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Static accessor so the callback classes can resolve profile ids through this fragment.
     */
    static ArrayList<EncyclopediaVehicleProfile> collectProfiles(CompareEncyclopediaFragment fragment, Map<Long, String> map) {
        return fragment.profilesFor(map);
    }

    /**
     * Sets the flag that populateCharacteristics checks and always returns true.
     */
    static boolean markDataLoaded(CompareEncyclopediaFragment fragment) {
        fragment.dataLoaded = true;
        return true;
    }

    /**
     * The error is not handled here; a CompareErrorRunnable carrying it is passed to postRunnable.
     */
    static void handleLoadError(CompareEncyclopediaFragment fragment, Throwable e) {
        fragment.postRunnable(new CompareErrorRunnable(fragment, e));
    }

    /**
     * Refreshes the loading message, then gathers the loaded vehicles in selection order, skipping
     * ids not yet in the vehicles map, and hands them to the image preload. CompareLoadedAction
     * receives the result and CompareErrorLogAction any error.
     */
    static void processLoadedVehicles(CompareEncyclopediaFragment fragment) {
        fragment.updateLoadingMessage();
        List<EncyclopediaVehicleNew> loadedVehicles = new ArrayList<EncyclopediaVehicleNew>();
        for (Long id : fragment.vehicleIds) {
            EncyclopediaVehicleNew vehicle = fragment.vehicles.get(id);
            if (vehicle != null) {
                loadedVehicles.add(vehicle);
            }
        }
        // prepared off the main thread, delivered on it
        fragment.addSubscription(Observable.create(new ImagePreloadSubscriber(fragment, loadedVehicles))
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompareLoadedAction(fragment), new CompareErrorLogAction(fragment)));
    }

    /**
     * Maps every selected id to its vehicle. An id whose vehicle is not loaded maps to null.
     */
    static Map<Long, EncyclopediaVehicleNew> selectedVehicles(CompareEncyclopediaFragment fragment) {
        Map<Long, EncyclopediaVehicleNew> map = new HashMap<Long, EncyclopediaVehicleNew>();
        for (Long id : fragment.vehicleIds) {
            map.put(id, fragment.vehicles.get(id));
        }
        return map;
    }

    /**
     * Maps every selected id to its profile id in the active configuration's map, or to null when
     * that vehicle has no entry there.
     */
    static Map<Long, String> currentProfileIds(CompareEncyclopediaFragment fragment) {
        Map<Long, String> map = new HashMap<Long, String>();
        for (Long id : fragment.vehicleIds) {
            map.put(id, (fragment.configType == VehicleModule.ConfigurationType.BASIC
                    ? fragment.basicProfileIds : fragment.maxProfileIds).get(id));
        }
        return map;
    }
}
