package net.galderex.mobile.screens.clan;

import net.galderex.mobile.util.FormatUtils;

import wgn.api.wotobject.gm20.GM2Front;

/**
 * Holds the formatted name of a {@link GM2Front front}.
 */
final class FrontInfo {
	
	String name;
	
	public FrontInfo(GM2Front front) {
		// The name is formatted once, when the object is built.
		name = FormatUtils.formatFrontName(front);
	}
}
