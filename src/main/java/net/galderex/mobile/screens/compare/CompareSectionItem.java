/*
 * Expandable section row in the vehicle comparison list, built through a chain of constructors
 * that each add fields on top of the inherited group setup. The two private constructors set the
 * adapter, name, list and expanded flag, then title, subtitle, section id and name. The widest
 * public constructor adds the two comparison results. The list-only public constructor instead
 * builds an unnamed group that is expanded and hidden. The view type is taken from the owning
 * adapter's emptiness, not from this section's own list.
 */
package net.galderex.mobile.screens.compare;

import java.util.List;

import net.galderex.mobile.uicomponents.ExpandableGroup;

final class CompareSectionItem extends ExpandableGroup {
    final VehicleCompareAdapter adapter;
    int sectionId;
    String sectionName;
    CharSequence title;
    CharSequence subtitle;
    CompareResult firstCompare;
    CompareResult secondCompare;

    private CompareSectionItem(VehicleCompareAdapter compareVehicleAdapter, String name, List<?> list, boolean expanded) {
        // The raw List cast lets a list of any element type be passed to the group superclass.
        super(compareVehicleAdapter, name, (List) list);
        this.adapter = compareVehicleAdapter;
        // expanded is an inherited field, set here after the superclass constructor has run.
        this.expanded = expanded;
    }

    private CompareSectionItem(VehicleCompareAdapter compareVehicleAdapter, String name, int sectionId, String sectionName, CharSequence title, String subtitle, List<?> list, boolean expanded) {
        this(compareVehicleAdapter, name, list, expanded);
        this.title = title;
        this.subtitle = subtitle;
        this.sectionId = sectionId;
        this.sectionName = sectionName;
    }

    public CompareSectionItem(VehicleCompareAdapter compareVehicleAdapter, String name, int sectionId, String sectionName, String title, String subtitle, List<?> list, CompareResult firstCompare, CompareResult secondCompare, boolean expanded) {
        this(compareVehicleAdapter, name, sectionId, sectionName, title, subtitle, list, expanded);
        this.firstCompare = firstCompare;
        this.secondCompare = secondCompare;
    }

    /**
     * Produces a group with a null name, expanded set to true and hidden set to true; no title,
     * section id or comparison results are assigned, so those stay at their defaults.
     */
    public CompareSectionItem(VehicleCompareAdapter compareVehicleAdapter, List<?> list) {
        this(compareVehicleAdapter, null, list, true);
        this.hidden = true;
    }

    @Override // net.galderex.mobile.uicomponents.ExpandableGroup, net.galderex.mobile.uicomponents.ViewTypeItem
    public final int getViewType() {
        return this.adapter.isEmpty() ? 0 : 1;
    }
}
