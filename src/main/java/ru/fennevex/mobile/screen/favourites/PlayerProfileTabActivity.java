/*
 * Shows a player's profile as four tabs, general, rating, ships and achievements, each backed by
 * its own activity started through an intent. Before the tabs are added, the tab content frame
 * gets a fixed height taken from the screen size.
 */
package ru.fennevex.mobile.screen.favourites;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.screen.BaseTabActivity;
import ru.fennevex.mobile.screen.profile.AchievementActivity;
import ru.fennevex.mobile.screen.profile.AnotherGeneralActivity;
import ru.fennevex.mobile.screen.profile.AnotherRatingActivity;
import ru.fennevex.mobile.screen.profile.AnotherVehicleActivity;
import ru.fennevex.mobile.uicomponents.ProfileTab;
import ru.fennevex.mobile.utils.AssistantHelper;
import ru.fennevex.mobile.utils.ResourceHandler;

public class PlayerProfileTabActivity extends BaseTabActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent;

        final TabHost tabHost = getTabHost();
        final TabWidget widget = tabHost.getTabWidget();
        widget.setBackgroundResource(R.drawable.tabs_selector);
        
        final Point screenSize = AssistantHelper.getScreenSize(this);
        final Drawable tBottomDrawable = getResources().getDrawable(R.drawable.tabs_selector);
        final int tabHeight = tBottomDrawable.getIntrinsicHeight();
        final int heightDiff = ResourceHandler.getDIP(this, 22);
        // Screen height minus the tab background drawable's intrinsic height minus getDIP(this,
        // 22); e.g. a 1280-pixel screen, a 96-pixel drawable and a getDIP result of 44 give 1140.
        final int contentLayoutHeight = screenSize.y - tabHeight - heightDiff;

        FrameLayout content = (FrameLayout) findViewById(android.R.id.tabcontent);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        // The layout params object from getLayoutParams is edited in place rather than replaced.
        params.height = contentLayoutHeight;

        // Tab tags are "general", "rating", "vehicle" and "achievements";
        // FLAG_ACTIVITY_REORDER_TO_FRONT asks for an already running instance of the tab's
        // activity to be brought forward rather than a new one made.
        tabHost.addTab(tabHost.newTabSpec("general")
                .setIndicator(new ProfileTab(this, R.drawable.tab_general_selector, R.string.general))
                .setContent(intent = new Intent(this, AnotherGeneralActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)));


        tabHost.addTab(tabHost.newTabSpec("rating")
                .setIndicator(new ProfileTab(this, R.drawable.tab_rating_selector, R.string.rating))
                .setContent(intent = new Intent(this, AnotherRatingActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)));

        tabHost.addTab(tabHost.newTabSpec("vehicle")
                .setIndicator(new ProfileTab(this, R.drawable.tab_ships_selector, R.string.ships))
                .setContent(intent = new Intent(this, AnotherVehicleActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)));

        tabHost.addTab(tabHost.newTabSpec("achievements")
                .setIndicator(new ProfileTab(this, R.drawable.tab_achievements_selector, R.string.achievements))
                .setContent(intent = new Intent(this, AchievementActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)));

        // Opens on the general tab and removes the divider drawn between tab indicators.
        tabHost.setCurrentTab(0);
        widget.setDividerDrawable(null);
    }
}
