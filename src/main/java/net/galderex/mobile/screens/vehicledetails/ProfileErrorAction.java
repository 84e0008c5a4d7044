/*
 * Error callback of the profile-loading subscription in ProfilesLoadAction: it logs the throwable
 * with Timber and shows it through the owning fragment's loading layout.
 */
package net.galderex.mobile.screens.vehicledetails;

final class ProfileErrorAction implements rx.functions.Action1 {

    final ProfilesLoadAction fragment;

    ProfileErrorAction(ProfilesLoadAction fragment1) {
        this.fragment = fragment1;
    }

    @Override
    public final void call(Object object1) {
        Throwable throwable = (Throwable) object1;
        timber.log.Timber.e(throwable);
        this.fragment.fragment.loadingLayout.showException(throwable, true, null);
    }
}
