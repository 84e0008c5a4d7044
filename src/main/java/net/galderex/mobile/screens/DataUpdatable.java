/*
 * Declares a single hook for asking an object to refresh its data.
 */
package net.galderex.mobile.screens;

public interface DataUpdatable {
    void updateData();
}
