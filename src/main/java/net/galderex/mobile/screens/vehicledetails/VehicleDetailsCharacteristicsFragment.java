/*
 * Shows one vehicle's characteristics. The screen has a header with nation, class, tier and image,
 * module pickers for gun, turret, engine, suspension and radio, and parameter rows grouped into
 * price, weapon, armor, mobility and overview sections. onActivityCreated calls onReady, which
 * reads the vehicle list from the arguments, binds the views from the vehicle's default profile
 * and starts loading profiles for every vehicle in the list. The Rx results go to small action
 * classes on the main thread, and those classes fill the shared profile maps, module lists and
 * indices that this class reads. Picking a module or a configuration resolves a matching profile
 * through applyProfile, and updateRows then redraws each row's value, its delta against the stock
 * or max profile, and its relative score against comparable vehicles.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.core.ErrorLogger;
import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.region.Region;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.encyclopedia.ScoreCalculator;
import net.galderex.mobile.screens.encyclopedia.VehicleParameter;
import net.galderex.mobile.screens.encyclopedia.VehicleParameterLabelSource;
import net.galderex.mobile.screens.encyclopedia.VehicleParameterLabels;
import net.galderex.mobile.screens.encyclopedia.VehicleProfileFilter;
import net.galderex.mobile.screens.encyclopedia.VehicleScoreCalculator;
import net.galderex.mobile.screens.encyclopedia.VehicleStats;
import net.galderex.mobile.uicomponents.AnimateProgressIndicator;
import net.galderex.mobile.uicomponents.ContextMenuPopup;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.ItemFinder;
import net.galderex.mobile.util.ItemSelectionListener;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.RomanNumerals;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.provider.EncyclopediaProvider;
import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;
import wgn.api.wotobject.VehicleProfileItem;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleProfile;
import wgn.api.wotobject.encyclopedia.Engine;
import wgn.api.wotobject.encyclopedia.Gun;
import wgn.api.wotobject.encyclopedia.Radio;
import wgn.api.wotobject.encyclopedia.Suspension;
import wgn.api.wotobject.encyclopedia.Turret;
import wgn.api.wotobject.encyclopedia.VehicleModule;
import wgn.api.wotobject.encyclopedia.VehicleModuleNew;

/**
 * The presenter comes from the binding, and BaseFragment supplies presenterDelegate and
 * addSubscription. The fragment is itself the click listener for the module views and the
 * change-config control, and onClick dispatches on the view id.
 */
@PresenterBinding(presenter = VehicleDetailsCharacteristicsPresenter.class)
public class VehicleDetailsCharacteristicsFragment extends BaseFragment<VehicleDetailsCharacteristicsPresenter> implements View.OnClickListener {
    /**
     * Bundle keys shared by the three factory methods below and by the argument reads in
     * onViewCreated and onReady.
     */
    private static final String EXTRA_VEHICLE_ID = "EXTRA_VEHICLE_ID";
    private static final String EXTRA_ACCOUNT_ID = "EXTRA_ACCOUNT_ID";
    private static final String EXTRA_FROM_ROOT = "EXTRA_FROM_ROOT";
    private static final String EXTRA_VEHICLES = "EXTRA_VEHICLES";
    private static final String EXTRA_VEHICLE_CONFIGURATION = "EXTRA_VEHICLE_CONFIGURATION";
    private static final String KEY_EXTRA_IS_VEHICLE_FILTERED = "KEY_EXTRA_IS_VEHICLE_FILTERED";

    /**
     * Puts only the account and vehicle ids, with no vehicle list. onReady therefore takes its
     * no-list branch: it loads game info in the RU region and shows the no-cluster error state in
     * any other region.
     */
    public static Bundle createArguments(long accountId, long vehicleId) {
        Bundle b = new Bundle();
        b.putLong(EXTRA_ACCOUNT_ID, accountId);
        b.putLong(EXTRA_VEHICLE_ID, vehicleId);
        return b;
    }

    /**
     * The vehicle list becomes the vehiclesById index and the set of classmates that scores are
     * compared against. vehicleConfiguration is used as the action bar subtitle, but only when the
     * vehicle has more than one choice for at least one module type.
     */
    public static Bundle createArgumentsFromRoot(boolean fromRoot, long accountId, long vehicleId,
                                                 ArrayList<EncyclopediaVehicleNew> vehicles,
                                                 String vehicleConfiguration) {
        Bundle b = new Bundle();
        b.putBoolean(EXTRA_FROM_ROOT, fromRoot);
        b.putLong(EXTRA_ACCOUNT_ID, accountId);
        b.putLong(EXTRA_VEHICLE_ID, vehicleId);
        b.putParcelableArrayList(EXTRA_VEHICLES, vehicles);
        b.putString(EXTRA_VEHICLE_CONFIGURATION, vehicleConfiguration);
        return b;
    }

    /**
     * The filtered flag hides the compare menu item in onPrepareOptionsMenu. The configuration is
     * null, so bindVehicle falls back to the basic or max label for the subtitle.
     */
    public static Bundle createFilteredArguments(long accountId, long vehicleId,
                                                 ArrayList<EncyclopediaVehicleNew> vehicles) {
        Bundle b = new Bundle();
        b.putBoolean(EXTRA_FROM_ROOT, true);
        b.putBoolean(KEY_EXTRA_IS_VEHICLE_FILTERED, true);
        b.putLong(EXTRA_ACCOUNT_ID, accountId);
        b.putLong(EXTRA_VEHICLE_ID, vehicleId);
        b.putParcelableArrayList(EXTRA_VEHICLES, vehicles);
        b.putString(EXTRA_VEHICLE_CONFIGURATION, null);
        return b;
    }

    /**
     * Reset to false at the start of every onViewCreated, so if there are no arguments the compare
     * menu stays available.
     */
    private boolean isVehicleFiltered;

    // Modules
    ModuleCompatibilityChecker compatibilityChecker;
    /**
     * These lists are filled by loadModules through ModulesStoreAction. The complete* methods then
     * sort them, and if a list is still empty they add one module built from the current profile.
     * The *Index fields are positions in these sorted lists, so any change to the sort order
     * changes what the indices point at.
     */
    List<Gun> guns = new ArrayList<>();
    List<Turret> turrets = new ArrayList<>();
    List<Engine> engines = new ArrayList<>();
    List<Suspension> suspensions = new ArrayList<>();
    List<Radio> radios = new ArrayList<>();
    /**
     * A copy of the argument list, set only when setVehicles receives a non-null list.
     * loadProfiles iterates it without a null check.
     */
    ArrayList<EncyclopediaVehicleNew> vehicles;
    String vehicleConfiguration;
    /**
     * Becomes true only after bindVehicle has built the rows and module views.
     */
    boolean initialized;

    // Parameters
    EncyclopediaVehicleNew vehicle;
    /**
     * currentProfile is the profile the rows display. basicProfile and maxProfile stay null until
     * loadModuleProfiles resolves them from defaultProfileIds and maxProfileIds.
     */
    EncyclopediaVehicleProfile currentProfile;
    EncyclopediaVehicleProfile basicProfile;
    EncyclopediaVehicleProfile maxProfile;
    long vehicleId;
    long accountId;
    /**
     * Appended after the Roman tier in every module title built by setModuleTitle and
     * setGunModuleTitle.
     */
    String measurementLabel;

    // Controls
    LoadingLayout loadingLayout;
    private ImageView vehicleImage;
    private TextView nationView;
    private TextView classView;
    private TextView levelView;
    private TextView hintView;
    private View configurationView;
    /**
     * Null until applyConfiguration first runs. updateRows and onClick treat BASIC and MIDDLE as
     * one group and every other value, null included, as the max side.
     */
    VehicleModule.ConfigurationType configurationType;

