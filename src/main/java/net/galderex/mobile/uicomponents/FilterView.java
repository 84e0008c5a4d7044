/*
 * Builds a vehicle filter panel: the constructor inflates the filter_view layout into this
 * vertical LinearLayout, and populateNations then fills its containers with image buttons for the
 * given nations, every VehicleClass value and tiers 1 to 10, and wires the apply and clear
 * buttons. Each button carries a tag (an api key or the tier Integer) that the setSelected methods
 * look up with findViewWithTag to mark preselected filters. Selection lives in each button's
 * selected flag; getSelectedCount sums it over the containers and decides whether clear is
 * enabled. populateNations must run before the other methods, since it assigns the container
 * fields and clearButton.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Set;

import logging.core.ErrorLogger;

import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.ViewUtils;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;

/**
 * Vehicle filter view with nation, class and tier buttons.
 */
public class FilterView extends LinearLayout {

    /**
     * Three rows for nation buttons; line3Container only receives buttons when the nation count is
     * odd and greater than eight.
     */
    LinearLayout line1Container;
    LinearLayout line2Container;
    LinearLayout line3Container;
    LinearLayout classesContainer, tiers1Container, tiers2Container;
    /**
     * Package-visible callback stored by setOnClickListener(FilterListener); it stays null until
     * that call.
     */
    FilterListener filterListener;
    View clearButton;
    private LayoutInflater inflater;

    /**
     * Class constructor.
     *   
     * @param context - context
     */
    public FilterView(final Context context) {
        this(context, null);
    }    

    /**
     * Class constructor.
     *   
     * @param context - context
     * @param attrs - attributes
     */
    public FilterView(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        // Kept for populateNations, which inflates every filter button with it.
        inflater = LayoutInflater.from(context);
        // attachToRoot true makes the layout's views children of this view, so findViewById on
        // this view reaches the containers.
        inflater.inflate(R.layout.filter_view, this, true);
    }

