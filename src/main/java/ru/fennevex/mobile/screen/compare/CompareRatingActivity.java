/*
 * Displays the rating comparison. Each comparison update strips the list dividers and replaces the
 * adapter with a CompareRatingAdapter built from the current player pair, and each resume logs a
 * screen-view event.
 */
package ru.fennevex.mobile.screen.compare;

import android.view.View;
import android.widget.ListView;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.utils.Analytics;

public class CompareRatingActivity extends BaseCompareActivity {
	
	private CompareRatingAdapter adapter = null;

	@Override
	protected void loadFromXml() {
		super.loadFromXml();
	}
	
	@Override
	protected final void initContent() {
		
	}
	
	/**
	 * Shows the list and hides the no-result container each time, so fetching the list also
	 * reveals it.
	 */
	public ListView getListView() {
		findViewById(R.id.tank_encyclopedia_list).setVisibility(View.VISIBLE);
		findViewById(R.id.tank_encyclopedia_noresult_container).setVisibility(View.GONE);
		return (ListView) findViewById(R.id.tank_encyclopedia_list);
	}
	
	@Override
	final void onComparisonUpdated() {
        // An empty drawable as the divider removes the separator lines between rows. It is
        // reapplied on every update.
        getListView().setDivider(getApplicationContext().getResources().getDrawable(R.drawable.empty));
		adapter = new CompareRatingAdapter(getApplicationContext(), getPlayerPair());
		getListView().setAdapter(adapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Analytics.logScreenWasDisplayedEvent("comparison result: rating");
	}

}
