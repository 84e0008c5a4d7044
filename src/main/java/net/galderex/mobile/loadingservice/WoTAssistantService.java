/*
 * Turns start commands into asynchronous requests for player, vehicle, encyclopedia, clan and
 * rating data. Each result comes back through a callback object or is posted on the default
 * EventBus. onStartCommand wraps each intent in a CommandRunnable and hands it to a pool of five
 * threads, except ACTION_CLEAR_QUEUE, which swaps in a new pool. handleIntent picks a branch from
 * the EXTRA_METHOD string, reads that branch's extras and calls a PlayerProvider,
 * EncyclopediaProvider or ClanProvider method with the current region. For encyclopedia lists and
 * modules it first looks in the shared ResponseCache under a key from buildCacheKey; on a hit it
 * posts a CACHE-sourced event and makes no provider call.
 */
package net.galderex.mobile.loadingservice;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.config.ApiKeyStore;
import net.galderex.mobile.events.DataSource;
import net.galderex.mobile.events.EncyclopediaEnginesEvent;
import net.galderex.mobile.events.EncyclopediaGunsEvent;
import net.galderex.mobile.events.EncyclopediaRadiosEvent;
import net.galderex.mobile.events.EncyclopediaSuspensionsEvent;
import net.galderex.mobile.events.EncyclopediaTurretsEvent;
import net.galderex.mobile.events.EncyclopediaVehicleListEvent;
import net.galderex.mobile.events.EncyclopediaVehiclesEvent;
import wgn.api.utils.Logger;
import net.galderex.mobile.util.RegionSettings;
import net.galderex.mobile.util.clans.PlayerClansLoader;

import wgn.api.provider.ClanProvider;
import wgn.api.provider.EncyclopediaProvider;
import wgn.api.provider.PlayerProvider;
import wgn.api.request.ResponseCacheStrategy;
import wgn.api.wotobject.RatingsType;

/**
 * Started, never bound, service. Every request arrives as an Intent whose EXTRA_METHOD names the
 * work, and every outcome leaves through a callback or an EventBus event rather than a return
 * value.
 */
public class WoTAssistantService extends Service {

    /**
     * Tag used when logging a failed API key lookup in getApiKey.
     */
    private static final String logTag = WoTAssistantService.class.getSimpleName();

    /**
     * The executor is volatile because onStartCommand runs on the main thread while commands run
     * on pool threads. ACTION_CLEAR_QUEUE shuts it down and replaces it with a fresh pool, so
     * later commands go to the new pool.
     */
    private volatile ExecutorService executor;

    public WoTAssistantService() {
        // Five worker threads let up to five requests run at once; further commands wait in the
        // pool's queue.
        executor = Executors.newFixedThreadPool(5);
    }

