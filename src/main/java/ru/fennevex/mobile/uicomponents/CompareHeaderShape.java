package ru.fennevex.mobile.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import ru.fennevex.mobile.utils.AssistantHelper;

/**
 * It's a custom view using in compare activity
 * for specific graphical design.
 * <p/>
 * Here we placed two quadrangles on view;
 * this quadrangles having specific shape.
 * Also they are domino like figures:
 * top quadrangle was shifted to left or right.
 */
public class CompareHeaderShape extends View {

    /**
     * Left rectangle paint.
     */
    private Paint leftPaint = new Paint();

    /**
     * Right rectangle paint.
     */
    private Paint rightPaint = new Paint();

    /**
     * Left side path.
     */
    private Path leftPath = new Path();

    /**
     * Right side path.
     */
    private Path rightPath = new Path();

    /**
     * Parent activity.
     */
    private Context context = null;

    /**
     * @param context Parent activity.
     */
    public CompareHeaderShape(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    /**
     * @param context Parent activity.
     * @param attrs   Let it be here if user will initialize view via xml.
     */
    public CompareHeaderShape(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    /**
     * @param context      Parent activity.
     * @param attrs        Let it be here if user will initialize view via xml.
     * @param defStyleAttr Let it be here if user will initialize view via xml.
     */
    public CompareHeaderShape(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * Here we creating our figures.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Consider on to cache pattern
        int w = AssistantHelper.getScreenSize(context).x;
        // The whole screen size is used, not the view's own size, so the shape assumes the view is
        // as wide as the screen.
        int h = AssistantHelper.getScreenSize(context).y;

        int centerWidth = w / 2;
        // The right top block is a quarter of the width; on a 1080 px screen the center is 540 and
        // the block ends near 810.
        int rightTopRectWidth = w / 4;

        // The paths are cleared first, so each redraw starts from empty paths.
        leftPath.reset();
        rightPath.reset();
        leftPath.moveTo(dpToPx(3), 0);
        // The 20 dp line marks the height of the stepped top, so the two halves meet like domino
        // tiles.
        leftPath.lineTo(centerWidth - dpToPx(3), dpToPx(20));
        leftPath.lineTo(centerWidth, h);
        // The left shape ends 4 dp left of the block edge, which with the right shape's 2 dp inset
        // leaves a 2 dp gap between the halves.
        leftPath.lineTo(centerWidth + rightTopRectWidth - dpToPx(6) + dpToPx(2), h);
        leftPath.lineTo(centerWidth + rightTopRectWidth - dpToPx(6) + dpToPx(2), dpToPx(20));
        leftPath.lineTo(centerWidth + rightTopRectWidth - dpToPx(6), dpToPx(20));
        leftPath.lineTo(centerWidth - dpToPx(3), 0);
        leftPath.lineTo(dpToPx(3), 0);

        // The right shape starts 6 dp after the left shape's top edge, leaving a 3 dp margin on
        // each side of the center.
        rightPath.moveTo(centerWidth + dpToPx(3), 0);
        rightPath.lineTo(centerWidth + rightTopRectWidth, dpToPx(20));
        rightPath.lineTo(centerWidth + rightTopRectWidth - dpToPx(2), dpToPx(20));
        rightPath.lineTo(centerWidth + rightTopRectWidth - dpToPx(2), h);
        rightPath.lineTo(w - dpToPx(3), h);
        rightPath.lineTo(w - dpToPx(3), 0);
        rightPath.lineTo(centerWidth + dpToPx(3), 0);

        canvas.drawPath(leftPath, leftPaint);
        canvas.drawPath(rightPath, rightPaint);
    }

    /**
     * Method for conversion.
     *
     * @param valueInDp Integer value in dp.
     * @return Float value in px.
     */
    private float dpToPx(int valueInDp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // At density 2.0, 3 dp gives 6 px.
        float px = metrics.density * valueInDp;
        return px;
    }

    /**
     * Best way to init paints, no use for specific variables.
     */
    private void initPaints() {
        // Two close shades of grey set the halves apart; anti-aliasing smooths the slanted edges.
        leftPaint.setColor(Color.rgb(43, 43, 43));
        rightPaint.setColor(Color.rgb(32, 32, 32));

        leftPaint.setAntiAlias(true);
        leftPaint.setFilterBitmap(true);

        rightPaint.setAntiAlias(true);
        rightPaint.setFilterBitmap(true);
    }
}
