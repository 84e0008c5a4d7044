/*
 * Base for the profile statistic tabs that share a period picker. loadFromXml sets up a period
 * date label and button, then builds a popup that lists every StatisticPeriod and marks the
 * current one. loadData and onResume read the current period from DataProvider and pass it to the
 * subclass's updateStatisticsOnScreen. Static helpers let code outside the class reach the popup,
 * the label update and the popup rebuild. onDestroy drops the popup reference.
 */
package ru.fennevex.mobile.screen.profile;

import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Date;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.StatisticPeriod;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.screen.BaseTabActivity;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.ResourceHandler;

import unnamed.PeriodButtonClickListener;
import unnamed.PeriodItemClickListener;

public abstract class CurrentStatisticActivity extends BaseStatisticActivity
{
    /**
     * Set in loadFromXml; updatePeriodLabels writes to it and to periodButton, so it needs both to
     * be set first.
     */
    private TextView periodDateView = null;

    private Button periodButton = null;

    /**
     * Built by createPeriodPopup and replaced on every rebuild; null after onDestroy.
     */
    private PopupWindow periodPopup;

    @Override
    public int getLayoutResource()
    {
        return R.layout.screen_current_statistics;
    }

    @Override
    protected final void loadData()
    {
        this.tabActivity = (BaseTabActivity)getParent();
        try
        {
            this.userInfo = DataProvider.getInstance().getUserInfo(this);
            // Statistics are drawn before fillUserInfo. An exception from reading user info,
            // drawing or filling is printed and finishes the activity.
            updateStatisticsOnScreen(DataProvider.getInstance().getCurrentPeriod(this));
            fillUserInfo();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void loadFromXml()
    {
        super.loadFromXml();
        Typeface appBoldFont = DataProvider.getInstance().getTypeface(this, 1);
        this.periodDateView = ((TextView)findViewById(R.id.period_date_text_view));
        this.periodDateView.setTypeface(appBoldFont);
        this.periodButton = ((Button)findViewById(R.id.period_choose_button));
        // -1 as a color int is opaque white, so the button text gets a thin white shadow offset
        // half a pixel downward.
        this.periodButton.setShadowLayer(0.5F, 0.0F, 0.5F, -1);
        this.periodButton.setTypeface(appBoldFont);
        this.periodButton.setCompoundDrawablePadding(7);

        // The button gets the current period's title here, even if updatePeriodLabels below finds
        // no stored stats and leaves the button text unchanged.
        this.periodButton.setText(DataProvider.getInstance().getCurrentPeriod(this).getLocalizedTitle(this));

        this.periodButton.setOnClickListener(new PeriodButtonClickListener(this));

        StatisticPeriod currentPeriod = DataProvider.getInstance().getCurrentPeriod(this);
        updatePeriodLabels(currentPeriod);
        createPeriodPopup();
    }

    /**
     * Inflates a new popup view with one row per StatisticPeriod value in declaration order.
     * Calling it again replaces the stored popup.
     */
    private void createPeriodPopup()
    {
        StatisticPeriod currentPeriod = DataProvider.getInstance().getCurrentPeriod(this);
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService("layout_inflater");

        View popupLayout = layoutInflater.inflate(R.layout.screen_choose_statistics_period, null);
        TextView popupTitle = (TextView)popupLayout.findViewById(R.id.popup_title);
        Typeface appBoldFont = DataProvider.getInstance().getTypeface(this, 1);
        popupTitle.setTypeface(appBoldFont);
        popupTitle.setText(R.string.gpl_choose_period_title);

        LinearLayout radioButtonContainer = (LinearLayout)popupLayout.findViewById(R.id.popup_container);
        LinearLayout radioButton = null;
        TextView radioButtonText = null;

        for (int i = 0; i < StatisticPeriod.values().length; i++)
        {
            radioButton = new LinearLayout(this);
            radioButton.setOrientation(0);
            radioButton.setGravity(16);
            radioButton.setPadding(ResourceHandler.getDIPWidth(this, 10), 0, 0, 0);

            // Only the last row gets the bottom-item background; every other row gets the common
            // one.
            if (i == StatisticPeriod.values().length - 1)
            {
                radioButton.setBackgroundResource(R.drawable.common_bottom_item_background);
            }
            else
            {
                radioButton.setBackgroundResource(R.drawable.common_item_background);
            }

            radioButtonText = new TextView(this);

            String tabTitle = StatisticPeriod.values()[i].getLocalizedTitle(this);

            // The row whose index equals the current period's ordinal gets a "> " prefix. For
            // example, when the second period is current, row 1 reads "> " followed by its title.
            if (i == currentPeriod.ordinal())
            {
                radioButtonText.setText("> " + tabTitle);
            }
            else
            {
                radioButtonText.setText(tabTitle);
            }

            radioButtonText.setTypeface(appBoldFont);

            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size is 16sp; -16777216 is opaque
            // black.
            radioButtonText.setTextSize(2, 16.0F);
            radioButtonText.setTextColor(-16777216);

            // The tag holds the row index, which equals that period's ordinal, so a click handler
            // can map the row back to a StatisticPeriod.
            radioButton.setTag(Integer.valueOf(i));
            radioButton.setClickable(true);

            radioButton.setOnClickListener(new PeriodItemClickListener(this, this));
            radioButton.addView(radioButtonText);
            radioButtonContainer.addView(radioButton);
        }

        // -2 is WRAP_CONTENT, so the popup sizes itself to the inflated layout in both directions.
        this.periodPopup = new PopupWindow(popupLayout, -2, -2);
        this.periodPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));
        this.periodPopup.setFocusable(true);
    }

    private void updatePeriodLabels(StatisticPeriod p)
    {
        // A null period is ignored. If the period has no stored stats, or the stats have no date,
        // the date label and the button both keep their old text.
        if (p != null)
        {
            PlayerData pData = DataProvider.getInstance().getStats(this, p);
            if ((pData != null) && (pData.getDate() != null))
            {
                Date date = pData.getDate();
                // Date.toLocaleString formats the date in the device's default locale.
                String str = new StringBuilder().append(getResources().getString(R.string.gpl_period_updated_date)).append(" ").append(date.toLocaleString()).toString();

                this.periodDateView.setText(str);
                this.periodButton.setText(p.getLocalizedTitle(this));
            }
        }
    }

    /**
     * Subclasses rebuild their list for the given period; it is called from loadData and on every
     * resume.
     */
    public abstract void updateStatisticsOnScreen(StatisticPeriod paramStatisticPeriod);

    @Override
    public void onResume()
    {
        // Every resume refreshes the labels and the list from the stored current period, so a
        // period change made elsewhere is picked up.
        super.onResume();
        StatisticPeriod currentPeriod = DataProvider.getInstance().getCurrentPeriod(this);
        updatePeriodLabels(currentPeriod);
        updateStatisticsOnScreen(currentPeriod);
    }

    public static PopupWindow getPeriodPopup(CurrentStatisticActivity theActivity)
    {
        return theActivity.periodPopup;
    }

    /**
     * Refreshes only the labels; the list is not redrawn here.
     */
    public static void setPeriodFromActivity(CurrentStatisticActivity theActivity, StatisticPeriod period)
    {
        theActivity.updatePeriodLabels(period);
    }

    public static void createPeriodPopupFromActivity(CurrentStatisticActivity theActivity)
    {
        theActivity.createPeriodPopup();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // After this, getPeriodPopup returns null for this activity.
        this.periodPopup = null;
    }
}
