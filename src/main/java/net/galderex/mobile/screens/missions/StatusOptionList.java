/*
 * Fixed order of the status filter choices; the leading null means no status filter.
 */
package net.galderex.mobile.screens.missions;

import java.util.ArrayList;

final class StatusOptionList extends ArrayList<PersonalMissionStatus> {
    {
        add(null);
        add(PersonalMissionStatus.COMPLETED);
        add(PersonalMissionStatus.COMPLETED_WITH_HONORS);
        add(PersonalMissionStatus.NOT_COMPLETED);
    }
}
