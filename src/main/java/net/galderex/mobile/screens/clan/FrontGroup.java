/*
 * Holds the display name of one front, computed once by FormatUtils when the group header is
 * created.
 */
package net.galderex.mobile.screens.clan;

import net.galderex.mobile.util.FormatUtils;

import wgn.api.wotobject.gm20.GM2Front;

final class FrontGroup {
    String frontName;
    
    public FrontGroup(GM2Front front) {
        frontName = FormatUtils.formatFrontName(front);
    }
}
