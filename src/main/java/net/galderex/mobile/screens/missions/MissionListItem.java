/*
 * Holds one adapter row; viewType records which constructor built it and which fields are set: 0
 * uses missionId and title, 1 uses titleResId, iconResId and later summary, 2 uses operation.
 */
package net.galderex.mobile.screens.missions;

import wgn.api.request.PersonalOperation;

final class MissionListItem {
    int viewType;
    long missionId;
    CharSequence title;
    int titleResId;
    int iconResId;
    CharSequence summary;
    PersonalOperation operation;

    MissionListItem(long missionId, CharSequence title) {
        this.missionId = missionId;
        this.title = title;
        this.viewType = 0;
    }

    MissionListItem(int titleResId, int iconResId) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.viewType = 1;
    }

    MissionListItem(PersonalOperation operation) {
        this.operation = operation;
        this.viewType = 2;
    }
}
