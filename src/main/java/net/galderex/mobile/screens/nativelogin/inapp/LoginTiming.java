/*
 * Mutable start time in milliseconds that flush subtracts from the current time.
 */
package net.galderex.mobile.screens.nativelogin.inapp;

public final class LoginTiming {
    public static long LOGIN_START_TIME;
}
