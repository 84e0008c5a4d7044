package net.galderex.mobile.screens.news.list;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

/* Wrapping components that might be changed with holder class (used for performance boost) */
final class CategoryViewHolder {
    /**
     * Set once per inflated row and reused through the row's tag.
     */
    RelativeLayout rowContainer;
    TextView label;
    CheckBox checkBox;
}
