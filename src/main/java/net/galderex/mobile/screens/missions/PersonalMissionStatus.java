/*
 * Lists the filter statuses for personal missions, each with a lookup key, and decides which
 * MissionStatus values fall under each one.
 */
package net.galderex.mobile.screens.missions;

import wgn.api.wotobject.MissionStatus;

/**
 * Status of personal mission.
 */
public enum PersonalMissionStatus {
	COMPLETED("completed"),
	COMPLETED_WITH_HONORS("completed_with_honors"),
	NOT_COMPLETED("not_completed");

	String key;

	PersonalMissionStatus(String key) {
		this.key = key;
	}

	/**
	 * Matching ignores case, so "COMPLETED" gives COMPLETED; a null or unknown key gives null.
	 */
	public static PersonalMissionStatus fromKey(String key) {
		PersonalMissionStatus statusFound = null;
		if (key != null) {
			for (PersonalMissionStatus status : values()) {
				if (key.equalsIgnoreCase(status.key)) {
					statusFound = status;
					break;
				}
			}
		}
		return statusFound;
	}
	
	public final boolean matches(MissionStatus missionStatus) {
		// The cases split every status between them: NOT_COMPLETED accepts whatever the other two
		// reject, including null.
		switch (this) {
		case COMPLETED:
			return missionStatus == MissionStatus.MAIN_REWARD_GOTTEN 
			       || missionStatus == MissionStatus.NEED_GET_ADD_REWARD;
		case COMPLETED_WITH_HONORS:
			return missionStatus == MissionStatus.ALL_REWARDS_GOTTEN;
		default:
		case NOT_COMPLETED:
			return missionStatus != MissionStatus.ALL_REWARDS_GOTTEN
					&& missionStatus != MissionStatus.MAIN_REWARD_GOTTEN
					&& missionStatus != MissionStatus.NEED_GET_ADD_REWARD;
		}
	}
}
