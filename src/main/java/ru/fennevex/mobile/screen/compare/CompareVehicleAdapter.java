/*
 * Builds an expandable list that compares two players' win and battle counts vehicle by vehicle.
 * The constructor merges both players' vehicles by name into one item per vehicle, with zero
 * battles and wins on the side that lacks the vehicle. It then calls group, which splits the items
 * into groups by type, by nation or into one group of all vehicles, sorts them and builds one
 * summed summary item per group. getGroupView renders those summaries as headers and getChildView
 * renders the vehicles, and both pass stat binding to bindComparison. groups and groupSummaries
 * are rebuilt together and share positions, so a group index means the same group in both.
 */
package ru.fennevex.mobile.screen.compare;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.objectmodel.user.VehicleData;
import ru.fennevex.mobile.screen.profile.VehicleExpandableAdapter;
import ru.fennevex.mobile.screen.profile.VehicleExpandableAdapter.SortingOption;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.Analytics;
import ru.fennevex.mobile.utils.AssistantHelper;
import ru.fennevex.mobile.utils.CustomPair;
import ru.fennevex.mobile.utils.D;
import ru.fennevex.mobile.utils.ImageDownloader;
import ru.fennevex.mobile.utils.ResourcesManager;

import unnamed.TypeComparator;
import unnamed.NationComparator;
import unnamed.VehicleOrderComparator;
import unnamed.VehicleCompareItem;

public class CompareVehicleAdapter extends BaseExpandableListAdapter {
	
	private Resources resources = null;
	private Context context = null;
	private LayoutInflater inflater;
	private ImageDownloader imageDownloader;
	private DataProvider dataProvider;
	private VehicleExpandableAdapter.SortingOption sortOption;
	/**
	 * Children of each group in display order, rebuilt by group and indexed in step with
	 * groupSummaries.
	 */
	private ArrayList<ArrayList<VehicleCompareItem>> groups;
	/**
	 * One merged item per distinct vehicle name across both players; group regroups this list but
	 * never adds to it.
	 */
	private ArrayList<VehicleCompareItem> items;
	/**
	 * One summary item per group holding summed battles and wins plus the group's expanded flag,
	 * which getGroupView and isGroupExpanded read and write.
	 */
	private ArrayList<VehicleCompareItem> groupSummaries;
	/**
	 * Text color for the side whose win rate or battle count is higher.
	 */
	protected final static int highlightColor = Color.rgb(174, 206, 68); 
		
	/**
	 * Items are built only here, so a later call to group only regroups and re-sorts the same
	 * vehicles.
	 */
	public CompareVehicleAdapter(Context context, CustomPair<PlayerData, PlayerData> players) {
		this.context = context;
		this.groups = new ArrayList<ArrayList<VehicleCompareItem>>();
		this.items = new ArrayList<VehicleCompareItem>();
		this.groupSummaries = new ArrayList<VehicleCompareItem>();
		this.imageDownloader = new ImageDownloader(this.context);
		this.dataProvider = DataProvider.getInstance();
		this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.resources = this.context.getResources();
		
		// Collect the distinct vehicle names of both players
		ArrayList<String> names = new ArrayList<String>();
		// The left player's names come first, then only those right-player names not already
		// listed, so item order follows the left player before grouping sorts it.
		for(VehicleData vehicle : players.getLeft().getVehicles()) {
			if(!names.contains(vehicle.getName())) {
				names.add(vehicle.getName());
			}
		}
		for(VehicleData vehicle : players.getRight().getVehicles()) {
			if(!names.contains(vehicle.getName())) {
				names.add(vehicle.getName());
			}			
		}
		// Index each player's vehicles by name
		HashMap<String, VehicleData> leftVehicles = new HashMap<String, VehicleData>();
		// If one player has two vehicles with the same name, the later one replaces the earlier in
		// the map, while names still lists that name once.
		for(VehicleData vehicle : players.getLeft().getVehicles()) {
			leftVehicles.put(vehicle.getName(), vehicle);
		}
		HashMap<String, VehicleData> rightVehicles = new HashMap<String, VehicleData>();
		for(VehicleData vehicle : players.getRight().getVehicles()) {
			rightVehicles.put(vehicle.getName(), vehicle);
		}
		for(String name : names) {
			VehicleData leftVehicle = leftVehicles.get(name);
			VehicleData rightVehicle = rightVehicles.get(name);
			
			VehicleCompareItem comparison;
			// Every name came from at least one player, so when the left vehicle is missing the
			// right one is present; shared attributes prefer the left player's data.
			String localizedName = (leftVehicle == null) ? rightVehicle.getLocalizedName() : leftVehicle.getLocalizedName();
			comparison = new VehicleCompareItem(this, name, localizedName);
			
			comparison.level = ((leftVehicle == null) ? rightVehicle.getLevel() : leftVehicle.getLevel());
			comparison.type = ((leftVehicle == null) ? rightVehicle.getType() : leftVehicle.getType());
			comparison.iconURL = ((leftVehicle == null) ? rightVehicle.getIconURL() : leftVehicle.getIconURL());
			comparison.nation = ((leftVehicle == null) ? rightVehicle.getNation() : leftVehicle.getNation());
			
			// A player without this vehicle gets 0 battles and 0 wins, which bindComparison shows
			// with the default label instead of stats.
			comparison.leftBattles = (leftVehicle == null) ? 0 : leftVehicle.getBattleCount();
			comparison.rightBattles = (rightVehicle == null) ? 0 : rightVehicle.getBattleCount();
			
			comparison.leftWins = (leftVehicle == null) ? 0 : leftVehicle.getWinCount();
			comparison.rightWins = (rightVehicle == null) ? 0 : rightVehicle.getWinCount();
			
			items.add(comparison);
		}
		// The list starts grouped by vehicle type.
		group(SortingOption.TYPE);
	}

