/*
 * Plain data for one vehicle row, filled by VehicleListBuilder and read by VehicleItemCell. A
 * badge id of 0 hides the badge, and null delta texts hide the delta views.
 */
package net.galderex.mobile.screens.profile.vehicles.list;

/**
 * This model holds vehicle name, images, urls.
 */
public class VehicleItem implements VehicleListItem {

    int vehicleClassResId;
    int nationResId;
    int tierResId;

    CharSequence winsText;
    CharSequence battlesText;

    String name;
    String imageUrl;

    public long vehicleId;
    int masteryBadgeResId;

    CharSequence winsDeltaText;
    CharSequence battlesDeltaText;

    boolean premium;
    boolean inGarage;
}
