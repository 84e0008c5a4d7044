/*
 * Social login networks; flush checks them in this same order.
 */
package net.galderex.mobile.screens.nativelogin.inapp;

public enum SocialNetwork {
    FB,
    G_PLUS,
    VK,
    MS,
    TWITCH
}
