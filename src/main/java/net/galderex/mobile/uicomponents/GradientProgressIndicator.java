/*
 * Shows progress as a bar: each constructor inflates layout_gradient_indicator into this
 * RelativeLayout and keeps its indicator_view. setProgress switches that view between an empty
 * state, hidden, and an animated partial fill. The partial fill first resets the view to full
 * parent width, then scales it horizontally toward its right edge, so the part still visible is
 * the share of max not yet reached.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import ru.fennevex.mobile.R;

/**
 * Indicator of progress (graphic line).
 */
public class GradientProgressIndicator extends RelativeLayout {
    /**
     * Static, so every indicator shares one interpolator instance.
     */
    private static final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    
    private View indicatorView;
    private LayoutInflater inflater;

    /**
     * Class constructor.
     *   
     * @param context - context
     */
    public GradientProgressIndicator(final Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        inflateLayout();
    }
    
    /**
     * Class constructor.
     *   
     * @param context - context
     * @param attrs - attributes
     * @param defStyle - the default style to apply to this view
     */
    public GradientProgressIndicator(final Context context,
            final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        inflateLayout();
    }

    /**
     * Class constructor.
     *   
     * @param context - context
     * @param attrs - attributes
     */
    public GradientProgressIndicator(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        inflateLayout();
    }

    /**
     * Inflate progress indicator.
     */
    private void inflateLayout() {
        // Each constructor calls this right after super, so indicatorView is set before
        // setProgress can run.
        inflater.inflate(R.layout.layout_gradient_indicator, this, true);
        indicatorView = findViewById(R.id.indicator_view);
    }

    /**
     * Update current progress.
     *  
     * @param progress - current progress
     * @param max - target progress
     */
    public final void setProgress(final int progress, final int max) {
        // Zero progress or zero max shows the empty_01 background and stops any fill animation;
        // max 0 is caught here before animateFill would divide by it.
        if (progress == 0 || max == 0) {
            indicatorView.setBackgroundResource(R.drawable.horizontal_graph_empty_01);
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.clearAnimation();
        } else if (progress == max) {
            indicatorView.setVisibility(View.GONE);
        } else {
            indicatorView.setBackgroundResource(R.drawable.horizontal_graph_empty_00);
            indicatorView.setVisibility(View.VISIBLE);
            resetIndicatorWidth();
            animateFill(progress, max);
        }
    }

    private void resetIndicatorWidth() {
        LayoutParams layoutParams = (LayoutParams) indicatorView.getLayoutParams();
        // Restores full width before each animation, since the scale is relative to the view's own
        // size.
        layoutParams.width = LayoutParams.MATCH_PARENT;
        indicatorView.setLayoutParams(layoutParams);
    }

    private void animateFill(final int current, final int max) {
        // X scales from 1 to 1 - current/max around a pivot on the right edge, so current 3 and
        // max 4 shrink the view to its right quarter; Y stays at 1.
        ScaleAnimation scaleAnimation = 
                new ScaleAnimation(
                        1f, 
                        1f - (float) current / (float) max, 
                        1f, 1f, 
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        scaleAnimation.setInterpolator(interpolator);
        // fillAfter keeps the final scale once the 500 ms run ends, until setProgress calls
        // clearAnimation.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(500L);
        indicatorView.startAnimation(scaleAnimation);
    }
}
