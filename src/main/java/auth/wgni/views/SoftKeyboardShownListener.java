package auth.wgni.views;

/**
 * Told whether the soft keyboard covers part of a {@link RelativeLayoutDetectSoftKeyboard}.
 */
public interface SoftKeyboardShownListener {
    /**
     * true when the keyboard covers the view, false once it no longer does.
     */
    void onSoftKeyboardShown(boolean isShowing);
}
