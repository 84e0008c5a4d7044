/*
 * Builds the achievement comparison rows: one per key found in either player's list, with each
 * player's value, or 0 where that player lacks the key. Rows are sorted by an external comparator.
 * Rows whose achievement info is of MAJOR type show two picture-and-title cells, with the value
 * selecting the image and the class numeral. Other rows show one picture and title with both
 * numbers. The context lives in a static field, so getImageResourceWithName and getContext depend
 * on an adapter having been constructed, and each new adapter replaces it.
 */
package ru.fennevex.mobile.screen.compare;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.user.Achievement;
import ru.fennevex.mobile.objectmodel.user.AchievementInfo;
import ru.fennevex.mobile.objectmodel.user.AchievementInfo.AchievementType;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.utils.AssistantHelper;
import ru.fennevex.mobile.utils.CustomPair;
import ru.fennevex.mobile.utils.D;

import unnamed.AchievementComparator;

public class CompareAchievementsAdapter extends BaseCompareAdapter {
	
	private Resources resources = null;

	public CompareAchievementsAdapter(Context context, CustomPair comparePair) {
		super(context);
		CompareAchievementsAdapter.context = context;
		
		resources = CompareAchievementsAdapter.context.getResources();
		
		// The list keeps first-seen order: all left keys first, then keys only the right player
		// has. contains is a linear scan, so this step grows quadratically with the number of
		// achievements.
		ArrayList<String> allOccuringKeys = new ArrayList<String>();
		for (Achievement achievement : (ArrayList<Achievement>) ((PlayerData) comparePair.getLeft()).getAchievements()) {
			if (!allOccuringKeys.contains(achievement.getKey())) allOccuringKeys.add(achievement.getKey());
		}
		for (Achievement achievement : (ArrayList<Achievement>) ((PlayerData) comparePair.getRight()).getAchievements()) {
			if (!allOccuringKeys.contains(achievement.getKey())) allOccuringKeys.add(achievement.getKey());
		}
		
		// If a player lists the same key twice, the later entry overwrites the earlier one here.
		HashMap<String, Achievement> leftAchievements = new HashMap<String, Achievement>();
		for (Achievement achievement : (ArrayList<Achievement>) ((PlayerData) comparePair.getLeft()).getAchievements()) {
			leftAchievements.put(achievement.getKey(), achievement);
		}
		HashMap<String, Achievement> rightAchievements = new HashMap<String, Achievement>();
		for (Achievement achievement : (ArrayList<Achievement>) ((PlayerData) comparePair.getRight()).getAchievements()) {
			rightAchievements.put(achievement.getKey(), achievement);
		}
		
		for(String key : allOccuringKeys) {
			Achievement left = leftAchievements.get(key);
			Achievement right = rightAchievements.get(key);
			// Example: left has a key with value 3 and right lacks it, which gives the row (key,
			// 3, 0).
			items.add(new CompareAchievementsAdapter.ListItem(this, key, (left == null) ? 0 : left.getValue(), (right == null) ? 0 : right.getValue()));
		}		

		// Sorting happens after every row is added, so positions are fixed once the constructor
		// returns.
		Collections.sort(items, new AchievementComparator(this));
	}

	public static final int TYPE_MAJOR = 0;
	public static final int TYPE_REGULAR = 1;

	/**
	 * Two view types make ListView recycle a convertView only into rows of the same type.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItemType(position) == AchievementInfo.AchievementType.MAJOR ? TYPE_MAJOR : TYPE_REGULAR;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null argument keeps the resources taken from the context and only logs a warning.
	 */
	public void setResources(Resources boundResources) {
		if (boundResources != null)	{
			resources = boundResources;
			return;
		} else {
			D.w(this, "Resources is null;");
		}
	}

	@Override
	public CompareAchievementsAdapter.ListItem getItem(int position) {
		// Only ListItem objects are added by the constructor. The null branch covers any other
		// entry in the inherited items list.
		if (items.get(position) instanceof CompareAchievementsAdapter.ListItem) {
			return (CompareAchievementsAdapter.ListItem) items.get(position);
		}
		return null;
	}

	// How to determine the type of Item
	public AchievementInfo.AchievementType getItemType(int position) {
		// Looks up the achievement info on every call, and getItemViewType calls it for every row
		// bound.
		String achievementKey = getItem(position).getKey();
		return dataProvider.getAchievementInfo(context, achievementKey).getType();
	}