    // Views
    private ViewGroup priceContainer;
    private ViewGroup weaponContainer;
    private ViewGroup armorContainer;
    private ViewGroup mobilityContainer;
    private ViewGroup overviewContainer;
    /**
     * A tap here toggles between TOP and BASIC through onClick and applyConfiguration.
     */
    private View changeConfigView;

    // Module views
    ModuleView gunView;
    /**
     * The turret appears in the armor, mobility and overview sections. All three views share one
     * turret list and turretIndex, and applyConfiguration copies the armor view's name to the
     * other two.
     */
    ModuleView turretArmorView;
    ModuleView turretMobilityView;
    ModuleView turretOverviewView;
    ModuleView engineView;
    ModuleView suspensionView;
    ModuleView radioView;

    // Values
    int gunIndex;
    /**
     * These indices default to 0. applyConfiguration resets each one by matching the current
     * profile's module ids, and the selection listeners pass them into the option dialogs as the
     * preselected entry.
     */
    int turretIndex;
    int engineIndex;
    int suspensionIndex;
    int radioIndex;
    /**
     * The candidate profiles of the current vehicle that applyProfile searches. The field is
     * final, so other code fills it in place rather than replacing it.
     */
    final List<EncyclopediaVehicleProfile> profiles = new ArrayList<>();
    /**
     * A cache of profiles by profile id across all listed vehicles. loadProfiles seeds it with
     * each vehicle's default profile before any request completes.
     */
    final Map<String, EncyclopediaVehicleProfile> profilesByProfileId = new HashMap<>();
    private final Map<Long, EncyclopediaVehicleNew> vehiclesById = new HashMap<>();
    /**
     * Maps vehicle id to profile id for the default and max configurations. updateRows picks one
     * of these maps to build the set of classmate profiles for relative scores.
     */
    final Map<Long, String> defaultProfileIds = new HashMap<>();
    final Map<Long, String> maxProfileIds = new HashMap<>();
    /**
     * Built by buildRows. buildRowViews then attaches the child views to each row and drops the
     * stun rows that do not apply.
     */
    private List<ParameterRowHolder> rows;

    /**
     * The same VehicleStats instance gives raw values directly, and through vehicleScoreCalculator
     * it also gives scores relative to other profiles.
     */
    private final VehicleParameterLabelSource labelSource = new VehicleParameterLabels();
    private final ScoreCalculator scoreCalculator = new VehicleStats();
    private final VehicleScoreCalculator vehicleScoreCalculator = new VehicleScoreCalculator(scoreCalculator);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments().getBoolean(EXTRA_FROM_ROOT);
        // Without this call the system never invokes onCreateOptionsMenu or onPrepareOptionsMenu
        // for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View content = inflater.inflate(R.layout.fragment_vehicle_details_characteristics, container, false);
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isVehicleFiltered = false;
        // Without arguments, vehicleId and accountId stay 0 and the configuration label stays
        // null.
        if (getArguments() != null) {
            vehicleId = getArguments().getLong(EXTRA_VEHICLE_ID);
            accountId = getArguments().getLong(EXTRA_ACCOUNT_ID);
            vehicleConfiguration = getArguments().getString(EXTRA_VEHICLE_CONFIGURATION);
            isVehicleFiltered = getArguments().getBoolean(KEY_EXTRA_IS_VEHICLE_FILTERED, false);
        }

