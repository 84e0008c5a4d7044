/*
 * Enumerates toast display lengths, including an INDEFINITE option alongside short and long.
 */
package net.galderex.mobile.uicomponents;

public enum ToastDuration {
    INDEFINITE, SHORT, LONG
}
