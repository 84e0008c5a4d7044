/*
 * Builds the profile screen as a tab host with five tabs: general, rating, vehicle, achievements
 * and account. Each tab is an activity started from an intent carrying
 * FLAG_ACTIVITY_REORDER_TO_FRONT. Before adding the tabs it sizes the tab content area from the
 * screen height, and afterwards it clears the divider between tab indicators.
 */
package ru.fennevex.mobile.screen.profile;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TabHost;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.screen.BaseTabActivity;
import ru.fennevex.mobile.uicomponents.Tab;
import ru.fennevex.mobile.utils.AssistantHelper;
import ru.fennevex.mobile.utils.ResourceHandler;

public class ProfileTabActivity extends BaseTabActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stopWaitingDialog();
        
        TabHost tabHost = getTabHost();
        tabHost.getTabWidget().setBackgroundResource(R.drawable.tab_bg);
        int h = getResources().getDrawable(R.drawable.tab_bg).getIntrinsicHeight();
        // The content height is the screen height minus the tab background's intrinsic height
        // minus ResourceHandler.getDIP's result for 22; for example, 800 − 60 − 33 gives 707.
        int height = AssistantHelper.getScreenSize(this).y - h - ResourceHandler.getDIP(this, 22);
        
        FrameLayout layout = (FrameLayout) findViewById(android.R.id.tabcontent);
        // The height is written into the existing layout params inside onCreate, before the first
        // layout pass, so it is used when the tab content is first measured.
        layout.getLayoutParams().height = height;
        
        Intent tabGeneral = new Intent(this, CurrentGeneralActivity.class);
        tabGeneral.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Each tab pairs a tag string, a Tab indicator built from an icon and a title resource,
        // and the intent whose activity fills the content area; tabs appear in the order they are
        // added.
        tabHost.addTab(tabHost.newTabSpec("general").setIndicator(new Tab(this, R.drawable.tab_general, R.string.general)).setContent(tabGeneral));
        Intent tabGraphics = new Intent(this, CurrentRatingActivity.class);
        tabGraphics.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        tabHost.addTab(tabHost.newTabSpec("rating").setIndicator(new Tab(this, R.drawable.tab_rating, R.string.rating)).setContent(tabGraphics));
        Intent tabVehicle = new Intent(this, CurrentVehicleActivity.class);
        tabVehicle.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        tabHost.addTab(tabHost.newTabSpec("vehicle").setIndicator(new Tab(this, R.drawable.tab_technics, R.string.vehicle)).setContent(tabVehicle));
        Intent tabAchievments = new Intent(this, AchievementActivity.class);
        tabAchievments.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        tabHost.addTab(tabHost.newTabSpec("achievements").setIndicator(new Tab(this, R.drawable.tab_achievements, R.string.achievements)).setContent(tabAchievments));
        Intent tabAccount = new Intent(this, CurrentAccountActivity.class);
        tabAccount.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        tabHost.addTab(tabHost.newTabSpec("account").setIndicator(new Tab(this, R.drawable.tab_account, R.string.account)).setContent(tabAccount));

        // Passing null removes the divider drawable, so the tab indicators sit side by side
        // without separators.
        tabHost.getTabWidget().setDividerDrawable(null);
        
    }
}
