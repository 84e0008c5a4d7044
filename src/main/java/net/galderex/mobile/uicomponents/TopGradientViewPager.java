/*
 * A ViewPager that paints a shadow gradient over the top edge of its pages and can have swiping
 * switched off. The gradient drawable is rendered into a bitmap as wide as the view and
 * shadow_height tall on each size change, and dispatchDraw paints that bitmap after the children
 * so it lies on top.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ru.fennevex.mobile.R;

public class TopGradientViewPager extends ViewPager {
	private boolean drawGradient = true;
	private boolean pagingEnabled = true;

	private final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final int gradientHeight = getResources().getDimensionPixelSize(R.dimen.shadow_height);

	private Bitmap gradientBitmap;

	public TopGradientViewPager(Context context) {
		this(context, null);
	}

	public TopGradientViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setDrawGradient(boolean drawGradient) {
		this.drawGradient = drawGradient;
		invalidate();
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero width is skipped because Bitmap.createBitmap rejects zero sizes; the previous
		// bitmap is then kept.
		if ( w > 0 ) {
			Drawable gradientDrawable = getResources().getDrawable(R.drawable.gradient);
			
	        Bitmap bitmap = Bitmap.createBitmap(w, gradientHeight, Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(bitmap);
	        gradientDrawable.setBounds(0, 0, w, gradientHeight);
	        gradientDrawable.draw(canvas);
	        gradientBitmap = bitmap;
		}
	}


	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if ( drawGradient && gradientBitmap != null ) {
			canvas.save();
			// ViewPager scrolls its content sideways, so shifting by getScrollX keeps the gradient
			// over the visible area rather than over the first page.
			canvas.translate(getScrollX(), 0);
			canvas.drawBitmap(gradientBitmap, 0, 0, gradientPaint);
			canvas.restore();
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With paging off both handlers return false, so the pager neither swipes nor takes
		// touches away from its pages.
		return pagingEnabled && super.onTouchEvent(event);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onInterceptTouchEvent(event);
	}
	
	public void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}
}
