/*
 * Builds a dialog describing one vehicle module. createModuleInfoDialog inflates the module-info
 * layout and fills in the name and credit price. It then dispatches on the module's runtime type
 * to a helper that appends one labelled row per stat into the params container. Each helper
 * creates its own inflater and StatFormatter from the activity, and every row goes through
 * addParamRow, so rows appear in the order the helper calls it. Modules of a type other than the
 * five handled get only a name and price.
 */
package net.galderex.mobile.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleProfile;
import wgn.api.wotobject.encyclopedia.ModuleTreeInfo;
import wgn.api.wotobject.encyclopedia.VehicleEngine;
import wgn.api.wotobject.encyclopedia.VehicleGun;
import wgn.api.wotobject.encyclopedia.VehicleModuleNew;
import wgn.api.wotobject.encyclopedia.VehicleRadio;
import wgn.api.wotobject.encyclopedia.VehicleSuspension;
import wgn.api.wotobject.encyclopedia.VehicleTurret;

/**
 * Dialog with details about the vehicle's module (gun, turret, engine, suspension, radio).
 *
 */
public final class ModuleInfoDialog extends DialogUtils {

    /**
     * Creates module info dialog with specified params.
     *
     * @param activity activity
     * @param anchor   view of the pressed button
     * @param module   module that will be processed
     * @param params   vehicle profile info about the module
     */
    public static Dialog createModuleInfoDialog(Activity activity, View anchor,VehicleModuleNew module, ModuleTreeInfo treeInfo,
                                                EncyclopediaVehicleProfile params) {
        // The dialog comes from the inherited createDialog, using the module-info layout and the
        // pressed button as anchor. Each lookup below is null-checked, so a layout lacking an id
        // just skips that section.
        Dialog dialog = createDialog(activity, R.layout.layout_module_info, anchor, null, true);

        // Name
        TextView nameTextView = (TextView) dialog.findViewById(R.id.module_name);
        if (nameTextView != null) {
            nameTextView.setText(module.getName());
        }

        // Price
        TextView priceTextView = (TextView) dialog.findViewById(R.id.module_price);
        if (priceTextView != null) {
            // NumberFormat.getInstance uses the default locale, so 12500 credits show as "12,500"
            // in an English locale and "12.500" in a German one.
            String price = NumberFormat.getInstance().format(treeInfo.getPriceCredit());
            priceTextView.setText(price);
        }

        ViewGroup paramsContainer = (ViewGroup) dialog.findViewById(R.id.params_container);
        if (paramsContainer != null) {
            // The instanceof checks run in order and only the first match is used; params is read
            // only for guns and turrets.
            if (module instanceof VehicleGun) {
                addGunParams(activity, (VehicleGun) module, paramsContainer, params.getAmmo());
            } else if (module instanceof VehicleTurret) {
                // Turret armor comes from the profile's armor map under the key "turret", not from
                // the turret module.
                EncyclopediaVehicleProfile.Armor armor = params.getArmor().get("turret");
                addTurretParams(activity, (VehicleTurret) module, paramsContainer, armor);
            } else if (module instanceof VehicleEngine) {
                addEngineParams(activity, (VehicleEngine) module, paramsContainer);
            } else if (module instanceof VehicleSuspension) {
                addSuspensionParams(activity, (VehicleSuspension) module, paramsContainer);
            } else if (module instanceof VehicleRadio) {
                addRadioParams(activity, (VehicleRadio) module, paramsContainer);
            }
        }

        return dialog;
    }

    /**
     * Adds some amount of text views to given layout basing on quantity of params and values.
     *
     * @param inflater    inflater
     * @param paramsPanel layout to add elements to
     * @param param       param name
     * @param value       param value
     */
    private static void addParamRow(LayoutInflater inflater, ViewGroup paramsPanel, String param,
                                    CharSequence value) {
		// Inflating with attachToRoot false applies the container's layout params without adding
		// the row; addView below attaches it once both texts are set.
		ViewGroup textRow = (ViewGroup) inflater.inflate(R.layout.list_item_vehicle_module_params, paramsPanel, false);

        ((TextView) textRow.findViewById(R.id.param_name)).setText(param);
        ((TextView) textRow.findViewById(R.id.param_value)).setText(value);
        // Rows are appended, so calling a helper twice on one container duplicates them.
        paramsPanel.addView(textRow);
    }

