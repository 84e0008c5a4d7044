/*
 * Row model for the leaderboard, built by LeaderboardAdapter.setData. The constructor stores the
 * vehicle data and precomputes the nation icon and the displayed value text, so getView only
 * copies fields into views. As a FloatSortableVehicle it exposes the estimate, not the parameter
 * value, as its sort key, together with class, nation, tier and name, and it reports no vehicle
 * id.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;

import java.text.NumberFormat;

import net.galderex.mobile.screens.profile.vehicles.FloatSortableVehicle;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.StatFormatter;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

public final class LeaderboardEntry implements FloatSortableVehicle {
    int backgroundRes;
    boolean premium;
    String name;
    VehicleNation nation;
    int nationIconRes;
    String imageUrl;
    float estimateValue;
    float value;
    CharSequence displayValue;
    /**
     * The parameter this row is ranked by; it chooses how the value is formatted, while
     * currencyName holds the unit text.
     */
    VehicleParameter currency;
    String currencyName;
    VehicleClass vehicleClass;
    Integer tier;
    EncyclopediaVehicleNew vehicle;

    public LeaderboardEntry(
            Context context,
            String name,
            String imageUrl,
            float estimateValue,
            float value,
            String currencyName,
            VehicleNation nation,
            VehicleClass vehicleClass,
            Integer tier,
            int backgroundRes,
            VehicleParameter currency,
            Boolean premium,
            EncyclopediaVehicleNew vehicle) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.estimateValue = estimateValue;
        this.value = value;
        this.currencyName = currencyName;
        this.nation = nation;
        this.vehicleClass = vehicleClass;
        this.tier = tier;
        this.nationIconRes = ResourceMapper.getNationDrawableLargeRes(nation);
        this.backgroundRes = backgroundRes;
        this.currency = currency;
        // The Boolean argument is unboxed here, so a null premium flag throws a
        // NullPointerException.
        this.premium = premium;
        this.vehicle = vehicle;
        // Price values use the default locale's number grouping and no unit text; for example
        // 1234567 becomes "1,234,567" in an English locale.
        if (currency.equals(VehicleParameter.PRICE)) {
            displayValue = NumberFormat.getInstance().format(this.value);
        } else {
            // Other parameters show the value with two decimals, then a space, then the unit, each
            // styled separately: if the value text has 5 characters and the unit 2, the first span
            // covers 0 to 5 and the second 6 to 8, skipping the space.
            CharSequence stringValue = StatFormatter.formatTwoDecimals(this.value);
            SpannableStringBuilder sb = new SpannableStringBuilder(stringValue);
            sb.append(" ");
            sb.append(this.currencyName);
            sb.setSpan(
                    new TextAppearanceSpan(context,
                            R.style.DefaultTextAppearance1), 0, stringValue
                            .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new TextAppearanceSpan(context,
                            R.style.DefaultTextAppearance7),
                            stringValue.length() + 1, stringValue.length() + 1
                                    + this.currencyName.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            displayValue = sb;
        }
    }

    @Override
    public final float getFloatValue() {
        // The estimate is the key VehicleSorter.sortByFloatValue reads, so rows are ordered by
        // estimate rather than by value.
        return this.estimateValue;
    }

    @Override
    public final VehicleClass getVehicleClass() {
        return this.vehicleClass;
    }

    @Override
    public final VehicleNation getNation() {
        return this.nation;
    }

    @Override
    public final Integer getTier() {
        return this.tier;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final Long getVehicleId() {
        // Always null, so a VehicleIdFilter with a non-null id list rejects leaderboard entries.
        return null;
    }
}
