/*
 * Categories a VehicleFilter declares; SINGLE filters of one category replace each other.
 */
package net.galderex.mobile.screens.encyclopedia;

public enum FilterType {
    CLASS, NATION, TIER, NAME
}
