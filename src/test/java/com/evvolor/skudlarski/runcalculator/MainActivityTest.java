/*
 * Tests MainActivity itself. Its three action-bar tabs and its pager stay in step in both
 * directions. Starting and stopping reach the analytics tracker, whose calls appear in the log
 * under the tag "tracker". Each page carries an ad view. The units menu item saves the other unit
 * and restarts the activity in it.
 */
package com.evvolor.skudlarski.runcalculator;

import static com.evvolor.skudlarski.runcalculator.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsThreeTabsThatMoveWithThePager() {
        MainActivity activity = startInKilometres();
        ActionBar bar = activity.getActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
        assertEquals(3, bar.getTabCount());
        assertEquals("Distance & Time", bar.getTabAt(0).getText());
        assertEquals("Distance & Pace", bar.getTabAt(1).getText());
        assertEquals("Time & Pace", bar.getTabAt(2).getText());

        // Selecting a tab must move the pager, and moving the pager must then select the tab, so
        // the link is checked both ways. Idling after each step lets any posted work run before
        // the check.
        bar.selectTab(bar.getTabAt(2));
        idle();
        assertEquals(2, activity.pager.getCurrentItem());

        activity.pager.setCurrentItem(1);
        idle();
        assertEquals(1, bar.getSelectedNavigationIndex());
    }

    @Test
    public void startAndStopReachTheTrackerAndEveryPageHasItsAd() {
        // Clears earlier log lines so the checks below see only this test's tracker messages.
        ShadowLog.clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        // Pause comes before stop, the order the platform uses, so onStop runs and logs the stop.
        controller.pause().stop();
        assertTrue(ShadowLog.getLogsForTag("tracker").stream().anyMatch(l -> l.msg.equals("start MainActivity")));
        assertTrue(ShadowLog.getLogsForTag("tracker").stream().anyMatch(l -> l.msg.equals("stop MainActivity")));
        assertNotNull(App.<AdView>view(activity.distanceTimeFragment, R.id.adView));
        assertNotNull(App.<AdView>view(activity.paceFragment, R.id.adView));
        assertNotNull(App.<AdView>view(activity.timePaceFragment, R.id.adView));
    }

    @Test
    public void unitsItemFlipsTheUnitAndRestartsInTheOtherUnit() {
        MainActivity activity = startInKilometres();
        MenuItem item = menuItem(activity);
        // The item's title names the unit it switches to, not the current one.
        assertEquals("Units: miles", item.getTitle().toString());

        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        assertEquals(1, prefs().getUnits());
        // The activity finishes itself and starts a fresh MainActivity, so the new unit is read
        // when that activity is created.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        MainActivity miles = start(restart);
        assertEquals("mi", text(miles.distanceTimeFragment, R.id.textViewMOrMiles));
        assertEquals("min/mi", text(miles.timePaceFragment, R.id.textViewPaceUnit));
        assertEquals("mph", text(miles.paceFragment, R.id.textViewSpeedUnit));
        Spinner presets = view(miles.paceFragment, R.id.spinnerDistance);
        // In miles, the distance-and-pace page offers 10 presets.
        assertEquals(10, presets.getCount());
        item = menuItem(miles);
        assertEquals("Units: kilometres", item.getTitle().toString());

        miles.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        assertEquals(0, prefs().getUnits());
    }

    /** MainActivity's menu doesn't call super, so the host keeps none of it: make it here. */
    private static MenuItem menuItem(MainActivity activity) {
        // RoboMenu keeps the items that onCreateOptionsMenu adds; item 0 is the units item.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.getItem(0);
    }
}
