package net.galderex.mobile.screens.clan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder that wraps layout used to show {@link ClanBattleItem clan battles} 
 * and {@link GM2Front front names}.
 */
final class ScheduleViewHolder {
	
	/**
	 * Plain holder for one schedule row, or for a front-name row.
	 */
	View container;
	
	TextView titleView;
	
	TextView subtitleView;
	
	ImageView iconView;
	
	TextView dateView;
	
	TextView timeView;
	
	TextView statusView;
	
	ImageView emblemView;
}