        measurementLabel = getString(R.string.measurement_level);

        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading);
        vehicleImage = (ImageView) view.findViewById(R.id.vehicle_image);
        nationView = (TextView) view.findViewById(R.id.vehicle_nation);
        classView = (TextView) view.findViewById(R.id.vehicle_class);
        levelView = (TextView) view.findViewById(R.id.vehicle_level);
        priceContainer = (ViewGroup) view.findViewById(R.id.price_container);
        weaponContainer = (ViewGroup) view.findViewById(R.id.weapon_container);
        armorContainer = (ViewGroup) view.findViewById(R.id.armor_container);
        mobilityContainer = (ViewGroup) view.findViewById(R.id.mobility_container);
        overviewContainer = (ViewGroup) view.findViewById(R.id.overview_container);

        gunView = (ModuleView) view.findViewById(R.id.gun);
        turretArmorView = (ModuleView) view.findViewById(R.id.turret_armor);
        turretMobilityView = (ModuleView) view.findViewById(R.id.turret_mobility);
        turretOverviewView = (ModuleView) view.findViewById(R.id.turret_overview);
        engineView = (ModuleView) view.findViewById(R.id.engine);
        suspensionView = (ModuleView) view.findViewById(R.id.suspension);
        radioView = (ModuleView) view.findViewById(R.id.radio);

        // All module views start disabled. They are enabled by their complete* methods once
        // their modules are known.
        gunView.setEnabled(false);
        turretArmorView.setEnabled(false);
        turretMobilityView.setEnabled(false);
        turretOverviewView.setEnabled(false);
        engineView.setEnabled(false);
        suspensionView.setEnabled(false);
        radioView.setEnabled(false);

        gunView.setOnClickListener(this);
        turretArmorView.setOnClickListener(this);
        turretMobilityView.setOnClickListener(this);
        turretOverviewView.setOnClickListener(this);
        engineView.setOnClickListener(this);
        suspensionView.setOnClickListener(this);
        radioView.setOnClickListener(this);

        // Each module view gets its own info listener holding this fragment. The three turret
        // views each use a different listener class, even though they share one turret list.
        gunView.setModuleInfoClickListener(new ModuleInfoClickListener(this));
        turretArmorView.setModuleInfoClickListener(new TurretDetailsClickListener(this));
        turretMobilityView.setModuleInfoClickListener(new TurretInfoClickListener(this));
        turretOverviewView.setModuleInfoClickListener(new TurretModuleClickListener(this));
        engineView.setModuleInfoClickListener(new EngineInfoClickListener(this));
        suspensionView.setModuleInfoClickListener(new SuspensionInfoClickListener(this));
        radioView.setModuleInfoClickListener(new RadioInfoClickListener(this));

        TextView button = (TextView) view.findViewById(R.id.move_to_button);
        button.setText(R.string.vehicle_to_summary_button);
        button.setOnClickListener(new VehicleStatsClickListener(this));

        // The change-config control and the hint both live inside the classmates configuration
        // container, so they are looked up from it rather than from the root view.
        View configurationContainer = view.findViewById(R.id.classmates_configuration_container);
        changeConfigView = configurationContainer.findViewById(R.id.change_config);
        changeConfigView.setOnClickListener(this);
        hintView = (TextView) configurationContainer.findViewById(R.id.class_and_level_hint);

        AnalyticsBroadcaster.getInstance().logScreen("tankopedia_vehicle");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onReady runs here rather than in onViewCreated so that getActivity and the view fields
        // are both set before binding starts.
        onReady();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.menu_compare);
        // The menu may not contain the compare item, hence the null checks. A filtered vehicle
        // hides the item, and any other vehicle gets the compare listener.
        if (!isVehicleFiltered) {
            if (item != null) {
                item.setOnMenuItemClickListener(new CompareMenuItemListener(this));
            }
        } else {
            if (item != null) {
                item.setVisible(false);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_vehicle_details, menu);
    }

    @Override
    public void onClick(View view) {
        // The three turret views share one dialog. Gun, engine, suspension and radio each build
        // parallel lists of titles and hints, and change_config toggles the configuration.
        switch (view.getId()) {
            case R.id.turret_armor:
            case R.id.turret_mobility:
            case R.id.turret_overview:
                showTurretOptions(view);
                return;
            case R.id.gun:
                // For each gun, this builds the module set that would result from swapping only
                // the gun. If the checker's known profiles contain that set, the hint is null and
                // the gun is compatible. Otherwise the hint is a message naming the modules that
                // conflict between the current set and the guessed one. The titles follow the
                // order of the guns list, so a dialog position equals a gun index.
                ModuleCompatibilityChecker checker = compatibilityChecker;
                long suspension = currentProfile.getModules().getSuspensionId();
                long engine = currentProfile.getModules().getEngineId();
                long radio = currentProfile.getModules().getRadioId();
                long turret = currentProfile.getModules().getTurretId();
                long gun = currentProfile.getModules().getGunId();
                List<Gun> guns = this.guns;

                List<String> titles = new ArrayList<>();
                List<String> values = new ArrayList<>();
                for (Gun x : guns) {
                    ModuleSet guessed = ModuleSet.of(suspension, engine, radio, turret, x.getModuleId());
                    if (checker.moduleIndex.profiles.contains(guessed)) {
                        titles.add(x.getLocalizedName());
                        values.add(null);
                    } else {
                        titles.add(x.getLocalizedName());
                        String incompatibilityMessage = ModuleCompatibilityChecker.incompatibilityMessage(
                                checker.findIncompatibleModules(
                                        ModuleSet.of(suspension, engine, radio, turret, gun),
                                        guessed,
                                        x
                                ));
                        values.add(incompatibilityMessage);
                    }
                }
                Pair<List<String>, List<String>> options = new Pair<>(titles, values);

                // gunIndex preselects the current gun, and GunSelectionListener receives the
                // chosen position.
                showOptionsDialog(view, R.string.vehicle_gun, options.first, options.second, gunIndex, new GunSelectionListener(this));
                return;
            case R.id.engine:
                // The collect* methods take the current module ids in different argument orders,
                // with the module list inserted at a different position for each type. Check the
                // order carefully before changing any of these calls.
                options = compatibilityChecker.collectEngines(currentProfile.getModules().getSuspensionId(),
                        currentProfile.getModules().getEngineId(), engines, currentProfile.getModules().getRadioId(), currentProfile.getModules().getTurretId(), currentProfile.getModules().getGunId());
                showOptionsDialog(view, R.string.vehicle_engine, options.first, options.second, engineIndex, new EngineSelectionListener(this));
                return;
            case R.id.suspension:
                options = compatibilityChecker.collectSuspensions(currentProfile.getModules().getSuspensionId(),
                        suspensions, currentProfile.getModules().getEngineId(), currentProfile.getModules().getRadioId(), currentProfile.getModules().getTurretId(), currentProfile.getModules().getGunId());
                showOptionsDialog(view, R.string.vehicle_suspension, options.first, options.second, suspensionIndex, new SuspensionSelectionListener(this));
                return;
            case R.id.radio:
                options = compatibilityChecker.collectRadios(currentProfile.getModules().getSuspensionId(),
                        currentProfile.getModules().getEngineId(), currentProfile.getModules().getRadioId(), radios, currentProfile.getModules().getTurretId(), currentProfile.getModules().getGunId());
                showOptionsDialog(view, R.string.vehicle_radio, options.first, options.second, radioIndex, new RadioSelectionListener(this));
                return;
            case R.id.change_config:
                VehicleModule.ConfigurationType newMode;
                // BASIC or MIDDLE switches to TOP, while TOP or a null type switches to BASIC. For
                // example, after the user picks a non-stock gun the type is MIDDLE, so a tap here
                // applies the max profile.
                if (configurationType == VehicleModule.ConfigurationType.BASIC ||
                        configurationType == VehicleModule.ConfigurationType.MIDDLE)
                    newMode = VehicleModule.ConfigurationType.TOP;
                else
                    newMode = VehicleModule.ConfigurationType.BASIC;
                applyConfiguration(newMode);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onReady() {
        // If the fragment is detached, nothing is bound and no loading starts.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        setVehicles(getArguments().<EncyclopediaVehicleNew>getParcelableArrayList(EXTRA_VEHICLES));
        if (vehicles != null) {
            // The vehicle is bound from its default profile first. That way the header and rows
            // appear before the other vehicles' profiles finish loading.
            vehicle = ItemFinder.findVehicleNew(vehicles, vehicleId);
            bindVehicle();
            loadProfiles();
        } else {
            // When no vehicle list was passed, the RU region loads game info in the background and
            // hands it to ProfilesLoadedAction, with errors going to NoOpAction. Any other region
            // shows the error state and sets the encyclopedia title.
            if (presenterDelegate.getPresenter().getAccount().region == Region.RU) {
                addSubscription(loadGameInfo()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProfilesLoadedAction(this),
                                new NoOpAction(this)));
            } else {
                if (activity instanceof ActionBarController) {
                    ActionBarController controller = (ActionBarController) activity;
                    controller.setActionBarTitle(activity.getString(R.string.menu_encyclopedia));
                }
                loadingLayout.showErrorState(R.drawable.ic_info, R.string.no_cluster_selected_title,
                        R.string.no_cluster_selected_msg, null);
            }
        }
    }

    /**
     * Returns true when every module type has at most one choice, and empty lists also count. For
     * example, a vehicle with 2 guns and one of everything else returns false.
     */
    public static boolean isSingleConfiguration(EncyclopediaVehicleNew vehicle) {
        return vehicle.getGuns().size() <= 1
                && vehicle.getTurrets().size() <= 1
                && vehicle.getEngines().size() <= 1
                && vehicle.getSuspensions().size() <= 1
                && vehicle.getRadios().size() <= 1;
    }

    /**
     * A null list is ignored, and any earlier list is kept. If two vehicles share an id, the later
     * one wins in vehiclesById.
     */
    private void setVehicles(List<EncyclopediaVehicleNew> vehicles) {
        if (vehicles == null) {
            return;
        }

        this.vehicles = new ArrayList<>(vehicles);
        vehiclesById.clear();
        for (EncyclopediaVehicleNew x : vehicles) {
            vehiclesById.put(x.getVehicleId(), x);
        }
    }

    /**
     * The order of steps matters. applyProfile must set currentProfile before buildRowViews reads
     * it for the stun check, and buildRows must create the rows before buildRowViews attaches
     * views to them. buildRows and bindModuleViews dereference vehicle, so they require it to be
     * non-null.
     */
    final void bindVehicle() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (vehicle != null) {
            EncyclopediaVehicleProfile profile = vehicle.getDefaultProfile();
            // If no entry in profiles matches, applyProfile logs the miss and falls back to the
            // vehicle's default profile, so currentProfile is set either way.
            applyProfile(profile);
        }

        if (activity instanceof ActionBarController && vehicle != null) {
            ActionBarController controller = (ActionBarController) activity;
            controller.useDefaultCustomView();

            controller.setActionBarTitle(vehicle.getLocalizedName());
            String configVehicleMessage;
            // A passed-in configuration label is shown only for multi-configuration vehicles.
            // Otherwise a single-configuration vehicle shows the max label and any other vehicle
            // shows the basic label.
            if (vehicleConfiguration != null && !isSingleConfiguration(vehicle)) {
                configVehicleMessage = vehicleConfiguration;
            } else {
                configVehicleMessage = isSingleConfiguration(vehicle) ? getString(R.string.vehicle_max_config) :getString(R.string.vehicle_basic_config);
            }
            controller.setActionBarSubtitle(configVehicleMessage);

            if (vehicle.isPremium()) {
                controller.setActionBarTitleStyle(R.style.DefaultTextAppearance2);
            }
        }

        updateVehicleHeader();

        buildRows();
        bindModuleViews(activity);
        buildRowViews(activity);

        initialized = true;
    }

    /**
     * This requires vehicles to be non-null. It starts one profile loader per listed vehicle, and
     * each loader runs on the background pool.
     */
    final void loadProfiles() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        vehicle = ItemFinder.findVehicleNew(vehicles, vehicleId);

        List<rx.Observable> loaders = new ArrayList<>();
        for (EncyclopediaVehicleNew x : vehicles) {
            loaders.add(loadVehicleProfiles(x.getVehicleId().longValue()).subscribeOn(ThreadPoolSchedulers.backgroundScheduler()));
        }

        // Seeding the default ids and profiles right away lets updateRows compare against default
        // classmates before the network results arrive.
        for (EncyclopediaVehicleNew vehicle : vehicles) {
            long tankId = vehicle.getVehicleId();
            EncyclopediaVehicleProfile profile = vehicle.getDefaultProfile();
            String profileId = profile.getProfileId();
            defaultProfileIds.put(tankId, profileId);
            profilesByProfileId.put(profileId, profile);
        }

        // onNext and onCompleted share this map. ProfileMapUpdateAction receives each emitted map,
        // and ProfilesLoadAction runs once after every loader has finished.
        final Map<Long, String> profileIds = new HashMap<>();
        // merge runs all loaders concurrently. The raw observables are cast to Map so that the
        // actions receive typed results on the main thread.
        addSubscription(rx.Observable.merge((List) loaders)
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .cast(Map.class)
                .subscribe(
                        new ProfileMapUpdateAction(this, profileIds),
                        new VehicleErrorAction(this),
                        new ProfilesLoadAction(this, profileIds)));
    }

    /**
     * The order of insertion is the display order within each container. In the rows using the
     * boolean constructor, true hides the row's divider in buildRowViews. The turret armor and
     * turret traverse rows are added only for vehicles that have turrets.
     */
    private void buildRows() {
        rows = new ArrayList<>();
        rows.add(new ParameterRowHolder(VehicleParameter.PRICE, priceContainer, true));

        rows.add(new ParameterRowHolder(VehicleParameter.AMMUNITION, weaponContainer, false));
        rows.add(new ParameterRowHolder(VehicleParameter.DAMAGE, weaponContainer, "damage"));
        rows.add(new ParameterRowHolder(VehicleParameter.PENETRATION, weaponContainer, false));
        rows.add(new ParameterRowHolder(VehicleParameter.RATE_OF_FIRE, weaponContainer, false));
        rows.add(new ParameterRowHolder(VehicleParameter.RELOAD_TIME, weaponContainer, false));
        rows.add(new ParameterRowHolder(VehicleParameter.RATE_OF_DAMAGE, weaponContainer, true));
        rows.add(new ParameterRowHolder(VehicleParameter.AIM_TIME, weaponContainer, true));
        rows.add(new ParameterRowHolder(VehicleParameter.GUN_TRAVERSE_SPEED, weaponContainer, false));
        rows.add(new ParameterRowHolder(VehicleParameter.MOVE_DOWN_ARC, weaponContainer, false));
        rows.add(new ParameterRowHolder(VehicleParameter.MOVE_UP_ARC, weaponContainer, false));
        rows.add(new ParameterRowHolder(VehicleParameter.STUN_MIN, weaponContainer, false));
        rows.add(new ParameterRowHolder(VehicleParameter.STUN_MAX, weaponContainer, false));

        rows.add(new ParameterRowHolder(VehicleParameter.HIT_POINTS, armorContainer, false));
        if (vehicle.getTurrets().size() > 0) {
            rows.add(new ParameterRowHolder(VehicleParameter.ARMOR_TURRET_FRONT, armorContainer, false));
            rows.add(new ParameterRowHolder(VehicleParameter.ARMOR_TURRET_SIDES, armorContainer, false));
            rows.add(new ParameterRowHolder(VehicleParameter.ARMOR_TURRET_REAR, armorContainer, false));
        }
        rows.add(new ParameterRowHolder(VehicleParameter.ARMOR_HULL_FRONT, armorContainer, false));
        rows.add(new ParameterRowHolder(VehicleParameter.ARMOR_HULL_SIDES, armorContainer, false));
        rows.add(new ParameterRowHolder(VehicleParameter.ARMOR_HULL_REAR, armorContainer, true));

        rows.add(new ParameterRowHolder(VehicleParameter.ENGINE_POWER, mobilityContainer, false));
        rows.add(new ParameterRowHolder(VehicleParameter.SPECIFIC_POWER, mobilityContainer, false));
        rows.add(new ParameterRowHolder(VehicleParameter.MAX_SPEED, mobilityContainer, false));
        rows.add(new ParameterRowHolder(VehicleParameter.MAX_SPEED_BACK, mobilityContainer, false));
        rows.add(new ParameterRowHolder(VehicleParameter.TRAVERSE_SPEED, mobilityContainer, false));
        if (vehicle.getTurrets().size() > 0) {
            rows.add(new ParameterRowHolder(VehicleParameter.TURRET_TRAVERSE_SPEED, mobilityContainer, false));
        }
        rows.add(new ParameterRowHolder(VehicleParameter.LOAD_LIMIT, mobilityContainer, false));
        rows.add(new ParameterRowHolder(VehicleParameter.WEIGHT, mobilityContainer, true));

        rows.add(new ParameterRowHolder(VehicleParameter.VIEW_RANGE, overviewContainer, true));
        rows.add(new ParameterRowHolder(VehicleParameter.SIGNAL_RANGE, overviewContainer, true));
    }

    /**
     * Iterates over a copy of the map values, so the result follows HashMap iteration order rather
     * than insertion order. An id with no cached profile adds a null entry.
     */
    ArrayList<EncyclopediaVehicleProfile> profilesFor(Map<Long, String> profileIds) {
        ArrayList<EncyclopediaVehicleProfile> result = new ArrayList<>();
        for (String x : new HashMap<>(profileIds).values()) {
            EncyclopediaVehicleProfile profile = profilesByProfileId.get(x);
            result.add(profile);
        }
        return result;
    }

    /**
     * Requires an attached fragment for getString and getResources, and a non-null currentProfile
     * and rows. Each row gets a value text, a relative score bar and a delta against the stock
     * profile.
     */
    final void updateRows() {
        if (!isAdded()) {
            return;
        }

        if (vehicle == null) {
            return;
        }

        // The vehicle that owns the current profile. It is null if that vehicle is missing from
        // the list passed in.
        EncyclopediaVehicleNew info = vehiclesById.get(currentProfile.getTankId());
        for (ParameterRowHolder row : rows) {
            // For a gift vehicle, the first child of the price section is disabled, and the same
            // call repeats on every row.
            if (vehicle.isGift() && priceContainer.getChildCount() > 0) {
                priceContainer.getChildAt(0).setEnabled(false);
            }
            String valueText;
            if (row.parameter.equals(VehicleParameter.PRICE) && vehicle.isGift()) {
                valueText = getString(R.string.vehicle_gift_tank);
            } else if (row.parameter.equals(VehicleParameter.PRICE)) {
                // The price is formatted with the locale's grouping. For example, a score of
                // 1234567 shows as "1,234,567" in an English locale.
                valueText = NumberFormat.getInstance().format(
                        scoreCalculator.calculateScore(vehicle, row.parameter));
            } else {
                VehicleParameter parameter = row.parameter;
                float value = scoreCalculator.calculateScore(currentProfile, info, parameter);
                valueText = StatFormatter.formatTwoDecimals(value).toString();
            }
            row.valueView.setText(valueText);
            if (row.parameter.equals(VehicleParameter.PRICE) && !vehicle.isGift()) {
                // The currency icon is gold for premium vehicles and silver otherwise, and only
                // non-gift prices show it.
                row.iconView.setBackgroundResource(vehicle.isPremium() ? R.drawable.ic_gold_small : R.drawable.ic_silver_small);
                row.iconView.setVisibility(View.VISIBLE);
            }

            VehicleParameter parameter = row.parameter;
            // BASIC and MIDDLE compare against classmates in their default configuration, while
            // TOP or a null type compares against max configurations. Filtering then keeps only
            // the profiles comparable for this parameter.
            Map<Long, String> configuration = configurationType == VehicleModule.ConfigurationType.BASIC
                    || configurationType == VehicleModule.ConfigurationType.MIDDLE
                    ? defaultProfileIds : maxProfileIds;
            ArrayList<EncyclopediaVehicleProfile> profiles = profilesFor(configuration);
            profiles = VehicleProfileFilter.filterProfiles(profiles, currentProfile, parameter, vehiclesById);
            // The baseline is the max profile for single-configuration vehicles and the basic
            // profile otherwise. The bar starts from this score.
            float baselineScore = vehicleScoreCalculator.getRelativeScore(isSingleConfiguration(vehicle) ? maxProfile : basicProfile, parameter, profiles, vehiclesById);

            parameter = row.parameter;
            configuration = configurationType == VehicleModule.ConfigurationType.BASIC
                    || configurationType == VehicleModule.ConfigurationType.MIDDLE
                    ? defaultProfileIds : maxProfileIds;
            profiles = profilesFor(configuration);
            profiles = VehicleProfileFilter.filterProfiles(profiles, currentProfile, parameter, vehiclesById);
            float score = vehicleScoreCalculator.getRelativeScore(currentProfile, parameter, profiles, vehiclesById);
            // A baseline of -1 hides both the score title and the bar for this row.
            if (baselineScore != -1) {
                row.titleView.setVisibility(View.VISIBLE);
                row.progressIndicator.setVisibility(View.VISIBLE);

                // A gift price always shows a fixed 5 out of 10.
                if (row.parameter.equals(VehicleParameter.PRICE) && vehicle.isGift()) {
                    row.titleView.setText(StatFormatter.formatOneDecimal(5f));
                    row.progressIndicator.setValue(5f, 10);
                } else if (row.parameter.equals(VehicleParameter.PRICE) && (!vehicle.isPremium().equals(vehicle.isPremium()) || vehicle.isGift())) {
                    row.titleView.setText(StatFormatter.formatOneDecimal(score));
                    row.progressIndicator.setValue(score, 10);
                } else {
                    // The bar animates from the baseline score to the current profile's score, so
                    // it shows how far the chosen modules move the rating.
                    row.titleView.setText(StatFormatter.formatOneDecimal(score));
                    row.progressIndicator.animateToValue(baselineScore, score);
                }
            } else {
                row.titleView.setVisibility(View.GONE);
                row.progressIndicator.setVisibility(View.GONE);
            }

            // The stock profile is basicProfile only for BASIC, and maxProfile for every other
            // type, MIDDLE included. For example, a current value of 250 against a stock value of
            // 240 gives a delta of 10, shown as "+10.00".
            float stockScore = scoreCalculator.calculateScore(configurationType == VehicleModule.ConfigurationType.BASIC ? basicProfile : maxProfile, info, row.parameter);
            float value = scoreCalculator.calculateScore(currentProfile, info, row.parameter);
            float delta = value - stockScore;
            if (delta != 0) {
                String valueString;
                if (row.parameter.equals(VehicleParameter.PRICE)) {
                    valueString = NumberFormat.getInstance().format(Math.abs(delta));
                } else {
                    valueString = StatFormatter.formatTwoDecimals(Math.abs(delta)).toString();
                }

                // The sign shown follows the delta, but the color follows lowerIsBetter. A
                // positive delta on a lower-is-better parameter gets the negative color, and the
                // reverse holds too.
                int color;
                if (delta > 0) {
                    row.deltaView.setText('+' + valueString);
                    color = getResources().getColor(row.parameter.lowerIsBetter
                            ? R.color.delta_negative
                            : R.color.delta_positive);
                } else {
                    row.deltaView.setText('-' + valueString);
                    color = getResources().getColor(row.parameter.lowerIsBetter
                            ? R.color.delta_positive
                            : R.color.delta_negative);
                }
                row.deltaView.setTextColor(color);
                row.deltaView.setVisibility(View.VISIBLE);
            } else {
                // A zero delta hides the delta view, so rows equal to stock show no change.
                row.deltaView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the base icon and name for each module view. applyConfiguration later replaces each
     * name with the full module title. The turret views are hidden for vehicles that have no
     * turrets.
     */
    private void bindModuleViews(Context context) {
        gunView.setModuleIcon(R.drawable.ic_gun);
        gunView.setModuleName(context.getString(R.string.vehicle_gun));

        if (vehicle.getTurrets().size() > 0) {
            turretArmorView.setModuleIcon(R.drawable.ic_tower);
            turretArmorView.setModuleName(context.getString(R.string.vehicle_turret));
            turretMobilityView.setModuleIcon(R.drawable.ic_tower);
            turretMobilityView.setModuleName(context.getString(R.string.vehicle_turret));
            turretOverviewView.setModuleIcon(R.drawable.ic_tower);
            turretOverviewView.setModuleName(context.getString(R.string.vehicle_turret));
        } else {
            turretArmorView.setVisibility(View.GONE);
            turretMobilityView.setVisibility(View.GONE);
            turretOverviewView.setVisibility(View.GONE);
        }

        engineView.setModuleIcon(R.drawable.ic_engine);
        engineView.setModuleName(context.getString(R.string.vehicle_engine));

        suspensionView.setModuleIcon(R.drawable.ic_base);
        suspensionView.setModuleName(context.getString(R.string.vehicle_suspension));

        radioView.setModuleIcon(R.drawable.ic_radio);
        radioView.setModuleName(context.getString(R.string.vehicle_radio));
    }

    private void buildRowViews(Context context) {
        weaponContainer.removeAllViews();
        armorContainer.removeAllViews();
        mobilityContainer.removeAllViews();
        overviewContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(context);

        // Rows are collected here and removed after the loop, because removing from rows while
        // iterating over it would throw ConcurrentModificationException.
        List<ParameterRowHolder> toRemove = new ArrayList<>();
        for (ParameterRowHolder row : rows) {
            // The stun rows are dropped when the current profile's stun value is zero or negative.
            // They are also dropped from rows, so updateRows never touches them.
            if (row.parameter.equals(VehicleParameter.STUN_MIN) || row.parameter.equals(VehicleParameter.STUN_MAX)) {
                EncyclopediaVehicleNew info = vehiclesById.get(currentProfile.getTankId());
                float stun = scoreCalculator.calculateScore(currentProfile, info, row.parameter);
                if (stun <= 0) {
                    toRemove.add(row);
                    continue;
                }
            }
            // Gives "Title, unit". It gives an empty label when the parameter has no unit
            // resource, that is, when the unit id is 0.
            String rowLabel = joinResourceStrings(
                    labelSource.getTitleResId(row.parameter),
                    labelSource.getUnitResId(row.parameter));
            ViewGroup itemView = inflateRow(inflater, row.container, rowLabel);
            if (row.label != null) {
                itemView.setContentDescription(row.label);
            }
            // Tapping any row opens the leaderboard listener for that row's parameter.
            itemView.setOnClickListener(new LeaderboardClickListener(this, row.parameter));
            row.valueView = (TextView) itemView.findViewById(R.id.value);
            row.deltaView = (TextView) itemView.findViewById(R.id.delta);
            row.titleView = (TextView) itemView.findViewById(R.id.estimate_value);
            row.iconView = (ImageView) itemView.findViewById(R.id.currency);
            row.progressIndicator = (AnimateProgressIndicator) itemView.findViewById(R.id.estimate_indicator);
            // Shown by default, and updateRows hides it later when the baseline score is -1.
            row.progressIndicator.setVisibility(View.VISIBLE);
            if (row.highlighted) {
                itemView.findViewById(R.id.divider).setVisibility(View.GONE);
            }
        }

        rows.removeAll(toRemove);
    }

    /**
     * Inflates with attachToRoot false and then adds the view explicitly. This makes the return
     * value the row itself rather than the container.
     */
    private static ViewGroup inflateRow(LayoutInflater inflater, ViewGroup container, String title) {
        ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.list_item_vehicle_characteristics, container, false);
        TextView labelView = (TextView) itemView.findViewById(R.id.label);
        labelView.setText(title);
        container.addView(itemView);
        return itemView;
    }

    /**
     * For a title "A" and a unit "B", this returns "A, B".
     */
    private String joinResourceStrings(int titleResId, int unitResId) {
        if (unitResId == 0) {
            return "";
        } else {
            return getString(titleResId) + ", " + getString(unitResId);
        }
    }

    /**
     * The header is skipped until the vehicle and the header views exist. The image is taken from
     * the vehicle's "big_icon" entry.
     */
    private void updateVehicleHeader() {
        if (vehicle == null || vehicleImage == null || nationView == null || classView == null) {
            return;
        }

        updateNationAndClass();

        ImageLoader.load(vehicle.getImages().get("big_icon"), vehicleImage);
    }

    private void updateNationAndClass() {
        if (!isAdded()) {
            return;
        }

        if (vehicle == null) {
            return;
        }

        VehicleNation nation = vehicle.getNation();
        // The nation uses the large drawable and the class uses the small one. Level's minimum
        // width is then set from the nation drawable's width.
        Drawable nationDrawable = getResources().getDrawable(ResourceMapper.getNationDrawableLargeRes(nation));
        int nationResId = ResourceMapper.getNationStringRes(nation);
        setIconLabel(nationView, nationDrawable, nationResId);

        VehicleClass vClass = vehicle.getVehicleClass();
        int classDrawableRes = ResourceMapper.getClassDrawableSmallRes(vClass);
        int classResId = ResourceMapper.getClassStringRes(vClass);
        setIconLabel(classView, classDrawableRes, classResId);

        // make width of Level TextView equal to Nation drawable's width
        levelView.setMinimumWidth(nationDrawable.getIntrinsicWidth());
        String tierString = RomanNumerals.toRoman(vehicle.getTier().intValue());
        levelView.setText(tierString);
    }

    /**
     * Both resource overloads resolve their ids and delegate to the static overload. That overload
     * sets the text and places the drawable at the start of the label.
     */
    private void setIconLabel(TextView targetView, int drawableResId, int stringResId) {
        setIconLabel(targetView, getResources().getDrawable(drawableResId), getResources().getString(stringResId));
    }

    private void setIconLabel(TextView targetView, Drawable drawable, int stringResId) {
        setIconLabel(targetView, drawable, getResources().getString(stringResId));
    }

    private static void setIconLabel(TextView targetView, Drawable drawable, String label) {
        targetView.setText(label);
        targetView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Shared by all three turret views. The dialog anchors to whichever one was tapped, and every
     * selection goes to TurretSelectionListener.
     */
    private void showTurretOptions(View view) {
        Pair<List<String>, List<String>>  options =
                compatibilityChecker.collectTurrets(currentProfile.getModules().getSuspensionId(), currentProfile.getModules().getEngineId(), currentProfile.getModules().getRadioId(),
                        currentProfile.getModules().getTurretId(), turrets, currentProfile.getModules().getGunId());
        showOptionsDialog(view, R.string.vehicle_turret, options.first, options.second, turretIndex, new TurretSelectionListener(this));
    }

    /**
     * hints must be parallel to options. A null hint marks a compatible choice in the gun branch
     * of onClick, and index is preselected.
     */
    private void showOptionsDialog(View anchorView, int titleResId, List<String> options, List<String> hints, int index, ItemSelectionListener listener) {
        FragmentActivity activity = getActivity();
        String title = getString(titleResId);
        DialogUtils.showListDialog2(activity, anchorView, title, options, hints, index, listener).show();
    }

    /**
     * Builds "Prefix: name, <roman tier> <measurementLabel>". A null module or a detached fragment
     * leaves the existing name unchanged.
     */
    void setModuleTitle(ModuleView view, int titleResId, VehicleModuleNew module) {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        String titlePrefix = context.getString(titleResId);
        String title = null;
        if (module != null) {
            title = titlePrefix + ": " + module.getName() + ", " +
                    RomanNumerals.toRoman(module.getTier()) + " " + measurementLabel;
        }
        if (title != null) {
            view.setModuleName(title);
        }
    }

    /**
     * On the first call for a multi-configuration vehicle, this builds the action bar
     * configuration view with basic and max menu items. Later calls reuse that view. It also
     * refreshes the configuration label and reclassifies the selected module.
     */
    public final void applyModuleConfiguration(List<? extends VehicleModule> modules, VehicleModule selected) {
        boolean singleConfiguration = (vehicle != null) && isSingleConfiguration(vehicle);
        if (configurationView == null && !singleConfiguration && getActivity() != null && vehicle != null) {
            configurationView = LayoutInflater.from(getActivity()).inflate(R.layout.spinner_dropdown, (ViewGroup) getView(), false);

            TextView describeTitle = (TextView) configurationView.findViewById(R.id.vehicle_name);
            describeTitle.setText(vehicle.getLocalizedName());
            if (vehicle.isPremium()) {
                describeTitle.setTextAppearance(getActivity(), R.style.DefaultTextAppearance2);
            }
            TextView configuration = (TextView) configurationView.findViewById(R.id.configuration);
            configuration.setText(currentConfiguration() == VehicleModule.ConfigurationType.TOP ?
                    getString(R.string.vehicle_max_config) : getString(R.string.vehicle_basic_config));

            FragmentActivity activity = getActivity();
            ContextMenuPopup popup = new ContextMenuPopup(activity, configurationView);
            if (!singleConfiguration) {
                popup.addItem(R.id.menu_basic_config, R.string.vehicle_basic_config, "basic_config");
            }
            popup.addItem(R.id.menu_max_config, R.string.vehicle_max_config, "max_config");
            popup.listener = new ConfigMenuItemListener(this);
            popup.populate();
        }
        // INVISIBLE rather than GONE keeps the control's space in the layout for
        // single-configuration vehicles.
        changeConfigView.setVisibility(singleConfiguration ? View.INVISIBLE : View.VISIBLE);

        VehicleModule.ConfigurationType configuration = currentConfiguration();
        // The resource id starts with the max label, which is also the result when the switch
        // matches no case.
        int resId = R.string.vehicle_max_config;
        switch (configuration) {
            case TOP:
                resId = R.string.vehicle_max_config;
                break;
            case BASIC:
                resId = R.string.vehicle_basic_config;
                break;
            case MIDDLE:
                resId = R.string.vehicle_user_config;
                break;
        }
        if (configurationView != null) {
            FragmentActivity activity = getActivity();
            // Installs the view as the action bar's custom view on every call, so the label change
            // below is visible.
            if (activity != null && activity instanceof ActionBarController) {
                ActionBarController controller = (ActionBarController) activity;
                controller.setActionBarCustomView(configurationView);
            }

            TextView configurationLabel = (TextView) configurationView.findViewById(R.id.configuration);
            configurationLabel.setText(getString(resId));
        }

        // The last module is checked first. So in a list of one module, which is both the last
        // module and the pickModule choice, the selected module is marked TOP.
        if (modules != null && selected != null && vehicle != null) {
            if (selected.getModuleId().longValue() == VehicleStats.pickLastModule(modules).getModuleId().longValue()) {
                selected.setModuleType(VehicleModule.ConfigurationType.TOP);
            } else if (selected.getModuleId().longValue() == VehicleStats.pickModule(modules, vehicle).getModuleId().longValue()) {
                selected.setModuleType(VehicleModule.ConfigurationType.BASIC);
            } else {
                selected.setModuleType(VehicleModule.ConfigurationType.MIDDLE);
            }
        }
    }

    /**
     * Maps a module's runtime type back to the list it came from. Any other type gets null, and
     * that null is what the pick helpers receive.
     */
    private List<? extends VehicleModule> modulesOf(VehicleModule module) {
        if (module instanceof Gun) {
            return guns;
        } else if (module instanceof Turret) {
            return turrets;
        } else if (module instanceof Engine) {
            return engines;
        } else if (module instanceof Suspension) {
            return suspensions;
        } else if (module instanceof Radio) {
            return radios;
        }
        return null;
    }

    /**
     * Classifies the selected modules as TOP, BASIC or MIDDLE. Only module types with more than
     * one choice are considered, and if there are none the result is TOP. The set is TOP only when
     * every module equals its last-picked module. The set is BASIC
     * only when every module equals its pickModule choice, and MIDDLE otherwise. A null entry
     * short-circuits to BASIC.
     */
    private VehicleModule.ConfigurationType currentConfiguration() {
        List<VehicleModule> modules = new ArrayList<>();
        // Only types with two or more choices take part. The index is used without a bounds check,
        // so each index must be valid for its list.
        if (guns != null && guns.size() > 1) {
            modules.add(guns.get(gunIndex));
        }
        if (turrets != null && turrets.size() > 1) {
            modules.add(turrets.get(turretIndex));
        }
        if (engines != null && engines.size() > 1) {
            modules.add(engines.get(engineIndex));
        }
        if (suspensions != null && suspensions.size() > 1) {
            modules.add(suspensions.get(suspensionIndex));
        }
        if (radios != null && radios.size() > 1) {
            modules.add(radios.get(radioIndex));
        }

        if (modules.isEmpty()) {
            return VehicleModule.ConfigurationType.TOP;
        } else {
            boolean isMax = true;
            boolean isMin = true;
            for (VehicleModule module : modules) {
                if (module == null) {
                    return VehicleModule.ConfigurationType.BASIC;
                }
                // Each module is compared within its own type's list, because modulesOf returns
                // the list that matches the module's class.
                VehicleModule max = VehicleStats.pickLastModule(modulesOf(module));
                if (module.getModuleId().longValue() != max.getModuleId().longValue()) {
                    isMax = false;
                }
                VehicleModule min = VehicleStats.pickModule(modulesOf(module), vehicle);
                if (module.getModuleId().longValue() != min.getModuleId().longValue()) {
                    isMin = false;
                }
            }
            // TOP takes precedence over BASIC. With two choosable types, one at max and one at
            // stock, the result is MIDDLE.
            if (isMax) {
                return VehicleModule.ConfigurationType.TOP;
            } else if (isMin) {
                return VehicleModule.ConfigurationType.BASIC;
            } else {
                return VehicleModule.ConfigurationType.MIDDLE;
            }
        }
    }

    /**
     * Sets the type first, because updateRows reads it. TOP and BASIC apply maxProfile or
     * basicProfile, update the label and hint, and log the screen. Other types keep currentProfile
     * unchanged. The rest of the method then runs for every type.
     */
    void applyConfiguration(VehicleModule.ConfigurationType newConfigurationType) {
        if (!isAdded()) {
            return;
        }
        configurationType = newConfigurationType;
        switch (newConfigurationType) {
            case TOP:
                AnalyticsBroadcaster.getInstance().logScreen("tankopedia_vehicle_conf");
                if (configurationView != null) {
                    TextView configuration = (TextView) configurationView.findViewById(R.id.configuration);
                    configuration.setText(getString(R.string.vehicle_max_config));
                }
                applyProfile(maxProfile);
                updateHint(VehicleModule.ConfigurationType.TOP);
                break;
            case BASIC:
                AnalyticsBroadcaster.getInstance().logScreen("tankopedia_vehicle_conf");
                if (configurationView != null) {
                    TextView configuration = (TextView) configurationView.findViewById(R.id.configuration);
                    configuration.setText(getString(R.string.vehicle_basic_config));
                }
                applyProfile(basicProfile);
                updateHint(VehicleModule.ConfigurationType.BASIC);
                break;
        }

        // Each index becomes the position of the module whose id matches the current profile. If
        // several match, the last one wins, and if none match, the index keeps its old value.
        for (int i = 0; i < suspensions.size(); i++) {
            if (suspensions.get(i) != null && suspensions.get(i).getModuleId() == currentProfile.getModules().getSuspensionId()) {
                suspensionIndex = i;
            }
        }
        for (int i = 0; i < engines.size(); i++) {
            if (engines.get(i) != null && engines.get(i).getModuleId() == currentProfile.getModules().getEngineId()) {
                engineIndex = i;
            }
        }
        for (int i = 0; i < radios.size(); i++) {
            if (radios.get(i) != null && radios.get(i).getModuleId() == currentProfile.getModules().getRadioId()) {
                radioIndex = i;
            }
        }
        for (int i = 0; i < turrets.size(); i++) {
            if (turrets.get(i) != null && turrets.get(i).getModuleId() == currentProfile.getModules().getTurretId()) {
                turretIndex = i;
            }
        }
        for (int i = 0; i < guns.size(); i++) {
            if (guns.get(i) != null && guns.get(i).getModuleId() == currentProfile.getModules().getGunId()) {
                gunIndex = i;
            }
        }

        // The titles come from the current profile's modules, not from the indexed list entries.
        setModuleTitle(gunView, R.string.vehicle_gun, currentProfile.getGun());
        if (vehicle != null && vehicle.getTurrets().size() > 0) {
            setModuleTitle(turretArmorView, R.string.vehicle_turret, currentProfile.getTurret());
            // The mobility and overview turret views copy the armor view's name, so all three show
            // the same title.
            turretMobilityView.setModuleName(turretArmorView.getModuleName());
            turretOverviewView.setModuleName(turretArmorView.getModuleName());
        }
        setModuleTitle(engineView, R.string.vehicle_engine, currentProfile.getEngine());
        setModuleTitle(suspensionView, R.string.vehicle_suspension, currentProfile.getSuspension());
        setModuleTitle(radioView, R.string.vehicle_radio, currentProfile.getRadio());

        updateRows();
    }

    /**
     * Builds "<class title with tier> <connector> <config>" and colors only the config part. For
     * example, a prefix of 20 characters and a config text of 5 characters gives a span from 20 to
     * 25. A vehicle class with no matching case leaves only the connector before the config text.
     */
    private void updateHint(VehicleModule.ConfigurationType type) {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        if (vehicle == null) {
            return;
        }
        StringBuilder sbHint = new StringBuilder();
        String tier = RomanNumerals.toRoman(vehicle.getTier().intValue());
        switch (vehicle.getVehicleClass()) {
            case LIGHT:
                sbHint.append(context.getString(R.string.specs_hint_light_tanks_title, tier));
                break;
            case MEDIUM:
                sbHint.append(context.getString(R.string.specs_hint_medium_tanks_title, tier));
                break;
            case HEAVY:
                sbHint.append(context.getString(R.string.specs_hint_heavy_tanks_title, tier));
                break;
            case ATSPG:
                sbHint.append(context.getString(R.string.specs_hint_tank_destroyers_title, tier));
                break;
            case SPG:
                sbHint.append(context.getString(R.string.specs_hint_spgs_title, tier));
                break;
            default:
                break;
        }
        sbHint.append(" " + context.getString(R.string.specs_hint_basic_config_in) + " ");
        // BASIC shows the basic text, and every other type shows the max text.
        String hintConfig = type == VehicleModule.ConfigurationType.BASIC ? context.getString(R.string.specs_hint_basic_config) : context.getString(R.string.specs_hint_max_config);
        Spannable spanTextHint = new SpannableString(sbHint.toString() + hintConfig);
        spanTextHint.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.default_color_18)),
                sbHint.length(), sbHint.length() + hintConfig.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        hintView.setText(spanTextHint);
    }

    /**
     * With exactly one candidate profile, that profile is used whatever the argument. Otherwise a
     * match must agree on suspension, engine, radio and gun ids, and on the turret id only when
     * the vehicle has turrets. A null argument matches against the indexed list entries, so every
     * list must be non-empty with a valid index.
     */
    void applyProfile(EncyclopediaVehicleProfile profile) {
        if (profiles.size() == 1) {
            currentProfile = profiles.get(0);
            return;
        }

        if (profile != null) {
            for (EncyclopediaVehicleProfile x : profiles) {
                if (x.getModules().getSuspensionId() == profile.getModules().getSuspensionId() &&
                        x.getModules().getEngineId() == profile.getModules().getEngineId() &&
                        x.getModules().getRadioId() == profile.getModules().getRadioId() &&
                        ((turrets.size() > 0 && x.getModules().getTurretId() == profile.getModules().getTurretId()) || turrets.size() == 0) &&
                        x.getModules().getGunId() == profile.getModules().getGunId()) {
                    currentProfile = x;
                    return;
                }
            }
        } else {
            for (EncyclopediaVehicleProfile x : profiles) {
                if (x.getModules().getSuspensionId() == suspensions.get(suspensionIndex).getModuleId() &&
                        x.getModules().getEngineId() == engines.get(engineIndex).getModuleId() &&
                        x.getModules().getRadioId() == radios.get(radioIndex).getModuleId() &&
                        ((turrets.size() > 0 && x.getModules().getTurretId() == turrets.get(turretIndex).getModuleId()) || turrets.size() == 0) &&
                        x.getModules().getGunId() == guns.get(gunIndex).getModuleId()) {
                    currentProfile = x;
                    return;
                }
            }
        }
        // If nothing matches, the miss is logged and the vehicle's default profile is used. If
        // vehicle is null, currentProfile keeps its previous value.
        ErrorLogger.log("non compatible build " + profile, new Object[0]);
        if (vehicle != null) {
            currentProfile = vehicle.getDefaultProfile();
        }
    }

    // Loads every compatible profile and the modules of the current vehicle and resolves the basic
    // and max profiles.
    void loadModuleProfiles() {
        // Requires compatibilityChecker to be set, and starts one loader per profile item of the
        // checker's tank.
        List<rx.Observable> loaders = new ArrayList<>();
        for (VehicleProfileItem item : compatibilityChecker.profileItems) {
            loaders.add(loadVehicleProfile(compatibilityChecker.tankId, item.getProfileId()).subscribeOn(ThreadPoolSchedulers.backgroundScheduler()));
        }
        if (vehicle != null) {
            // These lookups need the default and max id maps filled in loadProfiles. A missing
            // entry leaves the profile null.
            basicProfile = profilesByProfileId.get(defaultProfileIds.get(vehicle.getVehicleId()));
            maxProfile = profilesByProfileId.get(maxProfileIds.get(vehicle.getVehicleId()));
            // Each module request fills its own list. Because loadModules ignores its elements,
            // only profile emissions reach ProfileAddAction.
            loaders.add(loadModules(api().retrieveGuns(vehicle.getGuns()), guns));
            loaders.add(loadModules(api().retrieveTurrets(vehicle.getTurrets()), turrets));
            loaders.add(loadModules(api().retrieveEngines(vehicle.getEngines()), engines));
            loaders.add(loadModules(api().retrieveSuspensions(vehicle.getSuspensions()), suspensions));
            loaders.add(loadModules(api().retrieveRadios(vehicle.getRadios()), radios));
        }
        // CharacteristicsLoadAction runs only after every profile and module loader has completed.
        // Any single error goes to DetailsErrorAction.
        addSubscription(rx.Observable.merge((List) loaders)
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .cast(Map.class)
                .subscribe(
                        new ProfileAddAction(this),
                        new DetailsErrorAction(this),
                        new CharacteristicsLoadAction(this)));
    }

    /**
     * A new provider is built on every call with the current language. It needs an attached
     * activity for its context.
     */
    private EncyclopediaProvider api() {
        return ApiBuilder.fromContext(getActivity())
                .language(LanguageUtils.getCurrentLanguage())
                .asEncyclopedia();
    }

    /**
     * Fills the list with the modules the request loads; emits nothing itself, so only the profiles
     * reach the profile action, and the lists are complete when the characteristics are.
     */
    private rx.Observable loadModules(EncyclopediaProvider request, List<? extends VehicleModule> modules) {
        // doOnNext runs before the outer observeOn, so ModulesStoreAction writes the lists on the
        // background pool.
        return request.getData().doOnNext(new ModulesStoreAction(this, modules)).ignoreElements()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler());
    }

    /**
     * If no gun was loaded, one gun is built from the current profile and marked TOP, so the
     * dialog and gunIndex always have an entry. Sorting fixes the index order, and only after that
     * is the view enabled. currentProfile must be non-null.
     */
    void completeGuns() {
        if (guns.isEmpty()) {
            Gun gun = new Gun();
            gun.setModuleId(currentProfile.getModules().getGunId());
            gun.setModuleType(VehicleModule.ConfigurationType.TOP);
            gun.setLocalizedName(currentProfile.getGun().getName());
            guns.add(gun);
        }
        Collections.sort(guns, VehicleStats.moduleComparator);
        gunView.setEnabled(true);
    }

    /**
     * Follows the same pattern as completeGuns, for the suspension list and its view.
     */
    void completeSuspensions() {
        if (suspensions.isEmpty()) {
            Suspension suspension = new Suspension();
            suspension.setModuleId(currentProfile.getModules().getSuspensionId());
            suspension.setModuleType(VehicleModule.ConfigurationType.TOP);
            suspension.setLocalizedName(currentProfile.getSuspension().getName());
            suspensions.add(suspension);
        }
        Collections.sort(suspensions, VehicleStats.moduleComparator);
        suspensionView.setEnabled(true);
    }

    /**
     * Follows the same pattern, but enables all three turret views together because they share
     * this list.
     */
    void completeTurrets() {
        if (turrets.isEmpty()) {
            Turret turret = new Turret();
            turret.setModuleId(currentProfile.getModules().getTurretId());
            turret.setModuleType(VehicleModule.ConfigurationType.TOP);
            turret.setLocalizedName(currentProfile.getTurret().getName());
            turrets.add(turret);
        }
        Collections.sort(turrets, VehicleStats.moduleComparator);
        if (turrets.size() > 0) {
            turretArmorView.setEnabled(true);
            turretMobilityView.setEnabled(true);
            turretOverviewView.setEnabled(true);
        }
    }

    /**
     * Follows the same pattern as completeGuns, for the engine list and its view.
     */
    void completeEngines() {
        if (engines.isEmpty()) {
            Engine engine = new Engine();
            engine.setModuleId(currentProfile.getModules().getEngineId());
            engine.setModuleType(VehicleModule.ConfigurationType.TOP);
            engine.setLocalizedName(currentProfile.getEngine().getName());
            engines.add(engine);
        }
        Collections.sort(engines, VehicleStats.moduleComparator);
        engineView.setEnabled(true);
    }

    /**
     * Follows the same pattern as completeGuns, for the radio list and its view.
     */
    void completeRadios() {
        if (radios.isEmpty()) {
            Radio radio = new Radio();
            radio.setModuleId(currentProfile.getModules().getRadioId());
            radio.setModuleType(VehicleModule.ConfigurationType.TOP);
            radio.setLocalizedName(currentProfile.getRadio().getName());
            radios.add(radio);
        }
        Collections.sort(radios, VehicleStats.moduleComparator);
        radioView.setEnabled(true);
    }

    /**
     * Builds the same title shape as setModuleTitle, but from a VehicleModule's localized name and
     * boxed tier.
     */
    void setGunModuleTitle(ModuleView view, VehicleModule module) {
        Context context = getActivity();
        if (context != null) {
            String titlePrefix = context.getString(R.string.vehicle_gun);
            String title = null;
            if (module != null) {
                title = titlePrefix + ": " + module.getLocalizedName() + ", " +
                        RomanNumerals.toRoman(module.getTier().intValue()) + " " + measurementLabel;
            }
            if (title != null) {
                view.setModuleName(title);
            }
        }
    }
}
