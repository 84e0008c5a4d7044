/*
 * Immutable-style data row for one vehicle in the comparison list, always reported as view type 2.
 * A private constructor stores the display fields and sets state to 0. The public constructor
 * delegates to it, accepting a String title, and then adds the two comparison results. The adapter
 * reference is kept so the row can reach its owner.
 */
package net.galderex.mobile.screens.compare;

import net.galderex.mobile.uicomponents.ViewTypeItem;

public final class CompareVehicleItem implements ViewTypeItem {
    final VehicleCompareAdapter adapter;
    protected CharSequence title;
    protected CharSequence subtitle;
    /**
     * Starts at 0 in every constructor path; nothing in this class changes it.
     */
    int state;
    CompareResult firstCompare;
    CompareResult secondCompare;
    long vehicleId;
    int tier;
    int col3;
    String imageUrl;
    String localizedName;
    String nationName;
    boolean premium;

    /**
     * Leaves firstCompare and secondCompare null; only the public constructor sets them.
     */
    private CompareVehicleItem(VehicleCompareAdapter compareVehicleAdapter, long vehicleId, int tier, int col3, String imageUrl, String localizedName, String nationName, CharSequence title, String subtitle, boolean premium) {
        this.adapter = compareVehicleAdapter;
        this.title = title;
        this.subtitle = subtitle;
        this.vehicleId = vehicleId;
        this.tier = tier;
        this.col3 = col3;
        this.imageUrl = imageUrl;
        this.localizedName = localizedName;
        this.nationName = nationName;
        this.state = 0;
        this.premium = premium;
    }

    /**
     * A String title is passed on as the CharSequence parameter of the private constructor.
     */
    public CompareVehicleItem(VehicleCompareAdapter compareVehicleAdapter, long vehicleId, int tier, int col3, String imageUrl, String localizedName, String nationName, String title, String subtitle, CompareResult firstCompare, CompareResult secondCompare, boolean premium) {
        this(compareVehicleAdapter, vehicleId, tier, col3, imageUrl, localizedName, nationName, title, subtitle, premium);
        this.firstCompare = firstCompare;
        this.secondCompare = secondCompare;
    }

    @Override // net.galderex.mobile.uicomponents.ViewTypeItem
    public final int getViewType() {
        return 2;
    }
}
