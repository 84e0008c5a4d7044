package net.galderex.mobile.screens.encyclopedia;

import android.support.v4.app.FragmentActivity;

import net.galderex.mobile.uicomponents.FilterListener;
import net.galderex.mobile.util.Prefs;

import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;

/**
 * Each change mutates the fragment's selection set, persists it and then refreshes. A detached
 * fragment, with a null activity, is ignored entirely.
 */
final class FilterSelectionListener2 implements FilterListener {
    final PopupClickListener owner;

    FilterSelectionListener2(final PopupClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onNationChanged(final VehicleNation nation, final boolean selected) {
        FragmentActivity activity = owner.parent.fragment.getActivity();

        if (activity == null) {
            return;
        }

        if (selected) {
            // Selections are held in a set, so a duplicate add or the removal of an absent value
            // has no effect.
            owner.parent.fragment.selectedNations.add(nation);
        } else {
            owner.parent.fragment.selectedNations.remove(nation);
        }
        // The set is saved in full after every toggle, so the stored preference always mirrors the
        // in-memory selection.
        Prefs.saveStringSet(activity, null, "KEY_ENC_SELECTED_NATIONS", ChooseGridFragment.nationKeys(owner.parent.fragment.selectedNations));
        owner.parent.fragment.refreshSelectionState();
    }

    @Override
    public void onOptionChanged(final int tier, final boolean selected) {
        FragmentActivity activity = owner.parent.fragment.getActivity();

        if (activity == null) {
            return;
        }

        if (selected) {
            owner.parent.fragment.selectedTiers.add(tier);
        } else {
            owner.parent.fragment.selectedTiers.remove(tier);
        }
        // This uses the same persist-then-refresh order as nations, so the refresh already sees
        // the saved tiers.
        Prefs.saveStringSet(activity, null, "KEY_ENC_SELECTED_TIERS", ChooseGridFragment.tierKeys(owner.parent.fragment.selectedTiers));
        owner.parent.fragment.refreshSelectionState();
    }

    @Override
    public void onFilterCleared() { }

    // resets every filter selection
    @Override
    public void onFilterApplied() {
        // Despite its name, this callback empties all three filter sets and saves each empty set.
        FragmentActivity activity = owner.parent.fragment.getActivity();

        if (activity == null) {
            return;
        }

        owner.parent.fragment.selectedTiers.clear();
        Prefs.saveStringSet(activity, null, "KEY_ENC_SELECTED_TIERS", ChooseGridFragment.tierKeys(owner.parent.fragment.selectedTiers));
        owner.parent.fragment.selectedNations.clear();
        Prefs.saveStringSet(activity, null, "KEY_ENC_SELECTED_NATIONS", ChooseGridFragment.nationKeys(owner.parent.fragment.selectedNations));
        owner.parent.fragment.selectedClasses.clear();
        Prefs.saveStringSet(activity, null, "KEY_ENC_SELECTED_CLASSES", ChooseGridFragment.vehicleClassKeys(owner.parent.fragment.selectedClasses));
        owner.parent.fragment.refreshSelectionState();
    }

    @Override
    public void onClassChanged(final VehicleClass vehicleClass, final boolean selected) {
        FragmentActivity activity = owner.parent.fragment.getActivity();

        if (activity == null) {
            return;
        }

        if (selected) {
            owner.parent.fragment.selectedClasses.add(vehicleClass);
        } else {
            owner.parent.fragment.selectedClasses.remove(vehicleClass);
        }
        // Classes follow the same pattern as nations and tiers.
        Prefs.saveStringSet(activity, null, "KEY_ENC_SELECTED_CLASSES", ChooseGridFragment.vehicleClassKeys(owner.parent.fragment.selectedClasses));
        owner.parent.fragment.refreshSelectionState();
    }
}
