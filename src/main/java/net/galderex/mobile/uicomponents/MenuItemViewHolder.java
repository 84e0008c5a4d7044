/*
 * Caches a popup row's title TextView in the row's tag.
 */
package net.galderex.mobile.uicomponents;

import android.widget.TextView;

final class MenuItemViewHolder {
	TextView title;
}
