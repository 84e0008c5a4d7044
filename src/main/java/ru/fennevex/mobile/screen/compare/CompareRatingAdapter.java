/*
 * Builds one comparison row per fixed rating key from two players' rating maps, then draws each
 * row with both values, both positions and a winner highlight. The constructor reads the left and
 * right PlayerData from the pair and stores a RatingCompareItem per key in the inherited items
 * list. getView reads those items back through getItem. Colouring follows which value is larger,
 * and the average performance row also gets a percent sign and is forced to a draw when either
 * player has zero battles.
 */
package ru.fennevex.mobile.screen.compare;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.objectmodel.user.RatingItem;
import ru.fennevex.mobile.utils.CustomPair;
import ru.fennevex.mobile.utils.D;

import unnamed.RatingCompareItem;

public class CompareRatingAdapter extends BaseCompareAdapter {
    /**
     * Used only to load the row icon; setResources may replace it, but a null argument is rejected
     * with a warning and the current value is kept.
     */
    private Resources resources = null;
    private Context context = null;

    public CompareRatingAdapter(Context context, CustomPair ratingPair) {

        super(context);
        this.context = context;

        resources = this.context.getResources();

        // The order of these keys is the order of the rows in the list.
        ArrayList ratingList = new ArrayList();
        ratingList.add("integrated_rating");
        ratingList.add("battle_avg_performance");
        ratingList.add("battle_avg_xp");
        ratingList.add("battle_wins");
        ratingList.add("battles");
        ratingList.add("ctf_points");
        ratingList.add("damage_dealt");
        ratingList.add("dropped_ctf_points");
        ratingList.add("frags");
        ratingList.add("spotted");
        ratingList.add("xp");

        Iterator iterator = ratingList.iterator();

        while (iterator.hasNext()) {

            String key = (String) iterator.next();

            // Both players must have an entry for every key, because each item is dereferenced
            // below without a null check.
            RatingItem leftRatingItem = ((PlayerData) ratingPair.getLeft()).getRatingsData().get(key);
            RatingItem rightRatingItem = ((PlayerData) ratingPair.getRight()).getRatingsData().get(key);

            // The same battles entry is read on every pass; it is carried into each item so that
            // getView can spot a zero-battle side on the performance row.
            int countBattlesLeft = (int) ((PlayerData) ratingPair.getLeft()).getRatingsData().get("battles").getValue();
            int countBattlesRight = (int) ((PlayerData) ratingPair.getRight()).getRatingsData().get("battles").getValue();

            // Values and positions are cast to int, so any fractional part is dropped. The icon
            // and both title ids are taken from the left item only.
            RatingCompareItem item = new RatingCompareItem(this, key, (int) leftRatingItem.getValue(), (int) leftRatingItem.getPosition(),
                    (int) rightRatingItem.getValue(), (int) rightRatingItem.getPosition(),
                    leftRatingItem.getIconId(), leftRatingItem.getLongTitleId(), leftRatingItem.getShortTitleId(),
                    (countBattlesLeft), (countBattlesRight));
            items.add(item);
        }
    }

    public void setResources(Resources resources) {
        if (resources != null) this.resources = resources;
        else D.w(this, "Resources is null;");
    }

