/*
 * Applies filter popup changes to the grid fragment, which it reaches through the owner's pager
 * adapter. A nation, tier or class toggle adds or removes that value in the fragment's matching
 * selected collection, saves that collection as strings under its own preference key, and then
 * reapplies the fragment's filters. Every handler first needs the activity, since Prefs is given
 * it as a context. The reset handler empties all three collections, saves each one, and filters
 * once at the end.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.support.v4.app.FragmentActivity;

import net.galderex.mobile.uicomponents.FilterListener;
import net.galderex.mobile.util.Prefs;

import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;

final class FilterSelectionListener2 implements FilterListener {
    final PopupClickListener owner;

    FilterSelectionListener2(final PopupClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onNationChanged(final VehicleNation nation, final boolean selected) {
        FragmentActivity activity = owner.pagerAdapter.fragment.getActivity();

        // When the fragment is detached, nothing is changed or saved, so the in-memory selections
        // and the stored preferences stay in step.
        if (activity == null) {
            return;
        }

        if (selected) {
            owner.pagerAdapter.fragment.selectedNations.add(nation);
        } else {
            owner.pagerAdapter.fragment.selectedNations.remove(nation);
        }
        // The whole collection is saved after each toggle, not just the change, so the stored key
        // always matches the current selection.
        Prefs.saveStringSet(activity, null, "KEY_ENC_SELECTED_NATIONS", ChooseGridFragment.nationKeys(owner.pagerAdapter.fragment.selectedNations));
        ChooseGridFragment.applyFilters(owner.pagerAdapter.fragment);
    }

    @Override
    public void onOptionChanged(final int tier, final boolean selected) {
        FragmentActivity activity = owner.pagerAdapter.fragment.getActivity();

        if (activity == null) {
            return;
        }

        if (selected) {
            owner.pagerAdapter.fragment.selectedTiers.add(tier);
        } else {
            owner.pagerAdapter.fragment.selectedTiers.remove(tier);
        }
        Prefs.saveStringSet(activity, null, "KEY_ENC_SELECTED_TIERS", ChooseGridFragment.tierKeys(owner.pagerAdapter.fragment.selectedTiers));
        ChooseGridFragment.applyFilters(owner.pagerAdapter.fragment);
    }

    /**
     * Clearing does nothing here; the full reset is done in onFilterApplied.
     */
    @Override
    public void onFilterCleared() { }

    // resets every filter selection
    @Override
    public void onFilterApplied() {
        FragmentActivity activity = owner.pagerAdapter.fragment.getActivity();

        if (activity == null) {
            return;
        }

        // Each collection is cleared before it is saved, so each key is written empty. The single
        // applyFilters call at the end then sees all three cleared.
        owner.pagerAdapter.fragment.selectedTiers.clear();
        Prefs.saveStringSet(activity, null, "KEY_ENC_SELECTED_TIERS", ChooseGridFragment.tierKeys(owner.pagerAdapter.fragment.selectedTiers));
        owner.pagerAdapter.fragment.selectedNations.clear();
        Prefs.saveStringSet(activity, null, "KEY_ENC_SELECTED_NATIONS", ChooseGridFragment.nationKeys(owner.pagerAdapter.fragment.selectedNations));
        owner.pagerAdapter.fragment.selectedClasses.clear();
        Prefs.saveStringSet(activity, null, "KEY_ENC_SELECTED_CLASSES", ChooseGridFragment.vehicleClassKeys(owner.pagerAdapter.fragment.selectedClasses));
        ChooseGridFragment.applyFilters(owner.pagerAdapter.fragment);
    }

    @Override
    public void onClassChanged(final VehicleClass vehicleClass, final boolean selected) {
        FragmentActivity activity = owner.pagerAdapter.fragment.getActivity();

        if (activity == null) {
            return;
        }

        if (selected) {
            owner.pagerAdapter.fragment.selectedClasses.add(vehicleClass);
        } else {
            owner.pagerAdapter.fragment.selectedClasses.remove(vehicleClass);
        }
        Prefs.saveStringSet(activity, null, "KEY_ENC_SELECTED_CLASSES", ChooseGridFragment.vehicleClassKeys(owner.pagerAdapter.fragment.selectedClasses));
        ChooseGridFragment.applyFilters(owner.pagerAdapter.fragment);
    }
}
