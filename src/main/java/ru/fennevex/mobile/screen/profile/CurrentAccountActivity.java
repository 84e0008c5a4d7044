/*
 * Shows the player's account screen: user info plus account status, days of premium left, gold,
 * credits and free XP. On each resume it reads the cached account data from DataProvider. If that
 * data exists and is fresh, it displays it straight away. If nothing is cached, or the cache is
 * more than ten minutes old, it shows a waiting dialog and runs a load on a background thread. The
 * request listener callbacks then store fresh data or report the failure, and view work goes to
 * the UI thread through runnables.
 */
package ru.fennevex.mobile.screen.profile;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.connection.PrivateInfoRequest.Listener;
import ru.fennevex.mobile.objectmodel.user.PrivateData;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.Analytics;
import ru.fennevex.mobile.utils.D;

import unnamed.CurrentAccountLoadRunnable;
import unnamed.CurrentAccountDisplayRunnable;
import unnamed.CurrentAccountLoadedRunnable;

public class CurrentAccountActivity extends BaseStatisticActivity implements PrivateInfoRequest.Listener
{
    /**
     * Empty override, so this screen adds no action bar menu items.
     */
    @Override
    protected final void configureActionBar()
    {
    }

    @Override
    protected final void loadData()
    {
        // User info is read and shown before the freshness check, so the header is filled even
        // while account data is still loading.
        this.userInfo = DataProvider.getInstance().getUserInfo(this);
        fillUserInfo();

        PrivateData currentPrivateData = DataProvider.getInstance().getCreditAccount(this);

        // cached data older than ten minutes is reloaded
        Calendar cacheTreshold = Calendar.getInstance();
        // Field 12 is Calendar.MINUTE, so the threshold is the current time minus ten minutes.
        cacheTreshold.add(12, -10);

        // The cached timestamp is read as milliseconds since the epoch. Data stamped 15 minutes
        // ago falls before the threshold and is reloaded, while data stamped 5 minutes ago is
        // displayed directly. A null cache always takes the reload branch.
        if ((currentPrivateData == null) || (new Date(currentPrivateData.getTimestamp()).before(cacheTreshold.getTime())))
        {
            startWaitingDialog();
            Thread thread = new Thread(new CurrentAccountLoadRunnable(this));
            thread.start();
            // Returns without displaying the old data; the listener callbacks below take over from
            // here.
            return;
        }

        displayPrivateData(currentPrivateData);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // loadData runs on every resume, so coming back to the screen re-checks the cache age and
        // may start a new load.
        loadData();
        Analytics.logScreenWasDisplayedEvent("my profile: account");
    }

    private void displayPrivateData(PrivateData currentPrivateData)
    {
        // Display is posted to the UI thread, so this method can be reached from any thread.
        runOnUiThread(new CurrentAccountDisplayRunnable(this, currentPrivateData));
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.screen_current_account;
    }

    @Override
    public void privateInfoRequestDidFinishSuccess(PrivateData data)
    {
        // Fresh data is cached before anything is shown, so the next loadData can find it.
        DataProvider.getInstance().setCreditAccount(this, data);

        runOnUiThread(new CurrentAccountLoadedRunnable(this, data));
    }

    @Override
    public void privateInfoRequestDidFail(String error)
    {
        D.w(this, error);
        // The failure path stops the waiting dialog and shows the toast directly, instead of
        // handing the work to a runnable as the success path does.
        stopWaitingDialog();
        toast(getString(R.string.gpl_cannot_get_current_data));
        displayPrivateData((PrivateData)null);
    }

    /**
     * Public static entry to the private displayPrivateData, so code outside this class can
     * trigger display.
     */
    public static void showAccountData(CurrentAccountActivity activity, PrivateData data)
    {
        activity.displayPrivateData(data);
    }

