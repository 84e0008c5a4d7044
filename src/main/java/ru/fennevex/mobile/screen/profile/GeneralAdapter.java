/*
 * Turns one player's statistics map, and optionally a second player's, into a sectioned list for
 * an Android list view: three headers (battles, combat, experience), each followed by rows of
 * formatted values. The constructor sets comparing from whether the second map is non-null, then
 * calls setData. setData fills items with header strings and GeneralRow objects and records each
 * header's index in headerPositions. getItemViewType reads headerPositions to choose between the
 * two layouts in getView, and createRow precomputes every row's text and colors so getView only
 * copies them into views.
 */
package ru.fennevex.mobile.screen.profile;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.user.GeneralItem;
import ru.fennevex.mobile.storage.DataProvider;

import unnamed.GeneralRow;

public class GeneralAdapter extends BaseAdapter {
    public static final int DECIMAL_SCALE = 3;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;
    
    /**
     * Holds two kinds of element: header titles as Strings at the indices kept in headerPositions,
     * and GeneralRow objects at every other index; getView casts according to that rule.
     */
    private ArrayList items = null;                                     // Rows and header to display
    /**
     * Keys are Integer list indices, autoboxed from items.size() in setData and from position in
     * getItemViewType, and values are the header titles, so one lookup both classifies a position
     * and supplies the header text.
     */
    private HashMap headerPositions = new HashMap();                   // Map of header positions
    /**
     * For these keys the value is also shown as a share of battles_count, and the comparison is
     * made on that share rather than on raw counts.
     */
    private ArrayList percentKeys = new ArrayList();                   // Percent values keys
    /**
     * Only consulted for the comparison colors of percent keys, where a falling share of such a
     * key is shown in the positive color.
     */
    private ArrayList lowerIsBetterKeys = new ArrayList();             // Lower is better keys
    
    private LayoutInflater inflater = null;                             // Layout inflater
    private DataProvider dataProvider;                                  // Data provider  
    private boolean comparing = false;                                  // Comparing flag
    private Context context = null;                                     // Context
    
    public GeneralAdapter(Context context, HashMap generalData, HashMap generalSide) {
        this.items = new ArrayList();
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        dataProvider = DataProvider.getInstance();
        
        //Data which presented by percent values
        percentKeys.add("wins");
        percentKeys.add("losses");
        percentKeys.add("survived_battles");
        //Data which has negative color if it is bigger
        lowerIsBetterKeys.add("losses");
        
        // Fixed for the adapter's lifetime; createRow and getView both branch on it, and in
        // comparing mode every lookup also reads generalSide, so both maps need the same keys.
        comparing = generalSide != null;

        setData(generalData, generalSide);
    }