    // Runs the request named by EXTRA_METHOD; cached results are posted directly when not forced.
    static void handleIntent(WoTAssistantService service, Intent intent) {
        // EXTRA_METHOD must be present, because a missing extra yields null and the equals call
        // below would throw. An unknown method string matches no branch, so the intent is dropped
        // without effect.
        String method = intent.getStringExtra("EXTRA_METHOD");
        if (method.equals("encyclopedia_achievements")) {
            // The same mapping recurs in every branch: force true selects NO_CACHE_AND_NOT_STORE,
            // force false selects CACHE, and an absent EXTRA_FORCE counts as false.
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            PlayerProvider.retrieveEncyclopediaAchivements(service.getApplicationContext(),
                    RegionSettings.getRegion(), null,
                    force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                    new EncyclopediaAchievementsCallback(service));
        } else if (method.equals("player_achievements")) {
            // The list is passed to the provider unchanged, so its element type is whatever the
            // sender serialized; no check is made here.
            List accountIds = (List) intent.getSerializableExtra("EXTRA_ACCOUNT_IDS");
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            PlayerProvider.retrieveAchievements(service.getApplicationContext(), RegionSettings.getRegion(),
                    accountIds,
                    force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                    new PlayerAchievementsCallback(service));
        } else if (method.equals("player_vehicles")) {
            List accountIds = (List) intent.getSerializableExtra("EXTRA_ACCOUNT_IDS");
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            // The event id travels into the callback, so a caller can match the posted result to
            // its own request; it is null when the extra is absent.
            Long eventId = (Long) intent.getSerializableExtra("EXTRA_EVENT_ID");
            PlayerProvider.retrieveVehicles(service.getApplicationContext(), RegionSettings.getRegion(),
                    accountIds,
                    Arrays.asList(new String[]{"mark_of_mastery", "tank_id", "statistics.wins", "statistics.battles"}),
                    force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                    new PlayerVehiclesCallback(service, eventId));
        } else if (method.equals("player_vehicles_statistics")) {
            List fields = (List) intent.getSerializableExtra("EXTRA_FIELDS");
            List accountIds = (List) intent.getSerializableExtra("EXTRA_ACCOUNT_IDS");
            Long eventId = (Long) intent.getSerializableExtra("EXTRA_EVENT_ID");
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            // EXTRA_IN_GARAGE defaults to false when the sender leaves it out.
            boolean inGarage = intent.getBooleanExtra("EXTRA_IN_GARAGE", false);
            PlayerProvider.retrieveVehiclesStatistics(service.getApplicationContext(), RegionSettings.getRegion(),
                    accountIds, inGarage, fields,
                    force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                    new PlayerVehiclesStatisticsCallback(service, eventId));
        } else if (method.equals("vehicles_detailed_statistics")) {
            List fields = (List) intent.getSerializableExtra("EXTRA_FIELDS");
            List accountIds = (List) intent.getSerializableExtra("EXTRA_ACCOUNT_IDS");
            List vehicleIds = (List) intent.getSerializableExtra("EXTRA_VEHICLE_IDS");
            Long eventId = (Long) intent.getSerializableExtra("EXTRA_EVENT_ID");
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            boolean inGarage = intent.getBooleanExtra("EXTRA_IN_GARAGE", false);
            PlayerProvider.retrieveVehiclesDetailedStatistics(service.getApplicationContext(),
                    RegionSettings.getRegion(), accountIds, vehicleIds, inGarage,
                    fields,
                    force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                    new VehiclesDetailedStatisticsCallback(service, eventId));
        } else if (method.equals("vehicles_achievements")) {
            List fields = (List) intent.getSerializableExtra("EXTRA_FIELDS");
            List accountIds = (List) intent.getSerializableExtra("EXTRA_ACCOUNT_IDS");
            List vehicleIds = (List) intent.getSerializableExtra("EXTRA_VEHICLE_IDS");
            Long eventId = (Long) intent.getSerializableExtra("EXTRA_EVENT_ID");
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            boolean inGarage = intent.getBooleanExtra("EXTRA_IN_GARAGE", false);
            PlayerProvider.retrieveVehiclesAchievements(service.getApplicationContext(), RegionSettings.getRegion(),
                    accountIds, vehicleIds, inGarage, fields,
                    force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                    new VehiclesAchievementsCallback(service, eventId));
        } else if (method.equals("players_ratings")) {
            // The ratings type and date go both to the provider and to the callback, so the result
            // can be tagged with the query that produced it.
            RatingsType ratingsType = (RatingsType) intent.getSerializableExtra("EXTRA_RATINGS_TYPE");
            Long date = (Long) intent.getSerializableExtra("EXTRA_DATE");
            List accountIds = (List) intent.getSerializableExtra("EXTRA_ACCOUNT_IDS");
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            PlayerProvider.retrieveAccountsRatings(service.getApplicationContext(), RegionSettings.getRegion(),
                    accountIds, ratingsType, date,
                    force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                    new AccountsRatingsCallback(service, ratingsType, date));
        } else if (method.equals("encyclopedia_vehicles")) {
            // The region is read once and reused for both the cache key and the provider call, so
            // the two agree even if the region setting changes meanwhile.
            String region = RegionSettings.getRegion();
            List vehicleIds = (List) intent.getSerializableExtra("EXTRA_VEHICLE_IDS");
            List fields = (List) intent.getSerializableExtra("EXTRA_FIELDS");
            Long eventId = (Long) intent.getSerializableExtra("EXTRA_EVENT_ID");
            // The id list's toString is part of the prefix, so ids [1, 2] with key K in region eu
            // and no fields give "encyclopedia_vehicles[1, 2]-K-eu-all". Another id list or order
            // gives another cache entry.
            String cacheKey = buildCacheKey(service.getApiKey(), "encyclopedia_vehicles" + vehicleIds, region, fields);
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            // A forced request skips the local cache lookup entirely and always reaches the
            // provider.
            if (!force) {
                Map cachedVehicles = ResponseCache.getInstance().get(cacheKey);
                if (cachedVehicles != null) {
                    EventBus.getDefault()
                            .post(new EncyclopediaVehiclesEvent(eventId, DataSource.CACHE, cachedVehicles));
                    // Returning here means a cache hit makes no network call and creates no
                    // callback.
                    return;
                }
            }
            // The callback is given the same cache key that the lookup above used.
            EncyclopediaProvider.retrieveEncyclopediaVehicles(service.getApplicationContext(), region, vehicleIds,
                    fields,
                    force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                    new EncyclopediaVehiclesCallback(service, eventId, cacheKey));
        } else if (method.equals("encyclopedia_guns")) {
            List moduleIds = (List) intent.getSerializableExtra("EXTRA_MODULE_IDS");
            List fields = (List) intent.getSerializableExtra("EXTRA_FIELDS");
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            String region = RegionSettings.getRegion();
            // Same key scheme as vehicles, with the module id list in the prefix; the guns event
            // carries no event id, unlike the vehicles event.
            String cacheKey = buildCacheKey(service.getApiKey(), "encyclopedia_guns" + moduleIds, region, fields);
            if (!force) {
                Map cachedGuns = ResponseCache.getInstance().get(cacheKey);
                if (cachedGuns != null) {
                    EventBus.getDefault().post(new EncyclopediaGunsEvent(DataSource.CACHE, cachedGuns));
                    return;
                }
            }
            // The region is fetched again here rather than reusing the local used in the cache
            // key.
            EncyclopediaProvider.retrieveEncyclopediaGuns(service.getApplicationContext(), RegionSettings.getRegion(),
                    moduleIds, fields,
                    force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                    new EncyclopediaGunsCallback(service, cacheKey));
        } else if (method.equals("encyclopedia_gun_params")) {
            List moduleIds = (List) intent.getSerializableExtra("EXTRA_MODULE_IDS");
            List fields = (List) intent.getSerializableExtra("EXTRA_FIELDS");
            // getLongExtra returns 0 when the extra is absent, and the result is boxed into a
            // Long, so turretId is never null.
            Long turretId = intent.getLongExtra("EXTRA_TURRET_ID", 0L);
            // Like the turret id, a missing vehicle id becomes 0.
            Long vehicleId = intent.getLongExtra("EXTRA_VEHICLE_ID", 0L);
            Long eventId = (Long) intent.getSerializableExtra("EXTRA_EVENT_ID");
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            // Gun parameters have no local cache check; only the provider's own strategy applies.
            EncyclopediaProvider.retrieveGunParams(service.getApplicationContext(), RegionSettings.getRegion(),
                    moduleIds, turretId, vehicleId, fields,
                    force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                    new GunParamsCallback(service, eventId, turretId, vehicleId));
        } else if (method.equals("encyclopedia_turrets")) {
            List moduleIds = (List) intent.getSerializableExtra("EXTRA_MODULE_IDS");
            List fields = (List) intent.getSerializableExtra("EXTRA_FIELDS");
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            String region = RegionSettings.getRegion();
            // Turret, engine, suspension and radio branches all follow the guns pattern: build
            // key, check cache unless forced, post a CACHE event on a hit, otherwise call the
            // provider with a keyed callback.
            String cacheKey = buildCacheKey(service.getApiKey(), "encyclopedia_turrets" + moduleIds, region, fields);
            if (!force) {
                Map cachedTurrets = ResponseCache.getInstance().get(cacheKey);
                if (cachedTurrets != null) {
                    EventBus.getDefault().post(new EncyclopediaTurretsEvent(DataSource.CACHE, cachedTurrets));
                    return;
                }
            }
            EncyclopediaProvider.retrieveEncyclopediaTurrets(service.getApplicationContext(), region, moduleIds,
                    fields,
                    force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                    new EncyclopediaTurretsCallback(service, cacheKey));
        } else if (method.equals("encyclopedia_engines")) {
            List moduleIds = (List) intent.getSerializableExtra("EXTRA_MODULE_IDS");
            List fields = (List) intent.getSerializableExtra("EXTRA_FIELDS");
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            String region = RegionSettings.getRegion();
            String cacheKey = buildCacheKey(service.getApiKey(), "encyclopedia_engines" + moduleIds, region, fields);
            if (!force) {
                Map cachedEngines = ResponseCache.getInstance().get(cacheKey);
                if (cachedEngines != null) {
                    EventBus.getDefault().post(new EncyclopediaEnginesEvent(DataSource.CACHE, cachedEngines));
                    return;
                }
            }
            // As in the guns branch, the region is looked up a second time for the provider call.
            EncyclopediaProvider.retrieveEncyclopediaEngines(service.getApplicationContext(),
                    RegionSettings.getRegion(), moduleIds, fields,
                    force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                    new EncyclopediaEnginesCallback(service, cacheKey));
        } else if (method.equals("encyclopedia_suspensions")) {
            List moduleIds = (List) intent.getSerializableExtra("EXTRA_MODULE_IDS");
            List fields = (List) intent.getSerializableExtra("EXTRA_FIELDS");
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            String region = RegionSettings.getRegion();
            String cacheKey = buildCacheKey(service.getApiKey(), "encyclopedia_suspensions" + moduleIds, region,
                    fields);
            if (!force) {
                Map cachedSuspensions = ResponseCache.getInstance().get(cacheKey);
                if (cachedSuspensions != null) {
                    EventBus.getDefault().post(new EncyclopediaSuspensionsEvent(DataSource.CACHE, cachedSuspensions));
                    return;
                }
            }
            EncyclopediaProvider.retrieveEncyclopediaSuspensions(service.getApplicationContext(), region, moduleIds,
                    fields,
                    force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                    new EncyclopediaSuspensionsCallback(service, cacheKey));
        } else if (method.equals("encyclopedia_radios")) {
            List moduleIds = (List) intent.getSerializableExtra("EXTRA_MODULE_IDS");
            List fields = (List) intent.getSerializableExtra("EXTRA_FIELDS");
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            String region = RegionSettings.getRegion();
            String cacheKey = buildCacheKey(service.getApiKey(), "encyclopedia_radios" + moduleIds, region, fields);
            if (!force) {
                Map cachedRadios = ResponseCache.getInstance().get(cacheKey);
                if (cachedRadios != null) {
                    EventBus.getDefault().post(new EncyclopediaRadiosEvent(DataSource.CACHE, cachedRadios));
                    return;
                }
            }
            EncyclopediaProvider.retrieveEncyclopediaRadios(service.getApplicationContext(), region, moduleIds,
                    fields,
                    force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                    new EncyclopediaRadiosCallback(service, cacheKey));
        } else if (method.equals("encyclopedia_vehicle_list")) {
            // The vehicle list has its own method because the cached_encyclopedia_vehicles branch
            // and this one share its key format.
            service.loadEncyclopediaVehicleList(intent);
        } else if (method.equals("player_statistic")) {
            List fields = (List) intent.getSerializableExtra("EXTRA_FIELDS");
            List accountIds = (List) intent.getSerializableExtra("EXTRA_ACCOUNT_IDS");
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            Long eventId = (Long) intent.getSerializableExtra("EXTRA_EVENT_ID");
            PlayerProvider.retrieveStatistics(service.getApplicationContext(), RegionSettings.getRegion(),
                    accountIds, fields,
                    force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                    new PlayerStatisticsCallback(service, eventId));
        } else if (method.equals("clans")) {
            // Clan ids are read from the EXTRA_VEHICLE_IDS extra, so senders must put them under
            // that name.
            List clanIds = (List) intent.getSerializableExtra("EXTRA_VEHICLE_IDS");
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            Long eventId = (Long) intent.getSerializableExtra("EXTRA_EVENT_ID");
            ClanProvider.retrieveClan(service.getApplicationContext(), RegionSettings.getRegion(), clanIds,
                    null, force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                    new ClansCallback(service, eventId));
        } else if (method.equals("clan_provinces")) {
            List fields = (List) intent.getSerializableExtra("EXTRA_FIELDS");
            // The single clan id likewise comes from EXTRA_VEHICLE_ID and becomes 0 when absent.
            Long clanId = intent.getLongExtra("EXTRA_VEHICLE_ID", 0L);
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            Long eventId = (Long) intent.getSerializableExtra("EXTRA_EVENT_ID");
            ClanProvider.retrieveClanProvinces(service.getApplicationContext(), RegionSettings.getRegion(), clanId,
                    fields,
                    force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                    new ClanProvincesCallback(service, eventId));
        } else if (method.equals("provinces")) {
            List fields = (List) intent.getSerializableExtra("EXTRA_FIELDS");
            List provincesIds = (List) intent.getSerializableExtra("EXTRA_PROVINCES_IDS");
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            Long eventId = (Long) intent.getSerializableExtra("EXTRA_EVENT_ID");
            // EXTRA_MAP_ID is a string and is null when not supplied.
            String mapId = intent.getStringExtra("EXTRA_MAP_ID");
            ClanProvider.retrieveProvinces(service.getApplicationContext(), RegionSettings.getRegion(),
                    provincesIds, mapId, fields,
                    force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                    new ProvincesCallback(service, eventId));
        } else if (method.equals("clan_battles")) {
            List fields = (List) intent.getSerializableExtra("EXTRA_FIELDS");
            List clanIds = (List) intent.getSerializableExtra("EXTRA_VEHICLE_IDS");
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            Long eventId = (Long) intent.getSerializableExtra("EXTRA_EVENT_ID");
            String mapId = intent.getStringExtra("EXTRA_MAP_ID");
            ClanProvider.retrieveClanBattles(service.getApplicationContext(), RegionSettings.getRegion(),
                    clanIds, mapId, fields,
                    force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                    new ClanBattlesCallback(service, eventId));
        } else if (method.equals("rating_types")) {
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            PlayerProvider.retrieveRatingsTypes(service.getApplicationContext(), RegionSettings.getRegion(),
                    force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                    new RatingTypesCallback(service));
        } else if (method.equals("cached_encyclopedia_vehicles")) {
            String region = RegionSettings.getRegion();
            // Null fields make the key end in "-all", so this finds only a vehicle list that
            // loadEncyclopediaVehicleList cached for a request with no EXTRA_FIELDS. For key K and
            // region eu that is "encyclopedia_vehicle_list-K-eu-all".
            String cacheKey = buildCacheKey(service.getApiKey(), "encyclopedia_vehicle_list", region, null);
            Map cachedVehicleList = ResponseCache.getInstance().get(cacheKey);
            if (cachedVehicleList != null) {
                // The cached list's map keys are copied into a new list and used as the vehicle
                // ids to load.
                service.loadEncyclopediaVehicles(new ArrayList(cachedVehicleList.keySet()), region);
            } else {
                // On a miss, the list is fetched with the CACHE strategy regardless of any force
                // flag; this branch never reads EXTRA_FORCE.
                EncyclopediaProvider.retrieveEncyclopediaVehicleList(service.getApplicationContext(), region, null,
                        ResponseCacheStrategy.CACHE, new CachedVehicleListCallback(service, cacheKey, region));
            }
        } else if (method.equals("clans_for_players")) {
            List accountIds = (List) intent.getSerializableExtra("EXTRA_ACCOUNT_IDS");
            boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
            // Clan lookup for players goes through the PlayerClansLoader singleton with the
            // application instance, and the force flag and ids go to the callback rather than to
            // the loader.
            PlayerClansLoader.getInstance()
                    .loadClans(AssistantApp.getInstance(), accountIds,
                            new ClansForPlayersCallback(service, force, accountIds));
        }
    }

