/*
 * Starts a dialog's pop-in animation once its content view has been measured. The first layout
 * pass removes this listener, reveals the content, and builds a scaling set that grows the content
 * to 110%, either from the size and position of an origin view or from 20% at its centre.
 * PopupAnimationEndListener then plays the settle-back stage.
 */
package net.galderex.mobile.util;

import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * A global layout listener for dialogs animation.
 */
final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AnimatedDialog owner;

    PopupLayoutListener(AnimatedDialog owner) {
        this.owner = owner;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // The listener removes itself so the animation starts only on the first layout pass; the
        // older removal method is used below Jelly Bean.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            owner.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            owner.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        owner.contentView.setVisibility(View.VISIBLE);
        // Half the measured size, used as the scale pivot so scaling happens about the content's
        // centre.
        final int dialogWidth = owner.contentView.getMeasuredWidth() / 2;
        final int dialogHeight = owner.contentView.getMeasuredHeight() / 2;

        ScaleAnimation intermediateDialogAppearAnimation;
        final AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        // The set's end triggers the bounce stage with the same pivot.
        set.setAnimationListener(new PopupAnimationEndListener(this, dialogWidth, dialogHeight));

        int screenSizeX = DeviceUtils.getScreenSize(owner.getContext()).x;
        int screenSizeY = DeviceUtils.getScreenSize(owner.getContext()).y;

        if (owner.originView != null) {
            set.setDuration(250);
            int originWidth = owner.originView.getMeasuredWidth();
            int originHeight = owner.originView.getMeasuredHeight();

            // The start scale makes the content match the origin's size, e.g. a 100 px wide origin
            // and 400 px wide content start at 0.25.
            float xScale = (float) originWidth / owner.contentView.getMeasuredWidth();
            float yScale = (float) originHeight / owner.contentView.getMeasuredHeight();
            float xBound = 1.1f;
            float yBound = 1.1f;

            intermediateDialogAppearAnimation = new ScaleAnimation(xScale, xBound, yScale, yBound, dialogWidth, dialogHeight);
            set.addAnimation(intermediateDialogAppearAnimation);

            // Center of the origin view in window coordinates.
            View origin = owner.originView;
            int[] location = new int[2];
            origin.getLocationInWindow(location);
            Point point = new Point(location[0] + origin.getMeasuredWidth() / 2, location[1] + origin.getMeasuredHeight() / 2);
            Integer xEffectiveCenter = point.x;
            Integer yEffectiveCenter = point.y;

            if (xEffectiveCenter != null && yEffectiveCenter != null) {
                // Offsets are relative to the screen centre, where the content is taken to sit; an
                // origin centred at x 900 on a 1080 px screen starts the content 360 px to the
                // right and slides it to 0.
                int xStart = xEffectiveCenter - screenSizeX / 2;
                int xEnd = 0;

                // Subtracting half the origin height aligns with the origin's top edge rather than
                // its centre.
                int yStart = yEffectiveCenter - originHeight / 2 - screenSizeY / 2;
                int yEnd = 0;

                TranslateAnimation translateAnimation = new TranslateAnimation(xStart, xEnd, yStart, yEnd);
                set.addAnimation(translateAnimation);
            }
        } else {
            set.setDuration(250);

            float xScale = 0.2f;
            float yScale = 0.2f;
            float xBound = 1.1f;
            float yBound = 1.1f;

            intermediateDialogAppearAnimation = new ScaleAnimation(xScale, xBound, yScale, yBound, dialogWidth, dialogHeight);
            set.addAnimation(intermediateDialogAppearAnimation);
        }

        // Both stages share the 250 ms duration set in each branch.
        owner.contentView.startAnimation(set);

        // Caps the content height at 80% of the screen, e.g. 1600 px on a 2000 px tall screen;
        // shorter content keeps its measured height.
        owner.contentView.getLayoutParams().height = Math.min(owner.contentView.getMeasuredHeight(), (int) (0.8f * screenSizeY));
    }
}
