package net.galderex.mobile.screens.globalwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.screens.AppSteps;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.SecondActivity;
import net.galderex.mobile.screens.clan.ScreenRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.fennevex.mobile.R;

/**
 * These tests run without a login.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalWarScreensTest extends WithStandInServer {
    @Test
    public void clanWarsShowTheFrontItsTopClanAndProvinces() throws Exception {
        SecondActivity a = AppSteps.openSecond(Screen.ACTION_GLOBAL_WAR, null);
        ScreenRun.assertShows(a, "Advanced Front", "[NBEAR] Northern Bears", "Riga");
    }

    @Test
    public void provincesAreListedAndFilteredByRevenue() throws Exception {
        SecondActivity a = AppSteps.openSecond(Screen.ACTION_ALL_PROVINCES, ProvincesFragment.createArguments("season_1_bg", "Basic Front"));
        ScreenRun.assertShows(a, "Helsinki", "Turku");

        a.findViewById(R.id.filter).performClick();
        // The filter starts for a result, and its intent is kept to route that result back.
        Intent toFilter = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ProvincesFilterActivity.class.getName(), toFilter.getComponent().getClassName());
        // the user has chosen a revenue of 1000 to 5000 in the filter screen
        toFilter.putExtras(ProvincesFilterFragment.createArguments(null, null, null, 1000, 5000, false));
        ProvincesFilterActivity filter = Robolectric.buildActivity(ProvincesFilterActivity.class, toFilter).setup().get();
        AppSteps.waitUntil("the filter menu", () -> shadowOf(filter).getOptionsMenu() != null);
        // The apply control is the action view of action_choose, so the click goes to that view,
        // not to the menu item.
        shadowOf(filter).getOptionsMenu().findItem(R.id.action_choose).getActionView().performClick();
        assertTrue(filter.isFinishing());
        // The filter's result is handed back under the same request intent.
        shadowOf(a).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        assertTrue(ScreenRun.waitForTexts(a, "Helsinki"));
        // Turku is gone only once the filtered list replaces the old one, hence the wait.
        AppSteps.waitUntil("Turku filtered out", () -> !ScreenRun.shows(a.getWindow().getDecorView(), "Turku"));
    }

    @Test
    public void frontInfoShowsTheFrontsTiers() throws Exception {
        SecondActivity a = AppSteps.openSecond(Screen.ACTION_FRONT, FrontInfoFragment.createArguments("season_1_bg", "Basic Front"));
        // "6 – 8" contains an en dash, so a hyphen would not match.
        ScreenRun.assertShows(a, "Basic Front", "6 – 8");
    }
}
