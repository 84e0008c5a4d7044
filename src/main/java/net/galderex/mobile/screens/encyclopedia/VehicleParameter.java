/*
 * Lists the vehicle characteristics that can be shown and compared, each tagged with whether a
 * smaller value is the better one.
 */
package net.galderex.mobile.screens.encyclopedia;

import java.io.Serializable;

public enum VehicleParameter implements Serializable {
    AMMUNITION(false),
    DAMAGE(false),
    PENETRATION(false),
    RATE_OF_FIRE(false),
    STUN_MIN(false),
    STUN_MAX(false),
    RELOAD_TIME(true),
    RATE_OF_DAMAGE(false),
    AIM_TIME(true),
    MOVE_UP_ARC(false),
    MOVE_DOWN_ARC(false),
    GUN_TRAVERSE_SPEED(false),
    HIT_POINTS(false),
    ARMOR_TURRET_FRONT(false),
    ARMOR_TURRET_SIDES(false),
    ARMOR_TURRET_REAR(false),
    ARMOR_HULL_FRONT(false),
    ARMOR_HULL_SIDES(false),
    ARMOR_HULL_REAR(false),
    ENGINE_POWER(false),
    SPECIFIC_POWER(false),
    MAX_SPEED(false),
    MAX_SPEED_BACK(false),
    TRAVERSE_SPEED(false),
    TURRET_TRAVERSE_SPEED(false),
    LOAD_LIMIT(false),
    WEIGHT(false),
    VIEW_RANGE(false),
    SIGNAL_RANGE(false),
    PRICE(true);

    /**
     * This is true only for RELOAD_TIME, AIM_TIME and PRICE, the three where a shorter time or a
     * lower price counts as better. It is false for every other constant.
     */
    public boolean lowerIsBetter;

    VehicleParameter(boolean b) {
        lowerIsBetter = b;
    }
}
