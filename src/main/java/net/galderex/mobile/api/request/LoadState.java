/*
 * Load states pairing running or idle with whether data is held.
 */
package net.galderex.mobile.api.request;

public enum LoadState {
    NOT_LOADING_NO_DATA, LOADING_NO_DATA, NOT_LOADING_WITH_DATA, LOADING_WITH_DATA, NEED_FORCE_UPDATE
}
