/*
 * Profile tab for general statistics. It builds a GeneralAdapter from the account's overall player
 * data and from the stats stored for the chosen period, and adds a share item to the action bar.
 * Loading and period handling come from CurrentStatisticActivity, which calls
 * updateStatisticsOnScreen.
 */
package ru.fennevex.mobile.screen.profile;

import java.util.HashMap;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.StatisticPeriod;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.uicomponents.actionbar.ActionBarMenuItem;
import ru.fennevex.mobile.utils.Analytics;

public class CurrentGeneralActivity extends CurrentStatisticActivity
{
    @Override
    public void onResume()
    {
        super.onResume();
        Analytics.logScreenWasDisplayedEvent("my profile: general");
    }

    @Override
    protected final void configureActionBar()
    {
        String shareMessage = getResources().getString(R.string.gpl_share_template_general);

        ActionBarMenuItem share = new ActionBarMenuItem(R.drawable.ic_actionbar_share);

        // The share action carries the same screen name that onResume logs to analytics.
        configureShareItem(share, createShareAction("my profile: general", shareMessage));

        mActionBar.addMenuItem(share);
    }

    @Override
    public void updateStatisticsOnScreen(StatisticPeriod period)
    {
        try
        {
            DataProvider dataProvider = DataProvider.getInstance();
            PlayerData playerData = dataProvider.getPlayerData(this, dataProvider.getAccountId(this));
            // Overall data comes from the cached player record for the current account. When the
            // period has no stored stats, the overall map fills both adapter slots.
            HashMap generalData = playerData.getGeneralData();
            playerData = dataProvider.getStats(this, period);
            HashMap statsData = playerData != null ? playerData.getGeneralData() : null;
            
            if (statsData == null)
            {
                statsData = generalData;
            }
            
            GeneralAdapter adapter = new GeneralAdapter(this, generalData, statsData);
            getListView().setAdapter(adapter);
        }
        catch (Exception e)
        {
            // Any failure, including a missing player record, is printed and closes the screen.
            e.printStackTrace();
            finish();
        }
    }
}
