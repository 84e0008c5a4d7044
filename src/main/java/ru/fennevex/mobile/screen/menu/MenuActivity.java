/*
 * Main menu screen built on BaseActivity. init starts the news update and creates the overflow
 * list. configureActionBar fills that list with report, settings and notification entries opened
 * from one overflow button. loadFromXml sets the version and cluster labels and points each menu
 * button at its screen. An unread-news badge is refreshed on resume, after logout and whenever the
 * registered news broadcast arrives. The Menu key also opens the overflow, and multi-touch input
 * is swallowed.
 */
package ru.fennevex.mobile.screen.menu;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.Cluster;
import ru.fennevex.mobile.screen.BaseActivity;
import ru.fennevex.mobile.screen.news.NewsUpdater;
import ru.fennevex.mobile.statswidget.ChartWidgetProvider;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.uicomponents.actionbar.ActionBarMenuItem;
import ru.fennevex.mobile.uicomponents.actionbar.DefaultOverflowAdapter;
import ru.fennevex.mobile.uicomponents.actionbar.OverflowPopupWindow;
import ru.fennevex.mobile.utils.Analytics;
import ru.fennevex.mobile.utils.AssistantHelper;

public class MenuActivity extends BaseActivity {

	/**
	 * Overflow entries, created in init and filled in configureActionBar. init must therefore run
	 * before configureActionBar adds to the list.
	 */
	private ArrayList overflowItems;
    /**
     * Null until loadFromXml finds it; updateNewsBadge does nothing while it is null.
     */
    private TextView newsBadge = null;

    @Override
	public int getLayoutResource() {
		return R.layout.menu_main;
    }

    public int getRootLayoutID() {
        return R.id.buttons_scroller;
    }

	@Override
	public void init() {
        // Starts the news update. newsReceiver listens on an action named after this same class.
        NewsUpdater.run(MenuActivity.this);
        overflowItems = new ArrayList();
        Analytics.logScreenWasDisplayedEvent("main menu");
    }

