/*
 * Password-style TransformationMethod for a Pinview that shows each character as maskChar. The
 * displayed text is a MaskedCharSequence that reads maskChar on every access, so changing the
 * field also changes how text already wrapped is shown.
 */
package net.galderex.mobile.uicomponents;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

final class MaskTransformationMethod implements TransformationMethod {

    final Pinview pinView;
    char maskChar;

    private MaskTransformationMethod(Pinview pinView) {
        this.pinView = pinView;
        // Unicode bullet character is used by default for password mask
        maskChar = '\u2022';
    }

    /**
     * Package-visible constructor that calls the private one; the byte argument has no effect.
     */
    MaskTransformationMethod(Pinview pinView, byte ignored) {
        this(pinView);
    }

    @Override
    public final CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(this, source);
    }

    /**
     * Masking does not depend on focus, so focus changes need no handling.
     */
    @Override
    public final void onFocusChanged(View view, CharSequence sourceText, boolean focused,
                                     int direction, Rect previouslyFocusedRect) {
        // Intentionally empty
    }

}