    @Override
    public void onCreate() {
        // setup a custom thread
        HandlerThread handlerThread = new HandlerThread("WoTThread", Process.THREAD_PRIORITY_BACKGROUND);
        // The thread is started here, and no reference to it is kept beyond this method.
        handlerThread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding
        return null;
    }

    /**
     * Runs on the main thread, so it only queues work and never performs a request itself.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may restart the service and call this with a null intent,
        // which is ignored here.
        if (intent != null) {
            String action = intent.getAction();
            // Only the action is compared here; extras on a clear-queue intent are not read.
            if (action != null && action.equals("ACTION_CLEAR_QUEUE")) {
                // shutdown lets queued and running commands finish but accepts no new ones, so a
                // new pool takes the later commands.
                executor.shutdown();
                executor = Executors.newFixedThreadPool(5);
            } else {
                // Each other intent is wrapped with this service and its startId and handed to the
                // current pool.
                executor.execute(new CommandRunnable(this, intent, startId));
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why a
        // null intent must be tolerated above.
        return START_STICKY;
    }

    /**
     * Returns the stored API key for use in cache keys. Any exception in the lookup is logged, and
     * the literal text "null" is returned instead, so key building can still go ahead.
     */
    final String getApiKey() {
        // Fallback value used when the lookup below throws.
        String mApiKey = "null";
        try {
            new ApiKeyStore();
            mApiKey = ApiKeyStore.getInstance(getApplicationContext()).getKey();
        } catch (Exception e) {
            Logger.e(logTag, e);
        }
        return mApiKey;
    }

