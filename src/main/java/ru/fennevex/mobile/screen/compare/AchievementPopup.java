/*
 * Shows a full-width popup with one achievement's title, description and icon, all looked up by
 * name through DataProvider. A MAJOR achievement's icon is put together from four numbered images
 * tiled two by two and scaled back to the size of a single tile; any other type uses one named
 * image. FlowTextHelper, used on its own, makes a TextView's first lines leave room for a view
 * beside it by attaching a MyLeadingMarginSpan2. It does this only when the platform has
 * LeadingMarginSpan2.
 */
package ru.fennevex.mobile.screen.compare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.user.AchievementInfo;
import ru.fennevex.mobile.objectmodel.user.AchievementInfo.AchievementType;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.Analytics;
import ru.fennevex.mobile.utils.AssistantHelper;

import unnamed.DismissClickListener;
import unnamed.PopupTouchInterceptor;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.Display;
import android.widget.RelativeLayout;
import android.graphics.Paint;
import android.text.Layout;
import ru.fennevex.mobile.utils.D;

public class AchievementPopup extends PopupWindow{
	private Context context = null;

	public AchievementPopup(Activity activity, String achievementName){
		// The ImageView is only a placeholder until setContentView swaps in the inflated layout
		// below. The trailing true makes the window focusable from the start.
		super(new ImageView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);	
		Analytics.logScreenWasDisplayedEvent("achievement description");
		this.context = activity;
		LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View test = layoutInflater.inflate(R.layout.achievement_popup_layout, null);

		activity.getWindowManager().getDefaultDisplay();
		TextView title = (TextView)test.findViewById(R.id.popupTitle);
		TextView description = (TextView)test.findViewById(R.id.popupDescription);
		ImageView icon = (ImageView)test.findViewById(R.id.popupImage);
		ImageButton bOk = (ImageButton)test.findViewById(R.id.popupDismiss);
		bOk.setOnClickListener(new DismissClickListener(this));
		title.setTypeface(DataProvider.getInstance().getTypeface(this.context, Typeface.BOLD));
		description.setTypeface(DataProvider.getInstance().getTypeface(this.context, Typeface.NORMAL));

		AchievementInfo achInfo = DataProvider.getInstance().getAchievementInfo(this.context, achievementName);
		if(achInfo.getType() == AchievementInfo.AchievementType.MAJOR){
			String achievementNumberString =  achInfo.getImageName();
			// Each tile's resource name is the achievement's image name plus a suffix from 1 to 4,
			// looked up through the compare adapter's name-to-resource helper.
			Bitmap bitmap1 = BitmapFactory.decodeResource(this.context.getResources(), CompareAchievementsAdapter.getImageResourceWithName(achievementNumberString + "1"));
			Bitmap bitmap2 = BitmapFactory.decodeResource(this.context.getResources(), CompareAchievementsAdapter.getImageResourceWithName(achievementNumberString+ "2"));
			Bitmap bitmap3 = BitmapFactory.decodeResource(this.context.getResources(), CompareAchievementsAdapter.getImageResourceWithName(achievementNumberString + "3"));
			Bitmap bitmap4 = BitmapFactory.decodeResource(this.context.getResources(), CompareAchievementsAdapter.getImageResourceWithName(achievementNumberString + "4"));

			// Every offset below uses bitmap1's size. For example, with 64x64 tiles the canvas is
			// 128x128 and each tile fills one 64x64 quadrant.
			int width = bitmap1.getWidth();
			int height = bitmap1.getHeight();

			Bitmap bOverlayed = Bitmap.createBitmap(width * 2, height * 2, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bOverlayed);
			canvas.drawColor(Color.TRANSPARENT);
			// The tiles are placed in reverse order: 4 top-left, 3 top-right, 2 bottom-left, 1
			// bottom-right.
			canvas.drawBitmap(bitmap4, 0, 0, null);
			canvas.drawBitmap(bitmap3, bitmap1.getWidth(), 0, null);
			canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), null);
			canvas.drawBitmap(bitmap1, bitmap1.getWidth(), bitmap1.getHeight(), null);

			// The grid is scaled down to one tile's size, so a 128x128 grid becomes 64x64 and each
			// image shows at half width and half height.
			icon.setImageBitmap(Bitmap.createScaledBitmap(bOverlayed, width, height, true));
		}else{
			icon.setImageBitmap(AssistantHelper.getImageNamed(this.context, achInfo.getImageName()));
		}
		title.setText(achInfo.getTitle());
		description.setText(achInfo.getDescription());

		setContentView(test);
		// PopupWindow relies on a non-null background for outside touches to dismiss it on older
		// platform versions, so an empty BitmapDrawable is set along with setOutsideTouchable.
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);

		setTouchInterceptor(new PopupTouchInterceptor(this));
		setAnimationStyle(R.style.PopupWindowAnimation);
	}

    /**
     * A helper class that allows text to flow around a view placed beside it.
     */
    public static class FlowTextHelper {

    	static {
    		// The support probe runs once, when the class loads. The field has no initializer, so
    		// the value set here survives its later declaration.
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
    		if (hasLeadingMarginSpan2) { 
    			flow.measure(display.getWidth(), display.getHeight());
    			int flowHeight = flow.getMeasuredHeight();
    			int flowWidth = flow.getMeasuredWidth();
    			// The text is indented by the flowing view's measured width plus 10 pixels.
    			int margin = flowWidth + 10;
    			dummyText.measure(margin, flowHeight);
    			// This sets how many lines get the indent. Float division by the text size gives a
    			// line count, Math.round makes it an int, and 3 is subtracted. For example,
    			// flowHeight 200, top padding 20 and text size 30 give 180/30 = 6, so 3 lines. A
    			// short view can make the result zero or negative.
    			int flowLines = (int) Math.round((flowHeight - dummyText.getTotalPaddingTop()) / dummyText.getPaint().getTextSize()) - 3;

    			SpannableString ss = new SpannableString(mainText);
    			LeadingMarginSpan.LeadingMarginSpan2 span = new AchievementPopup.MyLeadingMarginSpan2(flowLines, margin);
    			// The span covers the whole string. The span reports the count of indented lines
    			// itself.
    			ss.setSpan(span, 0, ss.length(), 0);
    			dummyText.setText(ss);

    			// Drop the RIGHT_OF rule from the text's layout params.
    			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dummyText.getLayoutParams();
    			// Clearing RIGHT_OF lets the text start at the parent's left edge. The indented
    			// first lines then sit beside the flowing view and later lines use the full width.
    			params.getRules()[RelativeLayout.RIGHT_OF] = 0;
    		}
    	}
    }

    /**
     * A span that allows the first text lines to be indented.
     */
    public static class MyLeadingMarginSpan2 implements LeadingMarginSpan.LeadingMarginSpan2 {
        private int margin;
        private int lines;

        public MyLeadingMarginSpan2(int lines, int margin) {
            this.margin=margin;
            this.lines=lines;
        }

        @Override
        public int getLeadingMargin(boolean first) {
            // Only lines that the layout treats as first, up to the count from
            // getLeadingMarginLineCount, get the margin. All later lines start at zero.
            return first ? margin : 0;
        }

        @Override
        public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline,
                int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        	// Nothing is drawn in the margin. The method only logs the geometry it is given.
        	D.i("drawLeadingMargin", " x: " + x + " dir: " + dir + " top: " + top + " baseline: "
    				+ baseline + " bottom: " + bottom + " text: " + " start: " + start + " end: " + end
    				+ " first: " + first);
        }

        @Override
        public int getLeadingMarginLineCount() {
            return lines;
        }
    }
}
