/*
 * Shows one rating row for each of eleven fixed keys, for a player and optionally a second player
 * to compare against. The constructor sets comparing from whether the second map is non-null and
 * builds every RatingRow up front. createRow turns value and position into text, using "—" for -1,
 * and when comparing adds delta texts and colors. getView then copies the precomputed row into a
 * rating_item layout, hides the delta views when not comparing, and appends "%" for
 * battle_avg_performance.
 */
package ru.fennevex.mobile.screen.profile;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.user.RatingItem;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.D;

import unnamed.RatingRow;

public class RatingAdapter extends BaseAdapter {
    
    private boolean comparing = false;                              // Comparing flag
    private DataProvider dataProvider = null;                       // Application data provider
    private ArrayList rows = new ArrayList();                      // Adapter content
    private LayoutInflater inflater = null;                         // Layout inflater
    /**
     * Used only to load icon drawables; the delta colors in getView come from the context's
     * resources, so setResources does not affect them.
     */
    private Resources resources = null;                             // Resources
    private Context context = null;                                 // Context
    
    public RatingAdapter(Context context, HashMap currentData, HashMap sideData) {
        this.context = context;
        this.comparing = sideData != null;

        dataProvider = DataProvider.getInstance();
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resources = this.context.getResources();
        
        buildRows(currentData, sideData);
    }

    /******************************************************************
     * Replace resources used to load row icons; null is ignored
     * @param Resources resources - application resources
     ******************************************************************/
    public void setResources(Resources resources) {
        if (resources != null) {
            this.resources = resources;
        } else {
            D.w(this, "Resources is null;");
        }
    }

    private void buildRows(HashMap mainAccount, HashMap comparisonAccount) {
        ArrayList ratingKeys = new ArrayList();
        
        // The list order is the display order. Every key must be present in the first map, and
        // also in the second when comparing, since createRow calls methods on each item.
        ratingKeys.add("integrated_rating");
        ratingKeys.add("battle_avg_performance");
        ratingKeys.add("battle_avg_xp");
        ratingKeys.add("battle_wins");
        ratingKeys.add("battles");
        ratingKeys.add("ctf_points");
        ratingKeys.add("damage_dealt");
        ratingKeys.add("dropped_ctf_points");
        ratingKeys.add("frags");
        ratingKeys.add("spotted");
        ratingKeys.add("xp");
        
        for (String key: (ArrayList<String>) ratingKeys) {
            RatingRow row = new RatingRow(this, (byte) 0);
            
            if (comparing) {
                row = createRow((RatingItem) mainAccount.get(key), (RatingItem) comparisonAccount.get(key));
            } else {
                row = createRow((RatingItem) mainAccount.get(key), null);
            }
            
            // createRow returns a fresh row without a key, so the key is set here on the returned
            // row.
            row.key = key;
            rows.add(row);
        }
    }
    
    /******************************************************************
     * Create rating row for current and side player
     * @param RatingItem ratingItem - rating item of current player
     * @param RatingItem otherRatingItem - rating item of side player
     * @return RatingRow
     ******************************************************************/
    private RatingRow createRow(RatingItem ratingItem, RatingItem otherRatingItem) {
        NumberFormat nf = NumberFormat.getInstance();
        RatingRow row = new RatingRow(this, (byte) 0);
        
        row.iconId = ratingItem.getIconId();
        row.shortTitleId = ratingItem.getShortTitleId();
        row.longTitleId = ratingItem.getLongTitleId();

        double value = ratingItem.getValue();
        // -1 marks a value or position that is shown as "—"; any other number goes through the
        // default-locale number format.
        row.valueText = value == -1 ? "—" : nf.format(value);
        
        double position = ratingItem.getPosition();
        row.positionText = position == -1 ? "—" : nf.format(position);
        
        if (comparing) {
            // Example: 1200 against 1500 gives −300, formatted as "-300" in the negative color.
            double valueDiff = (ratingItem.getValue() - otherRatingItem.getValue());
            // The position delta is the other position minus the current one, so a smaller current
            // position counts as positive: 150 against 200 gives +50. The delta is 0, shown as
            // "—", when the other position is 0 or less, which includes the -1 marker.
            double positionDiff = otherRatingItem.getPosition() > 0 ? -ratingItem.getPosition() + otherRatingItem.getPosition() : 0;
    
            row.valueDiffColor = colorForDelta(valueDiff);
            row.positionDiffColor = colorForDelta(positionDiff);
            
            row.positionDiffText = formatDelta(positionDiff);
            row.valueDiffText = formatDelta(valueDiff);
        }
        
        return row;
    }
    
