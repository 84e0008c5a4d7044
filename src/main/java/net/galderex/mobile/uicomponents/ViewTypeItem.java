package net.galderex.mobile.uicomponents;

/**
 * Object, that can be represented by a custom view.
 * {@link net.galderex.mobile.uicomponents.GroupedItemAdapter} needs to know, what kind of a view should
 * be used for representing the item, by delegating the call to
 * {@link android.widget.BaseAdapter#getItemViewType(int)}.
 */
public interface ViewTypeItem {
    /**
     * The value is returned as the adapter's view type, so it must be in the range 0 to
     * getCustomViewTypeCount() minus 1.
     */
    int getViewType();
}
