/*
 * Robolectric tests of the settings flow: flipping the random-feed preference through the real
 * settings screen and checking the main screen's banner and feed after returning, plus a check
 * that the about screen is declared and builds its component. The helper mimics leaving the main
 * screen, using settings and coming back, by driving both activity controllers through their
 * lifecycles in that order.
 */
package com.talbelia.xkcd.ui.activities;

import static com.talbelia.xkcd.Comics.adapter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;

import com.talbelia.xkcd.Comics;
import com.talbelia.xkcd.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void randomFeedSettingDrivesTheFeedAndItsBanner() throws Exception {
        ActivityController<MainActivity> controller = Comics.mainScreen(30);
        MainActivity main = controller.get();

        toggleRandomFeed(controller);
        assertEquals(View.VISIBLE, main.toolbarInfo.getVisibility());
        assertEquals("Random Mode Active", main.toolbarInfo.getText().toString());
        // Random mode fills 20 cards against 21 for the ordered feed, and turning it off brings
        // back the newest-first order.
        assertEquals(20, adapter(main).getItemCount());

        toggleRandomFeed(controller);
        assertEquals(View.GONE, main.toolbarInfo.getVisibility());
        assertEquals(21, adapter(main).getItemCount());
        assertEquals(30, adapter(main).getItem(0).num);
    }

    @Test
    public void aboutIsDeclaredAndInjected() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // getActivityInfo throws if the manifest does not declare the activity.
        assertNotNull(about.getPackageManager().getActivityInfo(new ComponentName(about, AboutActivity.class), 0));
        assertNotNull(about.component());
    }

    /** Drawer item Settings, a click on the switch, then back to the main screen. */
    private static void toggleRandomFeed(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Main is paused and stopped as if covered by settings, so its return goes through restart
        // and resume.
        controller.pause().stop();

        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        ListView list = settings.get().getListView();
        // Toggles the first preference row, the random-feed switch.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        settings.pause().stop().destroy();

        controller.restart().resume();
        // Runs one second of main-looper time so work started by the return completes before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
