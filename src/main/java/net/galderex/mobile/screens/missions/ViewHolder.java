/*
 * Caches row views: group rows fill only campaignName, and operation rows fill the other four.
 */
package net.galderex.mobile.screens.missions;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	ImageView image;
	TextView name;
	TextView progress;
	ImageView progressIcon;
	TextView campaignName;
}