    @Override
    protected final void configureActionBar() {
        ActionBarMenuItem settingsItem = new ActionBarMenuItem(MenuActivity.this,
                R.drawable.actionbar_icon_settings, R.string.settings);
        settingsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launchIntent4profile = new Intent(MenuActivity.this, FragmentPreferences.class);
                startActivity(launchIntent4profile);
            }
        });

        ActionBarMenuItem notificationItem = new ActionBarMenuItem(MenuActivity.this,
                R.drawable.actionbar_icon_subscribe, R.string.notification_enabled);
        notificationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launchIntent4notification = new Intent(MenuActivity.this, NotificationsSettings.class);
                startActivity(launchIntent4notification);
            }
        });

        ActionBarMenuItem raportItem = new ActionBarMenuItem(MenuActivity.this,
                R.drawable.actionbar_icon_report, R.string.report_title);
        raportItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launchIntent4email = new Intent(MenuActivity.this, SendEmailActivity.class);
                startActivity(launchIntent4email);
            }
        });

        // The three entries are added in this order to one list, and that list is handed to a new
        // popup adapter each time the overflow opens.
        overflowItems.add(raportItem);
        overflowItems.add(settingsItem);
        overflowItems.add(notificationItem);

        ActionBarMenuItem overflowItem = new ActionBarMenuItem(R.drawable.actionbar_overflow_icon);
        overflowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverflowMenu();
            }
        });
        // Only the overflow button goes on the bar itself; the three entries are reached through
        // it.
        mActionBar.addMenuItem(overflowItem);

        mActionBar.setTitleAtLeft(DataProvider.getInstance().getUserName(this));

        // The main menu is a top-level screen, so the action bar's back control is hidden.
        mActionBar.setBackVisibility(View.GONE);
    }

    private void showOverflowMenu() {
        // Builds a new adapter and popup on each open from the current overflowItems, so no popup
        // state carries over between opens.
        DefaultOverflowAdapter adapter = new DefaultOverflowAdapter(this);
        adapter.setOverflowItems(overflowItems);
        OverflowPopupWindow overflowPopupwindow = new OverflowPopupWindow(this, mActionBar);
        overflowPopupwindow.setAdapter(adapter);
        overflowPopupwindow.showOverflowItems();
    }

	@Override
	protected void loadFromXml() {
        DataProvider storage = DataProvider.getInstance();
        Typeface latoFont_bold = storage.getTypeface(this, 1);
        Typeface latoFont_light = storage.getTypeface(this, 0);

        // Set up version of the application
        TextView versionTextView = (TextView) findViewById(R.id.versionTextView);
        versionTextView.setTypeface(latoFont_light);
        // Joins the localized version label and the version name with one space; for example, a
        // label "Version" and a name "2.1" give "Version 2.1".
        versionTextView.setText(getResources().getString(R.string.version) + " " + AssistantHelper.getVersionName(this));

        // Set up cluster of the application
        TextView cluterView = (TextView) findViewById(R.id.clusterTextView);
        cluterView.setTypeface(latoFont_light);
        // The cluster label shows the localized name of the cluster stored by DataProvider.
        cluterView.setText(DataProvider.getInstance().getCluster(MenuActivity.this).getLocalizationName(MenuActivity.this));

        Button button = (Button) findViewById(R.id.PlayerTankHistoryActivityButton);
        button.setTypeface(latoFont_bold);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent launchIntent = new Intent(MenuActivity.this, PlayerTanksHistoryActivity.class);
                startActivity(launchIntent);
            }
        });

        button = (Button) findViewById(R.id.PlayerTankStatticsActivityButton);
        button.setTypeface(latoFont_bold);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent launchIntent = new Intent(MenuActivity.this, PlayerTanksStatisticsActivity.class);
                startActivity(launchIntent);
            }
        });

        button = (Button) findViewById(R.id.MedalsTabActivityButton);
        button.setTypeface(latoFont_bold);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent launchIntent = new Intent(MenuActivity.this, MedalsTabHostActivity.class);
                startActivity(launchIntent);
            }
        });

        button = (Button) findViewById(R.id.AchievementsActivityButton);
        button.setTypeface(latoFont_bold);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent launchIntent = new Intent(MenuActivity.this, AchievementsActivity.class);
                startActivity(launchIntent);
            }
        });

        button = (Button) findViewById(R.id.achievements_tfc_activity_button);
        button.setTypeface(latoFont_bold);

        // The TFC-related button is shown only in the RU cluster.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this, AchievementsTfcActivity.class);
                startActivity(intent);
            }
        });
        // The click listener is attached whatever the cluster; only visibility decides whether the
        // button can be reached.
        if (Cluster.RU == DataProvider.getInstance().getCluster(MenuActivity.this)) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }

        button = (Button) findViewById(R.id.RewiewActivityButton);
        button.setTypeface(latoFont_bold);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent launchIntent = new Intent(MenuActivity.this, ReviewActivity.class);
                startActivity(launchIntent);
            }
        });

        newsBadge = (TextView) findViewById(R.id.news_hot_mark);
        newsBadge.setTypeface(latoFont_light);

        // Refreshes the chart widget each time the menu layout is loaded.
        ChartWidgetProvider.updateChartWidget(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Multi-touch events are consumed here, so multi-finger gestures never reach the child
        // views; single-pointer taps and moves get through.
        if (ev.getPointerCount() > 1) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void onLogout() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity.this);
        builder.setMessage(R.string.logout_message).setCancelable(false)
                .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Clearing the user name performs the logout. The notification switch is
                        // then stored as on, and commit writes it synchronously.
                        DataProvider.getInstance().setUserName(MenuActivity.this, null, null);
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                                getApplicationContext()).edit();
                        editor.putBoolean(PreferenceReceiver.PROPERTY_NOTIFICATION_ENABLED, true);
                        editor.commit();

                        // News is re-synced and the badge refreshed so the screen matches the
                        // state after logout.
                        DataProvider.getInstance().synchronizeNewsWithDB(MenuActivity.this);
                        updateNewsBadge();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel only closes the dialog; nothing is changed.
                        dialog.cancel();
                    }
                });

        builder.setTitle(R.string.logout_title);
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void updateNewsBadge() {
        if (null != newsBadge) {
            // Counts unread items among the news kept by the category filter. Zero hides the
            // badge; any other count is shown as its decimal text, so 3 shows "3".
            int unreadNewsCount = DataProvider.getInstance().getUnreadNewsCount(
                    DataProvider.getInstance().getNewsFilteredByCategory(this));
            if (0 != unreadNewsCount) {
                newsBadge.setVisibility(View.VISIBLE);
                newsBadge.setText("" + unreadNewsCount);
            } else {
                newsBadge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_MENU){
            showOverflowMenu();
            // The Menu key opens the overflow but reports the key as not handled by returning
            // false.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so broadcasts update the badge only while
        // the screen is in front and each register has one matching unregister.
        registerReceiver(newsReceiver, new IntentFilter(NewsUpdater.class.getCanonicalName()));
        // Syncing on resume picks up news that arrived while the receiver was unregistered.
        DataProvider.getInstance().synchronizeNewsWithDB(this);
        updateNewsBadge();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(newsReceiver);
    }

    /**
     * Created as a field, so the receiver exists before onResume first registers it.
     */
    private BroadcastReceiver newsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DataProvider.getInstance().synchronizeNewsWithDB(MenuActivity.this);
            updateNewsBadge();
        }
    };
}
