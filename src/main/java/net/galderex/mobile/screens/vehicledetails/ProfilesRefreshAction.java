/*
 * Completion callback of ProfilesLoadAction's subscription. Once every profile batch is stored, it
 * asks the fragment to load module profiles.
 */
package net.galderex.mobile.screens.vehicledetails;

final class ProfilesRefreshAction implements rx.functions.Action0 {

    final ProfilesLoadAction fragment;

    ProfilesRefreshAction(ProfilesLoadAction fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call() {
        this.fragment.fragment.loadModuleProfiles();
    }
}
