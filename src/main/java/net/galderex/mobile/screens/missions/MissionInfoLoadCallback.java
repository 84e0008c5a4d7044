/*
 * Receives a map of missions, finds the one the fragment is showing, validates it and reveals the
 * content.
 */
package net.galderex.mobile.screens.missions;

import java.util.Map;

import rx.functions.Action1;

import wgn.api.request.PersonalMission;

final class MissionInfoLoadCallback implements Action1<Object> {

	final MissionInfoFragment fragment;

	MissionInfoLoadCallback(MissionInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(Object result) {
        Map<Long, PersonalMission> missions = (Map<Long, PersonalMission>) result;

        if(missions != null) {
            PersonalMission mission = fragment.findCurrentMission(missions);
            if(mission != null) {
                fragment.validateMission(mission);
                fragment.loadingLayout.showContent();
                // Returning here skips the error display below, which a null map or a missing
                // current mission reaches instead.
                return;
            }
        }

        fragment.loadingLayout.showException(null, true, null);
	}
}
