/*
 * Hosts the comparison screens as four tabs, each backed by its own activity launched through an
 * intent. It first sizes the tab content area to a fixed height minus the bottom bar image's
 * height. It then adds the general, rating, vehicle and achievements tabs in that order and opens
 * the first.
 */
package ru.fennevex.mobile.screen.compare;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.screen.BaseTabActivity;
import ru.fennevex.mobile.uicomponents.ProfileTab;
import ru.fennevex.mobile.utils.ResourceHandler;

public class CompareTabActivity extends BaseTabActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TabHost tabHost = getTabHost();
        tabHost.getTabWidget().setBackgroundResource(R.drawable.tab_bottom_bar);

        // For example, if getDIP returns 687 for 458 and the bar image is 90 px tall, the content
        // gets 597 px.
        int tabHeight = ResourceHandler.getDIP(this, 458) - this.getResources().getDrawable(R.drawable.tab_bottom_bar).getIntrinsicHeight();
        FrameLayout tabContent = (FrameLayout) findViewById(android.R.id.tabcontent);
        ViewGroup.LayoutParams param = tabContent.getLayoutParams();
        // The params object is changed in place with no setLayoutParams call, before the first
        // layout pass.
        param.height = tabHeight;

        Intent generalIntent = new Intent(this, CompareGeneralActivity.class);
        // Reorder-to-front brings an existing instance of the tab's activity forward instead of
        // starting a new one.
        generalIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        tabHost.addTab(tabHost.newTabSpec("general").setIndicator(new ProfileTab(this, R.drawable.tab_general_icon, R.string.tab_general_title))
                .setContent(generalIntent));

        Intent ratingIntent = new Intent(this, CompareRatingActivity.class);
        ratingIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        tabHost.addTab(tabHost.newTabSpec("rating").setIndicator(new ProfileTab(this, R.drawable.tab_rating_icon, R.string.tab_rating_title))
                .setContent(ratingIntent));

        Intent vehicleIntent = new Intent(this, CompareVehicleActivity.class);
        vehicleIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        tabHost.addTab(tabHost.newTabSpec("vehicle").setIndicator(new ProfileTab(this, R.drawable.tab_vehicle_icon, R.string.tab_vehicle_title))
                .setContent(vehicleIntent));

        Intent achievementsIntent = new Intent(this, CompareAchievementsActivity.class);
        achievementsIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        tabHost.addTab(tabHost.newTabSpec("achievements").setIndicator(new ProfileTab(this, R.drawable.tab_achivements_icon, R.string.tab_achivements_title))
                .setContent(achievementsIntent));

        // Index 0 is the general tab, the first one added.
        tabHost.setCurrentTab(0);
        // Removes the separators drawn between tab indicators.
        tabHost.getTabWidget().setDividerDrawable(null);
    }
}
