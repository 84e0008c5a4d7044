/*
 * Displays the general statistics comparison. Each comparison update replaces the list adapter
 * with a CompareGeneralAdapter built from the current player pair, and each resume logs a
 * screen-view event.
 */
package ru.fennevex.mobile.screen.compare;

import android.view.View;
import android.widget.ListView;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.utils.Analytics;

public class CompareGeneralActivity extends BaseCompareActivity {
	
	private CompareGeneralAdapter adapter = null;

	@Override
	protected void loadFromXml() {
		super.loadFromXml();
	}

	@Override
	protected final void initContent() {
		
	}
	
	/**
	 * Shows the list and hides the no-result container before returning it.
	 */
	public ListView getListView() {
		findViewById(R.id.tank_encyclopedia_list).setVisibility(View.VISIBLE);
		findViewById(R.id.tank_encyclopedia_noresult_container).setVisibility(View.GONE);
		return (ListView) findViewById(R.id.tank_encyclopedia_list);
	}
	
	@Override
	final void onComparisonUpdated() {
		adapter = new CompareGeneralAdapter(getApplicationContext(), getPlayerPair());
		getListView().setAdapter(adapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Analytics.logScreenWasDisplayedEvent("comparison result: general");
	}

}