	/**
	 * Replaces the header's toggle image with the indicator drawable decoded and rotated by 90
	 * degrees; it does nothing if the view or its toggle image is missing.
	 */
	public void rotateIndicator(View groupView) {
		if (groupView != null) {
			ImageView vehicleSelectionToggleImageView = (ImageView)groupView.findViewById(R.id.vehicleSelectionToggleImageView);
			if (vehicleSelectionToggleImageView != null) {
				Matrix matrix = new Matrix();
				Bitmap bmp = BitmapFactory.decodeResource(resources, R.drawable.comparison_item_indicator);
				matrix.postRotate(90.0f);
				Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);			
				vehicleSelectionToggleImageView.setImageBitmap(rotated);				
			}
		}
	}
	
	/**
	 * Null is logged and ignored, keeping the current Resources used for drawables in both cell
	 * kinds.
	 */
	public void setResources(Resources resources) {
		if(resources != null) {
			this.resources = resources;
		} else {
			D.w(this, "Resources is null;");
		}
	}
	
	/**
	 * Any option other than TYPE, NATION or LEVEL leaves groups, summaries and sortOption
	 * unchanged and logs no analytics event.
	 */
	public void group(SortingOption sorting) {
		if(SortingOption.TYPE == sorting || SortingOption.NATION == sorting
				|| SortingOption.LEVEL == sorting) {
			Analytics.logVehicleSortOrderDidChangeEvent("comparison", sorting);
			
			// The list is told of an empty group set before the rebuild, so it is not shown old
			// groups while the summaries are replaced.
			this.groups.clear();
			this.notifyDataSetChanged();

			this.sortOption = sorting;
			
			ArrayList<VehicleCompareItem> tableData = this.items;
			// Buckets are keyed by the enum ordinal of type or nation. LEVEL uses the single key 0
			// holding every item, and creates no bucket when items is empty.
			HashMap<Integer, ArrayList<VehicleCompareItem>> tableDictionary = new HashMap<Integer, ArrayList<VehicleCompareItem>>();
			ArrayList<ArrayList<VehicleCompareItem>> outArray = new ArrayList<ArrayList<VehicleCompareItem>>();

			switch (sorting) {
				case TYPE:
					for (VehicleCompareItem row : this.items) {				
						// A bucket is created only when its first item arrives, so every group
						// ends up with at least one item.
						if (tableDictionary.get(row.type.ordinal()) == null) {
							tableDictionary.put(row.type.ordinal(), new ArrayList<VehicleCompareItem>());
						}
						tableDictionary.get(row.type.ordinal()).add(row);
					}
					break;
				case NATION:				
					for (VehicleCompareItem row : this.items) {
						if (tableDictionary.get(row.nation.ordinal()) == null) {
							tableDictionary.put(row.nation.ordinal(), new ArrayList<VehicleCompareItem>());
						}
						tableDictionary.get(row.nation.ordinal()).add(row);
					}
					break;
				case LEVEL:				
					if(!this.items.isEmpty()) {
						tableDictionary.put(0, new ArrayList<VehicleCompareItem>());
						tableDictionary.get(0).addAll(this.items);
					}
					break;
				default:
			}
			// HashMap iteration order is not defined, so TYPE and NATION groups are sorted next;
			// LEVEL has at most one group and needs no group sort.
			for (Map.Entry<Integer, ArrayList<VehicleCompareItem>> row : tableDictionary.entrySet()) {
				outArray.add(row.getValue());
			}
			switch (sorting) {
			case TYPE:
				Collections.sort(outArray, new TypeComparator(this));
				break;
			case NATION:
				Collections.sort(outArray, new NationComparator(this));
				break;
			default:
			}
			// All three options sort the vehicles inside each group with VehicleOrderComparator.
			switch (sorting) {
			case TYPE:
			case NATION:
			case LEVEL:
				for (ArrayList<VehicleCompareItem> row : outArray) {
					Collections.sort(row, new VehicleOrderComparator(this));
				}
				break;
			default:
			}
			this.groups = outArray;
			this.groupSummaries.clear();
			// Each group is non-empty, so row.get(0) is safe. The summary copies type, nation and
			// level from the group's first sorted item and sums both players' stats; for example,
			// rows with left battles 10 and 30 give leftBattles 40.
			for (ArrayList<VehicleCompareItem> row : this.groups) {
				VehicleCompareItem item = new VehicleCompareItem(this, null, null);
				item.type = row.get(0).type;
				item.nation = row.get(0).nation;
				item.level = row.get(0).level;			
				for (VehicleCompareItem collapsedVehicleItem : row) {
					item.leftBattles += collapsedVehicleItem.leftBattles;
					item.leftWins += collapsedVehicleItem.leftWins;
					item.rightBattles += collapsedVehicleItem.rightBattles;
					item.rightWins += collapsedVehicleItem.rightWins;
				}
				this.groupSummaries.add(item);
			}
			// The second notification publishes the rebuilt groups and summaries together.
			this.notifyDataSetChanged();
		}
	}

	@Override
	public VehicleCompareItem getChild(int groupPosition, int childPosition) {
		// Positions index the groups as last built by group, and the sort inside each group
		// decides child order.
		return this.groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView  = this.inflater.inflate(R.layout.compare_vehicle_list_cell, parent, false);
		}
		// Recycled cells keep their earlier visibility, so the first child of each group hides
		// compCelContentDiv and every later child shows it again explicitly.
		if (childPosition == 0) {
			convertView.findViewById(R.id.compCelContentDiv).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.compCelContentDiv).setVisibility(View.VISIBLE);
		}
		Typeface openSenseLightTypeFace = this.dataProvider.getTypeface(this.context, 0);
		ImageView nationImage = (ImageView)convertView.findViewById(R.id.vehicleItemNationImage);
		ImageView vehicleImage = (ImageView)convertView.findViewById(R.id.vehicleTypeImageView);
		ImageView vehicleTypeImage = (ImageView)convertView.findViewById(R.id.vehicleItemVehicleTypeImage);		
		TextView vehicleLeveLabel = (TextView)convertView.findViewById(R.id.vehicleItemVehicleLevelLabel);
		TextView vehicleNameText  = (TextView)convertView.findViewById(R.id.vehicleTypeTitleTextView);
		vehicleLeveLabel.setTypeface(openSenseLightTypeFace);
		vehicleNameText.setTypeface(openSenseLightTypeFace);
		VehicleCompareItem item = getChild(groupPosition, childPosition);
		this.imageDownloader.download(item.iconURL, vehicleImage);
		// Nation and type icons come from resource id maps keyed by string; the ids resolve
		// through the adapter's Resources, which setResources can replace.
		HashMap<String, Integer> nationResources = ResourcesManager.getResorcesForVehicleNation(item.nation);
		nationImage.setImageDrawable(resources.getDrawable(nationResources.get("vehicle_nation_icon")));
		HashMap<String, Integer> typeResources = ResourcesManager.getResorcesForVehicleType(item.type);
		vehicleTypeImage.setImageDrawable(resources.getDrawable(typeResources.get("vehicle_type_icon")));
		vehicleLeveLabel.setText(AssistantHelper.getRomanNumberString(item.level));
		vehicleNameText.setText(item.name);
		bindComparison(convertView, item);
		return convertView;
	}
	
	/**
	 * Fills the left and right win-rate and battle-count views from one item, for both vehicle
	 * rows and group summaries. Every color and visibility is set on each call because the views
	 * are recycled.
	 */
	private void bindComparison(View view, VehicleCompareItem item) {
		
		Typeface openSenseMediumTypeFace = this.dataProvider.getTypeface(this.context, 1);
		
		TextView leftWinsPercentText = (TextView)view.findViewById(R.id.compCelLeftWinLabel);
		TextView leftBattlesText = (TextView)view.findViewById(R.id.compCelLeftBattleLabel);
		
		TextView rightWinsPercentText = (TextView)view.findViewById(R.id.compCelRightWinLabel);
		TextView rightBattlesText = (TextView)view.findViewById(R.id.compCelRightBattleLabel);			
		
		TextView label_lb = (TextView)view.findViewById(R.id.compCelLeftBattle);
		TextView label_rb = (TextView)view.findViewById(R.id.compCelRightBattle);
		TextView label_lw = (TextView)view.findViewById(R.id.compCelLeftWin);
		TextView label_rw = (TextView)view.findViewById(R.id.compCelRightWin);
		
		// Uses the default locale's number format, so in an English locale 12345 is shown as
		// 12,345.
		NumberFormat formatter = NumberFormat.getInstance();
		
		leftWinsPercentText.setTypeface(openSenseMediumTypeFace);
		leftBattlesText.setTypeface(openSenseMediumTypeFace);
		
		rightWinsPercentText.setTypeface(openSenseMediumTypeFace);
		rightBattlesText.setTypeface(openSenseMediumTypeFace);
		
		label_lb.setTypeface(openSenseMediumTypeFace);
		label_rb.setTypeface(openSenseMediumTypeFace);
		label_lw.setTypeface(openSenseMediumTypeFace);
		label_rw.setTypeface(openSenseMediumTypeFace);
		
		// Rates are compared as rounded whole percents, so 58.3% and 58.4% count as equal and
		// neither is highlighted.
		int leftWins = percentOf(item.leftWins, item.leftBattles);
		int rightWins = percentOf(item.rightWins, item.rightBattles);
		
		leftWinsPercentText.setText(leftWins + "%");
		rightWinsPercentText.setText(rightWins + "%");		

		leftBattlesText.setText(formatter.format(item.leftBattles));
		rightBattlesText.setText(formatter.format(item.rightBattles));
		label_lb.setText(context.getResources().getString(R.string.battles_count_label)+":");
		label_rb.setText(context.getResources().getString(R.string.battles_count_label)+":");
		
		label_lw.setText(context.getResources().getString(R.string.wins_ratio_label)+":");
		label_rw.setText(context.getResources().getString(R.string.wins_ratio_label)+":");
		
		// A higher win rate is highlighted only when the other side has battles. For example, 60%
		// on the left against a right side with 0 battles leaves both white, and equal rates also
		// stay white.
		if (leftWins > rightWins && item.rightBattles > 0) {
			setTextColors(new TextView[] { leftWinsPercentText, label_lw }, highlightColor);
			setTextColors(new TextView[] { rightWinsPercentText, label_rw }, Color.WHITE);
		} else 
		if (leftWins < rightWins && item.leftBattles > 0) {
			setTextColors(new TextView[] { leftWinsPercentText, label_lw }, Color.WHITE);
			setTextColors(new TextView[] { rightWinsPercentText, label_rw }, highlightColor);
		} else {
			setTextColors(new TextView[] { leftWinsPercentText, label_lw }, Color.WHITE);
			setTextColors(new TextView[] { rightWinsPercentText, label_rw }, Color.WHITE);
		}
		
		// Battle counts follow the same rule: the larger count is highlighted only when the
		// smaller one is above zero.
		if (item.leftBattles > item.rightBattles && item.rightBattles > 0) {
			setTextColors(new TextView[] { label_lb, leftBattlesText }, highlightColor);
			setTextColors(new TextView[] { label_rb, rightBattlesText }, Color.WHITE);
		} else
		if (item.leftBattles < item.rightBattles && item.leftBattles > 0) {
			setTextColors(new TextView[] { label_lb, leftBattlesText }, Color.WHITE);
			setTextColors(new TextView[] { label_rb, rightBattlesText }, highlightColor);
		} else {
			setTextColors(new TextView[] { label_lb, leftBattlesText }, Color.WHITE);
			setTextColors(new TextView[] { label_rb, rightBattlesText }, Color.WHITE);		
		}
		// A side with no battles hides its stats block and shows its default label instead, and
		// each side is handled on its own.
		if (item.leftBattles == 0) {
			view.findViewById(R.id.compCelDivLeftStats).setVisibility(View.GONE);
			view.findViewById(R.id.compCelDivLeftLabelDefault).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.compCelDivLeftStats).setVisibility(View.VISIBLE);
			view.findViewById(R.id.compCelDivLeftLabelDefault).setVisibility(View.GONE);
		}
		if (item.rightBattles == 0) {
			view.findViewById(R.id.compCelDivRightStats).setVisibility(View.GONE);
			view.findViewById(R.id.compCelDivRightLabelDefault).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.compCelDivRightStats).setVisibility(View.VISIBLE);
			view.findViewById(R.id.compCelDivRightLabelDefault).setVisibility(View.GONE);
		}
	}
	
	private static void setTextColors(TextView[] views, int color) {
		for (int i = 0 ; i < views.length; i++) {
			views[i].setTextColor(color);
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.groups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0 * groupPosition;
	}

	/**
	 * Returns the expanded flag that getGroupView stores on each summary, not a state read from
	 * the list view.
	 */
	public boolean isGroupExpanded(int groupPosition) {
		return ((VehicleCompareItem)this.groupSummaries.get(groupPosition)).expanded;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ImageView vehicleSelectionToggleImageView = null;
		// In LEVEL mode the single group gets no visible header. When the parent is an
		// ExpandableListView, the group is expanded through it and an empty ImageView is returned;
		// otherwise the summary is only marked expanded and null is returned.
		if (this.sortOption == SortingOption.LEVEL) {			
			if (!(parent instanceof ExpandableListView)) {
				((VehicleCompareItem)this.groupSummaries.get(groupPosition)).expanded = true;
				convertView = null;
			} else {
				ExpandableListView elv = (ExpandableListView)parent;
				elv.expandGroup(groupPosition);				
				convertView = new ImageView(this.context);
			}
		} else {	
			// An ImageView convertView is the empty placeholder from LEVEL mode and has no header
			// layout, so a fresh header cell is inflated instead.
			if ((convertView == null) || (convertView instanceof ImageView)) {
				convertView = this.inflater.inflate(R.layout.compare_vehicle_head_cell, parent, false);
			}
			vehicleSelectionToggleImageView = (ImageView)convertView.findViewById(R.id.vehicleSelectionToggleImageView);			
			// The indicator is reset to the unrotated drawable on every bind, before the expansion
			// state is applied.
			vehicleSelectionToggleImageView.setImageDrawable(this.resources.getDrawable(R.drawable.comparison_item_indicator));
			// A stored flag that differs from isExpanded means the group just toggled, so the
			// rotation animation plays. Otherwise the indicator stays static and, when expanded,
			// uses DataProvider's down-arrow bitmap if one is returned.
			if (((VehicleCompareItem)this.groupSummaries.get(groupPosition)).expanded != isExpanded) {
				vehicleSelectionToggleImageView.startAnimation((isExpanded) ? AnimationUtils.loadAnimation(this.context, R.anim.rotate_90_degree_down) :
					AnimationUtils.loadAnimation(this.context, R.anim.rotate_90_degree_up));
			} else if (!isExpanded) {
				vehicleSelectionToggleImageView.clearAnimation();
			} else {
				vehicleSelectionToggleImageView.clearAnimation();
				Bitmap downArrow = DataProvider.getInstance().getGroupIndicatorArrowDown(this.context);
				if (downArrow != null) {
					vehicleSelectionToggleImageView.setImageBitmap(downArrow);
				}
			}		
			((VehicleCompareItem)this.groupSummaries.get(groupPosition)).expanded = isExpanded;

			((ImageView)convertView.findViewById(R.id.vehicleItemNationImage)).setImageDrawable(null);
			// The nation image was cleared just before, so a header reused from NATION grouping
			// shows no flag here. TYPE likewise makes the group icon visible again after NATION or
			// LEVEL hid it.
			switch (this.sortOption) {
			case TYPE:
				// The local map named resources shadows the field, which is why drawables are read
				// through this.resources.
				HashMap<String, Integer> resources = ResourcesManager.getResorcesForVehicleType(((VehicleCompareItem)this.groupSummaries.get(groupPosition)).type);
				int titleId = resources.get("vehicle_type_title");
				int drawableId = resources.get("vehicle_type_icon");

				ImageView groupIconImageView = (ImageView)convertView.findViewById(R.id.vehicleTypeImageView);
				groupIconImageView.setVisibility(View.VISIBLE);
				groupIconImageView.setImageDrawable(this.resources.getDrawable(drawableId));

				TextView groupTitleTextView = (TextView)convertView.findViewById(R.id.vehicleTypeTitleTextView);
				Typeface openSenseMediumTypeFace = this.dataProvider.getTypeface(this.context, 1);
				groupTitleTextView.setTypeface(openSenseMediumTypeFace);
				groupTitleTextView.setTypeface(openSenseMediumTypeFace);
				groupTitleTextView.setText(titleId);
				break;
			case NATION:
				VehicleData.VehicleNation nation = ((VehicleCompareItem)this.groupSummaries.get(groupPosition)).nation;
				groupIconImageView = (ImageView)convertView.findViewById(R.id.vehicleTypeImageView);
				groupTitleTextView = (TextView)convertView.findViewById(R.id.vehicleTypeTitleTextView);
				openSenseMediumTypeFace = this.dataProvider.getTypeface(this.context, 1);
				groupTitleTextView.setTypeface(openSenseMediumTypeFace);

				groupIconImageView.setVisibility(View.GONE);
				ImageView plrVehicleItemNationImage = (ImageView)convertView.findViewById(R.id.vehicleItemNationImage);
				resources = ResourcesManager.getResorcesForVehicleNation(nation);
				titleId = resources.get("vehicle_nation_title");
				drawableId = resources.get("vehicle_nation_icon");

				groupTitleTextView.setText(titleId);
				plrVehicleItemNationImage.setImageResource(drawableId);				
				break;
			case LEVEL:
				int level = ((VehicleCompareItem)this.groupSummaries.get(groupPosition)).level;
				groupIconImageView = (ImageView)convertView.findViewById(R.id.vehicleTypeImageView);
				groupTitleTextView = (TextView)convertView.findViewById(R.id.vehicleTypeTitleTextView);
				openSenseMediumTypeFace = this.dataProvider.getTypeface(this.context, 1);
				groupTitleTextView.setTypeface(openSenseMediumTypeFace);
				
				groupIconImageView.setVisibility(View.GONE);
				
				groupTitleTextView.setText(AssistantHelper.getRomanNumberString(level));
				break;
			}
			
			// Bind comparison
			bindComparison(convertView, (VehicleCompareItem)this.groupSummaries.get(groupPosition));
			
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	// Win rate in whole percent; 0 when there are no battles
	private static int percentOf(int value, int total) {
		// Example: 7 wins of 12 battles is 58.33, rounded to 58; 0 of 0 gives NaN, which
		// Math.round turns into 0.
		return (int) Math.round((double) value / total * 100.0);
	}
}
