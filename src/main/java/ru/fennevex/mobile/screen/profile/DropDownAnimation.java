/*
 * Animates a view's layout height between zero and a target height, asking for a new layout on
 * every frame. It changes layout params rather than applying a drawing transform, which is why
 * willChangeBounds returns true.
 */
package ru.fennevex.mobile.screen.profile;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class DropDownAnimation extends Animation 
{
	View target;
	int targetHeight;
	boolean expanding;

	
	public DropDownAnimation(View target, int targetHeight, boolean expanding)
	{
		this.target = target;
		this.targetHeight = targetHeight;
		this.expanding = expanding;
		this.setFillAfter(true);
		this.setFillBefore(true);
		this.setFillEnabled(true);
	}
	
	@Override
	protected void applyTransformation(float t, Transformation trans)
	{
		int h;
		if (expanding)
		{
			// t runs from 0 to 1. With a target of 200 and t of 0.25, the height is 50 when
			// expanding and 150 when collapsing; the int cast truncates.
			h = (int)(targetHeight * t);
		}
		else
		{
			h = (int)(targetHeight * (1.0f - t));
		}
		
		// The view's own layout params are changed in place, and requestLayout makes the parent
		// measure it again.
		LayoutParams params = target.getLayoutParams();
		params.height = h;
		target.requestLayout();
	}
	
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);
	}
	
	@Override
	public boolean willChangeBounds()
	{
		return true;
	}
}
