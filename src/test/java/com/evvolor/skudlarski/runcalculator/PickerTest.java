/*
 * Tests CustomPicker on its own. Plus and minus move by the picker's step and wrap at the ends,
 * and setValue clamps to the range. A long press repeats on the main looper until the finger
 * lifts. Saved state restores the value both directly and through a Parcel.
 */
package com.evvolor.skudlarski.runcalculator;

import static com.evvolor.skudlarski.runcalculator.App.*;
import static org.junit.Assert.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;

import com.evvolor.skudlarski.runcalculator.views.CustomPicker;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    @Test
    public void plusAndMinusStepAndWrapAndSetValueClamps() {
        Fragment page = startInKilometres().distanceTimeFragment;
        CustomPicker minutes = picker(page, R.id.customPickerTab1TimeMin);
        View plus = minutes.findViewById(R.id.picker_plus);
        View minus = minutes.findViewById(R.id.picker_minus);
        plus.performClick();
        assertEquals(1, minutes.getValue());
        assertEquals("01", minutes.getDisplayEditText().getText().toString());
        minus.performClick();
        minus.performClick();
        // From 1, two minus presses reach 0 and then wrap to the top value, 59.
        assertEquals(59, minutes.getValue());
        plus.performClick();
        // Plus from 59 wraps back to 0.
        assertEquals(0, minutes.getValue());

        CustomPicker thousandths = picker(page, R.id.customPickerTab1M);
        thousandths.findViewById(R.id.picker_plus).performClick();
        // The metres picker steps by 100: one plus gives 100, and one minus from 0 wraps to 900.
        assertEquals(100, thousandths.getValue());
        thousandths.setValue(0);
        thousandths.findViewById(R.id.picker_minus).performClick();
        assertEquals(900, thousandths.getValue());

        minutes.setValue(75);
        // Out-of-range values clamp to the ends: 75 becomes 59 and -3 becomes 0.
        assertEquals(59, minutes.getValue());
        minutes.setValue(-3);
        assertEquals(0, minutes.getValue());

        // A picker built in code, with no layout attributes, still steps by 1 once a max is set.
        CustomPicker inCode = new CustomPicker(page.getActivity());
        inCode.setMax(10);
        inCode.findViewById(R.id.picker_plus).performClick();
        assertEquals(1, inCode.getValue());
    }

    @Test
    public void longPressRepeatsEveryFiftyMillisecondsUntilRelease() {
        Fragment page = startInKilometres().timePaceFragment;
        CustomPicker seconds = picker(page, R.id.customPickerTab3TimeSec);
        View plus = seconds.findViewById(R.id.picker_plus);
        plus.performLongClick();
        assertTrue(seconds.isRepeating());
        // Runs at 0, 50 and 100 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, seconds.getValue());

        // A touch up stops the repeat, so 500 more ms of idle time adds nothing.
        plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(seconds.isRepeating());
        assertEquals(3, seconds.getValue());
    }

    @Test
    public void savedStateRestoresTheValue() {
        Fragment page = startInKilometres().timePaceFragment;
        CustomPicker hours = picker(page, R.id.customPickerTab3TimeHour);
        hours.setValue(2);
        android.os.Parcelable state = hours.onSaveInstanceState();
        hours.setValue(0);
        hours.onRestoreInstanceState(state);
        assertEquals(2, hours.getValue());

        // As after the process is killed: the state comes back from a parcel.
        hours.setValue(0);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(state, 0);
        // Rewinds the parcel so readParcelable starts at the written state.
        parcel.setDataPosition(0);
        // The picker's class loader is passed so the parcel can find the saved-state class.
        hours.onRestoreInstanceState(parcel.readParcelable(CustomPicker.class.getClassLoader()));
        assertEquals(2, hours.getValue());
    }
}
