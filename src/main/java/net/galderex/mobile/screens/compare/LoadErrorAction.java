/*
 * Forwards a failed player-achievements request, cast to Throwable, to handleLoadError for the
 * parent's fragment.
 */
package net.galderex.mobile.screens.compare;

import rx.functions.Action1;

final class LoadErrorAction implements Action1 {
    final ComparisonLoadAction parent;

    LoadErrorAction(ComparisonLoadAction parent) {
        this.parent = parent;
    }

    @Override
    public void call(Object error) {
        CompareAchievementFragment.handleLoadError(parent.fragment, (Throwable) error);
    }
}
