/*
 * Holds a fragment and an error so that showLoadError can be run later as a Runnable.
 */
package net.galderex.mobile.screens.compare;

final class ShowErrorRunnable implements Runnable {
    final CompareAchievementFragment fragment;
    final Throwable error;

    ShowErrorRunnable(CompareAchievementFragment fragment, Throwable error) {
        this.fragment = fragment;
        this.error = error;
    }

    @Override
    public void run() {
        CompareAchievementFragment.showLoadError(fragment, error);
    }
}
