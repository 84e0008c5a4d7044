/*
 * Holds the JSON field names used to read vehicle encyclopedia entries. They cover identity,
 * price, images, module lists and technical characteristics. As interface fields, the constants
 * are implicitly public, static and final, so parsers can use them directly.
 */
package wgn.api.request.parsers;

public interface EncyclopediaVehicleJsonKeys {

    String IS_PREMIUM = "is_premium";
    /**
     * The tier is read from the JSON field named level, not from one named tier.
     */
    String TIER = "level";
    /**
     * CLASS and VEHICLE_CLASS resolve to the same field, so reading either one returns the same
     * value.
     */
    String CLASS = "type";
    String VEHICLE_CLASS = "type";
    String NATION = "nation";
    String VEHICLE_ID = "tank_id";
    String CONTOUR_IMAGE = "contour_image";
    String IMAGE = "image";
    String SMALL_IMAGE = "image_small";
    String IS_GIFT = "is_gift";
    String PRICE_XP = "price_xp";
    String PRICE_GOLD = "price_gold";
    String PRICE_CREDIT = "price_credit";
    String LOCALIZED_NAME = "name_i18n";
    String RADIOS = "radios";
    String TURRETS = "turrets";
    String ENGINES = "engines";
    /**
     * Suspension modules are read from the field named chassis.
     */
    String SUSPENSIONS = "chassis";
    String PARENTS = "parent_tanks";

    /* Technical characteristics */

    String VIEW_RANGE = "circular_vision_radius";
    /**
     * Starting here, the keys name the per-vehicle performance values.
     */
    String SPEED_LIMIT = "speed_limit";
    String HIT_POINTS = "max_health";
    String LOAD_LIMIT = "limit_weight";
    String HULL_ARMOR_FOREHEAD = "vehicle_armor_forehead";
    String HULL_ARMOR_FEDD = "vehicle_armor_fedd";
    String HULL_ARMOR_BOARD = "vehicle_armor_board";
    String TURRET_ARMOR_FOREHEAD = "turret_armor_forehead";
    String TURRET_ARMOR_FEDD = "turret_armor_fedd";
    String TURRET_ARMOR_BOARD = "turret_armor_board";
    String ENGINE_POWER = "engine_power";
    String TRAVERSE = "chassis_rotation_speed";
    String TURRET_TRAVERSE = "turret_rotation_speed";
    String RATE_OF_FIRE = "gun_rate";
    String MIN_PENETRATION = "gun_piercing_power_min";
    String MAX_PENETRATION = "gun_piercing_power_max";
    String MIN_DAMAGE = "gun_damage_min";
    String MAX_DAMAGE = "gun_damage_max";
    String AMMO = "gun_max_ammo";
    String DEFAULT_GUN_NAME = "gun_name";
    String GUNS = "guns";
    String SIGNAL_RANGE = "radio_distance";
    String CREW = "crew";
}
