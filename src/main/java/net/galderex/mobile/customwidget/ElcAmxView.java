package net.galderex.mobile.customwidget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import ru.fennevex.mobile.R;

/**
 * Loading animation: a tank body and gun rock in place while track marks scroll under it, with a
 * text label below.
 */
public class ElcAmxView extends View {

    /* The parameters of the ellipse to draw the shadow. */
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowBounds = new RectF();
    private int shadowWidth;
    private int shadowHeight;

    /* The parameters of the drawings of the track trims. */
    private final Paint comaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trunkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The first set of track dimensions is drawn twice per frame, the second set once.
     */
    private final WheelTrack trackOne = new WheelTrack((byte) 0);
    private final WheelTrack trackTwo = new WheelTrack((byte) 0);

    private int labelTextSize;
    private int labelTopPadding;

    /* The text that has to be drawn under the tank. */

    private String loadingText;

    /* The parameters to draw the text below the tank. */

    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF labelBounds = new RectF();

    /* The Drawables to draw the hull and gun. */

    private Drawable bodyDrawable;
    private Drawable gunDrawable;

    private int gunOffsetX;
    private int gunOffsetY;

    private int bodyCenterX;
    private int bodyCenterY;

    /* The origin (0, 0) coordinate of the hull and gun (top, left corner) . */

    private int originX;
    private int originY;

    private AnimatorSet modelAnimator;

    float gunAngle;
    float hullAngle;

    /* Auxilliary variables to process tracks animation. */

    private int centerY;
    int groupSpacing;
    private int cycleWidth;
    int horizontalPosition;

    public ElcAmxView(Context context) {
        this(context, null);
    }

    public ElcAmxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElcAmxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = context.getResources();

        comaPaint.setColor(res.getColor(R.color.anim_coma_color));
        trunkPaint.setColor(res.getColor(R.color.anim_trunk_color));

        trackOne.setSizes(res.getDimensionPixelSize(R.dimen.anim_trunk_width_small),
                res.getDimensionPixelSize(R.dimen.anim_trunk_height_small),
                res.getDimensionPixelSize(R.dimen.anim_coma_width_small),
                res.getDimensionPixelSize(R.dimen.anim_coma_height_small));
        trackTwo.setSizes(res.getDimensionPixelSize(R.dimen.anim_trunk_width_big),
                res.getDimensionPixelSize(R.dimen.anim_trunk_height_big),
                res.getDimensionPixelSize(R.dimen.anim_coma_width_big),
                res.getDimensionPixelSize(R.dimen.anim_coma_height_big));

        gunDrawable = res.getDrawable(R.drawable.elcamx_gun);
        gunDrawable.setBounds(0, 0,
                gunDrawable.getIntrinsicWidth(), gunDrawable.getIntrinsicHeight());
        bodyDrawable = res.getDrawable(R.drawable.elcamx_body);
        bodyDrawable.setBounds(0, 0,
                bodyDrawable.getIntrinsicWidth(), bodyDrawable.getIntrinsicHeight());

        shadowPaint.setColor(res.getColor(R.color.anim_elc_shadow_color));
        shadowHeight = res.getDimensionPixelSize(R.dimen.anim_elc_shadow_height);
        shadowWidth = res.getDimensionPixelSize(R.dimen.anim_elc_shadow_width);

        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(res.getColor(R.color.anim_elc_text_color));
        labelTextSize = res.getDimensionPixelSize(R.dimen.anim_elc_text_size);
        labelPaint.setTextSize(labelTextSize);
        loadingText = res.getString(R.string.loading_process);

