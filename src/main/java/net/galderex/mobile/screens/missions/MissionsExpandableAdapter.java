/*
 * Backs the campaign and operation expandable list. Each campaign becomes a group at the next free
 * index, and its operations become children that carry a completed-missions ratio. Group titles
 * and child lists live in two maps keyed by the same group index; addCampaign fills them and
 * CampaignsCallback clears them before a rebuild. Progress is counted against completedMissions,
 * so that map must be filled before campaigns are added.
 */
package net.galderex.mobile.screens.missions;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.uicomponents.ForegroundRelativeLayout;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.ViewUtils;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.request.PersonalCampaign;
import wgn.api.request.PersonalOperation;
import wgn.api.wotobject.MissionStatus;

public final class MissionsExpandableAdapter extends BaseExpandableListAdapter {

	Context context;
	private LayoutInflater inflater;

	/**
	 * Keys run from 0 to n-1 in insertion order, and the position-based getters below expect every
	 * position to be present.
	 */
	final Map<Integer, List<OperationItem>> operationsByGroup;
	final Map<Integer, CampaignGroup> groups;
	/**
	 * Maps mission id to status; it is read by countCompletedMissions and never cleared in this
	 * class.
	 */
	Map<Long, MissionStatus> completedMissions;
	OperationSelectedListener listener;

	public MissionsExpandableAdapter(Context context,
			OperationSelectedListener listener) {
		this.operationsByGroup = new HashMap<Integer, List<OperationItem>>();
		this.groups = new HashMap<Integer, CampaignGroup>();
		this.completedMissions = new HashMap<Long, MissionStatus>();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	final void addCampaign(PersonalCampaign campaign) {
		// Using the current size as the id keeps groups contiguous: after two campaigns the third
		// gets 2.
		final int groupId = groups.size();
		final List<OperationItem> items = new ArrayList<OperationItem>();

		for (PersonalOperation operation : campaign.getOperations().values()) {
			// Null operations are skipped, so a group can have fewer children than its campaign
			// has operations.
			if (operation != null) {
				int completedCount = countCompletedMissions(operation);
				// For an operation with 5 missions, 2 of them completed, this gets 5 and 2, and
				// the last constructor argument is true.
				CharSequence progress = FormatUtils.formatSlashRatio(context,
						operation.getMissions().size(), completedCount);
				OperationItem item = new OperationItem(this,
						operation.getName(), operation.getImage(), progress,
						operation.getOperationId(), campaign.getCampaignId(),
						completedCount > 0);

				items.add(item);
			}
		}

		operationsByGroup.put(groupId, items);
		groups.put(groupId,
				new CampaignGroup(this, campaign.getCampaignId(), campaign
						.getName()));
	}

	/**
	 * Missions whose ids are absent from completedMissions count as not done.
	 */
	private int countCompletedMissions(PersonalOperation operation) {
		final Set<Long> missions = operation.getMissions().keySet();
		int completedCount = 0;
		for (Long missionId : missions) {
			if (completedMissions.containsKey(missionId)
					&& completedMissions.get(missionId).isCompleted()) {
				completedCount++;
			}
		}
		return completedCount;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return operationsByGroup.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return operationsByGroup.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions serve as ids, so child ids repeat across groups.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		CampaignGroup group = (CampaignGroup) getGroup(groupPosition);
		// A missing group gives a bare ImageView; the next check treats such a recycled view as
		// unusable and inflates a real row.
		if (group == null) {
			ImageView view = new ImageView(context);
			return view;
		}
		ViewHolder holder;
		if (convertView == null || convertView instanceof ImageView) {
			convertView = inflater.inflate(R.layout.list_item_campaign_group,
					parent, false);

			holder = new ViewHolder();
			holder.campaignName = (TextView) convertView
					.findViewById(R.id.campaign_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.campaignName.setText(group.title);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		OperationItem item = (OperationItem) getChild(groupPosition,
				childPosition);

		ViewHolder holder;
		// A recycled view without a tag is inflated again, so the holder lookup always finds a
		// ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.list_item_operation,
					parent, false);

			// The inflated root is cast to ForegroundRelativeLayout to set its selectable
			// foreground, so the layout's root must be one.
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.progress = (TextView) convertView
					.findViewById(R.id.progress);
			holder.progressIcon = (ImageView) convertView
					.findViewById(R.id.progress_icon);
			((ForegroundRelativeLayout)convertView).setForeground(ViewUtils.getSelectableBackground(context));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(item.title);
		holder.progress.setText(item.progress);

		// With an empty URL no load starts and the image view keeps whatever it already holds.
		if (!TextUtils.isEmpty(item.imageUrl)) {
			ImageLoader.load(item.imageUrl, holder.image,
					R.drawable.img_lbz_placeholder);
		}

		// Operations with at least one completed mission get one text colour and a fully opaque
		// icon (255); the others get another colour and alpha 125.
		if (item.hasProgress) {
			holder.name.setTextColor(context.getResources().getColor(R.color.default_color_11));
			holder.progressIcon.setAlpha(255);
		} else {
			holder.name.setTextColor(context.getResources().getColor(R.color.default_color_15));
			holder.progressIcon.setAlpha(125);
		}

		// A new listener is set on each bind, so a recycled row reports the item it now shows.
		convertView.setOnClickListener(new OperationClickListener(this, item));

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
