/*
 * Loads the mission that follows the stored position in the fragment's missionIds list.
 */
package net.galderex.mobile.screens.missions;

import android.view.View;

final class NextMissionClickListener implements View.OnClickListener {

	final MissionInfoFragment fragment;
	final int position;

	NextMissionClickListener(MissionInfoFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
        // position must be below the last index, or List.get throws IndexOutOfBoundsException.
        int nextMissionId = fragment.missionIds.get(position + 1);
        fragment.loadMissionInfoData(nextMissionId);
	}
}
