/*
 * A popup that shows an adapter's rows under an anchor view. showOverflowItems inflates a
 * container and builds one row for each adapter position. Rows with a menu item get a click
 * listener. It then measures the content and places the popup at the screen's right side, below
 * the anchor's visible bounds. Nothing is shown until setAdapter has supplied an adapter.
 */
package ru.fennevex.mobile.uicomponents.actionbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Iterator;

import ru.fennevex.mobile.R;

import unnamed.OverflowItemClickListener;
import unnamed.OverflowTouchInterceptor;

public class OverflowPopupWindow extends PopupWindow {

	private OverflowAdapter adapter = null;
	private Context context = null;
	private View anchorView = null;
	public static final int DEFAULT_ANIMATION = R.style.st_ab_popup_bottom_right;
	
	public OverflowPopupWindow(Context context, View anchor) {
		super(context);
		this.context = context;
		anchorView = anchor;
	}
	
	/**
	 * Unselects every item in the popup's adapter list, so an adapter must already be set.
	 */
	public static void clearSelections(OverflowPopupWindow popup) {
		ArrayList items = popup.adapter.getOverflowsItems();
		for (Iterator it = items.iterator(); it.hasNext();) {
			((ActionBarMenuItem)it.next()).setCurrentSelection(false);			
		} 
	}
	
	public void setAdapter(OverflowAdapter adapter) {
		this.adapter = adapter;
	}
	
	public void showOverflowItems() {
		if (adapter != null) {
			if (null != adapter) {
				LayoutInflater factory = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The parent found in the anchor only supplies layout params; the container is not
				// attached to it.
				LinearLayout popupContainer = (LinearLayout) factory
						.inflate(
								R.layout.actionbar_overflow_layout,
								(ViewGroup) anchorView
										.findViewById(R.id.overflow_layout), false);
				LinearLayout popupBody = (LinearLayout) popupContainer
						.findViewById(R.id.overflow_layout);

				for (int i = 0; i < adapter.getCount(); i++) {
					View itemView = adapter.getView(i, popupBody);
					popupBody.addView(itemView);

					ActionBarMenuItem item = adapter.getItem(i);
					if (null != item) {
						// Positions without a menu item, such as the title cell of
						// SelectionOverflowAdapter, get no listener.
						itemView.setOnClickListener(new OverflowItemClickListener(this, item));
					}
				}

				// The inner body becomes the content, not the inflated outer container.
				setContentView(popupBody);
			}

			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setBackgroundDrawable(new BitmapDrawable(
					context.getResources()));
			setTouchable(true);
			setFocusable(true);
			setOutsideTouchable(true);

			setAnimationStyle(DEFAULT_ANIMATION);
			
			setTouchInterceptor(new OverflowTouchInterceptor(this));

			DisplayMetrics metrics = new DisplayMetrics();

			WindowManager wm = (WindowManager) context
					.getApplicationContext().getSystemService(
							Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);

			int width = metrics.widthPixels;

			// unspecified measure specs
			getContentView().measure(0, 0);
			int contentWidth = getContentView().getMeasuredWidth();

			// The popup is widened to at least half the screen. For example, with widthPixels 1080
			// and content 400 wide, 400 < 540, so the width becomes 540.
			if (contentWidth < width / 2) {
				setWidth(width / 2);
			}
			
			Rect rect = new Rect();
			this.anchorView.getGlobalVisibleRect(rect);

			// x uses the measured content width, not the widened one: 1080 - 400 = 680. y is the
			// bottom of the anchor's visible rectangle.
			showAtLocation(anchorView, Gravity.NO_GRAVITY, width -contentWidth, rect.bottom);
		}
	}
}
