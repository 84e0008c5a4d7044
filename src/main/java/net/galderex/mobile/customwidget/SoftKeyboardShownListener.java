package net.galderex.mobile.customwidget;

/**
 * Told whether the soft keyboard is shown over a {@link RelativeLayoutDetectSoftKeyboard}.
 */
public interface SoftKeyboardShownListener {
    /**
     * Called with false when the keyboard is hidden again.
     */
    void onSoftKeyboardShown(boolean shown);
}