    /**
     * Build and populate the list of nations.
     *    
     * @param nations - list of nations to show
     */
    public final void populateNations(final List<VehicleNation> nations) {
        // Horizontal margin on each side of a button; the 12 padding is the vertical margin,
        // except where the two tier rows face each other.
        int filterButtonSmallPadding = getResources().getDimensionPixelSize(R.dimen.filter_button_small_padding);
        int filterButtonPadding = getResources().getDimensionPixelSize(R.dimen.material_padding_12);

        line1Container = (LinearLayout) findViewById(R.id.nations_container_line1);
        line2Container = (LinearLayout) findViewById(R.id.nations_container_line2);
        line3Container = (LinearLayout) findViewById(R.id.nations_container_line3);

        int nationsSize = nations.size();
        for (int i = 0; i < nationsSize; i++) {
            // Inflating with line1Container as root but without attaching gives the button
            // LinearLayout.LayoutParams, which the cast below relies on; the button is then added
            // to whichever line the split picks.
            ImageView button = (ImageView) inflater.inflate(R.layout.filter_button, line1Container, false);

            final VehicleNation nation = nations.get(i);
            int nationDrawableRes = getFilterNationRes(nation);
            button.setImageResource(nationDrawableRes);

            if (nationsSize % 2 == 0) {
                if (i < nationsSize / 2) {
                    line1Container.addView(button);
                } else {
                    line2Container.addView(button);
                }
            } else {
                if (line1Container.getChildCount() != 4) {
                    line1Container.addView(button);
                } else if (line2Container.getChildCount() != 4) {
                    line2Container.addView(button);
                } else {
                    line3Container.addView(button);
                }
            }

            button.setOnClickListener(new NationFilterClickListener(this, nation));

            // setSelectedNations finds this button by looking up nation.apiKey() with
            // findViewWithTag, so the tag must be that same key.
            button.setTag(nation.apiKey());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            // The margins are written into the params object the button already holds, so no
            // setLayoutParams call follows.
            params.setMargins(
                    filterButtonSmallPadding,
                    filterButtonPadding,
                    filterButtonSmallPadding,
                    filterButtonPadding);
        }

        ImageView button = new ImageView(getContext());
        line2Container.addView(button);

        classesContainer = (LinearLayout) findViewById(R.id.classes_container);
        // One button per VehicleClass constant, in declaration order; a class not handled by
        // getFilterClassRes gets drawable 0.
        VehicleClass[] vehClasses = VehicleClass.values();
        for (VehicleClass vehicleClass : vehClasses) {
            button = (ImageView) inflater.inflate(R.layout.filter_button, classesContainer, false);
            int classDrawableRes = getFilterClassRes(vehicleClass);
            button.setImageResource(classDrawableRes);
            classesContainer.addView(button);
            button.setOnClickListener(new ClassFilterClickListener(this, vehicleClass));
            button.setTag(vehicleClass.apiKey());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            params.setMargins(
                    filterButtonSmallPadding,
                    filterButtonPadding,
                    filterButtonSmallPadding,
                    filterButtonPadding);
        }

        tiers1Container = (LinearLayout) findViewById(R.id.tiers_container_1);
        // Tiers 1 to 5 form the first row; the Integer tag matches the Integer values given to
        // setSelectedTiers, because findViewWithTag compares tags with equals.
        for (int tier = 1; tier <= 5; tier++) {
            button = (ImageView) inflater.inflate(R.layout.filter_button, tiers1Container, false);
            button.setImageResource(ResourceMapper.getFilterTierDrawable(tier));
            tiers1Container.addView(button);
            button.setOnClickListener(new FilterCheckClickListener(this, tier));
            button.setTag(tier);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            // The first tier row has the small margin at the bottom and the second row has it at
            // the top, so the two rows sit closer to each other than to the rows around them.
            params.setMargins(
                    filterButtonSmallPadding,
                    filterButtonPadding,
                    filterButtonSmallPadding,
                    filterButtonSmallPadding);
        }

        tiers2Container = (LinearLayout) findViewById(R.id.tiers_container_2);
        for (int tier = 6; tier <= 10; tier++) {
            button = (ImageView) inflater.inflate(R.layout.filter_button, tiers2Container, false);
            button.setImageResource(ResourceMapper.getFilterTierDrawable(tier));
            tiers2Container.addView(button);
            button.setOnClickListener(new FilterOptionClickListener(this, tier));
            button.setTag(tier);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            params.setMargins(
                    filterButtonSmallPadding,
                    filterButtonSmallPadding,
                    filterButtonSmallPadding,
                    filterButtonPadding);
        }

        int selectableItemBackgroundId = ViewUtils.getSelectableBackgroundResId(getContext());

        View applyButton = findViewById(R.id.apply);
        applyButton.setBackgroundResource(selectableItemBackgroundId);
        applyButton.setOnClickListener(new FilterApplyClickListener(this));

        // Kept in a field because each setSelected method enables it only while at least one
        // button is selected.
        clearButton = findViewById(R.id.clear);
        clearButton.setBackgroundResource(selectableItemBackgroundId);
        clearButton.setOnClickListener(new FilterClearClickListener(this));
    }

    /**
     * Map a nation to its filter button drawable.
     *
     * @param nation - vehicle nation
     * @return drawable resource, or 0 for an unknown nation
     */
    private static int getFilterNationRes(final VehicleNation nation) {
        // An unhandled nation logs a debug message and returns 0, which populateNations passes
        // unchanged to setImageResource.
        switch (nation) {
            case CHINA:
                return R.drawable.selector_filter_china;
            case FRANCE:
                return R.drawable.selector_filter_france;
            case GERMANY:
                return R.drawable.selector_filter_german;
            case UK:
                return R.drawable.selector_filter_british;
            case USA:
                return R.drawable.selector_filter_usa;
            case USSR:
                return R.drawable.selector_filter_ussr;
            case JAPAN:
                return R.drawable.selector_filter_japan;
            case CZECH:
                return R.drawable.selector_filter_czech;
            case SWEDEN:
                return R.drawable.selector_filter_sweden;
            case POLAND:
                return R.drawable.selector_filter_poland;
            case ITALY:
                return R.drawable.selector_filter_italy;
            default:
                ErrorLogger.debug("getFilterNationRes return 0");
                return 0;
        }
    }

