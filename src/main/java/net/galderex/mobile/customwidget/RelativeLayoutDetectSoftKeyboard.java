/*
 * Relative layout that guesses whether the soft keyboard is visible on every measure pass and
 * reports the guess to an optional listener before measuring normally. The height it is offered is
 * compared with the screen height minus the top of the visible frame; a shortfall above 128 px
 * counts as shown.
 */
package net.galderex.mobile.customwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout subclass for detecting if the soft keyboard is open or not.
 */
public class RelativeLayoutDetectSoftKeyboard extends RelativeLayout {

    private SoftKeyboardShownListener softKeyboardListener;

    /**
     * @see RelativeLayout#RelativeLayout(Context)
     */
    public RelativeLayoutDetectSoftKeyboard(Context context) {
        super(context);
    }

    /**
     * @see RelativeLayout#RelativeLayout(Context, AttributeSet)
     */
    public RelativeLayoutDetectSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @see RelativeLayout#RelativeLayout(Context, AttributeSet, int)
     */
    public RelativeLayoutDetectSoftKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set a special listener for handling events about keyboard.
     * 
     * @param listener
     *            listener handling events about keyboard
     */
    public void setOnSoftKeyboardShownListener(SoftKeyboardShownListener listener) {
        this.softKeyboardListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int proposedHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The context must be an Activity, or this cast throws ClassCastException.
        final Activity activity = (Activity) getContext();
        final Rect rect = new Rect();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        final int statusBarHeight = rect.top;
        final int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

        // Example: a screen height of 1920, a visible frame top of 60 and an offered height of
        // 1100 give 760, so the keyboard is reported as shown.
        final int diff = (screenHeight - statusBarHeight - proposedHeight);

        // The listener hears a callback on every measure pass, so the same state may be reported
        // many times in a row.
        if (softKeyboardListener != null) {
            if (diff > 128) {
                softKeyboardListener.onSoftKeyboardShown();
            } else {
                softKeyboardListener.onSoftKeyboardHidden();
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
