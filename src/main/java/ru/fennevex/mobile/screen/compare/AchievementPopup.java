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
import ru.fennevex.mobile.objectmodel.user.AchievementInfo$AchievementType;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.Analytics;
import ru.fennevex.mobile.utils.AssistantHelper;

import unnamed.DismissClickListener;
import unnamed.PopupTouchInterceptor;

public class AchievementPopup extends PopupWindow{
	private Context context = null;

	public AchievementPopup(Activity activity, String achievementName){
		// The placeholder ImageView only satisfies the constructor; the real content view is
		// inflated below and set near the end.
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
		// MAJOR achievements are stored as four images (name + "1" to "4") and combined into one
		// icon; other types use a single image.
		if(achInfo.getType() == AchievementInfo$AchievementType.MAJOR){
			String achievementNumberString =  achInfo.getImageName();
			Bitmap bitmap1 = BitmapFactory.decodeResource(this.context.getResources(), CompareAchievementsAdapter.getImageResourceWithName(achievementNumberString + "1"));
			Bitmap bitmap2 = BitmapFactory.decodeResource(this.context.getResources(), CompareAchievementsAdapter.getImageResourceWithName(achievementNumberString+ "2"));
			Bitmap bitmap3 = BitmapFactory.decodeResource(this.context.getResources(), CompareAchievementsAdapter.getImageResourceWithName(achievementNumberString + "3"));
			Bitmap bitmap4 = BitmapFactory.decodeResource(this.context.getResources(), CompareAchievementsAdapter.getImageResourceWithName(achievementNumberString + "4"));

			// All four parts are taken to be the size of part 1; a larger part would be clipped in
			// its quadrant.
			int width = bitmap1.getWidth();
			int height = bitmap1.getHeight();

			// The 2x2 grid puts part 4 top-left, part 3 top-right, part 2 bottom-left and part 1
			// bottom-right. For 40x40 parts the grid is 80x80.
			Bitmap bOverlayed = Bitmap.createBitmap(width * 2, height * 2, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bOverlayed);
			canvas.drawColor(Color.TRANSPARENT);
			canvas.drawBitmap(bitmap4, 0, 0, null);
			canvas.drawBitmap(bitmap3, bitmap1.getWidth(), 0, null);
			canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), null);
			canvas.drawBitmap(bitmap1, bitmap1.getWidth(), bitmap1.getHeight(), null);

			// The grid is scaled back down to one part's size, so an 80x80 grid shows as 40x40
			// like the single-image icons.
			icon.setImageBitmap(Bitmap.createScaledBitmap(bOverlayed, width, height, true));
		}else{
			icon.setImageBitmap(AssistantHelper.getImageNamed(this.context, achInfo.getImageName()));
		}
		title.setText(achInfo.getTitle());
		description.setText(achInfo.getDescription());

		setContentView(test);
		// Outside touches dismiss a PopupWindow only when it has a background, so an empty
		// drawable is set for that.
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);

		// Touches are routed through the interceptor before they reach the content view.
		setTouchInterceptor(new PopupTouchInterceptor(this));
		setAnimationStyle(R.style.PopupWindowAnimation);
	}
}