    /**
     * Adds damage, penetration and rate-of-fire rows. Damage and penetration take the element at
     * index 1 of each ammo type's lists, giving one value per ammo type in ammo order. Each list
     * is then formatted into a single row by formatNumberList.
     */
    private static void addGunParams(Activity activity, VehicleGun gun, ViewGroup container,
                                     List<EncyclopediaVehicleProfile.Ammo> ammo) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The formatter is built from the inflater's context, which is the activity passed in.
        StatFormatter formatter = new StatFormatter(inflater.getContext());
        List<Number> damage = new ArrayList<Number>();
        List<Number> penetration = new ArrayList<Number>();
        // Every ammo entry needs at least two damage values and two penetration values, or get(1)
        // throws IndexOutOfBoundsException.
        for (EncyclopediaVehicleProfile.Ammo anAmmo : ammo) {
            damage.add(anAmmo.getDamage().get(1));
            penetration.add(anAmmo.getPenetration().get(1));
        }
        addParamRow(inflater, container, formatter.joinResourceStrings(
                R.string.vehicle_damage, R.string.measurement_hp),
                formatter.formatNumberList(damage));
        addParamRow(inflater, container, formatter.joinResourceStrings(
                R.string.vehicle_guns_penetration, R.string.measurement_mm),
                formatter.formatNumberList(penetration));
        // Rate of fire uses the static two-decimal formatter instead of the instance unit
        // formatters.
        addParamRow(inflater, container, formatter.joinResourceStrings(
                R.string.vehicle_rate_of_fire, R.string.measurement_rounds_min),
                StatFormatter.formatTwoDecimalsSpan(gun.getFireRate()));
    }

    /**
     * Adds three turret armor rows (front, sides, rear) taken from the profile, then traverse
     * speed and view range taken from the module itself.
     */
    private static void addTurretParams(Activity activity, VehicleTurret turret, ViewGroup container,
                                        EncyclopediaVehicleProfile.Armor armor) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        StatFormatter formatter = new StatFormatter(inflater.getContext());
        addParamRow(inflater, container, formatter.joinResourceStrings(
                R.string.vehicle_turret_armor_front, R.string.measurement_mm),
                formatter.formatFloatWithUnit(armor.getFront(), true));
        addParamRow(inflater, container, formatter.joinResourceStrings(
                R.string.vehicle_turret_armor_sides, R.string.measurement_mm),
                formatter.formatFloatWithUnit(armor.getSides(), true));
        addParamRow(inflater, container, formatter.joinResourceStrings(
                R.string.vehicle_turret_armor_rear, R.string.measurement_mm),
                formatter.formatFloatWithUnit(armor.getRear(), true));
        addParamRow(inflater, container, formatter.joinResourceStrings(
                R.string.vehicle_traverse_speed, R.string.measurement_deg_s),
                formatter.formatFloatWithUnit(turret.getTraverseSpeed(), true));
        // View range goes through the long formatter, while the other turret values go through the
        // float one.
        addParamRow(inflater, container, formatter.joinResourceStrings(
                R.string.vehicle_view_range, R.string.measurement_m),
                formatter.formatLongWithUnit(turret.getViewRange(), true));
    }

    /**
     * Adds engine power and fire-chance rows; fire chance is labelled with the percent unit.
     */
    private static void addEngineParams(Activity activity, VehicleEngine engine, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        StatFormatter formatter = new StatFormatter(inflater.getContext());
        addParamRow(inflater, container, formatter.joinResourceStrings(
                R.string.vehicle_engines_powers, R.string.measurement_horse_power),
                formatter.formatLongWithUnit(engine.getPower(), true));
        addParamRow(inflater, container, formatter.joinResourceStrings(
                R.string.vehicle_engines_chance_of_fire, R.string.measurement_percent),
                formatter.formatFloatWithUnit(engine.getFireChance(), true));
    }

    /**
     * Adds load limit, formatted with two decimals, and traverse speed, which shares its label
     * string with the turret's traverse row.
     */
    private static void addSuspensionParams(Activity activity, VehicleSuspension suspension,
                                            ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        StatFormatter formatter = new StatFormatter(inflater.getContext());
        addParamRow(inflater, container, formatter.joinResourceStrings(
                R.string.vehicle_suspensions_load_limit, R.string.measurement_t),
                StatFormatter.formatTwoDecimalsSpan(suspension.getLoadLimit()));
        addParamRow(inflater, container, formatter.joinResourceStrings(
                R.string.vehicle_traverse_speed, R.string.measurement_deg_s),
                formatter.formatFloatWithUnit(suspension.getTraverseSpeed(), true));
    }

    /**
     * Radio modules get a single signal-range row.
     */
    private static void addRadioParams(Activity activity, VehicleRadio radio, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        StatFormatter formatter = new StatFormatter(inflater.getContext());
        addParamRow(inflater, container, formatter.joinResourceStrings(
                R.string.vehicle_signal_range, R.string.measurement_m),
                formatter.formatLongWithUnit(radio.getSignalRange(), true));
    }
}
