/*
 * Passes a failure, cast to Throwable, to CompareAchievementFragment.handleLoadError together with
 * the fragment it holds.
 */
package net.galderex.mobile.screens.compare;

import rx.functions.Action1;

/**
 * Called when error has been occurred.
 */
final class FragmentErrorAction implements Action1 {
    final CompareAchievementFragment fragment;

    FragmentErrorAction(CompareAchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object error) {
        CompareAchievementFragment.handleLoadError(fragment, (Throwable) error);
    }
}
