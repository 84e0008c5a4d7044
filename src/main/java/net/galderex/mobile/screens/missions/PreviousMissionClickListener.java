/*
 * Loads the mission that comes before the stored position in the fragment's missionIds list.
 */
package net.galderex.mobile.screens.missions;

import android.view.View;

final class PreviousMissionClickListener implements View.OnClickListener {

	final MissionInfoFragment fragment;
	final int position;

	PreviousMissionClickListener(MissionInfoFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
        // position must be at least 1, or List.get throws IndexOutOfBoundsException.
        int prevMissionId = fragment.missionIds.get(position - 1);
        fragment.loadMissionInfoData(prevMissionId);
	}
}
