/*
 * Builds the labels for the branch filter dialog and maps each dialog position back to a vehicle
 * class. A static table of label resources serves both the dialog labels and the selected-branch
 * label.
 */
package net.galderex.mobile.screens.missions;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.util.ResourceMapper;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.VehicleClass;

public final class VehicleClassOptions {

    /**
     * HashMap accepts the null key used for the all-operations entry.
     */
    private static final Map<VehicleClass, Integer> branchNameResIds = new HashMap<>();

    public static int getBranchNameRes(VehicleClass vehicleClass) {
        Integer i = branchNameResIds.get(vehicleClass);
        // Returns 0 for a class that has no entry.
        return (i != null) ? i : 0;
    }

    // branch name resource ids
    static {
        branchNameResIds.put(null, R.string.all_operations);
        for (VehicleClass vehicleClass : VehicleClass.values()) {
            branchNameResIds.put(vehicleClass, ResourceMapper.getBranchNameRes(vehicleClass));
        }
    }

    // maps index in the selection list to vehicle branch
    SparseArray<VehicleClass> indexToBranch;

    // titles for the selection list
    final List<String> branchNames;


    public VehicleClassOptions(Context context, List<VehicleClass> branchEnumerations) {
        // Positions 0..n-1 are stored as keys in order, so the dialog index, the SparseArray key
        // and the SparseArray index are the same.
        indexToBranch = new SparseArray<>();
        branchNames = new ArrayList<>();

        Resources res = context.getResources();
        for (int index = 0; index < branchEnumerations.size(); ++index) {
            indexToBranch.put(index, branchEnumerations.get(index));
            // Each entry must be null or a VehicleClass, because a missing map entry would fail on
            // unboxing.
            branchNames.add(res.getString(branchNameResIds.get(branchEnumerations.get(index))));
        }
    }
}
