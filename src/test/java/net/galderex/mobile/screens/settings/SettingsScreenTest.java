package net.galderex.mobile.screens.settings;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import net.galderex.mobile.WithStandInServer;
import net.galderex.mobile.screens.AppSteps;
import net.galderex.mobile.screens.MainActivity;
import net.galderex.mobile.screens.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.fennevex.mobile.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = network.service.wgni.PostingWebViewShadow.class)
public class SettingsScreenTest extends WithStandInServer {
    @Test
    public void settingChangedIsKeptForTheNextVisit() throws Exception {
        AppSteps.logIn("ironfox@example.com", "fox-secret-1");
        MainActivity activity = AppSteps.open(Screen.ACTION_SETTINGS);
        CheckBox sound = activity.findViewById(R.id.chk_sound);
        // The stored setting is not fixed before the test, so the test checks that a click flips
        // it rather than checking a set value.
        boolean before = sound.isChecked();
        // The whole row is clicked, not the check box, and the row must toggle the box.
        activity.findViewById(R.id.layout_sound).performClick();
        assertEquals(!before, sound.isChecked());
        // A second open builds a new activity, so the box can only match if the change was stored.
        MainActivity again = AppSteps.open(Screen.ACTION_SETTINGS);
        assertEquals(!before, ((CheckBox) again.findViewById(R.id.chk_sound)).isChecked());
    }
}
