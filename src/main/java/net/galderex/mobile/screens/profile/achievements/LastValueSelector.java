/*
 * Rx combining function that keeps only the second of the two values it receives.
 */
package net.galderex.mobile.screens.profile.achievements;

import rx.functions.Func2;

final class LastValueSelector implements Func2<Object, Object, Object> {
    final AchievementFragment fragment;

    LastValueSelector(final AchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object call(final Object first, final Object second) {
        // The first value is discarded.
        return second;
    }
}
