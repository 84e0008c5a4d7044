/*
 * Shows a full-screen popup around a FilterView whose nation list holds only nations that own at
 * least one vehicle. The chained filterBy calls preset the tier, nation and class selections.
 * Clicks on the shadow view go to a DismissClickListener, and filter events go through a
 * FilterListenerForwarder wrapping the caller's listener. On Ice Cream Sandwich and later, dismiss
 * runs a 250 ms slide and fade first and hands the real close to DialogDismissListener.
 * dismissImmediately is the route that reaches PopupWindow.dismiss past that override.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

public final class FilterPopupWindow extends PopupWindow {

    final FilterView filterView;
    final View shadowView;

    // Closes the popup without the exit animation.
    static void dismissImmediately(FilterPopupWindow popup) {
        // Goes through superDismiss because calling dismiss here would reach the animated override
        // again.
        popup.superDismiss();
    }

    public FilterPopupWindow(Context context,
                             Map<Long, EncyclopediaVehicleNew> allVehicles,
                             FilterListener originListener) {
        super(new ImageView(context), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        LayoutInflater inflater = LayoutInflater.from(context);

        View popUpView = inflater.inflate(R.layout.filter_popup_view, null);

        shadowView = popUpView.findViewById(R.id.shadow);
        shadowView.setOnClickListener(new DismissClickListener(this));

        this.setContentView(popUpView);

        // PopupWindow needs a non-null background to close on outside touches and the back key on
        // older platform releases.
        this.setBackgroundDrawable(new BitmapDrawable());

        filterView = (FilterView) popUpView.findViewById(R.id.filter);
        filterView.populateNations(getAvailableNations(allVehicles));
        filterView.setOnClickListener(new NoOpClickListener(this));
        // Set real listener.
        filterView.setOnClickListener(new FilterListenerForwarder(this, originListener));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Registered under the same API gate as the animated dismiss, so older releases get
            // neither.
            filterView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new DialogLayoutListener(this));
        }
    }

    // We display only those nations to which there exist any vehicles.
    private static List<VehicleNation> getAvailableNations(Map<Long, EncyclopediaVehicleNew> allVehicles) {
        Map<VehicleNation, Integer> nationCounts = new LinkedHashMap<>(allVehicles.size());
        // Preserve the order of the enum values.
        for (VehicleNation nation : Arrays.asList(VehicleNation.values())) {
            // Seeding every enum value with 0 fixes the output order to the enum declaration order
            // and gives the increment below an existing count to add to.
            nationCounts.put(nation, 0);
        }

        for (EncyclopediaVehicleNew vehicle : allVehicles.values()) {
            VehicleNation nation = vehicle.getNation();
            // For example, two vehicles of one nation and none of another give counts 2 and 0, so
            // only the first nation is returned.
            nationCounts.put(nation, nationCounts.get(nation) + 1);
        }

        // Extract nations with non-zero vehicle count.
        List<VehicleNation> showNations = new ArrayList<>();
        for (Map.Entry<VehicleNation, Integer> nationCountEntry : nationCounts.entrySet()) {
            if (nationCountEntry.getValue() > 0) {
                showNations.add(nationCountEntry.getKey());
            }
        }

        return showNations;
    }

    /**
     * Each filterBy method passes its set straight to the view and returns this, so calls can be
     * chained after construction.
     */
    public final FilterPopupWindow filterByTiers(Set<Integer> selectedTiers) {
        filterView.setSelectedTiers(selectedTiers);
        return this;
    }

    public final FilterPopupWindow filterByNations(Set<VehicleNation> selectedNations) {
        filterView.setSelectedNations(selectedNations);
        return this;
    }

    public final FilterPopupWindow filterByClasses(Set<VehicleClass> selectedClasses) {
        filterView.setSelectedClasses(selectedClasses);
        return this;
    }

    @Override
    public final void dismiss() {
        // Animation code for Android 4.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Translating by the view's own height slides the panel down out of its laid-out
            // position.
            filterView.animate()
                    .setDuration(250)
                    .translationY(filterView.getHeight())
                    .start();
            // The listener is attached only to the shadow fade; both animations last 250 ms, so
            // the window closes when the slide ends too.
            shadowView.animate()
                    .alpha(0)
                    .setDuration(250)
                    .setListener(new DialogDismissListener(this))
                    .start();
        } else {
            // Below Ice Cream Sandwich the window closes at once without animation.
            super.dismiss();
        }
    }

    private void superDismiss() {
        super.dismiss();
    }
}
