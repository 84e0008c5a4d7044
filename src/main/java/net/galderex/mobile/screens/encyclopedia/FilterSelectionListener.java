/*
 * Applies changes from the filter popup to the grid fragment's class, nation and tier selections.
 * Each change edits one of the fragment's three sets, saves that whole set to Prefs under its own
 * key as strings, and then calls applySelectedFilters so the grid follows. After every callback
 * the saved sets match the in-memory ones. The parent listener gives access to the fragment the
 * popup was opened from.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.support.v4.app.FragmentActivity;

import net.galderex.mobile.uicomponents.FilterListener;
import net.galderex.mobile.util.Prefs;

import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;

final class FilterSelectionListener implements FilterListener {
    final OpenFilterClickListener parent;

    FilterSelectionListener(OpenFilterClickListener openFilterClickListener) {
        this.parent = openFilterClickListener;
    }

    @Override
    public final void onClassChanged(VehicleClass vehicleClass, boolean isChecked) {
        FragmentActivity activity = this.parent.fragment.getActivity();
        // A detached fragment has no activity to save preferences with, so the change is dropped
        // entirely, leaving the set, the stored value and the grid untouched.
        if (activity != null) {
            if (isChecked) {
                this.parent.fragment.selectedClasses.add(vehicleClass);
            } else {
                this.parent.fragment.selectedClasses.remove(vehicleClass);
            }
            // The set is saved after the edit and before filtering, so the stored value matches
            // what the grid is about to show.
            Prefs.saveStringSet(activity, null, "KEY_ENC_SELECTED_CLASSES", EncyclopediaGridFragment.classApiKeys(this.parent.fragment.selectedClasses));
            EncyclopediaGridFragment.applySelectedFilters(this.parent.fragment);
        }
    }

    @Override
    public final void onNationChanged(VehicleNation vehicleNation, boolean isChecked) {
        FragmentActivity activity = this.parent.fragment.getActivity();
        if (activity != null) {
            if (isChecked) {
                this.parent.fragment.selectedNations.add(vehicleNation);
            } else {
                this.parent.fragment.selectedNations.remove(vehicleNation);
            }
            Prefs.saveStringSet(activity, null, "KEY_ENC_SELECTED_NATIONS", EncyclopediaGridFragment.nationApiKeys(this.parent.fragment.selectedNations));
            EncyclopediaGridFragment.applySelectedFilters(this.parent.fragment);
        }
    }

    @Override
    public final void onOptionChanged(int level, boolean isChecked) {
        FragmentActivity activity = this.parent.fragment.getActivity();
        if (activity != null) {
            if (isChecked) {
                // Tier levels are kept as ints and turned into strings by tierStrings only for
                // storage.
                this.parent.fragment.selectedTiers.add(level);
            } else {
                this.parent.fragment.selectedTiers.remove(level);
            }
            Prefs.saveStringSet(activity, null, "KEY_ENC_SELECTED_TIERS", EncyclopediaGridFragment.tierStrings(this.parent.fragment.selectedTiers));
            EncyclopediaGridFragment.applySelectedFilters(this.parent.fragment);
        }
    }

    @Override
    public final void onFilterApplied() {
        FragmentActivity activity = this.parent.fragment.getActivity();
        if (activity != null) {
            // All three selections are emptied and each empty set saved, so the reset is kept in
            // preferences. Filters are applied once at the end rather than after each clear.
            this.parent.fragment.selectedTiers.clear();
            Prefs.saveStringSet(activity, null, "KEY_ENC_SELECTED_TIERS", EncyclopediaGridFragment.tierStrings(this.parent.fragment.selectedTiers));
            this.parent.fragment.selectedNations.clear();
            Prefs.saveStringSet(activity, null, "KEY_ENC_SELECTED_NATIONS", EncyclopediaGridFragment.nationApiKeys(this.parent.fragment.selectedNations));
            this.parent.fragment.selectedClasses.clear();
            Prefs.saveStringSet(activity, null, "KEY_ENC_SELECTED_CLASSES", EncyclopediaGridFragment.classApiKeys(this.parent.fragment.selectedClasses));
            EncyclopediaGridFragment.applySelectedFilters(this.parent.fragment);
        }
    }

    @Override
    public final void onFilterCleared() {
    }
}