    /**
     * Map a vehicle class to its filter button drawable.
     *
     * @param vehicleClass - vehicle class
     * @return drawable resource, or 0 for an unknown class
     */
    private static int getFilterClassRes(final VehicleClass vehicleClass) {
        switch (vehicleClass) {
            case ATSPG:
                return R.drawable.selector_filter_td;
            case HEAVY:
                return R.drawable.selector_filter_heavy;
            case LIGHT:
                return R.drawable.selector_filter_light;
            case MEDIUM:
                return R.drawable.selector_filter_medium;
            case SPG:
                return R.drawable.selector_filter_sau;
            default:
                ErrorLogger.debug("getFilterClassRes return 0");
                return 0;
        }
    }

    /**
     * Count check buttons that pressed.
     *  
     * @return number of selected items
     */
    final int getSelectedCount() {
        // Sums selected children over all six containers; it needs populateNations to have
        // assigned these fields first.
        return countSelected(classesContainer) +
                countSelected(line1Container) +
                countSelected(line2Container) +
                countSelected(line3Container) +
                countSelected(tiers1Container) +
                countSelected(tiers2Container);
    }

    /**
     * Calculate filters buttons that pressed.
     * @param parent - target parent for finding pressed buttons
     * @return number of selected items
     */
    private static int countSelected(final ViewGroup parent) {
        // Only direct children are checked, which covers every button because each is added
        // straight to its container.
        int count = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).isSelected()) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Reset all filters buttons.
     * @param parent - target parent for reset 
     */
    final void setChildUnselected(final ViewGroup parent) {
        // Clears only the selected flags of the direct children and leaves the clear button's
        // enabled state as it was.
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setSelected(false);
        }
    }

    /**
     * Mark the buttons whose tags match the given classes as selected.
     *  
     * @param classes - filter button's related tags
     */
    public void setSelectedClasses(Set<VehicleClass> classes) {
        // Classes with no matching tag are skipped, and buttons outside the set keep their state,
        // so this only adds to the selection; clear is then enabled if anything in the whole view
        // is selected, not only classes.
        for (VehicleClass vehicleClass : classes) {
            View v = findViewWithTag(vehicleClass.apiKey());
            if (v != null) {
                v.setSelected(true);
            }
        }
        clearButton.setEnabled(getSelectedCount() != 0);
    }

    /**
     * Mark the buttons whose tags match the given nations as selected.
     *  
     * @param nations - filter button's related tags
     */
    public void setSelectedNations(Set<VehicleNation> nations) {
        for (VehicleNation nation : nations) {
            View v = findViewWithTag(nation.apiKey());
            if (v != null) {
                v.setSelected(true);
            }
        }
        clearButton.setEnabled(getSelectedCount() != 0);
    }

    /**
     * Mark the buttons whose tags match the given tiers as selected.
     *  
     * @param tiers - filter button's related tags
     */
    public void setSelectedTiers(Set<Integer> tiers) {
        for (Integer tier : tiers) {
            // The tier is looked up as an Integer, matching the Integer tags set in
            // populateNations.
            View v = findViewWithTag(tier);
            if (v != null) {
                v.setSelected(true);
            }
        }
        clearButton.setEnabled(getSelectedCount() != 0);
    }

    /**
     * This overloads View.setOnClickListener with a FilterListener parameter, so it only stores
     * the callback and registers no click listener on the view itself.
     */
    public void setOnClickListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }
}
