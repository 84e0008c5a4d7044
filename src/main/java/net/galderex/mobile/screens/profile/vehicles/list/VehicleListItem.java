package net.galderex.mobile.screens.profile.vehicles.list;

/**
 * Represents either a vehicle item, or a vehicle group item.
 */
public interface VehicleListItem {
}
