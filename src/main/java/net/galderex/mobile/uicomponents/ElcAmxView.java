package net.galderex.mobile.uicomponents;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import ru.fennevex.mobile.R;

/**
 * ELC AMX loading diagram.
 */
public class ElcAmxView extends View {

    /**
     * Shared paint for the oval part of every track element; the rectangle part uses trunkPaint.
     */
    private final Paint comaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trunkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Two size presets: onDraw uses the small one for the first and third track elements and the
     * big one for the middle element.
     */
    private final BoundsCalculator smallTrackGeometry = new BoundsCalculator();
    private final BoundsCalculator bigTrackGeometry = new BoundsCalculator();
    private final TextPaint textPaint = new TextPaint(
            Paint.ANTI_ALIAS_FLAG);
    private final RectF textBounds = new RectF();
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowBounds = new RectF();

    /**
     * X coordinate of the gun mount.
     */
    private int gunX;
    /**
     * Y coordinate of the gun mount.
     */
    private int gunY;

    /**
     * Track elements are drawn with their bottom edge on this line, so each one sits above the
     * vertical centre.
     */
    private int centerY;

    private Drawable gunDrawable;
    private Drawable bodyDrawable;

    /**
     * Animated from wrapWidth down to 0 by the horizontalPosition animator; package-private so the
     * animator setters and onDraw share it.
     */
    int horizontalPosition;
    float gunAngle;
    float hullAngle;

    /**
     * Length of the horizontal cycle the track elements wrap around, 1.8 times the view width.
     */
    private int wrapWidth;
    private int hullLeft;
    private int hullTop;

    /**
     * Offset between successive track elements.
     */
    int wheelSpacing;
    private int pivotX;
    private int pivotY;

    private String loadingText;
    private int textTopPadding;
    private int textSize;

    private int shadowHeight;
    private int shadowWidth;

    private AnimatorSet animatorSet;

    /**
     * Construct ELC AMX loading diagram.
     * @param context The Context the view is running in.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyle An attribute in the current theme that contains a
     *        reference to a style resource that supplies default values for
     *        the view. Can be 0 to not look for defaults.
     */
    public ElcAmxView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        // Every other constructor ends up here, so all resources are loaded once in this one
        // place.
        super(context, attrs, defStyle);

        // Resources
        final Resources resources = context.getResources();
        comaPaint.setColor(resources.getColor(R.color.anim_coma_color));
        trunkPaint.setColor(resources.getColor(R.color.anim_trunk_color));
        smallTrackGeometry.setDimensions(
            resources.getDimensionPixelSize(R.dimen.anim_trunk_width_small),
            resources.getDimensionPixelSize(R.dimen.anim_trunk_height_small),
            resources.getDimensionPixelSize(R.dimen.anim_coma_width_small),
            resources.getDimensionPixelSize(R.dimen.anim_coma_height_small)
        );
        bigTrackGeometry.setDimensions(
            resources.getDimensionPixelSize(R.dimen.anim_trunk_width_big),
            resources.getDimensionPixelSize(R.dimen.anim_trunk_height_big),
            resources.getDimensionPixelSize(R.dimen.anim_coma_width_big),
            resources.getDimensionPixelSize(R.dimen.anim_coma_height_big)
        );
        gunDrawable = resources.getDrawable(R.drawable.elcamx_gun);
        // Bounds start at the origin because onDraw positions the drawables by translating the
        // canvas, not by moving their bounds.
        gunDrawable.setBounds(0, 0, gunDrawable.getIntrinsicWidth(),
                gunDrawable.getIntrinsicHeight());
        bodyDrawable = resources.getDrawable(R.drawable.elcamx_body);
        bodyDrawable.setBounds(0, 0, bodyDrawable.getIntrinsicWidth(),
                bodyDrawable.getIntrinsicHeight());

        shadowPaint.setColor(resources
                .getColor(R.color.anim_elc_shadow_color));

