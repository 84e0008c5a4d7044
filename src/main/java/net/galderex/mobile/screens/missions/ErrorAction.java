/*
 * Routes a failed load to the fragment's showLoadError, which marks the load as failed and shows
 * the exception state.
 */
package net.galderex.mobile.screens.missions;

final class ErrorAction implements rx.functions.Action1<Throwable> {

    final PersonalOperationFragment fragment;

    ErrorAction(PersonalOperationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        fragment.showLoadError(throwable);
    }
}
