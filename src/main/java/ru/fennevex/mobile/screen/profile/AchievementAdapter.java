/*
 * Binds a player's achievements to gallery items. The constructor sorts the caller's list with
 * AchievementComparator. For the own profile it then flags as new every achievement whose key and
 * value pair is not in the one-day statistics. getView looks up each achievement's AchievementInfo
 * through DataProvider to pick the image, toggle the "new" badge and show the value as a label
 * when the info asks for one. Sorting happens before marking and before any getView call, so every
 * position refers to the sorted order.
 */
package ru.fennevex.mobile.screen.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.StatisticPeriod;
import ru.fennevex.mobile.objectmodel.user.Achievement;
import ru.fennevex.mobile.objectmodel.user.AchievementInfo;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.AssistantHelper;

import unnamed.AchievementComparator;

/**
 * Class handles achievements controllers
 *
 */
public class AchievementAdapter extends BaseAdapter {
	/**
	 * The caller's own list object, so sorting it and calling setNew on its elements change the
	 * caller's data as well.
	 */
	private ArrayList achievements;
	private LayoutInflater inflater = null;
	private DataProvider dataProvider;
	private Context context = null;

	public AchievementAdapter(final Context context, final boolean ownProfile, final ArrayList achievements) {
		this.context = context;
		this.achievements = achievements;
		dataProvider = DataProvider.getInstance();

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The comparator receives this adapter; the order is fixed once here and never re-sorted.
		Collections.sort(this.achievements, new AchievementComparator(this));
		
		// Mark only new achievements at own profile
		if (ownProfile) {
			markNewAchievements();
		}
		
	}


	/**
	 * Searching the new achievements and marks them
	 */
	private void markNewAchievements() {
		ArrayList lastDayAchievements = new ArrayList();
		// When getStats(context) returns null the whole block is skipped, and the new flags keep
		// whatever values the Achievement objects already carried.
		if (dataProvider.getStats(context) != null) {
			lastDayAchievements = dataProvider.getStats(context,
				StatisticPeriod.ONE_DAY).getAchievements();
			//mark all as new first
			for(int i = 0; i < achievements.size(); i++){
				Achievement traveler = (Achievement)achievements.get(i);
				traveler.setNew(true);
			}
			
					
			// A match needs both key and value. Example: today's stats hold key K with value 3. A
			// profile entry K with value 3 loses its badge, while K with value 4 stays new.
			for (int i = 0; i < lastDayAchievements.size(); i++) {
				Achievement dayAchievement = (Achievement) lastDayAchievements
						.get(i);
				for (int j = 0; j < achievements.size(); j++) {
					Achievement traveler = (Achievement) achievements.get(j);
					if (dayAchievement.getKey().equals(traveler.getKey())
							&& dayAchievement.getValue() == traveler.getValue()) {
						traveler.setNew(false);
					}
				}
			}
		}
		
	}


	@Override
	public int getCount() {
		// A null list yields an empty gallery instead of a failure.
		return achievements != null ? achievements.size() : 0;
	}

	@Override
	public Object getItem(final int position) {
		return achievements != null ? achievements.get(position) : null;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView,
						final ViewGroup parent) {
		View galeryItem;
		if (convertView == null) {
			// Rows are recycled; the badge and label visibility are set again for every row
			// below.
			galeryItem = inflater.inflate(
				R.layout.achievement_galery_item, parent, false);
		} else {
			galeryItem = convertView;
		}
				
		// The info is resolved by the achievement's key on every bind, and the image name, badge
		// and label all follow from it.
		AchievementInfo achInfo = dataProvider.getAchievementInfo(context, ((Achievement) achievements.get(position)).getKey());
		String imageName = achInfo.getImageName();
		Achievement ach =  (Achievement) achievements.get(position);
		
		// major achievements use a separate image for each value
		if (dataProvider.getAchievementInfo(context,
				((Achievement) achievements.get(position)).getKey())
				.getType() == AchievementInfo.AchievementType.MAJOR) {
			// Example: a MAJOR info with image name "x" and an achievement value of 2 loads image
			// "x2"; other types use the name unchanged.
			imageName += ((Achievement) achievements.get(position)).getValue();
		}
		ImageView achievementImage = (ImageView) galeryItem
			.findViewById(R.id.STAT_PROFILE_ACHIEVEMENTS_IMAGE);				
		
		Bitmap achImg = AssistantHelper.getImageNamed(context, imageName);
		achievementImage.setImageBitmap(achImg);
		
		//если вдруг у чувака достижение не новое, то бэйдж нью не ставим. 
		if (!ach.isNew()) {
			ImageView newView = (ImageView) galeryItem
					.findViewById(R.id.STAT_PROFILE_ACHIEVEMENTS_IMAGE_NEW);
			
			newView.setVisibility(View.GONE);
		} else {
			galeryItem.findViewById(R.id.STAT_PROFILE_ACHIEVEMENTS_IMAGE_NEW).setVisibility(View.VISIBLE);
		}
		
		// The label is the plain value as text; for example, a value of 15 shows "15".
		if (achInfo.needLabel()) {			
			TextView label = (TextView) galeryItem.findViewById(R.id.STAT_PROFILE_ACHIEVEMENT_LABEL_IN_ICON);		
			label.setVisibility(View.VISIBLE);
			label.setText(String.valueOf(ach.getValue()));			
		} else {
			galeryItem.findViewById(R.id.STAT_PROFILE_ACHIEVEMENT_LABEL_IN_ICON).setVisibility(View.GONE);
		}
		
		return galeryItem;
	}
}