    /******************************************************************
     * Determine color for delta
     * @param value - value of delta
     * @return int(R.color)
     ******************************************************************/
    private static int colorForDelta(double value){
        // A value that is neither below nor above zero, including NaN, gets the zero color.
        return value < 0 ? R.color.negative : value > 0 ? R.color.positive : R.color.zero;
    }
    
    /******************************************************************
     * Format delta value to display
     * @param value - value of delta
     * @return String
     ******************************************************************/
    private static String formatDelta(double value) {
        NumberFormat formatter = NumberFormat.getInstance();
        String text = "—";
                
        // Positive deltas get an explicit "+", and negative ones take the minus sign from the
        // formatter. Zero stays "—", which getView checks for before adding a percent sign.
        if (value > 0) {
            text = "+" + formatter.format(value);
        } else if (value < 0) {
            text = formatter.format(value);
        }
        
        return text;
    }
    
    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /******************************************************************
     * Get item view for item in list
     * @param int position - item index
     * @param View view - view was changed
     * @param ViewGroup parent - container
     * @return View
     ******************************************************************/
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RatingRow row = (RatingRow) rows.get(position);
        Typeface bold = dataProvider.getTypeface(context, Typeface.BOLD);
        Typeface normal = dataProvider.getTypeface(context, Typeface.NORMAL);
       
        // There is a single view type, so any recycled view is a rating_item layout.
        if (view == null) {
            view = inflater.inflate(R.layout.rating_item, parent, false);
        }

        ImageView icon = (ImageView) view.findViewById(R.id.ratingIcon);
        TextView shortName = (TextView) view.findViewById(R.id.ratingShortName);
        TextView longName = (TextView) view.findViewById(R.id.ratingText);
        TextView value = (TextView) view.findViewById(R.id.ratingValue);
        TextView positionView = (TextView) view.findViewById(R.id.ratingPosition);
        TextView valueDiff = (TextView) view.findViewById(R.id.ratingValueDifference);
        TextView positionDiff = (TextView) view.findViewById(R.id.ratingPositionDifference);
       
        icon.setImageDrawable(resources.getDrawable(row.iconId));
        
        shortName.setText(row.shortTitleId);
        shortName.setTypeface(bold);
        
        longName.setText(row.longTitleId);
        longName.setTypeface(normal);
        
        value.setText(row.valueText);
        value.setTypeface(bold);
        
        positionView.setText(row.positionText);
        positionView.setTypeface(bold);
        
        if (comparing) {
            valueDiff.setText(row.valueDiffText);
            valueDiff.setTypeface(bold);
            valueDiff.setTextColor(context.getResources().getColor(row.valueDiffColor));

            positionDiff.setText(row.positionDiffText);
            positionDiff.setTypeface(bold);
            positionDiff.setTextColor(context.getResources().getColor(row.positionDiffColor));
        } else {
            // The delta views are hidden in non-comparing mode and never shown again, which fits
            // because comparing is fixed at construction.
            valueDiff.setVisibility(View.GONE);
            positionDiff.setVisibility(View.GONE);
        }

        // This runs after the comparison branch, so it appends to the text just set; a "—" delta
        // gets no suffix and stays a bare dash.
        if ("battle_avg_performance".equals(row.key)) {
            value.setText(value.getText() + "%");
            valueDiff.setText("—".equals(valueDiff.getText()) ? valueDiff.getText() : valueDiff.getText() + "%");
        }
        
        return view;
    }
}
