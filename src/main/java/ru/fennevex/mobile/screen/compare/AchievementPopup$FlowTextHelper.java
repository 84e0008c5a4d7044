package ru.fennevex.mobile.screen.compare;

import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A helper class that allows text to flow around a view placed beside it.
 */
public class AchievementPopup$FlowTextHelper {

	static {
		// LeadingMarginSpan2 is checked by reflection because some devices may lack it; without it
		// no flow is done and the text stays beside the view.
		try {
			Class.forName("android.text.style.LeadingMarginSpan$LeadingMarginSpan2");
			hasLeadingMarginSpan2 = true;
		} catch (Exception ex) {
			hasLeadingMarginSpan2 = false;
		}
	}
	private static boolean hasLeadingMarginSpan2;

	/**
	 * Inspects the device to determine whether text-flow is
	 * supported. This is currently done via reflection, testing for the
	 * existance of LeadingMarginSpan2.
	 *
	 * If supported, the text object is made to flow around the image
	 * view.
	 */
	public static void tryFlowText(String mainText, View flow, TextView dummyText, Display display) {
		// On devices without LeadingMarginSpan2 this method changes nothing.
		if (hasLeadingMarginSpan2) { 
			// The flow view is measured against the full display so its natural size is known
			// before the text is laid out.
			flow.measure(display.getWidth(), display.getHeight());
			int flowHeight = flow.getMeasuredHeight();
			int flowWidth = flow.getMeasuredWidth();
			// The 10 pixels keep a gap between the flow view and the indented text.
			int margin = flowWidth + 10;
			dummyText.measure(margin, flowHeight);
			// This gives the number of text lines beside the flow view, minus 3. For a 120 px
			// view, 12 px top padding and 18 px text: round(108 / 18) - 3 = 3 lines. A negative
			// result is possible for short views.
			int flowLines = (int) Math.round((flowHeight - dummyText.getTotalPaddingTop()) / dummyText.getPaint().getTextSize()) - 3;

			SpannableString ss = new SpannableString(mainText);
			LeadingMarginSpan.LeadingMarginSpan2 span = new AchievementPopup$MyLeadingMarginSpan2(flowLines, margin);
			ss.setSpan(span, 0, ss.length(), 0);
			dummyText.setText(ss);

			// Drop the RIGHT_OF rule from the text's layout params.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dummyText.getLayoutParams();
			// The RIGHT_OF rule is cleared so the text can span the full width under the view;
			// with it, the text would stay in a column beside the view.
			params.getRules()[RelativeLayout.RIGHT_OF] = 0;
		}
	}
}
