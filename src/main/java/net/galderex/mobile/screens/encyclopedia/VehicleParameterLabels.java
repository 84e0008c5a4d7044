/*
 * Supplies Android string resource ids for each VehicleParameter, with getTitleResId giving the
 * caption and getUnitResId the measurement unit. Both work by a switch over the enum constant. The
 * two lookups are independent, so a title and a unit for the same parameter take two calls.
 */
package net.galderex.mobile.screens.encyclopedia;

import ru.fennevex.mobile.R;

public final class VehicleParameterLabels extends VehicleParameterLabelSource {

    @Override
    public final int getTitleResId(VehicleParameter parameter) {
        // Every current constant of VehicleParameter has a case here, so no existing value reaches
        // the default branch. A null parameter throws NullPointerException at the switch, as with
        // any switch on an enum.
        switch (parameter) {
        case AMMUNITION:
            return R.string.vehicle_ammunition;
        case DAMAGE:
            return R.string.vehicle_damage;
        case PENETRATION:
            return R.string.vehicle_armor_penetration;
        case RATE_OF_FIRE:
            return R.string.vehicle_rate_of_fire;

        case ARMOR_HULL_FRONT:
            return R.string.vehicle_hull_front;
        case ARMOR_HULL_REAR:
            return R.string.vehicle_hull_rear;
        case ARMOR_HULL_SIDES:
            return R.string.vehicle_hull_sides;
        case ARMOR_TURRET_FRONT:
            return R.string.vehicle_turret_front;
        case ARMOR_TURRET_REAR:
            return R.string.vehicle_turret_rear;
        case ARMOR_TURRET_SIDES:
            return R.string.vehicle_turret_sides;
        case ENGINE_POWER:
            return R.string.vehicle_engine_power;
        case MAX_SPEED:
            return R.string.vehicle_max_speed;
        case TRAVERSE_SPEED:
            return R.string.vehicle_traverse_speed;
        case TURRET_TRAVERSE_SPEED:
            return R.string.vehicle_turret_traverse_speed;
        case VIEW_RANGE:
            return R.string.vehicle_view_range;
        case SIGNAL_RANGE:
            return R.string.vehicle_signal_range;
        case PRICE:
            return R.string.vehicle_price;
        case LOAD_LIMIT:
            return R.string.vehicle_load_limit;
        case HIT_POINTS:
            return R.string.vehicle_hit_points;
        case RELOAD_TIME:
            return R.string.vehicle_reload_time;
        case RATE_OF_DAMAGE:
            return R.string.vehicle_damage_minute;
        case AIM_TIME:
            return R.string.vehicle_gun_aim_time;
        case MOVE_UP_ARC:
            return R.string.vehicle_gun_move_up_arc;
        case MOVE_DOWN_ARC:
            return R.string.vehicle_gun_move_down_arc;
        case GUN_TRAVERSE_SPEED:
            return R.string.vehicle_gun_traverse_speed;
        case WEIGHT:
            return R.string.weight;
        case SPECIFIC_POWER:
            return R.string.vehicle_engine_power_per_t;
        case MAX_SPEED_BACK:
            return R.string.vehicle_max_speed_back;
        case STUN_MIN:
            return R.string.vehicle_gun_stun_min;
        case STUN_MAX:
            return R.string.vehicle_gun_stun_max;
        default:
            // 0 is never assigned as an Android resource id, so it can be told apart from a real
            // string.
            return 0;
        }
    }

    @Override
    public final int getUnitResId(VehicleParameter parameter) {
        // Several parameters share one unit through fall-through cases. For example, DAMAGE and
        // HIT_POINTS both return the hp unit, and all six armour values join PENETRATION in
        // millimetres.
        switch (parameter) {
        case AMMUNITION:
            return R.string.measurement_pcs;
        case DAMAGE:
        case HIT_POINTS:
            return R.string.measurement_hp;
        case PENETRATION:
        case ARMOR_HULL_FRONT:
        case ARMOR_HULL_REAR:
        case ARMOR_HULL_SIDES:
        case ARMOR_TURRET_FRONT:
        case ARMOR_TURRET_REAR:
        case ARMOR_TURRET_SIDES:
            return R.string.measurement_mm;
        case RATE_OF_FIRE:
            return R.string.measurement_rounds_min;

        case ENGINE_POWER:
            return R.string.measurement_horse_power;
        case MAX_SPEED:
        case MAX_SPEED_BACK:
            return R.string.measurement_km_h;
        case TRAVERSE_SPEED:
        case TURRET_TRAVERSE_SPEED:
        case GUN_TRAVERSE_SPEED:
            return R.string.measurement_deg_s;
        case VIEW_RANGE:
        case SIGNAL_RANGE:
            return R.string.measurement_m;
        case LOAD_LIMIT:
        case WEIGHT:
            return R.string.measurement_t;
        // Timing values, including both stun bounds, are all measured in seconds.
        case RELOAD_TIME:
        case AIM_TIME:
        case STUN_MIN:
        case STUN_MAX:
            return R.string.measurement_sec;
        case RATE_OF_DAMAGE:
            return R.string.measurement_hp_min;

        case MOVE_UP_ARC:
        case MOVE_DOWN_ARC:
            return R.string.measurement_deg;
        // SPECIFIC_POWER pairs with the horsepower-per-tonne unit, matching its title resource
        // vehicle_engine_power_per_t.
        case SPECIFIC_POWER:
            return R.string.measurement_horse_power_t;
        // PRICE has no case above, so it lands here and gets 0 instead of a unit id. A null
        // parameter throws NullPointerException at the switch.
        default:
            return 0;
        }
    }

}
