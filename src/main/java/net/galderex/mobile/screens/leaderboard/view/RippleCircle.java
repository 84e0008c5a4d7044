package net.galderex.mobile.screens.leaderboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * One ring of a {@link RippleBackground}: a filled circle as large as the view allows.
 */
public class RippleCircle extends View {

    private final Paint paint;

    public RippleCircle(Context context, Paint paint) {
        super(context);
        this.paint = paint;
        setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle fills the view; growth comes from the view's scale, not from the radius.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
