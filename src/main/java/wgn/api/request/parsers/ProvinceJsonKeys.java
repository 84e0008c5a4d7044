/*
 * Names the JSON fields read from province entries, covering identity, map and arena, revenue,
 * occupancy and battle status.
 */
package wgn.api.request.parsers;

public interface ProvinceJsonKeys {

    String NAME = "name";
    String ARENA_ID = "arena_id";
    String PROVINCE_ID = "province_id";
    String VEHICLE_MAX_LEVEL = "vehicle_max_level";
    String REVENUE = "revenue";
    String OCCUPANCY_TIME = "occupancy_time";
    String ATTACKED = "attacked";
    String MAP_ID = "map_id";
    String LOCALIZED_NAME = "province_i18n";
    String ARENA_NAME = "arena_name";
    String PRIME_TIME = "prime_time";
    String COMBATS_RUNNING = "combats_running";
    String TYPE = "type";
}
