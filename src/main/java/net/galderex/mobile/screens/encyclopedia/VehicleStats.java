/*
 * Turns encyclopedia vehicle data into one number per VehicleParameter and picks a default or top
 * module from a list, using ModuleComparator's price-then-id order. The two calculateScore
 * overloads use the same switch. One reads the vehicle's current profile. The other takes a
 * profile directly, adds weight, specific power and reverse speed, scales load limit by 1000, and
 * reads reload time instead of deriving it from fire rate. Any parameter without a case in a
 * switch scores 0.
 */
package net.galderex.mobile.screens.encyclopedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleProfile;
import wgn.api.wotobject.encyclopedia.Gun;
import wgn.api.wotobject.encyclopedia.VehicleModule;
import wgn.api.wotobject.encyclopedia.VehicleTurret;

/**
 * Overrides both ScoreCalculator entry points and declares no instance fields.
 */
public final class VehicleStats extends ScoreCalculator {
    /**
     * Single shared comparator instance; it only ever receives VehicleModule values through this
     * typed field.
     */
    public static final Comparator <VehicleModule> moduleComparator = new ModuleComparator();

    /**
     * Returns a default module for a vehicle, or null when the list is empty.
     */
    public static VehicleModule pickModule(List <? extends VehicleModule> modulesToPickFrom,
            EncyclopediaVehicleNew vehicle) {
        // Copy first so the sort below leaves the caller's list in its original order.
        ArrayList <VehicleModule> modules = new ArrayList <>(modulesToPickFrom);
        if (modules.size() > 0) {
            // Only the first element's type is checked: a list starting with a Gun is treated as a
            // gun list and matched by localized name against vehicle.getGuns().
            if (modules.get(0) instanceof Gun && vehicle != null) {
                for (VehicleModule module : modules) {
                    if (module.getLocalizedName().equals(vehicle.getGuns())) {
                        return module;
                    }
                }
            }
            // Reached with no name match or for a non-gun list. The sort puts unpriced modules
            // first, then ascending price, so prices 500, 200 and null put the null-priced module
            // at index 0.
            Collections.sort(modules, moduleComparator);
            return modules.get(0);
        }
        return null;
    }

    /**
     * Returns the module that sorts last under moduleComparator, the highest credit price with
     * ties resolved by the comparator's id step, or null for an empty list.
     */
    public static VehicleModule pickLastModule(List <? extends VehicleModule> modulesToPickFrom) {
        ArrayList <VehicleModule> modules = new ArrayList <>(modulesToPickFrom);
        if (modules.size() > 0) {
            Collections.sort(modules, moduleComparator);
            return modules.get(modules.size() - 1);
        }
        return null;
    }

