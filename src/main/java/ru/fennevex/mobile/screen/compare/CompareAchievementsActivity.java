/*
 * Shows two players' achievements side by side once the base comparison screen reports a player
 * pair, and tracks one achievement popup per activity. Each comparison update builds a new adapter
 * and shows a tooltip when neither player has any achievement. It also attaches click and
 * long-click handlers that receive this activity. The popup is read and replaced only through the
 * static getPopup and setPopup accessors. An open popup is dismissed on Back and whenever the
 * screen pauses.
 */
package ru.fennevex.mobile.screen.compare;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.utils.Analytics;

import unnamed.AchievementLongClickListener;
import unnamed.AchievementClickListener;

public class CompareAchievementsActivity extends BaseCompareActivity {
	
	private CompareAchievementsAdapter adapter = null;

	@Override
	protected void loadFromXml() {
		super.loadFromXml();
	}
	
	@Override
	protected final void initContent() {
		
	}
	
	/**
	 * Each call switches the screen into its results state: the list is shown and the empty-result
	 * container and progress bar are hidden. Callers below use it both to fetch the list and to
	 * reveal it.
	 */
	public ListView getListView() {
		findViewById(R.id.tank_encyclopedia_list).setVisibility(View.VISIBLE);
		findViewById(R.id.tank_encyclopedia_noresult_container).setVisibility(View.GONE);
		findViewById(R.id.tank_encyclopedia_progress_bar).setVisibility(View.GONE);
		return (ListView) findViewById(R.id.tank_encyclopedia_list);
	}
	
	@Override
	final void onComparisonUpdated() {
        getListView().setDivider(getApplicationContext().getResources().getDrawable(R.drawable.empty));
		// The adapter holds one row per achievement key found in either player, so it is empty
		// only when both players have no achievements.
		adapter = new CompareAchievementsAdapter(getApplicationContext(), getPlayerPair());
		mActionBar.removeAllMenuItems();
				
		if(adapter.isEmpty()) {
			findViewById(R.id.tooltip_container).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tooltip_text)).setText(R.string.compare_no_achievements);
		} else findViewById(R.id.tooltip_container).setVisibility(View.GONE);
		
		mActionBar.removeAllMenuItems();
				
		if(adapter.isEmpty()) {
			findViewById(R.id.tooltip_container).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tooltip_text)).setText(R.string.compare_no_achievements);
		} else findViewById(R.id.tooltip_container).setVisibility(View.GONE);
		
		getListView().setAdapter(adapter);
		// Both listeners get this activity, the same object the static popup accessors read and
		// write.
		getListView().setOnItemLongClickListener(new AchievementLongClickListener(this));
		getListView().setOnItemClickListener(new AchievementClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a popup open, Back closes only the popup and consumes the key. Without one, the
		// default Back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && popup != null) {
			popup.dismiss();
			popup = null;
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the field after dismissing keeps a later Back press from targeting a popup that
		// is already gone.
		if (popup != null) {
			popup.dismiss();
			popup = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Analytics.logScreenWasDisplayedEvent("comparison result: achievements");
	}


	private AchievementPopup popup;

	/**
	 * Static accessors give code outside this class access to a specific activity's private popup
	 * field. The setter returns its argument so it can be chained.
	 */
	public static AchievementPopup getPopup(CompareAchievementsActivity activity) {
		return activity.popup;
	}
	public static AchievementPopup setPopup(CompareAchievementsActivity activity, AchievementPopup popup) {
		activity.popup = popup;
		return popup;
	}
}
