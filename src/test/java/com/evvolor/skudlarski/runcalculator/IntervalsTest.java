/*
 * Checks the intervals screen. The distance-and-time page sends the distance, the time in
 * milliseconds and the pace to IntervalsActivity. That activity lists one row per whole unit plus
 * a last row for any remainder, each row showing the running total time. Zero distance and a pace
 * that is not a whole number of minutes are covered too.
 */
package com.evvolor.skudlarski.runcalculator;

import static com.evvolor.skudlarski.runcalculator.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntervalsTest {

    @Test
    public void intervalsButtonListsASplitPerWholeUnitAndUpClosesTheList() {
        MainActivity main = startInKilometres();
        Fragment page = main.distanceTimeFragment;
        picker(page, R.id.customPickerTab1Km).setValue(3);
        picker(page, R.id.customPickerTab1M).setValue(500);
        picker(page, R.id.customPickerTab1TimeMin).setValue(17);
        picker(page, R.id.customPickerTab1TimeSec).setValue(30);
        click(page, R.id.buttonIntervals);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(IntervalsActivity.class.getName(), intent.getComponent().getClassName());
        // The 3 km and 500 m pickers give 3.5; 17:30 is 1,050,000 ms; 17.5 min over 3.5 km is a
        // pace of 5.0 min per km.
        assertEquals(3.5, intent.getDoubleExtra("dist", 0), 1e-9);
        assertEquals(1050000L, intent.getLongExtra("time", 0));
        assertEquals(5.0, intent.getDoubleExtra("pace", 0), 1e-9);

        IntervalsActivity intervals = Robolectric.buildActivity(IntervalsActivity.class, intent).setup().get();
        assertEquals("Intervals", intervals.getActionBar().getTitle());
        ListView list = intervals.findViewById(R.id.listViewIntervals);
        ListAdapter rows = list.getAdapter();
        // There are rows for 1, 2 and 3 km plus one for the remaining 0.5, so 4 rows.
        assertEquals(4, rows.getCount());
        assertRow(rows, 0, list, "1km", "00:05:00");
        assertRow(rows, 2, list, "3km", "00:15:00");
        // The last row carries the full distance with three decimals and the full time: 3.5 × 5
        // min = 17:30.
        assertRow(rows, 3, list, "3.500km", "00:17:30");

        // Pressing Up (home) on the action bar finishes the intervals activity.
        shadowOf(intervals).clickMenuItem(android.R.id.home);
        assertTrue(intervals.isFinishing());
    }

    @Test
    public void zeroDistanceListsNoSplits() {
        Intent intent = new Intent().putExtra("dist", 0.0).putExtra("pace", 5.0);
        IntervalsActivity intervals = Robolectric.buildActivity(IntervalsActivity.class, intent).setup().get();
        ListView list = intervals.findViewById(R.id.listViewIntervals);
        // Zero distance gives no whole units and no remainder, so the list is empty.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void splitsAtAPaceFromASpeedKeepTheirWholeSeconds() {
        // The unit is saved as kilometres so that the row label reads km.
        prefs().setKilometers();
        // 12.5 per hour is a pace of 4.8 min, so 3 units take 14:24.
        Intent intent = new Intent().putExtra("dist", 3.0).putExtra("pace", 60 / 12.5);
        IntervalsActivity intervals = Robolectric.buildActivity(IntervalsActivity.class, intent).setup().get();
        ListView list = intervals.findViewById(R.id.listViewIntervals);
        assertRow(list.getAdapter(), 2, list, "3km", "00:14:24");
    }

    private static void assertRow(ListAdapter rows, int position, ListView list, String distance, String time) {
        // The row view is built through the adapter directly, with no view to reuse, so the check
        // does not depend on the list having been laid out.
        android.view.View row = rows.getView(position, null, list);
        assertEquals(distance, ((TextView) row.findViewById(R.id.textViewListItemText)).getText().toString());
        assertEquals(time, ((TextView) row.findViewById(R.id.textViewListItemTime)).getText().toString());
    }
}
