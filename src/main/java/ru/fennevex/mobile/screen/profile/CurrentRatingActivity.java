/*
 * Profile tab for ratings. It shows a header row of three column labels in typeface 1, and fills
 * the list with a RatingAdapter built from the overall ratings and the ratings for the selected
 * period. On each refresh it passes the current scroll position to the list and adds a share item
 * to the action bar. Data loading and period handling come from CurrentStatisticActivity.
 */
package ru.fennevex.mobile.screen.profile;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.StatisticPeriod;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.uicomponents.actionbar.ActionBarMenuItem;
import ru.fennevex.mobile.utils.Analytics;

public class CurrentRatingActivity extends CurrentStatisticActivity
{
    @Override
    protected void loadFromXml()
    {
        // The base setup runs first, so the shared period views exist before the rating header is
        // configured.
        super.loadFromXml();
        Typeface appBoldFont = DataProvider.getInstance().getTypeface(this, 1);
        // 0 is View.VISIBLE, so this makes the rating header row shown.
        findViewById(R.id.rating_header_element).setVisibility(0);
        TextView currentLabel = (TextView)findViewById(R.id.rating_current_label);
        TextView changeLabel = (TextView)findViewById(R.id.rating_change_label);
        TextView valueLabel = (TextView)findViewById(R.id.rating_value_label);
        currentLabel.setText(2131296282);
        currentLabel.setTypeface(appBoldFont);
        changeLabel.setText(2131296283);
        changeLabel.setTypeface(appBoldFont);
        valueLabel.setText(2131296284);
        valueLabel.setTypeface(appBoldFont);
    }

    @Override
    protected final void configureActionBar()
    {
        String shareMessage = getResources().getString(R.string.gpl_share_template_rating);

        ActionBarMenuItem share = new ActionBarMenuItem(R.drawable.ic_actionbar_share);

        configureShareItem(share, createShareAction("my profile: rating", shareMessage));

        mActionBar.addMenuItem(share);
    }

    @Override
    public void updateStatisticsOnScreen(StatisticPeriod period)
    {
        try
        {
            DataProvider dataProvider = DataProvider.getInstance();
            PlayerData playerData = dataProvider.getPlayerData(this, dataProvider.getAccountId(this));
            // Overall ratings come from the account's player record. The period ratings fall back
            // to them when that period has no stored stats.
            HashMap generalData = playerData.getRatingsData();
            playerData = dataProvider.getStats(this, period);
            HashMap statsData = (playerData != null) ? playerData.getRatingsData() : null;
            
            if (statsData == null)
            {
                statsData = generalData;
            }
            
            RatingAdapter ratingAdapter = new RatingAdapter(this, generalData, statsData);
            // The first visible row and its top offset are read before the adapter is replaced and
            // passed to setSelectionFromTop. With no child view the offset is 0.
            int index = getListView().getFirstVisiblePosition();
            View v = getListView().getChildAt(0);
            int top = (v != null) ? v.getTop() : 0;

            getListView().setSelectionFromTop(index, top);
            getListView().setDivider(getResources().getDrawable(R.drawable.line));
            getListView().setAdapter(ratingAdapter);
        }
        catch (Exception e)
        {
            // Failures are printed and finish the activity, as in the other statistic tabs.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Analytics.logScreenWasDisplayedEvent("my profile: rating");
    }
}
