/*
 * Three tab constants whose ordinals run X 0, VIII 1, VI 2.
 */
package net.galderex.mobile.screens.clan;

public enum ClanTab {
    X, VIII, VI
}
