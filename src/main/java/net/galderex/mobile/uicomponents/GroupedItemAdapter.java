/*
 * Subclasses register groups with addOrUpdateGroup and then call rebuildVisibleItems, which
 * flattens them into one row list. getCount, getItem and getItemViewType read only that list, so
 * changes to groups show up only after a rebuild and notifyDataSetChanged. getView sorts each row
 * into hidden group, group or child. It delegates to createGroupView or createChildView, sets the
 * group's indicator arrow, and attaches GroupToggleHandler or ItemClickHandler for the row's
 * position.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ru.fennevex.mobile.R;

/**
 * The base {@link android.widget.Adapter} for building list items with group headers.
 */
public abstract class GroupedItemAdapter extends BaseAdapter {

    protected Context context;
    /**
     * Read by GroupToggleHandler after each toggle; null means no notification.
     */
    protected GroupExpandListener expandListener;
    /**
     * Read by ItemClickHandler on every child-row tap.
     */
    public ItemClickListener clickListener;

    /**
     * Flattened rows that all positions index into; cleared and refilled whole by
     * rebuildVisibleItems.
     */
    private List<ViewTypeItem> visibleItems = new ArrayList<ViewTypeItem>();
    private List<ExpandableGroup> groups = new ArrayList<ExpandableGroup>();
    /**
     * The down-arrow resource rotated 180 degrees, shown on expanded groups that have no pending
     * animation.
     */
    private final Drawable arrowDrawable;

    public GroupedItemAdapter(Context context) {
        this.context = context;
        Bitmap spinnerUp = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.login_spinner_arrow_down);
        Matrix matrix = new Matrix();
        matrix.postRotate(180);
        Bitmap scaledBitmap = Bitmap.createBitmap(
                spinnerUp,
                0, 0,
                spinnerUp.getWidth(), spinnerUp.getHeight(),
                matrix, true);
        arrowDrawable = new BitmapDrawable(this.context.getResources(), scaledBitmap);
    }

    /**
     * Expected custom view types.
     * Implement method to return view types for the custom view, starting from zero.
     * @return custom view type count.
     */
    protected abstract int getCustomViewTypeCount();

    protected final void addOrUpdateGroup(ExpandableGroup group) {
        boolean skipAdd = false;
        for (ExpandableGroup g : groups) {
            // Only non-null equal keys match, so groups with a null key are always appended. On a
            // match the existing group keeps its expanded and hidden flags, takes only the new
            // children, and the passed object is dropped.
            if (g.key != null && group.key != null && g.key.equals(group.key)) {
                // Update existing group
                g.children = group.children;
                skipAdd = true;
                break;
            }
        }

        if (!skipAdd) {
            groups.add(group);
        }
    }

    public final void clearGroups() {
        groups.clear();
    }

    /**
     * Example: group A expanded with children a1 and a2, then group B collapsed, gives [A, a1, a2,
     * B]. An expanded hidden group still contributes its children without its header.
     */
    public final synchronized void rebuildVisibleItems() {
        visibleItems.clear();
        for (ExpandableGroup group : groups) {
            if (!group.hidden) {
                visibleItems.add(group);
            }
            if (group.expanded) {
                for (ViewTypeItem child : group.children) {
                    visibleItems.add(child);
                }
            }
        }
    }

    @Override
    public synchronized int getCount() {
        return visibleItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever a rebuild shifts rows.
        return position;
    }

    @Override
    public synchronized Object getItem(int position) {
        // Positions at or past the end yield null, which GroupToggleHandler checks for.
        if (position < visibleItems.size()) {
            // Return the given item.
            return visibleItems.get(position);
        }
        return null;
    }

    @Override
    public synchronized int getItemViewType(int position) {
        if (position < visibleItems.size()) {
            return visibleItems.get(position).getViewType();
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Subclass view types must run from zero below this count; the row kinds -2, -1 and 0 from
        // getRowType are a separate scheme.
        return getCustomViewTypeCount();
    }

    /**
     * Returns -2 for a hidden group, -1 for a group, and 0 for a child or an out-of-range
     * position. Hidden groups are left out by the rebuild, so -2 shows up only when hidden is set
     * after the last rebuild.
     */
    private synchronized int getRowType(int i) {
        // Gets a type of a row: headers and normal row require a different layout.
        if (i >= visibleItems.size()) {
            return 0;
        }

        Object item = visibleItems.get(i);

        if (item instanceof ExpandableGroup) {
            if (((ExpandableGroup) item).hidden) {
                return -2;
            }
            return -1; // Group row
        }
        return 0;
    }

    /**
     * Returning false leaves group rows without a toggle handler.
     */
    protected boolean isGroupClickable() {
        return true;
    }

    /**
     * 0 means no indicator, which skips all arrow handling in getView.
     */
    protected int getIndicatorId() {
        return 0;
    }

    protected View createGroupView(int position, View convertView, ViewGroup parent) {
        return createEmptyView();
    }

    protected View createChildView(int position, View convertView, ViewGroup parent) {
        return createEmptyView();
    }

    /**
     * Creates a blank placeholder view.
     */
    private View createEmptyView() {
        return new View(this.context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int rowType = this.getRowType(position);

        switch (rowType) {
            case -2:
                // Hidden group.
                convertView = createEmptyView();
                break;
            case -1:
                // Group row
                convertView = createGroupView(position, convertView, parent);
                if (convertView != null) {
                    int indicatorId = getIndicatorId();
                    if (indicatorId != 0) {
                        ImageView indicator = (ImageView) convertView.findViewById(indicatorId);
                        if (indicator != null) {
                            ExpandableGroup group = (ExpandableGroup) getItem(position);
                            if (group != null) {
                                // The animation plays on this bind only and is then cleared, so
                                // later binds show the static arrow for the group's expanded
                                // state.
                                if (group.pendingAnimation != null) {
                                    Animation indicatorAnimation = AnimationUtils.loadAnimation(
                                            this.context,
                                            (group.pendingAnimation == ExpandState.EXPAND)
                                                    ? R.anim.indicator_group_expand
                                                    : R.anim.indicator_group_collapse);
                                    indicator.startAnimation(indicatorAnimation);
                                    // Reset pending animation state
                                    group.pendingAnimation = null;
                                } else {
                                    // Group is expanded, create up arrow.
                                    if (group.expanded) {
                                        indicator.setImageDrawable(arrowDrawable);
                                    } else {
                                        indicator.setImageResource(R.drawable.login_spinner_arrow_down);
                                    }
                                }
                            }
                        }
                    }
                    if (this.isGroupClickable()) {
                        // A new handler is created on every bind so it carries this row's current
                        // position.
                        convertView.setOnClickListener(new GroupToggleHandler(this, position));
                    }
                }
                break;
            case 0:
                // Not a group row

                convertView = createChildView(position, convertView, parent);

                convertView.setOnClickListener(new ItemClickHandler(this, position));
                break;
        }
        return convertView;
    }
}