    /**
     * vehicle must be non-null, because getCurrentProfile is called before any switch case runs.
     */
    @Override
    public final float calculateScore(EncyclopediaVehicleNew vehicle, VehicleParameter parameter) {
        EncyclopediaVehicleProfile currentProfile = vehicle.getCurrentProfile();

        // Stays 0 for parameters without a case here, such as WEIGHT, and when an optional turret,
        // turret armor or stun entry is missing.
        double value = 0;
        switch (parameter) {
        case AMMUNITION:
            value = currentProfile.getMaxAmmo();
            break;
        case AIM_TIME:
            value = currentProfile.getGun().getAimTime();
            break;
        case MOVE_UP_ARC:
            value = currentProfile.getGun().getMoveUpArc();
            break;
        case MOVE_DOWN_ARC:
            value = currentProfile.getGun().getMoveDownArc();
            break;
        case GUN_TRAVERSE_SPEED:
            value = currentProfile.getGun().getTraverseSpeed();
            break;
        case DAMAGE:
            // Uses the first ammo type and index 1 of its damage list, so the profile needs at
            // least one ammo entry with two damage values.
            value = currentProfile.getAmmo().get(0).getDamage().get(1);
            break;
        case PENETRATION:
            value = currentProfile.getAmmo().get(0).getPenetration().get(1);
            break;
        case RATE_OF_FIRE:
            value = currentProfile.getGun().getFireRate();
            break;
        case ARMOR_HULL_FRONT:
            value = currentProfile.getArmor().get("hull").getFront();
            break;
        case ARMOR_HULL_REAR:
            value = currentProfile.getArmor().get("hull").getRear();
            break;
        case ARMOR_HULL_SIDES:
            value = currentProfile.getArmor().get("hull").getSides();
            break;
        case ARMOR_TURRET_FRONT:
            // Turret armor is looked up under the "turret" key and may be absent, giving 0; hull
            // armor is read without such a check.
            EncyclopediaVehicleProfile.Armor tFront = currentProfile.getArmor().get(
                    "turret");
            if (tFront != null) {
                value = tFront.getFront();
            }
            break;
        case ARMOR_TURRET_REAR:
            EncyclopediaVehicleProfile.Armor tRear = currentProfile.getArmor().get(
                    "turret");
            if (tRear != null) {
                value = tRear.getRear();
            }
            break;
        case ARMOR_TURRET_SIDES:
            EncyclopediaVehicleProfile.Armor tSides = currentProfile.getArmor().get(
                    "turret");
            if (tSides != null) {
                value = tSides.getSides();
            }
            break;
        case ENGINE_POWER:
            value = currentProfile.getEngine().getPower();
            break;
        case MAX_SPEED:
            value = currentProfile.getSpeedForward();
            break;
        case TRAVERSE_SPEED:
            value = currentProfile.getSuspension().getTraverseSpeed();
            break;
        case TURRET_TRAVERSE_SPEED:
            VehicleTurret vehicleTurret = currentProfile.getTurret();
            if (vehicleTurret != null) {
                value = vehicleTurret.getTraverseSpeed();
            }
            break;
        case VIEW_RANGE:
            VehicleTurret viewRangeTurret = currentProfile.getTurret();
            if (viewRangeTurret != null) {
                value = viewRangeTurret.getViewRange();
            }
            break;
        case SIGNAL_RANGE:
            value = currentProfile.getRadio().getSignalRange();
            break;
        // Returns directly, bypassing value: premium vehicles give their gold price, gift vehicles
        // give 0, others give their credit price, and a null price also gives 0.
        case PRICE:
            Integer price = null;
            if (vehicle != null) {
                if (vehicle.isPremium()) {
                    price = vehicle.getPriceGold();
                } else if (!vehicle.isGift()) {
                    price = vehicle.getPriceCredit();
                }
            }
            return price == null ? 0 : price.intValue();
        case LOAD_LIMIT:
            value = currentProfile.getSuspension().getLoadLimit();
            break;
        case HIT_POINTS:
            value = currentProfile.getHp();
            break;
        case RELOAD_TIME:
            // Derived as the reciprocal of the gun's fire rate; the profile overload reads a
            // stored reload time instead.
            value = 1 / currentProfile.getGun().getFireRate();
            break;
        case RATE_OF_DAMAGE:
            Integer damage = currentProfile.getAmmo().get(0).getDamage().get(1);
            // Damage of the first ammo times fire rate, rounded to a whole number; damage 390 at
            // fire rate 3 gives 1170.
            value = Math.round(damage * currentProfile.getGun().getFireRate());
            break;
        case STUN_MIN:
            EncyclopediaVehicleProfile.Stun minStun = currentProfile.getAmmo().get(0).getStun();
            if (minStun != null) {
                // Stun durations: index 0 feeds STUN_MIN and index 1 feeds STUN_MAX; a missing
                // stun object leaves 0.
                value = minStun.getDurations().get(0);
            }
            break;
        case STUN_MAX:
            EncyclopediaVehicleProfile.Stun maxStun = currentProfile.getAmmo().get(0).getStun();
            if (maxStun != null) {
                value = maxStun.getDurations().get(1);
            }
            break;
        }
        return (float) value;
    }