    /**
     * Fills every account view from data, so it must run on the UI thread. Data must be non-null
     * because isPremium is called on it without a check.
     */
    public static void populateAccountViews(CurrentAccountActivity activity, PrivateData data)
    {
        Typeface hlbTypeface = DataProvider.getInstance().getTypeface(activity, 1);
        Typeface ltTypeface = DataProvider.getInstance().getTypeface(activity, 0);

        TextView textViews[] = new TextView[4];
        textViews[0] = (TextView)activity.findViewById(R.id.account_status_caption);
        textViews[1] = (TextView)activity.findViewById(R.id.days_of_premium_caption);
        textViews[2] = (TextView)activity.findViewById(R.id.gold_caption);
        textViews[3] = (TextView)activity.findViewById(R.id.credits_caption);

        // Each caption has every colon stripped and exactly one appended, so repeated calls keep a
        // single colon: "Gold:" becomes "Gold" and then "Gold:" again.
        for (int i = 0; i < 4; i++)
        {
            String s = ((String)textViews[i].getText()).replace(":", "");
            textViews[i].setText(s + ":");
            textViews[i].setTypeface(ltTypeface);
        }

        TextView statusTextView = (TextView)activity.findViewById(R.id.account_status);
        TextView goldTextView = (TextView)activity.findViewById(R.id.gold_text_view);
        TextView creditsTextView = (TextView)activity.findViewById(R.id.credits_text_view);
        TextView freeXPTextView = (TextView)activity.findViewById(R.id.free_xp_text_view);
        ImageView premiumImageView = (ImageView)activity.findViewById(R.id.premium_imageview);
        TextView premiumCaption = (TextView)activity.findViewById(R.id.premium_caption);
        TextView daysToPremiumExpires = (TextView)activity.findViewById(R.id.days_of_premium_text_view);

        if (data.isPremium())
        {
            statusTextView.setText(R.string.gpl_premium_account);
            premiumImageView.setBackgroundResource(R.drawable.flag_premium);
            premiumCaption.setText(activity.getString(R.string.gpl_premium) + ":");
            premiumCaption.setTypeface(ltTypeface);

            // Premium expiration is stored in seconds and multiplied by 1000 to get milliseconds,
            // unlike the cache timestamp, which is used as milliseconds directly.
            Date expirationDate = new Date(data.getPremiumExpiration() * 1000L);
            Date mCurrentDate = new Date();
            double daysToExpire = 0.0D;
            // An expiration that is now or already past leaves the count at zero instead of going
            // negative.
            if (expirationDate.getTime() > mCurrentDate.getTime())
            {
                daysToExpire = (expirationDate.getTime() - mCurrentDate.getTime()) / 86400000.0D;
            }
            // Rounds to the nearest whole day: 36 hours left is 1.5 days and shows 2, while 11
            // hours left is about 0.46 and shows 0.
            daysToPremiumExpires.setText(String.valueOf(Math.round(daysToExpire)));
            daysToPremiumExpires.setTypeface(hlbTypeface);
        }
        else
        {
            statusTextView.setText(R.string.gpl_normal_account);
            premiumImageView.setBackgroundResource(R.drawable.flag_normal);
            // 8 is View.GONE, so on a normal account the premium caption and day count take no
            // space.
            premiumCaption.setVisibility(8);
            daysToPremiumExpires.setVisibility(8);
        }

        statusTextView.setTypeface(hlbTypeface);

        // Default-locale formatter, so grouping follows the device locale; for example 12345 shows
        // as "12,345" in an English locale.
        NumberFormat numberFormat = NumberFormat.getInstance();

        // Each value is cast to int before formatting.
        goldTextView.setText(numberFormat.format((int)data.getGold()));
        goldTextView.setTypeface(hlbTypeface);
        creditsTextView.setText(numberFormat.format((int)data.getCredits()));
        creditsTextView.setTypeface(hlbTypeface);
        freeXPTextView.setText(numberFormat.format((int)data.getFreeXP()));
        freeXPTextView.setTypeface(hlbTypeface);
    }
}
