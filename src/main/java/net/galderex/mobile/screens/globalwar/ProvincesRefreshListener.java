/*
 * Starts the provinces fragment's show and hide animations on request, and calls finishAnimation
 * when an animation ends or is cancelled. Both request methods store their new animator in the
 * fragment's hideAnimator field. A new animator starts only when neither that animator nor
 * showAnimator is running. The fragment's showAnimator must be non-null whenever a request
 * arrives.
 */
package net.galderex.mobile.screens.globalwar;

import net.galderex.mobile.uicomponents.AnimationCallback;

final class ProvincesRefreshListener implements AnimationCallback {
    final ProvincesFragment fragment;

    ProvincesRefreshListener(ProvincesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShowRequested() {
        if (fragment.hideAnimator == null || !fragment.hideAnimator.isRunning()) {
            if(!fragment.showAnimator.isRunning()){
                // The show animator is kept in hideAnimator, the same field the running check
                // reads.
                fragment.hideAnimator = fragment.createShowAnimator();
                fragment.hideAnimator.start();
            }
        }
    }

    @Override
    public void onHideRequested() {
        if (fragment.hideAnimator == null || !fragment.hideAnimator.isRunning()) {
            if(!fragment.showAnimator.isRunning()){
                fragment.hideAnimator = fragment.createHideAnimator();
                fragment.hideAnimator.start();
            }
        }
    }

    @Override
    public void onFinished() {
        fragment.finishAnimation();
    }

    @Override
    public void onCancelled() {
        fragment.finishAnimation();
    }
}
