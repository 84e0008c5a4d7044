/*
 * The five statistics a chart can show; GraphicsPresenter dispatches on each.
 */
package net.galderex.mobile.screens.profile.infographics;

enum ChartType {
    BATTLES_COUNT, WINS, AVG_DAMAGE, AVG_XP, AVG_FRAGS
}
