/*
 * Static helpers build help overlays step by step. A string resource becomes a Spannable with an
 * inline bitmap, that text is placed in an inflated text item with the app typeface, and the item
 * views are stacked centred inside the help container with shared margins.
 */
package ru.fennevex.mobile.uicomponents.help;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.storage.DataProvider;

public abstract class HelpBuilder {
	// Replaces the "%1$" placeholder in the string with the given drawable
	protected static Spannable createImageText(Context ctx, int stringId, int drawableId){
		String stringText = ctx.getResources().getString(stringId);
		// The position is taken before replacing, so it still points at the first placeholder. For
		// example, "Tap %1$ here" gives 4, and after the replace the single space at index 4 is
		// what the image span covers.
		int replacePos = stringText.indexOf("%1$");
		stringText = stringText.replace("%1$", " ");
		SpannableStringBuilder sb = new SpannableStringBuilder(stringText);
		Bitmap img = BitmapFactory.decodeResource(ctx.getResources(), drawableId);
		// With no placeholder the plain text comes back and the decoded bitmap is not attached.
		if (replacePos >= 0) {
			sb.setSpan(new ImageSpan(ctx, img), replacePos, replacePos + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}

		return sb;	
	}
	
		protected static View createTextItem(Context ctx, Spannable text){
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so layout params from the XML root are dropped and the caller
		// must supply them when adding the view.
		View view = inflater.inflate(R.layout.expandable_help_text_item, null);
		TextView tv = (TextView) view.findViewById(R.id.text_view);
		Typeface tf = DataProvider.getInstance().getTypeface(ctx, 1);
		tv.setTypeface(tf);
		
		tv.setText(text);
		
		return view;
	}
		
		protected static LinearLayout.LayoutParams createItemLayoutParams(Context ctx){	
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// getDimension returns pixels as a float, and the cast truncates it.
			int margin = (int) ctx.getResources().getDimension(R.dimen.hint_item_margin_top_bottom);
			int marginLeftRight = (int) ctx.getResources().getDimension(R.dimen.hint_item_margin_left_right);
			params.setMargins(marginLeftRight, margin, marginLeftRight, margin);
			
			return params;
		}
		
		protected static View createHintsLayout(Context ctx, ArrayList<View> items){
			LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View container = inflater.inflate(R.layout.expandable_help_container, null);
			LinearLayout hints = (LinearLayout) container.findViewById(R.id.expandable_help_items_container);
			RelativeLayout.LayoutParams lpContainer = (RelativeLayout.LayoutParams) hints.getLayoutParams();
			// -1 is RelativeLayout.TRUE, which centres the items column in the container.
			lpContainer.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			
			// One params object is shared by every item added below.
			LinearLayout.LayoutParams lpItem = createItemLayoutParams(ctx) ;
			
			for (View hintView : items){
				hints.addView(hintView, lpItem);
			}
			
			return container;
		}
}