    /**
     * Same lookups as the other overload, but against the given profile; vehicle is only read for
     * PRICE, where null gives 0.
     */
    @Override
    public final float calculateScore(EncyclopediaVehicleProfile currentProfile, 
            EncyclopediaVehicleNew vehicle, VehicleParameter parameter) {

        double value = 0;
        switch (parameter) {
        case AMMUNITION:
            value = currentProfile.getMaxAmmo();
            break;
        case AIM_TIME:
            value = currentProfile.getGun().getAimTime();
            break;
        case MOVE_UP_ARC:
            value = currentProfile.getGun().getMoveUpArc();
            break;
        case MOVE_DOWN_ARC:
            value = currentProfile.getGun().getMoveDownArc();
            break;
        case GUN_TRAVERSE_SPEED:
            value = currentProfile.getGun().getTraverseSpeed();
            break;
        case DAMAGE:
            value = currentProfile.getAmmo().get(0).getDamage().get(1);
            break;
        case PENETRATION:
            value = currentProfile.getAmmo().get(0).getPenetration().get(1);
            break;
        case RATE_OF_FIRE:
            value = currentProfile.getGun().getFireRate();
            break;
        case ARMOR_HULL_FRONT:
            value = currentProfile.getArmor().get("hull").getFront();
            break;
        case ARMOR_HULL_REAR:
            value = currentProfile.getArmor().get("hull").getRear();
            break;
        case ARMOR_HULL_SIDES:
            value = currentProfile.getArmor().get("hull").getSides();
            break;
        case ARMOR_TURRET_FRONT:
            EncyclopediaVehicleProfile.Armor tFront = currentProfile.getArmor().get(
                    "turret");
            if (tFront != null) {
                value = tFront.getFront();
            }
            break;
        case ARMOR_TURRET_REAR:
            EncyclopediaVehicleProfile.Armor tRear = currentProfile.getArmor().get(
                    "turret");
            if (tRear != null) {
                value = tRear.getRear();
            }
            break;
        case ARMOR_TURRET_SIDES:
            EncyclopediaVehicleProfile.Armor tSides = currentProfile.getArmor().get(
                    "turret");
            if (tSides != null) {
                value = tSides.getSides();
            }
            break;
        case ENGINE_POWER:
            value = currentProfile.getEngine().getPower();
            break;
        case MAX_SPEED:
            value = currentProfile.getSpeedForward();
            break;
        case TRAVERSE_SPEED:
            value = currentProfile.getSuspension().getTraverseSpeed();
            break;
        case TURRET_TRAVERSE_SPEED:
            VehicleTurret vehicleTurret = currentProfile.getTurret();
            if (vehicleTurret != null) {
                value = vehicleTurret.getTraverseSpeed();
            }
            break;
        case VIEW_RANGE:
            VehicleTurret viewRangeTurret = currentProfile.getTurret();
            if (viewRangeTurret != null) {
                value = viewRangeTurret.getViewRange();
            }
            break;
        case SIGNAL_RANGE:
            value = currentProfile.getRadio().getSignalRange();
            break;
        case PRICE:
            Integer price = null;
            if (vehicle != null) {
                if (vehicle.isPremium()) {
                    price = vehicle.getPriceGold();
                } else if (!vehicle.isGift()) {
                    price = vehicle.getPriceCredit();
                }
            }
            return price == null ? 0 : price.intValue();
        case LOAD_LIMIT:
            // Divided by 1000, so a load limit of 45000 becomes 45.0; the other overload returns
            // it unscaled.
            value = currentProfile.getSuspension().getLoadLimit() / 1000.0F;
            break;
        case HIT_POINTS:
            value = currentProfile.getHp();
            break;
        case RELOAD_TIME:
            // Read from the gun directly rather than derived from fire rate.
            value = currentProfile.getGun().getReloadTime();
            break;
        case RATE_OF_DAMAGE:
            Integer damage = currentProfile.getAmmo().get(0).getDamage().get(1);
            value = Math.round(damage * currentProfile.getGun().getFireRate());
            break;
        case STUN_MIN:
            EncyclopediaVehicleProfile.Stun minStun = currentProfile.getAmmo().get(0).getStun();
            if (minStun != null) {
                value = minStun.getDurations().get(0);
            }
            break;
        case STUN_MAX:
            EncyclopediaVehicleProfile.Stun maxStun = currentProfile.getAmmo().get(0).getStun();
            if (maxStun != null) {
                value = maxStun.getDurations().get(1);
            }
            break;
        case WEIGHT:
            // Weight divided by 1000, so 36000 becomes 36.0.
            value = currentProfile.getWeight() / 1000.0F;
            break;
        case SPECIFIC_POWER:
            // Engine power per thousandth of weight: power 600 at weight 30000 gives 600 / 30.0 =
            // 20.0. Zero weight yields an infinite or NaN value rather than an exception, because
            // the divisor is floating point.
            value = currentProfile.getEngine().getPower() / (currentProfile.getWeight() / 1000.0F);
            break;
        case MAX_SPEED_BACK:
            // The current-profile overload has no case for reverse speed, so there it scores 0.
            value = currentProfile.getSpeedBackward();
            break;
        }
        return (float) value;
    }

}