        labelTopPadding = res.getDimensionPixelSize(R.dimen.anim_elc_text_top_padding);
    }

    /**
     * Sets new width and height of the component.
     *
     * @param newWidth
     *          new width for the component
     * @param newHeight
     *          new height for the component
     * @param oldWidth
     *          old width of the component
     * @param oldHeight
     *          old height of the component
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

        // All geometry depends on the size, so it is recomputed here and the animation is started
        // from here.
        centerY = newHeight / 2;

        // The tank is placed at 31% of the width and 46% of the height; e.g. 400x300 gives an
        // origin of (124, 138).
        originX = (int) (0.31 * newWidth);
        originY = (int) (0.46 * newHeight);

        int bodyWidth = bodyDrawable.getIntrinsicWidth();
        int bodyHeight = bodyDrawable.getIntrinsicHeight();
        bodyCenterX = originX + bodyWidth / 2;
        bodyCenterY = originY + bodyHeight / 2;

        /* The bounds of the text label below tank. */
        int labelCenterX = 0;
        // The label starts labelTopPadding below the body's bottom edge and spans the full width.
        int labelCenterY = originY + bodyHeight + labelTopPadding;
        labelBounds.set(labelCenterX, labelCenterY,
                labelCenterX + newWidth, labelCenterY + labelTextSize);

        /* The position and size of the shadow. */
        int shadowLeft = originX;
        // The shadow oval is centered vertically on the body's bottom edge.
        int shadowTop = originY + bodyHeight - shadowHeight / 2;
        int shadowBottom = shadowTop + shadowHeight;
        int shadowRight = shadowLeft + shadowWidth;
        shadowBounds.set(shadowLeft, shadowTop, shadowRight, shadowBottom);

        // Gun pivot at 51% of the body width and 7% of its height, measured from the view origin.
        gunOffsetX = (int) (originX + 0.51f * bodyWidth);
        gunOffsetY = (int) (originY + 0.07f * bodyHeight);

        int w = getWidth();
        // With width 400, the spacing is 240 and the cycle is 720, so three tracks at 0, 240 and
        // 480 are spread evenly over one cycle.
        groupSpacing =  (int) (0.6f * w);
        cycleWidth = (int) (1.8f * w);
        /* --- Here come the intro animation. --- */
        ObjectAnimator wheelsMove = ObjectAnimator.ofInt(this, "horizontalPosition", cycleWidth, 0);
        wheelsMove.setRepeatCount(ValueAnimator.INFINITE);
        wheelsMove.setInterpolator(null); // null means linear
        wheelsMove.setDuration(3000);

        ObjectAnimator moveGun = ObjectAnimator.ofFloat(this, "gunAngle", -5.0f, 5.0f);
        moveGun.setRepeatMode(ValueAnimator.REVERSE);
        moveGun.setRepeatCount(ValueAnimator.INFINITE);
        moveGun.setInterpolator(null); // null means linear
        moveGun.setDuration(2000);

        ObjectAnimator moveHull = ObjectAnimator.ofFloat(this, "hullAngle", -1f, 1f);
        moveHull.setRepeatMode(ValueAnimator.REVERSE);
        moveHull.setRepeatCount(ValueAnimator.INFINITE);
        moveHull.setInterpolator(null); // null means linear
        moveHull.setDuration(800);

        if (modelAnimator != null) {
            modelAnimator.cancel();
        }
        modelAnimator = new AnimatorSet();
        modelAnimator.playTogether(wheelsMove, moveGun, moveHull);
        // A new set starts on every size change and the earlier one is cancelled first.
        modelAnimator.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (modelAnimator != null && !modelAnimator.isStarted()) {
            modelAnimator.start();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onDetachedFromWindow() {
        if (modelAnimator != null) {
            modelAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Sets the horizontal position of the tank.
     *
     * This setter is used for the horizontal position animation.
     *
     * @param pos
     *          horizontal position to set
     */
    public void setHorizontalPosition(int pos) {
        horizontalPosition = pos;
        invalidate();
    }

    /**
     * Sets the angle of the tank's gun.
     *
     * This setter is used for the tank's gun swivel animation.
     *
     * @param angle
     *          angle to set
     */
    public void setGunAngle(float angle) {
        // Does not invalidate; redraws come from the horizontal position animator, which runs
        // together with this one.
        gunAngle = angle;
    }

    /**
     * Sets the angle of the tank's hull.
     *
     * This setter is used for the tank's hull swing animation.
     *
     * @param angle
     *          angle to set
     */
    public void setHullAngle(float angle) {
        hullAngle = angle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each position is wrapped once into 0..cycleWidth; one subtraction is enough because the
        // sum is below 2 * cycleWidth.
        int track1 = horizontalPosition;
        if (track1 > cycleWidth) {
            track1 -= cycleWidth;
        }
        int track2 = horizontalPosition + groupSpacing;
        if (track2 > cycleWidth) {
            track2 -= cycleWidth;
        }
        int track3 = horizontalPosition + groupSpacing + groupSpacing;
        if (track3 > cycleWidth) {
            track3 -= cycleWidth;
        }
        /* Tank tracks. */
        int firstTeamOffset = centerY - trackOne.yOffset;
        int secondTeamOffset = centerY - trackTwo.yOffset;

        canvas.drawOval(trackOne.comaBounds(track1, firstTeamOffset), comaPaint);
        canvas.drawRect(trackOne.trunkBounds(track1, firstTeamOffset), trunkPaint);
        canvas.drawOval(trackTwo.comaBounds(track2, secondTeamOffset), comaPaint);
        canvas.drawRect(trackTwo.trunkBounds(track2, secondTeamOffset), trunkPaint);
        canvas.drawOval(trackOne.comaBounds(track3, firstTeamOffset), comaPaint);
        canvas.drawRect(trackOne.trunkBounds(track3, firstTeamOffset), trunkPaint);

        /* Tank shadow bellow body. */
        canvas.drawOval(shadowBounds, shadowPaint);

        /* Tank's body and gun. */
        canvas.save();
        canvas.translate(originX, originY);
        // Rotates the hull about the body center, expressed in the translated coordinates.
        canvas.rotate(hullAngle, bodyCenterX - originX, bodyCenterY - originY);
        bodyDrawable.draw(canvas);
        // Draw the gun weapon system.
        canvas.translate(gunOffsetX - originX, gunOffsetY - originY);
        canvas.rotate(gunAngle);
        gunDrawable.draw(canvas);
        canvas.restore();

        // Draw the title text.
        canvas.drawText(loadingText, labelBounds.centerX(), labelBounds.centerY(), labelPaint);
    }
}
