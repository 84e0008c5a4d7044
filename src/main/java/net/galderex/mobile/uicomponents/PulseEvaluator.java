package net.galderex.mobile.uicomponents;

import android.animation.TypeEvaluator;

/**
 * Pulse scale curve that ignores the start and end values.
 */
final class PulseEvaluator implements TypeEvaluator {

    private PulseEvaluator() {
    }

    PulseEvaluator(byte ignored) {
        this();
    }

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        // Holds a plateau in the middle, rises before it and falls after it.
        if (fraction > 0.3f && fraction < 0.7f) {
            return 0.95f;
        }

        // Rises from 0.4 at fraction 0 to about 0.95 at 0.3.
        if (fraction <= 0.3) {
            return 0.4f + (fraction * 1.8333333f);
        }

        // Falls from about 0.95 at 0.7 to about 0.40 at 1.0, mirroring the rise.
        return 2.23f + (fraction * (-1.8333333f));
    }

}
