/*
 * Turns a list of mission status filters into display labels. Each status is kept by its list
 * position in a SparseArray, with a parallel list of label strings. Labels come from a static map
 * from status to string resource, which the constructor fills, and null maps to the all-operations
 * label.
 */
package net.galderex.mobile.screens.missions;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.fennevex.mobile.R;

public final class MissionStatusFilterAdapter {
	/**
	 * Shared by all instances; each construction puts the same four entries again.
	 */
	private static final Map<PersonalMissionStatus, Integer> statusResIds;

	SparseArray<PersonalMissionStatus> statuses;
	final List<String> labels;

	public MissionStatusFilterAdapter(Context context, List<PersonalMissionStatus> statuses) {
		labels = new ArrayList<String>();
		this.statuses = new SparseArray<PersonalMissionStatus>();

		// A null entry in the input list stands for the all-operations choice, and HashMap accepts
		// null as a key.
		statusResIds.put(null, R.string.all_operations);
		resolveRawStatus(PersonalMissionStatus.COMPLETED);
		resolveRawStatus(PersonalMissionStatus.COMPLETED_WITH_HONORS);
		resolveRawStatus(PersonalMissionStatus.NOT_COMPLETED);
		
		Resources resources = context.getResources();
		// Index i in this.statuses and index i in labels describe the same filter.
		for (int i = 0; i < statuses.size(); i++) {
			this.statuses.put(i, statuses.get(i));
			labels.add(resources.getString(getStatusResId(statuses.get(i))));
		}
	}

	public static int getStatusResId(PersonalMissionStatus headerStatus) {
		Integer statusResId = statusResIds.get(headerStatus);
		// A status with no entry gives 0 instead of a null Integer, so unboxing cannot fail here.
		return statusResId != null ? statusResId : 0;
	}

	private static void resolveRawStatus(PersonalMissionStatus status) {
		statusResIds.put(status, getPersonalMissionStatusRes(status));
	}

	/**
	 * Only the three listed constants get a resource; any other case logs and returns 0.
	 */
	private static int getPersonalMissionStatusRes(PersonalMissionStatus status) {
		int statusID = 0;
		switch (status) {
		case COMPLETED:
			statusID = R.string.status_done;
			break;
		case COMPLETED_WITH_HONORS:
			statusID = R.string.status_done1;
			break;
		case NOT_COMPLETED:
			statusID = R.string.status_not_done;
			break;
		default:
			timber.log.Timber.d("getPersonalMissionStatusRes return " + statusID);
			break;
		}
		return statusID;
	}

	static {
		statusResIds = new HashMap<PersonalMissionStatus, Integer>();
	}
}
