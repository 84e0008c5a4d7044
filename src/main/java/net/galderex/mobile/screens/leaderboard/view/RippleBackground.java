package net.galderex.mobile.screens.leaderboard.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pulsing rings around the centre of the layout, shown while the player is asked to scan for
 * players nearby. The owner starts and ends {@link #rippleAnimator} and keeps
 * {@link #animationRunning} up to date; the rings are invisible until the owner shows them.
 */
public class RippleBackground extends RelativeLayout {

    /**
     * The rings are spread evenly over one cycle: each starts DURATION_MS / RIPPLE_COUNT = 750 ms
     * after the previous one.
     */
    private static final int RIPPLE_COUNT = 4;
    private static final int DURATION_MS = 3000;
    /**
     * Each ring grows from its 64 dp base to 6 times that size (384 dp) while fading out.
     */
    private static final float SCALE = 6.0f;

    public final List<RippleCircle> rippleViews = new ArrayList<RippleCircle>();
    public AnimatorSet rippleAnimator;
    public boolean animationRunning;

    public RippleBackground(Context context) {
        super(context);
        init(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout editor preview gets no rings and no animator, so rippleAnimator stays null
        // there.
        if (isInEditMode()) {
            return;
        }
        // One Paint is shared by every ring, so a change to it shows on all of them.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(0x40, 0xFF, 0xC1, 0x07));

        int size = Math.round(64 * context.getResources().getDisplayMetrics().density);
        long delay = DURATION_MS / RIPPLE_COUNT;
        List<Animator> animators = new ArrayList<Animator>();
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            RippleCircle circle = new RippleCircle(context, paint);
            LayoutParams params = new LayoutParams(size, size);
            params.addRule(CENTER_IN_PARENT, TRUE);
            // Rings are added in the constructor, before any children inflated from XML, so those
            // children are drawn on top of the rings.
            addView(circle, params);
            rippleViews.add(circle);

            // All three animators of a ring share the same delay, so scale and fade stay in step;
            // ring i starts at i * 750 ms (0, 750, 1500, 2250).
            animators.add(repeating(ObjectAnimator.ofFloat(circle, View.SCALE_X, 1.0f, SCALE), i * delay));
            animators.add(repeating(ObjectAnimator.ofFloat(circle, View.SCALE_Y, 1.0f, SCALE), i * delay));
            animators.add(repeating(ObjectAnimator.ofFloat(circle, View.ALPHA, 1.0f, 0f), i * delay));
        }
        rippleAnimator = new AnimatorSet();
        // The interpolator is set on the set, which applies it to every child animator.
        rippleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The children repeat forever, so the set never ends by itself; the owner has to cancel or
        // end it.
        rippleAnimator.playTogether(animators);
    }

    /**
     * Configures the animator in place and returns the same instance.
     */
    private static ObjectAnimator repeating(ObjectAnimator animator, long startDelay) {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(startDelay);
        animator.setDuration(DURATION_MS);
        return animator;
    }
}
