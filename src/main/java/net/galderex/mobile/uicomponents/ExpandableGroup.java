/*
 * Base for a list group keyed by key. Its children show only while expanded. Hidden removes just
 * the header row, and pendingAnimation carries a one-shot indicator animation from a click to the
 * next row bind.
 */
package net.galderex.mobile.uicomponents;

import java.util.List;

public abstract class ExpandableGroup implements ViewTypeItem {
    final GroupedItemAdapter owner;

    public String key;
    public List<? extends ViewTypeItem> children;
    protected boolean expanded;
    protected boolean hidden;

    /**
     * For internal use only.
     */
    ExpandState pendingAnimation;

    public ExpandableGroup(GroupedItemAdapter adapter, String key, List<? extends ViewTypeItem> children) {
        this.owner = adapter;
        this.key = key;
        this.children = children;
    }
}