        shadowHeight = resources.getDimensionPixelSize(R.dimen.anim_elc_shadow_height);
        shadowWidth = resources.getDimensionPixelSize(R.dimen.anim_elc_shadow_width);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(resources
                .getColor(R.color.anim_elc_text_color));
        textSize = resources.getDimensionPixelSize(R.dimen.anim_elc_text_size);
        textPaint.setTextSize(textSize);
        loadingText = resources.getString(R.string.loading_process);
        textTopPadding = resources.getDimensionPixelSize(R.dimen.anim_elc_text_top_padding);
    }

    /**
     * Construct ELC AMX loading diagram.
     * @param context The Context the view is running in.
     */
    public ElcAmxView(final Context context) {
        this(context, null);
    }

    /**
     * Construct ELC AMX loading diagram.
     * @param context The Context the view is running in.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public ElcAmxView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // All geometry is stored as fractions of the current size, so it is recomputed whenever
        // the view is resized.
        centerY = h / 2;
        hullLeft = (int) (w * 0.31);
        hullTop = (int) (h * 0.46);

        int bodyWidth = bodyDrawable.getIntrinsicWidth();
        int bodyHeight = bodyDrawable.getIntrinsicHeight();
        // Hull rotation pivot is the centre of the body drawable in view coordinates; onDraw
        // converts it back to hull-local coordinates.
        pivotX = hullLeft + bodyWidth / 2;
        pivotY = hullTop + bodyHeight / 2;

        final int textTop = hullTop + bodyHeight + textTopPadding;
        textBounds.set(0, textTop, w, textTop + textSize);

        // The shadow is centred vertically on the bottom edge of the hull, half above and half
        // below.
        int shadowTop = hullTop + bodyHeight - shadowHeight / 2;
        shadowBounds.set(
            hullLeft, shadowTop,
            hullLeft + shadowWidth, shadowTop + shadowHeight
        );

        // Gun mount is placed relative to the body: 51% across and 7% down, e.g. a 200x100 body
        // gives an offset of (102, 7).
        gunX = (int) (hullLeft + 0.51f * bodyWidth);
        gunY = (int) (hullTop + 0.07f * bodyHeight);

        float width = getWidth();
        // getWidth() equals w here, because the size has already been assigned when onSizeChanged
        // runs. Example: width 500 gives spacing 300 and wrap 900.
        wheelSpacing = (int) (width * 0.6f);
        wrapWidth = (int) (width * 1.8f);

        // Each size change builds and starts a new AnimatorSet; the earlier set is cancelled
        // first.
        final ObjectAnimator horizontalposAnim = ObjectAnimator
                .ofInt(this, "horizontalPosition", wrapWidth, 0);
        // -1 is ValueAnimator.INFINITE. A null interpolator makes the animator fall back to linear
        // timing, so the tracks move at a steady speed.
        horizontalposAnim.setRepeatCount(-1);
        horizontalposAnim.setInterpolator(null);
        horizontalposAnim.setDuration(3000);

        final ObjectAnimator gunRotationAnim = ObjectAnimator.ofFloat(this,
                "gunAngle", -5, 5);
        // REVERSE swings the gun back and forth between -5 and 5 degrees instead of jumping back
        // to -5.
        gunRotationAnim.setRepeatMode(ObjectAnimator.REVERSE);
        gunRotationAnim.setRepeatCount(-1);
        gunRotationAnim.setInterpolator(null);
        gunRotationAnim.setDuration(2000);

        final ObjectAnimator hullRotationAnim = ObjectAnimator.ofFloat(this,
                "hullAngle", -1, 1);
        hullRotationAnim.setRepeatMode(ObjectAnimator.REVERSE);
        hullRotationAnim.setRepeatCount(-1);
        hullRotationAnim.setInterpolator(null);
        hullRotationAnim.setDuration(800);

        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(horizontalposAnim, gunRotationAnim,
                hullRotationAnim);
        animatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animatorSet != null && !animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Set horizontal position of tracks. Don't call this method directly.
     * @param horizontalPos horizontal position of tracks
     */
    public void setHorizontalPosition(final int horizontalPos) {
        // Only this setter calls invalidate(). The angle setters rely on the redraw this triggers,
        // since all three animators run together.
        horizontalPosition = horizontalPos;
        invalidate();
    }

    /**
     * Set gun rotation in degrees. Don't call this method directly.
     * @param angle gun rotation in degrees
     */
    public void setGunAngle(final float angle) {
        gunAngle = angle;
    }

    /**
     * Set hull rotation in degrees. Don't call this method directly.
     * @param angle hull rotation in degrees
     */
    public void setHullAngle(final float angle) {
        hullAngle = angle;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // draw caterpillars
        int horPos1 = horizontalPosition > wrapWidth ? horizontalPosition
                - wrapWidth : horizontalPosition;
        int horPos2 = horizontalPosition + wheelSpacing > wrapWidth ? horizontalPosition
                + wheelSpacing - wrapWidth
                : horizontalPosition + wheelSpacing;
        int horPos3 = horizontalPosition + 2 * wheelSpacing > wrapWidth ? horizontalPosition
                + 2 * wheelSpacing - wrapWidth
                : horizontalPosition + 2 * wheelSpacing;

        // Subtracting the full height places the bottom of each element on centerY.
        int vertPos1 = centerY - smallTrackGeometry.height;
        int vertPos2 = centerY - bigTrackGeometry.height;

        canvas.drawOval(smallTrackGeometry.getRectF(horPos1, vertPos1),
                comaPaint);
        canvas.drawRect(smallTrackGeometry.getRect(horPos1, vertPos1),
                trunkPaint);
        canvas.drawOval(bigTrackGeometry.getRectF(horPos2, vertPos2),
                comaPaint);
        canvas.drawRect(bigTrackGeometry.getRect(horPos2, vertPos2),
                trunkPaint);
        canvas.drawOval(smallTrackGeometry.getRectF(horPos3, vertPos1),
                comaPaint);
        canvas.drawRect(smallTrackGeometry.getRect(horPos3, vertPos1),
                trunkPaint);

        // draw shadow
        canvas.drawOval(shadowBounds, shadowPaint);

        // draw hull (with guns)
        int saveCount = canvas.save();

        // Translating to the hull's top-left corner lets the body draw with bounds starting at
        // (0,0). The pivot must then be given relative to that corner.
        canvas.translate(hullLeft, hullTop);
        canvas.rotate(hullAngle, pivotX - hullLeft, pivotY - hullTop);
        bodyDrawable.draw(canvas);
        // This translation happens after the hull rotation, so the gun rides on the rotated hull
        // and then swings by its own angle about its top-left corner.
        canvas.translate(gunX - hullLeft, gunY - hullTop);
        canvas.rotate(gunAngle);
        gunDrawable.draw(canvas);

        // Undoes both translations and rotations, so the text is drawn unrotated in view
        // coordinates.
        canvas.restoreToCount(saveCount);

        // draw text
        canvas.drawText(loadingText, textBounds.centerX(), textBounds.centerY(), textPaint);
    }
}
