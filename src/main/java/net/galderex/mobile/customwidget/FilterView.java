/*
 * Builds a filter panel of toggle image buttons for vehicle nations (split over two rows), vehicle
 * classes and tiers 1 to 10 (two rows of five), plus apply and clear buttons. A button's selected
 * state is the filter value. Each button is tagged with its API key, or its tier as an Integer, so
 * the setSelected methods can find it with findViewWithTag. Click handling lives in separate
 * listener classes that receive this view and can reach its package-private containers,
 * clearButton, setChildUnselected and listener. The clear button is enabled only while
 * getSelectedCount is non-zero, and the setters refresh that state.
 */
package net.galderex.mobile.customwidget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Set;

import net.galderex.mobile.common.LabelFormatter;
import net.galderex.mobile.util.ViewUtils;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;

public class FilterView extends LinearLayout {

    /**
     * These fields are package-private so the listener classes constructed with this view can
     * reach them.
     */
    final LinearLayout nationsLineOne;
    final LinearLayout nationsLineTwo;

    final LinearLayout classesContainer;

    final LinearLayout tiersContainerOne;
    final LinearLayout tiersContainerTwo;

    final View clearButton;

    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.filter_view, this, true);
        Resources res = getResources();
        int buttonMargin = res.getDimensionPixelSize(R.dimen.filter_button_small_padding);
        int verticalMargin = res.getDimensionPixelSize(R.dimen.material_padding_12);

        nationsLineOne = (LinearLayout) findViewById(R.id.nations_container_line1);
        nationsLineTwo = (LinearLayout) findViewById(R.id.nations_container_line2);

        ImageView nationButton;
        // Row one takes length/2 + 1 nations, rounding up. With 9 nations, indexes 0..4 (5
        // buttons) go to row one and 5..8 (4) to row two; with 8, the split is 5 and 3.
        for (int i = 0; i < VehicleNation.values().length / 2 + 1; i++) {
            // Inflating with the row as parent but not attached gives the button LinearLayout
            // params, so the cast below holds; margins are changed on that same params object
            // after addView.
            nationButton = (ImageView) layoutInflater.inflate(R.layout.filter_button, nationsLineOne, false);
            VehicleNation next = VehicleNation.values()[i];
            nationButton.setImageResource(LabelFormatter.iconResource(next));

            nationsLineOne.addView(nationButton);
            nationButton.setOnClickListener(new NationFilterClickListener(this, next));
            // findViewWithTag searches the whole view by equals, so nation and class API keys must
            // differ for the setters to hit the right button.
            nationButton.setTag(next.apiKey());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nationButton.getLayoutParams();
            layoutParams.setMargins(buttonMargin, verticalMargin, buttonMargin, verticalMargin);
        }
        for (int i = VehicleNation.values().length / 2 + 1; i < VehicleNation.values().length; i++) {
            nationButton = (ImageView) layoutInflater.inflate(R.layout.filter_button, nationsLineTwo, false);
            VehicleNation next = VehicleNation.values()[i];
            nationButton.setImageResource(LabelFormatter.iconResource(next));

            nationsLineTwo.addView(nationButton);
            // Second-row nations use a separate listener class from first-row ones.
            nationButton.setOnClickListener(new SecondRowNationClickListener(this, next));
            nationButton.setTag(next.apiKey());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nationButton.getLayoutParams();
            layoutParams.setMargins(buttonMargin, verticalMargin, buttonMargin, verticalMargin);
        }

        // A blank ImageView without image, tag or listener takes an extra slot in row two;
        // countSelected visits it, but nothing here selects it.
        ImageView invisibleItem = new ImageView(context);
        nationsLineTwo.addView(invisibleItem);

        classesContainer = (LinearLayout) findViewById(R.id.classes_container);
        ImageView classButton;
        for (VehicleClass vehicleClass : VehicleClass.values()) {
            classButton = (ImageView) layoutInflater.inflate(R.layout.filter_button, classesContainer, false);
            classButton.setImageResource(LabelFormatter.iconResource(vehicleClass));

            classesContainer.addView(classButton);
            classButton.setOnClickListener(new VehicleClassClickListener(this, vehicleClass));
            classButton.setTag(vehicleClass.apiKey());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) classButton.getLayoutParams();
            layoutParams.setMargins(buttonMargin, verticalMargin, buttonMargin, verticalMargin);
        }

        tiersContainerOne = (LinearLayout) findViewById(R.id.tiers_container_1);
        ImageView tierButton;
        for (int i = 1; i <= 5; i++) {
            tierButton = (ImageView) layoutInflater.inflate(R.layout.filter_button, tiersContainerOne, false);
            tierButton.setImageResource(LabelFormatter.iconResource(i));

            tiersContainerOne.addView(tierButton);
            tierButton.setOnClickListener(new FirstTierClickListener(this, i));
            // The tier tag is an autoboxed Integer, matching the Integer lookup in
            // setSelectedTiers and never equal to the string tags.
            tierButton.setTag(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tierButton.getLayoutParams();
            // The first tier row gets the wide margin on top and the small one below, and the
            // second row the reverse, so the two rows sit close together.
            layoutParams.setMargins(buttonMargin, verticalMargin, buttonMargin, buttonMargin);
        }
        tiersContainerTwo = (LinearLayout) findViewById(R.id.tiers_container_2);
        for (int i = 6; i <= 10; i++) {
            tierButton = (ImageView) layoutInflater.inflate(R.layout.filter_button, tiersContainerTwo, false);
            tierButton.setImageResource(LabelFormatter.iconResource(i));

            tiersContainerTwo.addView(tierButton);
            tierButton.setOnClickListener(new SecondTierClickListener(this, i));
            tierButton.setTag(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tierButton.getLayoutParams();
            layoutParams.setMargins(buttonMargin, buttonMargin, buttonMargin, verticalMargin);
        }

        // Both action buttons use the theme's selectable background resource.
        int controlsBackground = ViewUtils.getSelectableBackgroundResId(context);
        View applyButton = findViewById(R.id.apply);
        applyButton.setBackgroundResource(controlsBackground);
        applyButton.setOnClickListener(new ApplyClickListener(this));

        clearButton = findViewById(R.id.clear);
        clearButton.setBackgroundResource(controlsBackground);
        clearButton.setOnClickListener(new ClearClickListener(this));
    }

    /**
     * Sums selected children across all five containers; the clear button's enabled state depends
     * on this total.
     */
    final int getSelectedCount() {
        int classes = countSelected(classesContainer);
        int nations = countSelected(nationsLineOne) + countSelected(nationsLineTwo);
        int tiers = countSelected(tiersContainerOne) + countSelected(tiersContainerTwo);
        return classes + nations + tiers;
    }

    private static int countSelected(ViewGroup vg) {
        int count = 0;
        for (int i=0; i < vg.getChildCount(); i++) {
            if (vg.getChildAt(i).isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Only clears selection flags; it does not update the clear button's enabled state.
     */
    final void setChildUnselected(ViewGroup vg) {
        for (int i=0; i < vg.getChildCount(); i++) {
            vg.getChildAt(i).setSelected(false);
        }
    }

    /**
     * Only adds selections, so previously selected buttons stay selected; keys with no matching
     * button are ignored.
     */
    public void setSelectedClasses(Set<VehicleClass> classes) {
        for (VehicleClass vc : classes) {
            View view = findViewWithTag(vc.apiKey());
            if (view != null) {
                view.setSelected(true);
            }
        }
        // Enabled if anything in any group is selected, not just classes.
        clearButton.setEnabled(getSelectedCount() != 0);
    }

    public void setSelectedNations(Set<VehicleNation> nations) {
        for (VehicleNation vn : nations) {
            View view = findViewWithTag(vn.apiKey());
            if (view != null) {
                view.setSelected(true);
            }
        }
        clearButton.setEnabled(getSelectedCount() != 0);
    }

    public void setSelectedTiers(Set<Integer> tiers) {
        for (Integer integer : tiers) {
            View view = findViewWithTag(integer);
            if (view != null) {
                view.setSelected(true);
            }
        }
        clearButton.setEnabled(getSelectedCount() != 0);
    }

    /**
     * Overload of View.setOnClickListener taking a FilterClickListener; it only stores the
     * listener and leaves the view's own click handling unchanged.
     */
    public void setOnClickListener(FilterClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setOnClickListener is called.
     */
    FilterClickListener listener;
}