	// Main part of the Adapter
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_MAJOR) {
			// Building the Major Achievement List Item
			if (convertView == null) convertView = inflater.inflate(R.layout.compare_achievement_regular_item, parent, false );

			final Typeface semiBoldFont = dataProvider.getTypeface(context, 1);
			
			String key = getItem(position).getKey();

			ImageView leftAchievementPicture = (ImageView) convertView.findViewById(R.id.compare_left_achievement_picture);
			TextView leftAchievementText = (TextView) convertView.findViewById(R.id.compare_left_achievement_text);
			ImageView rightAchievementPicture = (ImageView) convertView.findViewById(R.id.compare_right_achievement_picture);
			TextView rightAchievementText = (TextView) convertView.findViewById(R.id.compare_right_achievement_text);

			leftAchievementText.setTypeface(semiBoldFont);
			rightAchievementText.setTypeface(semiBoldFont);

			String imageName;
			int leftValue = getItem(position).getLeftValue();
			int rightValue = getItem(position).getRightValue();

			String title;
			// The value doubles as a class number. An image name N with value 2 loads drawable N2,
			// and the title gets the numeral for 2.
			if (leftValue > 0) {
				imageName = dataProvider.getAchievementInfo(context, key).getImageName() + leftValue;
				title = formatTitle(leftValue, dataProvider.getAchievementInfo(context, key).getTitle());
				
				leftAchievementPicture.setImageBitmap(AssistantHelper.getScaledBitmap(resources, getImageResourceWithName(imageName), 0.5));			//здесь в 2 раза уменьшаю размер картинки, что делается с помощью 3-го параметра (0.5)
				leftAchievementText.setText(title);
			} else {
				// Clearing the cell matters because a recycled convertView may still show the
				// previous row's picture and text.
				leftAchievementPicture.setImageDrawable(null);
				leftAchievementText.setText("");
			}

			if (rightValue > 0) {
				imageName = dataProvider.getAchievementInfo(context, key).getImageName() + rightValue;
				title = formatTitle(rightValue, dataProvider.getAchievementInfo(context, key).getTitle());
				
				rightAchievementPicture.setImageBitmap(AssistantHelper.getScaledBitmap(resources, getImageResourceWithName(imageName), 0.5));			//размер уменьшается в 2 раза
				rightAchievementText.setText(title);
			} else {
				rightAchievementPicture.setImageDrawable(null);
				rightAchievementText.setText("");
			}

			// For major achievements a lower positive class wins and 0 means not earned. Left 1
			// against right 3 gives LEFT. Left 0 against right 3 gives RIGHT. Equal positive
			// values, or both 0, give DRAW.
			if ((leftValue < rightValue || rightValue <= 0) && leftValue > 0) {
				setWinnerColors(leftAchievementText, rightAchievementText, BaseCompareAdapter.Winner.LEFT);
			} else if ((leftValue > rightValue || leftValue <= 0) && rightValue > 0) {
				setWinnerColors(leftAchievementText, rightAchievementText, BaseCompareAdapter.Winner.RIGHT);
			} else {
				setWinnerColors(leftAchievementText, rightAchievementText, BaseCompareAdapter.Winner.DRAW);
			}
		} else {
			// Building the Regular Achievement List Item
			if (convertView == null) convertView = inflater.inflate(R.layout.compare_achievement_item, parent, false );
			
			final Typeface semiBoldFont = dataProvider.getTypeface(context, 1);
			
			String key = getItem(position).getKey();
			
			ImageView achivementPicture = (ImageView) convertView.findViewById(R.id.power_achievement_picture);
			String imageName;
			TextView titleText = (TextView) convertView.findViewById(R.id.achievement_title_text);
			TextView leftAchievementText = (TextView) convertView.findViewById(R.id.compare_left_value_text);
			TextView rightAchievementText = (TextView) convertView.findViewById(R.id.compare_right_value_text);

			titleText.setTypeface(semiBoldFont);
			leftAchievementText.setTypeface(semiBoldFont);
			rightAchievementText.setTypeface(semiBoldFont);

			// Getting the image name
			imageName = dataProvider.getAchievementInfo(context, key).getImageName();
			
			achivementPicture.setImageBitmap(AssistantHelper.getScaledBitmap(resources, getImageResourceWithName(imageName), 0.5));			// здесь уменьшил в 2 раза
			titleText.setText(dataProvider.getAchievementInfo(context, key).getTitle());

			// Regular achievements are counts, so the larger value wins and equal values draw.
			int leftValue = getItem(position).leftValue;
			int rightValue = getItem(position).rightValue;
			// Zero is shown as "0" rather than blanked, unlike the major layout.
			leftAchievementText.setText(leftValue+"");
			rightAchievementText.setText(rightValue+"");
			
			if (leftValue > rightValue) {
				setWinnerColors(leftAchievementText, rightAchievementText, BaseCompareAdapter.Winner.LEFT);
			} else if (leftValue < rightValue) {
				setWinnerColors(leftAchievementText, rightAchievementText, BaseCompareAdapter.Winner.RIGHT);
			} else {
				setWinnerColors(leftAchievementText, rightAchievementText, BaseCompareAdapter.Winner.DRAW);
			}
		}
		
		return convertView;
	}
	
	/**
	 * getIdentifier returns 0 when no drawable has that name. Any exception, such as the static
	 * context being null, also yields 0.
	 */
	public static int getImageResourceWithName(String imageName) {
	    int drawableResourceId = 0;
	    try {
	    	String imagePath = context.getPackageName() + ":drawable/" + imageName;
	        drawableResourceId = context.getResources().getIdentifier(imagePath, null, null);
	        return drawableResourceId;
	    } catch (Exception excp) {
	        return drawableResourceId;
	    }
	}
	
	//the method takes String title and int class number and returns String like: 'Истребитель танков II класса'
	private String formatTitle(int classNum, String title) {
		String romanNumberString = AssistantHelper.getRomanNumberString(classNum);
		// Word order follows the default locale's language. For "ru" the order is title, numeral,
		// class word. For every other language it is title, class word, numeral.
		return Locale.getDefault().getLanguage().equals("ru")
				? (title + " " + romanNumberString + " " + resources.getString(R.string.msg_heroes_class))
				: (title + " " + resources.getString(R.string.msg_heroes_class) + " " + romanNumberString);
	}
	
	/**
	 * Shared by all instances and read by the static image lookup.
	 */
	private static Context context = null;
	public static Context getContext() { return context; }

    /**
     * The values are package-private and getView reads them both directly and through the getters.
     */
    public static class ListItem {
    	final CompareAchievementsAdapter adapter;
    	private String key;
    	int leftValue;
    	int rightValue;

    	public ListItem(CompareAchievementsAdapter outer, String key, int leftValue, int rightValue) {
    		this.adapter = outer;
    		this.key = key;
    		this.leftValue = leftValue;
    		this.rightValue = rightValue;
    	}

    	public String getKey() {
    		return key;
    	}

    	public int getLeftValue() {
    		return leftValue;
    	}

    	public int getRightValue() {
    		return rightValue;
    	}
    }
}
