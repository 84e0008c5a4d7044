package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.widget.ImageView;

/**
 * Icon tab of a {@link TabPageIndicator}, knowing the index of its page.
 */
public class TabView extends ImageView {

    /**
     * Page index this tab stands for, fixed when the tab is created.
     */
    private final int index;

    public TabView(Context context, int index) {
        super(context);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
