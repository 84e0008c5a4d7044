/*
 * Lays out a sectioned comparison of two players' general statistics: three headers, each followed
 * by rows for a fixed set of keys read from both players' general data. The items list mixes
 * header strings with GeneralCompareItem rows. headerPositions maps each header's index to its
 * title and drives view types and divider visibility. Wins, losses and survived battles also show
 * a share of battles and are judged by that share, with fewer losses winning. All other keys are
 * judged by raw value. populateItems caches both battle counts before any row is drawn.
 */
package ru.fennevex.mobile.screen.compare;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.user.GeneralItem;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.utils.CustomPair;

import unnamed.GeneralCompareItem;

public class CompareGeneralAdapter extends BaseCompareAdapter {
	
	private Context context = null;

	public CompareGeneralAdapter(Context context, CustomPair comparePair) {
		super(context);
		this.context = context;
		// headerPositions has to exist before populateItems runs, because that method writes the
		// header indices into it.
		headerPositions = new HashMap<Integer, String>();
		
		countedKeys = new ArrayList<String>();
		invertedKeys = new ArrayList<String>();
		
		// These keys get a "(NN%)" suffix, computed against each player's own battle count.
		countedKeys.add("wins");
		countedKeys.add("losses");
		countedKeys.add("survived_battles");
		
		invertedKeys.add("losses");
		
		populateItems(comparePair);
	}
	
	/* Заполнение списка:
	 * 1. Для каждой категории создаем массив ключей.
	 * 2. В items кладем строку с заголовком категории, затем элементы по ее ключам.
	 * 3. В хэшмап headerPositions кладем позицию заголовка в массиве items как ключ
	 *    и строку с заголовком категории как значение. По нему далее ставятся заголовки и разделители. */

	private HashMap headerPositions = null;

	private ArrayList countedKeys;
	private ArrayList invertedKeys;

	private void populateItems(CustomPair comparePair) {
		ArrayList<String> sortGeneral = new ArrayList<String>();
		ArrayList<String> sortBattle = new ArrayList<String>();
		ArrayList<String> sortExperience = new ArrayList<String>();

		// Each player's general data must contain every listed key. A missing key makes get return
		// null, and the chained getValue call throws.
		leftBattles = ((GeneralItem) ((PlayerData) comparePair.getLeft()).getGeneralData().get("battles_count")).getValue();
		rightBattles = ((GeneralItem) ((PlayerData) comparePair.getRight()).getGeneralData().get("battles_count")).getValue();

		sortGeneral.add("battles_count");
		sortGeneral.add("wins");
		sortGeneral.add("losses");
		sortGeneral.add("survived_battles");

		sortBattle.add("frags");
		sortBattle.add("spotted");
		sortBattle.add("hits_percents");
		sortBattle.add("damage_dealt");
		sortBattle.add("capture_points");
		sortBattle.add("dropped_capture_points");

		sortExperience.add("xp");
		sortExperience.add("battle_avg_xp");
		sortExperience.add("max_xp");
		
		// Header indices come from items.size() just before each header is added. General is at 0,
		// battle at 5 (1 header plus 4 rows), and experience at 12 (5 + 1 + 6 rows), for 16
		// positions in all.
		headerPositions.put(0, context.getString(R.string.compare_general));
		
		items.add(context.getString(R.string.compare_general));
		for (String currentItem : sortGeneral) {
			String title = context.getString(((GeneralItem) ((PlayerData) comparePair.getLeft()).getGeneralData().get(currentItem)).getTitleId());
			int left = ((GeneralItem) ((PlayerData) comparePair.getLeft()).getGeneralData().get(currentItem)).getValue();
			int right = ((GeneralItem) ((PlayerData) comparePair.getRight()).getGeneralData().get(currentItem)).getValue();
			items.add(new GeneralCompareItem(this, currentItem, title, left, right));
		}
		
		headerPositions.put(items.size(), context.getString(R.string.compare_battle));
		
		items.add(context.getString(R.string.compare_battle));
		for (String currentItem : sortBattle) {
			String title = context.getString(((GeneralItem) ((PlayerData) comparePair.getLeft()).getGeneralData().get(currentItem)).getTitleId());
			int left = ((GeneralItem) ((PlayerData) comparePair.getLeft()).getGeneralData().get(currentItem)).getValue();
			int right = ((GeneralItem) ((PlayerData) comparePair.getRight()).getGeneralData().get(currentItem)).getValue();
			items.add(new GeneralCompareItem(this, currentItem, title, left, right));
		}
		
		headerPositions.put(items.size(), context.getString(R.string.compare_experience));
		
		items.add(context.getString(R.string.compare_experience));
		for (String currentItem : sortExperience) {
			String title = context.getString(((GeneralItem) ((PlayerData) comparePair.getLeft()).getGeneralData().get(currentItem)).getTitleId());
			int left = ((GeneralItem) ((PlayerData) comparePair.getLeft()).getGeneralData().get(currentItem)).getValue();
			int right = ((GeneralItem) ((PlayerData) comparePair.getRight()).getGeneralData().get(currentItem)).getValue();
			items.add(new GeneralCompareItem(this, currentItem, title, left, right));
		}			
	}

	public static final int TYPE_ITEM = 0;
	public static final int TYPE_HEADER = 1;
	
	/**
	 * Equals 2, matching the two values getItemViewType can return.
	 */
	public static final int TYPE_MAX_COUNT = TYPE_HEADER + 1;

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getItemViewType(int position) {		
		// Relies on headerPositions holding exactly the indices where header strings were added.
		return headerPositions.containsKey(position) ? TYPE_HEADER : TYPE_ITEM;
	}
	
