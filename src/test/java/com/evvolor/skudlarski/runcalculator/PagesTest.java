/*
 * Drives each of the three pages through its pickers and reads the computed text. Distance with
 * time gives pace and speed; distance with pace or speed gives time; time with pace or speed gives
 * distance. The pace/speed toggle on one page is saved in preferences and shown on the other page.
 * Presets, typing, rotation and a unit changed while the activity is paused are also covered.
 */
package com.evvolor.skudlarski.runcalculator;

import static com.evvolor.skudlarski.runcalculator.App.*;
import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Spinner;

import com.evvolor.skudlarski.runcalculator.views.CustomPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void distanceAndTimeGivePaceAndSpeed() {
        Fragment page = startInKilometres().distanceTimeFragment;
        picker(page, R.id.customPickerTab1Km).setValue(10);
        picker(page, R.id.customPickerTab1TimeMin).setValue(50);
        // 50 min over 10 km is 5:00 per km, and 10 / (50/60) = 12.00 km/h.
        assertEquals("5:00 min/km", text(page, R.id.editTextTab1Pace));
        assertEquals("12.00 km/h", text(page, R.id.editTextTab1Speed));
        picker(page, R.id.customPickerTab1TimeMin).setValue(48);
        // 48 min over 10 km is 4.8 min per km, shown as 4:48.
        assertEquals("4:48 min/km", text(page, R.id.editTextTab1Pace));

        picker(page, R.id.customPickerTab1Km).setValue(0);
        // Zero distance leaves pace undefined, so it shows as dashes, and speed shows as 0.
        assertEquals("--:-- min/km", text(page, R.id.editTextTab1Pace));
        assertEquals("0 km/h", text(page, R.id.editTextTab1Speed));
    }

    @Test
    public void presetsSetTheDistancePickersAndTypingResetsTheSpinner() {
        Fragment page = startInKilometres().distanceTimeFragment;
        Spinner presets = view(page, R.id.spinnerDistance);
        // In kilometres, the preset at position 12 fills the pickers with 42 and 195, that is
        // 42.195.
        presets.setSelection(12);
        idle();
        assertEquals(42, picker(page, R.id.customPickerTab1Km).getValue());
        assertEquals(195, picker(page, R.id.customPickerTab1M).getValue());
        assertEquals(12, presets.getSelectedItemPosition());

        CustomPicker km = picker(page, R.id.customPickerTab1Km);
        type(km, "7");
        assertEquals(7, km.getValue());
        // Typing into a picker moves the spinner back to position 0, so no preset stays selected.
        assertEquals(0, presets.getSelectedItemPosition());

        type(km, "seven");
        // Text that is not a number leaves the value at 7.
        assertEquals(7, km.getValue());
    }

    @Test
    public void turningTheDeviceKeepsTheScreenAndResetsTheDistanceAndTimePickers() {
        prefs().setKilometers();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity activity = controller.get();
        Fragment page = activity.distanceTimeFragment;
        picker(page, R.id.customPickerTab1Km).setValue(6);
        picker(page, R.id.customPickerTab1TimeMin).setValue(30);

        // "+land" adds landscape to the current qualifiers. configurationChange applies it to the
        // same activity instance, which assertSame then confirms.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle();
        assertSame(activity, controller.get());
        // After the change every distance and time picker reads 0, so pace shows dashes again.
        for (int id : new int[] {R.id.customPickerTab1Km, R.id.customPickerTab1M, R.id.customPickerTab1TimeHour,
                R.id.customPickerTab1TimeMin, R.id.customPickerTab1TimeSec})
            assertEquals(0, picker(page, id).getValue());
        assertEquals("--:-- min/km", text(page, R.id.editTextTab1Pace));
    }

    @Test
    public void distanceAndPaceGiveTheTimeAndSpeedModeFollowsOnTheOtherPage() {
        MainActivity activity = startInKilometres();
        Fragment page = activity.paceFragment;
        Fragment other = activity.timePaceFragment;
        picker(page, R.id.customPickerTab2Km).setValue(10);
        picker(page, R.id.customPickerTab2PaceMin).setValue(5);
        // 10 km at 5:00 per km takes 50 minutes.
        assertEquals("00:50:00", text(page, R.id.editTextTab2Time));

        click(page, R.id.buttonSpeed);
        assertTrue(prefs().getSpeedTag());
        // Switching to speed converts 5:00 per km into 12 in the whole-unit speed picker.
        assertEquals(12, picker(page, R.id.customPickerTab2Speedkm).getValue());
        picker(page, R.id.customPickerTab2Speedkm).setValue(10);
        // 10 km at 10 km/h takes one hour.
        assertEquals("01:00:00", text(page, R.id.editTextTab2Time));
        picker(page, R.id.customPickerTab2Speedkm).setValue(12);
        picker(page, R.id.customPickerTab2SpeedMeters).setValue(500);
        // Speed mode is a saved preference, so the time-and-pace page switches its label and
        // pickers as well.
        assertEquals("Speed", text(other, R.id.textViewTab3Pace));
        assertEquals(View.VISIBLE, picker(other, R.id.customPickerTab3Speedkm).getVisibility());
        assertEquals(View.GONE, picker(other, R.id.customPickerTab3PaceMin).getVisibility());

        // Switching back converts the 12.5 set by the two speed pickers into pace.
        click(page, R.id.buttonPace);
        assertFalse(prefs().getSpeedTag());
        // 12.5 per hour is a pace of 4:48.
        assertEquals(48, picker(page, R.id.customPickerTab2PaceSec).getValue());
        assertEquals("Pace", text(other, R.id.textViewTab3Pace));
        assertEquals(View.VISIBLE, picker(other, R.id.customPickerTab3PaceMin).getVisibility());

        picker(page, R.id.customPickerTab2PaceMin).setValue(0);
        picker(page, R.id.customPickerTab2PaceSec).setValue(0);
        // A zero pace cannot give a time, so the time shows dashes.
        assertEquals("--:--:--", text(page, R.id.editTextTab2Time));
    }

    @Test
    public void distanceAndPacePresetsKeepTheirThousandthsAndFollowAUnitSavedElsewhere() {
        prefs().setKilometers();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Miles are saved after the activity was built; pause and resume make the page read the
        // saved unit again.
        prefs().setMiles();
        controller.pause().resume();
        idle();
        Fragment page = controller.get().paceFragment;
        Spinner presets = view(page, R.id.spinnerDistance);
        presets.setSelection(5);
        idle();
        assertEquals("Half marathon", presets.getSelectedItem());
        assertEquals(13, picker(page, R.id.customPickerTab2Km).getValue());
        // The miles preset keeps its thousandths: 13 and 109 make 13.109.
        assertEquals(109, picker(page, R.id.customPickerTab2M).getValue());
    }

    @Test
    public void timeAndPaceGiveTheDistanceAndSpeedModeFollowsOnTheOtherPage() {
        MainActivity activity = startInKilometres();
        Fragment page = activity.timePaceFragment;
        picker(page, R.id.customPickerTab3TimeHour).setValue(1);
        picker(page, R.id.customPickerTab3PaceMin).setValue(5);
        // One hour at 5:00 per km covers 60 / 5 = 12.000 km.
        assertEquals("12.000km", text(page, R.id.editTextTab3Distance));

        CustomPicker seconds = picker(page, R.id.customPickerTab3PaceSec);
        type(seconds, "30");
        assertEquals(30, seconds.getValue());
        // At 5:30 per km the distance is 60 / 5.5 = 10.909 km, to three decimals.
        assertEquals("10.909km", text(page, R.id.editTextTab3Distance));

        // Speed mode set on this page also relabels the distance-and-pace page.
        click(page, R.id.buttonSpeed);
        assertEquals("Speed", text(activity.paceFragment, R.id.TextViewTab2Pace));
        picker(page, R.id.customPickerTab3Speedkm).setValue(12);
        picker(page, R.id.customPickerTab3SpeedMeters).setValue(500);
        click(page, R.id.buttonPace);
        // 12.5 per hour converts back to a pace with 48 seconds, as on the other page.
        assertEquals(48, picker(page, R.id.customPickerTab3PaceSec).getValue());
        click(page, R.id.buttonSpeed);
        picker(page, R.id.customPickerTab3Speedkm).setValue(0);
        picker(page, R.id.customPickerTab3SpeedMeters).setValue(0);
        // Zero speed covers zero distance.
        assertEquals("0.000km", text(page, R.id.editTextTab3Distance));

        click(page, R.id.buttonPace);
        assertEquals("Pace", text(activity.paceFragment, R.id.TextViewTab2Pace));
        // Back in pace mode after a zero speed, the distance shows dashes instead of a number.
        assertEquals("--.---", text(page, R.id.editTextTab3Distance));
    }
}