    /**
     * Loads full encyclopedia entries for the given ids, serving them from the shared cache when
     * an entry exists.
     */
    final void loadEncyclopediaVehicles(final List<Long> vehiclesIds, final String region) {
        String apiKey = getApiKey();
        // The prefix here carries no id list, so this key differs from the one the
        // encyclopedia_vehicles branch builds. For key K in eu it is
        // "encyclopedia_vehicles-K-eu-all" whatever ids are passed.
        String cacheKey = buildCacheKey(apiKey, "encyclopedia_vehicles", region, null);
        Map cachedVehicles = ResponseCache.getInstance().get(cacheKey);
        if (cachedVehicles != null) {
            // A null event id is posted because this path is not tied to any requester's event id.
            EventBus.getDefault().post(new EncyclopediaVehiclesEvent(null, DataSource.CACHE, cachedVehicles));
        } else {
            // No fields are requested, and the provider is always asked to use its cache, since
            // this method has no force flag.
            EncyclopediaProvider.retrieveEncyclopediaVehicles(getApplicationContext(), region, vehiclesIds, null,
                    ResponseCacheStrategy.CACHE, new VehiclesByIdsCallback(this, cacheKey));
        }
    }

    /**
     * Handles the encyclopedia_vehicle_list method, taking fields and force from the intent.
     */
    final void loadEncyclopediaVehicleList(Intent intent) {
        String region = RegionSettings.getRegion();
        List inFields = (List) intent.getSerializableExtra("EXTRA_FIELDS");
        boolean force = intent.getBooleanExtra("EXTRA_FORCE", false);
        String apiKey = getApiKey();
        // Fields become part of the key, so fields [name, tier] with key K in eu give
        // "encyclopedia_vehicle_list-K-eu-name-tier", separate from the "-all" entry.
        String cacheKey = buildCacheKey(apiKey, "encyclopedia_vehicle_list", region, inFields);

        // Forced requests bypass the lookup, just as the module branches do.
        if (!force) {
            Map cachedVehicleList = ResponseCache.getInstance().get(cacheKey);
            if (cachedVehicleList != null) {
                EventBus.getDefault().post(new EncyclopediaVehicleListEvent(DataSource.CACHE, cachedVehicleList));
                return;
            }
        }

        // The callback gets the same key so a fetched list can be tied to the entry looked up
        // above.
        EncyclopediaProvider.retrieveEncyclopediaVehicleList(getApplicationContext(), region, inFields,
                force ? ResponseCacheStrategy.NO_CACHE_AND_NOT_STORE : ResponseCacheStrategy.CACHE,
                new EncyclopediaVehicleListCallback(this, cacheKey));
    }

    /**
     * Builds prefix-apiKey-region-suffix, where the suffix is "all" for null fields or the fields
     * joined by "-". Callers' prefixes may include a list's toString, which puts brackets and
     * commas into the key.
     */
    static String buildCacheKey(String apiKey, String keyPrefix, String region, List<String> preciseCaching) {
        StringBuilder key = new StringBuilder(keyPrefix);
        key.append("-").append(apiKey).append("-").append(region).append("-");
        // Null fields mean all fields. An empty list joins to nothing, so it gives a key ending in
        // "-" that differs from the "all" key.
        if (preciseCaching == null) {
            key.append("all");
        } else {
            // Field order matters: [a, b] and [b, a] give different keys and so separate cache
            // entries.
            key.append(TextUtils.join("-", preciseCaching));
        }
        return key.toString();
    }
}