    @Override
    public RatingCompareItem getItem(int i) {
        // Returns null for any other item type; the constructor adds only RatingCompareItem, and
        // getView dereferences the result directly.
        return ((items.get(i) instanceof RatingCompareItem) ? (RatingCompareItem)items.get(i) : null);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Typeface boldTypeFace = dataProvider.getTypeface(context, Typeface.BOLD);
        Typeface regularTypeFace = dataProvider.getTypeface(context, Typeface.NORMAL);

        // Uses the default locale, so an English locale formats 12345 as "12,345".
        NumberFormat numberFormat = NumberFormat.getInstance();
        RatingCompareItem compareItem = getItem(i);

        View view = convertView;
        // A recycled view is reused as is; every text, typeface and colour below is set again on
        // each call, so nothing from a previous row carries over.
        if (view == null) {
            view = inflater.inflate(R.layout.compare_rating_layout, viewGroup, false);
        }

        TextView names_gold_text = (TextView) view.findViewById(R.id.names_gold_text);
        TextView names_silver_text = (TextView) view.findViewById(R.id.names_silver_text);

        names_gold_text.setTypeface(boldTypeFace);
        names_silver_text.setTypeface(boldTypeFace);

        // Both labels show the same text; only their colours below mark which side won.
        names_gold_text.setText(context.getResources().getString(R.string.player) + ":");
        names_silver_text.setText(context.getResources().getString(R.string.player) + ":");

        ImageView iconImage = (ImageView) view.findViewById(R.id.compare_rating_icon);

        TextView longTitleTextView = (TextView) view.findViewById(R.id.compare_rating_long_title);
        TextView shortTitleTextView = (TextView) view.findViewById(R.id.compare_rating_short_title);

        TextView leftSideValueTextView = (TextView) view.findViewById(R.id.compare_rating_left_side_value);
        TextView leftSidePositionTextView = (TextView) view.findViewById(R.id.compare_rating_left_side_position);

        TextView rightSideValueTextView = (TextView) view.findViewById(R.id.compare_rating_right_side_value);
        TextView rightSidePositionTextView = (TextView) view.findViewById(R.id.compare_rating_right_side_position);

        longTitleTextView.setTypeface(boldTypeFace);

        shortTitleTextView.setTypeface(regularTypeFace);

        leftSideValueTextView.setTypeface(boldTypeFace);
        leftSidePositionTextView.setTypeface(boldTypeFace);

        rightSideValueTextView.setTypeface(boldTypeFace);
        rightSidePositionTextView.setTypeface(boldTypeFace);

        // The drawable comes from the replaceable resources field, while the titles are resolved
        // through the TextView's own context.
        iconImage.setImageDrawable(resources.getDrawable(compareItem.iconId));
        longTitleTextView.setText(compareItem.longTitleId);
        shortTitleTextView.setText(compareItem.shortTitleId);

        leftSideValueTextView.setText(numberFormat.format(compareItem.leftValue));
        // A negative position is shown as a dash instead of a number.
        if (compareItem.leftPosition < 0)
            leftSidePositionTextView.setText("—");
        else
            leftSidePositionTextView.setText(numberFormat.format(compareItem.leftPosition));

        rightSideValueTextView.setText(numberFormat.format(compareItem.rightValue));
        if (compareItem.rightPosition < 0)
            rightSidePositionTextView.setText("—");
        else
            rightSidePositionTextView.setText(numberFormat.format(compareItem.rightPosition));

        // Compares the int values: for example left 1500 against right 1200 picks LEFT, highlights
        // the gold label and turns the silver one white. Equal values fall to DRAW.
        if (compareItem.leftValue > compareItem.rightValue) {
            setWinnerColors(leftSideValueTextView, rightSideValueTextView, Winner.LEFT);
            setWinnerColors(leftSidePositionTextView, rightSidePositionTextView, Winner.LEFT);

            names_gold_text.setTextColor(highlightColor);
            names_silver_text.setTextColor(0xFFFFFFFF);
        } else if (compareItem.leftValue < compareItem.rightValue) {
            setWinnerColors(leftSideValueTextView, rightSideValueTextView, Winner.RIGHT);
            setWinnerColors(leftSidePositionTextView, rightSidePositionTextView, Winner.RIGHT);

            names_gold_text.setTextColor(0xFFFFFFFF);
            names_silver_text.setTextColor(highlightColor);
        } else {
            setWinnerColors(leftSideValueTextView, rightSideValueTextView, Winner.DRAW);
            setWinnerColors(leftSidePositionTextView, rightSidePositionTextView, Winner.DRAW);

            names_gold_text.setTextColor(0xFFFFFFFF);
            names_silver_text.setTextColor(0xFFFFFFFF);
        }

        // This runs after the winner colouring, so it can override it. The percent sign is
        // appended to the already formatted text, turning "57" into "57%".
        if ("battle_avg_performance".equals(compareItem.key)) {
            leftSideValueTextView.setText(leftSideValueTextView.getText() + "%");
            rightSideValueTextView.setText(rightSideValueTextView.getText() + "%");

            // With zero battles on either side the percentages are not compared, so both sides get
            // draw colours whatever their values.
            if (compareItem.leftBattles == 0 || compareItem.rightBattles == 0) {
                setWinnerColors(leftSideValueTextView, rightSideValueTextView, Winner.DRAW);
                setWinnerColors(leftSidePositionTextView, rightSidePositionTextView, Winner.DRAW);

                names_gold_text.setTextColor(0xFFFFFFFF);
                names_silver_text.setTextColor(0xFFFFFFFF);
            }
        }

        return view;
    }
}
