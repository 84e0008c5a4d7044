/*
 * Wraps another dialog so that showing it hides the content view until it has been laid out, then
 * hands it to a layout listener that runs the pop-in animation. Window and view lookups go to the
 * wrapped dialog, and the package-visible fields are read by the animation listeners.
 */
package net.galderex.mobile.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;

final class AnimatedDialog extends Dialog {
    private Dialog wrappedDialog;
    View contentView;
    View originView;
    Animation.AnimationListener animationListener;

    public AnimatedDialog(final Context context, final Dialog dialog,
                         final View contentView, final View originView,
                         final DialogInterface.OnDismissListener dismissListener,
                         final Animation.AnimationListener listener) {
        super(context);
        this.wrappedDialog = dialog;
        this.contentView = contentView;
        this.originView = originView;
        this.animationListener = listener;

        // A null listener leaves any dismiss listener already set on the wrapped dialog in place.
        if (dismissListener != null) {
            this.wrappedDialog.setOnDismissListener(dismissListener);
        }
    }

    @Override
    public void show() {
        wrappedDialog.show();

        // Kept invisible until the first layout pass, when measured sizes exist;
        // PopupLayoutListener makes it visible again and starts the animation.
        contentView.setVisibility(View.INVISIBLE);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new PopupLayoutListener(this));
    }

    @Override
    public Window getWindow() {
        return wrappedDialog.getWindow();
    }

    @Override
    public View findViewById(final int id) {
        return wrappedDialog.findViewById(id);
    }

    /**
     * Forwards the dismiss, then drops references to the dialog, views and listener.
     */
    @Override
    public void dismiss() {
        wrappedDialog.dismiss();

        wrappedDialog = null;
        // Clears any running or filled animation from the content view before the reference is
        // released.
        contentView.setAnimation(null);
        contentView = null;
        originView = null;
        animationListener = null;
    }
}
