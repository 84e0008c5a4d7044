/*
 * Forwards a mission row click to the adapter's listener with that row's mission id, reading the
 * listener only when clicked.
 */
package net.galderex.mobile.screens.missions;

import android.view.View;

final class MissionClickListener implements View.OnClickListener {
    final MissionsAdapter adapter;
    final MissionListItem item;

    MissionClickListener(MissionsAdapter adapter, MissionListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onMissionClick(item.missionId);
    }
}