	@Override
	public GeneralCompareItem getItem(int position) {
		// Returns null at header positions, which hold plain strings.
		if (items.get(position) instanceof GeneralCompareItem) {
			return (GeneralCompareItem) items.get(position);
		}
		return null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final Typeface semiBoldFont = dataProvider.getTypeface(context, 1);
		final Typeface mediumFont = dataProvider.getTypeface(context, 0);

		switch (getItemViewType(position)) {
		case TYPE_HEADER:
			// The transparent background is set only when a header is inflated. A recycled header
			// view already carries it.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_header, parent, false);
				((LinearLayout) convertView).setBackgroundColor(0x00000000);
			}

			TextView header = (TextView) convertView.findViewById(R.id.list_header_name);
			header.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
			header.setText((String) headerPositions.get(position));
			header.setTypeface(semiBoldFont);
			header.setGravity(Gravity.LEFT);
			break;
		case TYPE_ITEM:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.compare_general_item, parent, false );
			}
			
			// The first row under each header (positions 1, 6 and 13) hides its divider line.
			// Other rows show it, which must be reset because views are recycled.
			if (headerPositions.containsKey(position - 1)) {
				convertView.findViewById(R.id.compare_items_divider_line).setVisibility(View.GONE);
			} else convertView.findViewById(R.id.compare_items_divider_line).setVisibility(View.VISIBLE);
			
			TextView titleText = (TextView) convertView.findViewById(R.id.compare_list_item_title);
			TextView leftValueText = (TextView) convertView.findViewById(R.id.compare_left_value_text);
			TextView rightValueText = (TextView) convertView.findViewById(R.id.compare_right_value_text);

			titleText.setTypeface(mediumFont);
			leftValueText.setTypeface(semiBoldFont);
			rightValueText.setTypeface(semiBoldFont);

			GeneralCompareItem item = getItem(position);
			NumberFormat format = NumberFormat.getInstance(); 
			
			String leftString = format.format(item.leftValue);
			String rightString = format.format(item.rightValue);
			
			String leftPercent;
			String rightPercent;
			
			if (countedKeys.contains(item.key)) {
				int leftPercentInt;
				int rightPercentInt;
				// Share of battles, rounded: 60 wins in 120 battles gives 50%. Math.abs means a
				// negative stored value still yields a positive share.
				leftPercentInt = (int) Math.round((double) Math.abs(item.leftValue) / (double) leftBattles * 100);
				rightPercentInt = (int) Math.round((double) Math.abs(item.rightValue) / (double) rightBattles * 100);
				leftPercent = leftPercentInt + "%";
				rightPercent = rightPercentInt + "%";

				leftString += " (" + leftPercent + ")";
				rightString += " (" + rightPercent + ")";

				// Losses invert the test: a higher loss share gives the win to the other side. The
				// opposing side must have battles, so a zero-battle player cannot lose by
				// comparison.
				if (item.key.equals("losses")) {
					if(leftPercentInt > rightPercentInt && rightBattles > 0) {
						setWinnerColors(leftValueText, rightValueText, BaseCompareAdapter.Winner.RIGHT);						
					} else if (leftPercentInt < rightPercentInt && leftBattles > 0) {
						setWinnerColors(leftValueText, rightValueText, BaseCompareAdapter.Winner.LEFT);						
					} else {
						setWinnerColors(leftValueText, rightValueText, BaseCompareAdapter.Winner.DRAW);
					}
				} else {
					// Example: left 55% against right 48% with right battles above 0 gives LEFT.
					// Equal shares give DRAW.
					if(leftPercentInt > rightPercentInt && rightBattles > 0) {
						setWinnerColors(leftValueText, rightValueText, BaseCompareAdapter.Winner.LEFT);						
					} else if (leftPercentInt < rightPercentInt && leftBattles > 0) {
						setWinnerColors(leftValueText, rightValueText, BaseCompareAdapter.Winner.RIGHT);						
					} else {
						setWinnerColors(leftValueText, rightValueText, BaseCompareAdapter.Winner.DRAW);
					}
				}
			}

            // hits_percents already holds a percentage, so only the sign is appended and no share
            // is computed.
            boolean isHitsPercents = item.key.equals("hits_percents");
			if(isHitsPercents) {
				leftString += "%";
				rightString += "%";
			}

			titleText.setText(item.title);
			leftValueText.setText(leftString);
			rightValueText.setText(rightString);

			if (!countedKeys.contains(item.key)) {
				// Raw comparison for non-counted keys. For hits_percents, the winning side also
				// needs the other player to have battles. Left 70 against right 0 with
				// rightBattles 0 therefore gives DRAW.
				if (item.leftValue > item.rightValue && (!isHitsPercents || rightBattles > 0)) {
                    setWinnerColors(leftValueText, rightValueText, BaseCompareAdapter.Winner.LEFT);
				} else if (item.leftValue < item.rightValue && (!isHitsPercents || leftBattles > 0)) {
                    setWinnerColors(leftValueText, rightValueText, BaseCompareAdapter.Winner.RIGHT);
				} else {
                    setWinnerColors(leftValueText, rightValueText, BaseCompareAdapter.Winner.DRAW);
				}
			}

			break;
			
		case TYPE_MAX_COUNT:
			break;
		}
		return convertView;
	}

	/**
	 * Set in populateItems from battles_count and used as the divisor for the counted-key shares.
	 */
	private int leftBattles;
	private int rightBattles;

}
