package net.galderex.mobile.screens.encyclopedia;

public enum VehicleGroupMode {
    NONE, // no grouping
    CLASS, // grouped by vehicle class
    NATION // grouped by nation
}
