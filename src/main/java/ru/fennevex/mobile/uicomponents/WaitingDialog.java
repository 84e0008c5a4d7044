/*
 * A full-size view that shows an endlessly spinning wait image over a translucent black backdrop.
 * It consumes every touch and trackball event, so the views beneath cannot be used while it is
 * shown.
 */
package ru.fennevex.mobile.uicomponents;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ru.fennevex.mobile.R;

public class WaitingDialog extends LinearLayout {

	private Context context = null;

	/**
	 * The attribute set is ignored, so XML attributes are not applied.
	 */
	public WaitingDialog(Context context, AttributeSet as) {
		this(context);
	}

	public WaitingDialog(Context context) {
		super(context);

		this.context = context;
		setFocusable(true);

		LayoutInflater factory = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without attaching (attachToRoot false); it is added explicitly further down,
		// after this view's own layout is set.
		View view = factory.inflate(R.layout.waiting_layout, this, false);

		if (view != null) {
			ImageView waitIndicator = (ImageView) view
					.findViewById(R.id.waitImage);

			Animation waitAnimation = AnimationUtils.loadAnimation(
					this.context, R.anim.wait_animation);
			// INFINITE keeps the animation looping for as long as the view exists.
			waitAnimation.setRepeatCount(Animation.INFINITE);
			waitIndicator.startAnimation(waitAnimation);
		}
		setGravity(Gravity.CENTER);
		setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Alpha 90 of 255 gives a partly transparent black that dims the content behind.
		setBackgroundColor(Color.argb(90, 0, 0, 0));

		addView(view);

		setFocusable(true);

	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// Returning true marks the event as handled, so it goes no further.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}
}