    /******************************************************************
     * Add header and rows built from statistic data
     * @param HashMap generalData - statistic data of current player
     * @param HashMap generalSide - statistic data of player for comparison
     ******************************************************************/
    public void setData(HashMap generalData, HashMap generalSide) {
        // These three key lists fix both the order of the rows and the section each row falls
        // under; keys are looked up in both maps by these exact strings.
        ArrayList battles = new ArrayList();
        ArrayList combat = new ArrayList();
        ArrayList xp = new ArrayList();

       
        //Keys for building rows
        battles.add("battles_count");
        battles.add("wins");
        battles.add("losses");
        battles.add("survived_battles");
        combat.add("frags");
        combat.add("spotted");
        combat.add("hits_percents");
        combat.add("damage_dealt");
        combat.add("capture_points");
        combat.add("dropped_capture_points");
        xp.add("xp");
        xp.add("battle_avg_xp");
        xp.add("max_xp");

        //Create BATTLES data
        headerPositions.put(0, context.getString(R.string.general_battles));
        items.add(context.getString(R.string.general_battles));
        // Every row reads the current player's battles_count, and the other player's when
        // comparing; if that entry or the row's own key is missing from a map, the resulting
        // exception is caught here and that row is left out.
        for (String battleKey: (ArrayList<String>) battles) {
            try {
                GeneralRow row;
                if (comparing) {
                      row = createRow((GeneralItem) generalData.get(battleKey), (GeneralItem) generalSide.get(battleKey),
                                ((GeneralItem) generalData.get("battles_count")).getValue(), ((GeneralItem) generalSide.get("battles_count")).getValue());
                } else {
                    row = createRow((GeneralItem) generalData.get(battleKey), null,
                          ((GeneralItem) generalData.get("battles_count")).getValue(), 0);
                }
                items.add(row);
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
    

    //Create COMBAT data
    headerPositions.put(items.size(), context.getString(R.string.general_combat));
    items.add(context.getString(R.string.general_combat));

    for (String combatKey: (ArrayList<String>) combat) {
        try {
            GeneralRow row;
            if (comparing) {
                  row = createRow((GeneralItem) generalData.get(combatKey), (GeneralItem) generalSide.get(combatKey),
                          ((GeneralItem) generalData.get("battles_count")).getValue(), ((GeneralItem) generalSide.get("battles_count")).getValue());
            } else {
                row = createRow((GeneralItem) generalData.get(combatKey), null,
                          ((GeneralItem) generalData.get("battles_count")).getValue(), 0);
            }
            items.add(row);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
    
    //Create XP data
    headerPositions.put(items.size(), context.getString(R.string.general_xp));
    items.add(context.getString(R.string.general_xp));

    // In this section an exception drops the row without printing anything.
    for (String xpKey: (ArrayList<String>) xp) {
        try {
            GeneralRow row;
            if (comparing) {
                  row = createRow((GeneralItem) generalData.get(xpKey), (GeneralItem) generalSide.get(xpKey),
                          ((GeneralItem) generalData.get("battles_count")).getValue(), ((GeneralItem) generalSide.get("battles_count")).getValue());
            } else {
                row = createRow((GeneralItem) generalData.get(xpKey), null,
                          ((GeneralItem) generalData.get("battles_count")).getValue(), 0);
            }
            items.add(row);
        } catch (Exception e) {
        }
    }
    }

    /******************************************************************
     * Creating row object and build text to display in it
     * @param GeneralItem generalDataItem - data of current gamer
     * @param GeneralItem generalDataItemSide - data for comparison
     * @param int current player battles count
     * @param int second player battles count
     * @return GeneralRow
     ******************************************************************/
    private GeneralRow createRow(GeneralItem generalDataItem, GeneralItem generalDataItemSide, int battlesCount, int sideBattlesCount) {        
        // NumberFormat.getInstance uses the default locale, so grouping separators in the value
        // text follow the device settings.
        NumberFormat format = NumberFormat.getInstance();
        GeneralRow row = new GeneralRow(this, (byte) 0);
        row.key = generalDataItem.getKey();
        row.title = context.getString(generalDataItem.getTitleId());
        // Displayed values are absolute; a sign appears only in the comparison text.
        row.valueText = format.format(Math.abs(generalDataItem.getValue()));
        
        // Example: wins 520 with battlesCount 1000 gives "520 (52%)", with the percentage rounded
        // to a whole number.
        if (percentKeys.contains(generalDataItem.getKey())) {
            row.valueText = format.format(Math.abs(generalDataItem.getValue())) + " (" + (int) Math.round((Math.abs(generalDataItem.getValue()) / (double) battlesCount * 100)) + "%)";
        }
        
        if (comparing) {
            // This raw-count comparison is made for every key, and for percent keys both its text
            // and its color are replaced below. Example: frags 1200 against 1500 gives "- 300" in
            // the negative color.
            int difference = generalDataItem.getValue() - generalDataItemSide.getValue();
            int diffNow = generalDataItem.getValue();
            int diffSide = generalDataItemSide.getValue();
    
            if (difference < 0) {
                row.diffText = "- " + format.format(Math.abs(difference));
                row.colorRes = R.color.negative;
            } else if (difference > 0) {
                row.diffText = "+ " + format.format(Math.abs(difference));
                row.colorRes =  R.color.positive;
            } else {
                row.diffText = " — ";
                row.colorRes =  R.color.zero;
            }
            
            if (percentKeys.contains(generalDataItem.getKey())) {
                // Percent keys are compared by each player's share of their own battles, so
                // players with different battle counts are put on the same scale.
                double first, second, diff = 0;

                // If either battle count is zero, the share difference is 0 and no division is
                // done.
                if (battlesCount == 0 || sideBattlesCount == 0) {
                    diff = 0;
                } else {
                    first = (double) diffNow / (double) battlesCount;
                    second = (double) diffSide / (double) sideBattlesCount;
                    // Example: 520 wins of 1000 against 300 of 500 gives 0.52 − 0.6, times 100
                    // about −8, which the three-decimal rounding below turns into −8.0.
                    diff =  (first - second) * 100;
                }
                
                BigDecimal bd = new BigDecimal(diff);
                bd = bd.setScale(DECIMAL_SCALE, RoundingMode.HALF_EVEN);
                diff = bd.doubleValue();
                
                String val = "";
                String key = row.key;
                int diffBat = battlesCount - sideBattlesCount;

                NumberFormat nf = NumberFormat.getInstance();
                bd = new BigDecimal(diff);
                bd = bd.setScale(DECIMAL_SCALE, RoundingMode.HALF_EVEN);
                diff = bd.doubleValue(); 
                nf.setMaximumFractionDigits(DECIMAL_SCALE);
                // Count difference prefixed "+ " when the first player has more and "- " when
                // fewer.
                int diffI = diffNow - diffSide;
                // Continuing the example, 520 minus 300 gives "+ 220", which becomes "+ 220 (-
                // 8.0%)" below.
                if (diffI > 0)
                    val = "+ " + diffI;
                else if (diffI < 0)
                    val = "- " + Math.abs(diffI);
                else
                    val += "0";
                
                // Equal battle counts show only the dash, whatever the count and share differences
                // are; otherwise the share difference is appended in parentheses, printed as a
                // double such as 8.0.
                if (diffBat == 0)
                    row.diffText = " — ";
                else if (diff < 0)
                    row.diffText = val + " (- " + Math.abs((diff)) + "%)";
                else if (diff > 0)
                    row.diffText = val + " (+ " + (diff) + "%)";
                else
                    row.diffText = val + " ( — )";
    
                // The color follows the share difference, not the raw count. In the example the
                // share fell, so wins is colored negative, while the same drop in losses would be
                // colored positive because losses is a lower-is-better key.
                if (diff < 0) {
                    row.colorRes = isLowerBetter(generalDataItem.getKey()) ? R.color.positive : R.color.negative;
                } else if (diff > 0) {
                    row.colorRes = isLowerBetter(generalDataItem.getKey()) ? R.color.negative : R.color.positive;
                } else {
                    row.colorRes = R.color.zero;
                }        
            }
        }
        
        return row;
    }

    /******************************************************************
     * Check is lower is better key
     * @param String key - name of key to check
     * @return boolean
     ******************************************************************/
    private boolean isLowerBetter(String key) {
        return lowerIsBetterKeys.contains(key);
    }
    
    /******************************************************************
     * Return type of item
     * @param int position - index in list
     * @return int(TYPE_ITEM|TYPE_HEADER)
     ******************************************************************/
    @Override
    public int getItemViewType(int position) {
        // position autoboxes to Integer, which matches the Integer keys stored by setData.
        return headerPositions.containsKey(position) ? TYPE_HEADER : TYPE_ITEM;
    }
    
    @Override
    public int getViewTypeCount() {
        // There are two types, one per layout, so the list only hands getView a recycled view of
        // the type requested for that position.
        return 2;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /******************************************************************
     * Get item view
     * @param int position - index in list
     * @param View view - view need update
     * @param ViewGroup parent - container parent
     * @return View
     ******************************************************************/
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                // A passed-in view is reused as is; the view-type count means it came from the
                // header layout.
                if (view == null)
                    view = inflater.inflate(R.layout.menu_subheader, parent, false);

                TextView header = (TextView) view.findViewById(R.id.title);
                header.setText((CharSequence) headerPositions.get(position));
                header.setTypeface(dataProvider.getTypeface(context, Typeface.BOLD));
                
                // Only the first header shows the column labels: the own-data label always, and
                // the comparison label as well when comparing.
                if (position == 0) {
                	if (comparing) {
	                	((TextView) view.findViewById(R.id.comparingData)).setTypeface(dataProvider.getTypeface(context, Typeface.BOLD));
	                	((TextView) view.findViewById(R.id.yourData)).setTypeface(dataProvider.getTypeface(context, Typeface.BOLD));
	                    view.findViewById(R.id.comparingData).setVisibility(View.VISIBLE);
	                    view.findViewById(R.id.yourData).setVisibility(View.VISIBLE);
                	} else {
                		((TextView) view.findViewById(R.id.yourData)).setTypeface(dataProvider.getTypeface(context, Typeface.BOLD));
	                    view.findViewById(R.id.yourData).setVisibility(View.VISIBLE);
                	}
                } else {
                    // Later headers hide both labels with INVISIBLE rather than GONE, so the
                    // labels still take up space in the layout.
                    view.findViewById(R.id.comparingData).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.yourData).setVisibility(View.INVISIBLE);
                }
                break;
                
            case TYPE_ITEM:
                if (view == null)
                    view = inflater.inflate(R.layout.menu_text_item, parent, false);

                // The first row under a header hides its delimiter, so no line is drawn directly
                // below a header.
                if (headerPositions.containsKey(position - 1))
                    view.findViewById(R.id.delimeter).setVisibility(View.GONE);
                else
                    view.findViewById(R.id.delimeter).setVisibility(View.VISIBLE);

                TextView name = (TextView) view.findViewById(R.id.name);
                TextView value = (TextView) view.findViewById(R.id.value);
                TextView change = (TextView) view.findViewById(R.id.change);

                name.setTypeface(dataProvider.getTypeface(context, Typeface.NORMAL));
                value.setTypeface(dataProvider.getTypeface(context, Typeface.BOLD));
                change.setTypeface(dataProvider.getTypeface(context, Typeface.BOLD));
                
                // Positions missing from headerPositions hold GeneralRow objects, because setData
                // adds nothing else there.
                GeneralRow row = (GeneralRow) items.get(position);
                name.setText(row.title + ":");
                // hits_percents is not a percent key, so its value text has no computed share, and
                // the "%" suffix is added here instead.
                value.setText(row.valueText + (row.key.equals("hits_percents") ? "%" : ""));

                // The change view is hidden in non-comparing mode and never made visible again;
                // this holds because comparing cannot change after construction.
                if (!comparing) {
                    change.setVisibility(View.GONE);
                } else {
                    change.setText(row.diffText);
                    int colorRes = row.colorRes;
                    // colorRes is set in createRow only when comparing, and this branch is its
                    // only reader.
                    change.setTextColor(context.getResources().getColor(colorRes));
                }
                break;
        }
        
        return view;
    }
}
