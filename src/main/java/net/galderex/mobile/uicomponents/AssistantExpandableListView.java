/*
 * Expandable list that hides its group indicator while the adapter has exactly one group and shows
 * the shared indicator drawable otherwise. The drawable is loaded once in the constructor and
 * kept, so it can be restored after being cleared. An adapter observer is attached in setAdapter
 * and a global-layout listener in the constructor, both holding this view. expandAllGroups opens
 * every group the adapter currently reports.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListAdapter;

import ru.fennevex.mobile.R;

import uk.co.belrevan.edgeeffectoverride.EdgeEffectExpandableListView;

public class AssistantExpandableListView extends EdgeEffectExpandableListView {

    private final DataSetObserver dataSetObserver = new AdapterObserver(this);

    final Drawable groupIndicator;

    // Hides the group indicator when the list has only a single group.
    static void updateGroupIndicator(AssistantExpandableListView view) {
        // Needs an adapter already set; a group count of zero or above one restores the stored
        // drawable.
        if (view.getExpandableListAdapter().getGroupCount() == 1) {
            view.setGroupIndicator(null);
        } else if (view.getContext() != null) {
            view.setGroupIndicator(view.groupIndicator);
        }
    }

    public AssistantExpandableListView(Context context) {
        this(context, null, 0);
    }

    public AssistantExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssistantExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final Resources resources = context.getResources();
        groupIndicator = resources.getDrawable(R.drawable.selector_group_indicator);
        final ViewTreeObserver observer = getViewTreeObserver();
        // The observer can be null, in which case no layout listener is attached.
        if (observer != null) {
            observer.addOnGlobalLayoutListener(new LayoutListener(this));
        }
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The observer is registered only on a non-null adapter.
        if (adapter != null)
            adapter.registerDataSetObserver(dataSetObserver);
    }

    public final void expandAllGroups() {
        // The count is read once, before the loop; needs an adapter to be set.
        final int groupCount = getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            expandGroup(i);
        }
    }

}
