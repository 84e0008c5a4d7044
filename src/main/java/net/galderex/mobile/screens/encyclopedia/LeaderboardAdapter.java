/*
 * Feeds an AdapterView leaderboard of vehicles ranked for one VehicleParameter. setData turns each
 * profile into a LeaderboardEntry. It takes the name, icon URL, nation, class, tier and premium
 * flag from the vehicle map, the estimate from the float map and the displayed value from the
 * ScoreCalculator. It then sorts the entries with VehicleSorter by their float value, which
 * LeaderboardEntry reports as the estimate. getView reuses rows through a LeaderboardViewHolder
 * kept in each row's tag and binds one entry per row. setData does not call notifyDataSetChanged,
 * so the caller must trigger the redraw afterwards.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.screens.profile.vehicles.VehicleSorter;
import net.galderex.mobile.uicomponents.AnimateProgressIndicator;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleProfile;

public final class LeaderboardAdapter extends BaseAdapter {
    /**
     * Consulted only for the unit string resource of the chosen parameter.
     */
    private final VehicleParameterLabelSource sorter;
    /**
     * Drawable selectors used as row backgrounds when highlightSelected is true: the first for the
     * selected tank's row, the second for every other row.
     */
    private final int leaderboardBackground;
    private final int characteristicsBackground;
    private List<LeaderboardEntry> entries;
    private Context context;
    private LayoutInflater inflater;
    private final ScoreCalculator calculator;
    /**
     * When highlightSelected is false, rows use this color resource and the selected tank's row
     * uses the textColor resource id instead.
     */
    private final int backgroundColor;
    private final int textColor;
    /**
     * Tank id whose row gets the distinct background; setData compares it with each profile's tank
     * id.
     */
    private long selectedTankId;
    private boolean highlightSelected;

    public LeaderboardAdapter(Context context, long selectedTankId, ScoreCalculator calculator, VehicleParameterLabelSource sorter, boolean highlightSelected) {
        super();

        backgroundColor = R.color.main_bg_color;
        textColor = R.color.default_color_3;
        characteristicsBackground = R.drawable.selector_characteristics_item;
        leaderboardBackground = R.drawable.selector_leaderboard_current;
        entries = new ArrayList<LeaderboardEntry>();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.calculator = calculator;
        this.sorter = sorter;
        this.selectedTankId = selectedTankId;
        this.highlightSelected = highlightSelected;
    }

    /**
     * Replaces all entries. Each profile's tank id must be a key in both maps: a missing vehicle
     * fails at getLocalizedName, and a missing estimate fails when the null Float is unboxed, both
     * with a NullPointerException.
     */
    public final void setData(List<EncyclopediaVehicleProfile> list, Map<Long, Float> map, VehicleParameter vehicleParameter, Map<Long, EncyclopediaVehicleNew> encyclopediaVehicleMap) {

        entries.clear();

        for (EncyclopediaVehicleProfile profile : list) {
            final EncyclopediaVehicleNew vehicle = encyclopediaVehicleMap.get(profile.getTankId());

            String name = vehicle.getLocalizedName();
            String imageUrl = vehicle.getImages().get("big_icon");

            float estimateValue = map.get(profile.getTankId());

            float value = calculator.calculateScore(profile, vehicle, vehicleParameter);
            // A unit id of 0 means the parameter has no unit, so the entry gets an empty unit
            // string.
            String currency = (sorter.getUnitResId(vehicleParameter) == 0) ? ""
                    : context.getString(sorter.getUnitResId(vehicleParameter));
            // Example: with highlightSelected true and selectedTankId 42, the row for tank 42 gets
            // the leaderboard selector and every other row the characteristics selector; with it
            // false, the same rows get the textColor and backgroundColor resources.
            int background = highlightSelected ? (selectedTankId == profile
                    .getTankId() ? leaderboardBackground : characteristicsBackground)
                    : (selectedTankId == profile.getTankId() ? textColor
                            : backgroundColor);

            // The unit string goes in as currencyName and the parameter itself as currency;
            // LeaderboardEntry builds displayValue from both when it is constructed.
            entries.add(new LeaderboardEntry(context, name, imageUrl,
                    estimateValue, value, currency, vehicle.getNation(),
                    vehicle.getVehicleClass(), vehicle.getTier(), background,
                    vehicleParameter, vehicle.isPremium(), vehicle));
        }

        // Sorting data.
        VehicleSorter.sortByFloatValue(entries);
    }

    @Override
    public final int getCount() {
        return entries.size();
    }

    @Override
    public final Object getItem(int i) {
        return entries.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Ids are list positions, so they change whenever setData re-sorts.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        LeaderboardViewHolder holder;
        // A null view means there is no recycled row, so one is inflated and its children are
        // cached in a holder stored as the tag; otherwise that holder is reused.
        if (view == null) {
            holder = new LeaderboardViewHolder();
            view = inflater
                    .inflate(R.layout.list_item_leaderboard, viewGroup, false);
            holder.estimateIndicator = (AnimateProgressIndicator) view.findViewById(R.id.estimate_indicator);
            holder.estimateValueView = (TextView) view.findViewById(R.id.estimate_value);
            holder.vehicleView = (TextView) view.findViewById(R.id.vehicle);
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.valueView = (TextView) view.findViewById(R.id.value);
            holder.currencyIcon = (ImageView) view.findViewById(R.id.currency);
            holder.premiumIcon = (ImageView) view.findViewById(R.id.premium);
            view.setTag(holder);
        } else {
            holder = (LeaderboardViewHolder) view.getTag();
        }

        LeaderboardEntry leaderboardEntry = (LeaderboardEntry) getItem(i);

        // Set on every bind because a recycled row still carries the background of the entry it
        // showed before.
        view.setBackgroundResource(leaderboardEntry.backgroundRes);
        holder.estimateIndicator.setValue(leaderboardEntry.estimateValue, 10);
        holder.estimateValueView.setText(StatFormatter.formatOneDecimal(leaderboardEntry.estimateValue));
        holder.vehicleView.setText(leaderboardEntry.name);
        holder.vehicleView.setCompoundDrawablesWithIntrinsicBounds(
                leaderboardEntry.nationIconRes, 0, 0, 0);
        holder.valueView.setText(leaderboardEntry.displayValue);
        // Only the price parameter shows a coin icon, gold for premium vehicles and silver
        // otherwise; other parameters hide it so recycled rows do not keep it.
        if (leaderboardEntry.currency.equals(VehicleParameter.PRICE)) {
            holder.currencyIcon
                    .setBackgroundResource(leaderboardEntry.premium ? R.drawable.ic_gold_small
                            : R.drawable.ic_silver_small);
            holder.currencyIcon.setVisibility(View.VISIBLE);
        } else {
            holder.currencyIcon.setVisibility(View.GONE);
        }
        // Premium vehicles get a different name style; both branches set a style so recycled rows
        // are reset.
        holder.vehicleView.setTextAppearance(context,
                leaderboardEntry.premium ? R.style.DefaultTextAppearance2
                        : R.style.DefaultTextAppearance1);
        holder.premiumIcon.setVisibility(leaderboardEntry.premium ? View.VISIBLE
                : View.GONE);
        ImageLoader.load(leaderboardEntry.imageUrl, holder.image);
        return view;
    }
}
