package net.galderex.mobile.customwidget;

/**
 * Told when a {@link CustomListView} reaches its top or bottom, or scrolls down or up.
 */
public interface ListScrollListener {
    void onTop();

    void onBottom();

    /**
     * Direction callbacks, apart from the edge callbacks onTop and onBottom.
     */
    void onScrollDown();

    void onScrollUp();
}
