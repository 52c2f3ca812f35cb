/*
 * Helpers shared by the tests: they save a unit choice, start MainActivity through Robolectric,
 * run the main looper until idle, and find views inside a page fragment's view so a test can read
 * or press them. startInKilometres and startInMiles save the unit before starting, so the activity
 * reads it when it is created. click idles after the press, so work posted by the press has run
 * before the test checks anything.
 */
package com.evvolor.skudlarski.runcalculator;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvolor.skudlarski.runcalculator.data.UnitPreferences;
import com.evvolor.skudlarski.runcalculator.views.CustomPicker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: start the app as the host does and read its pages. */
final class App {

    /**
     * Builds a fresh UnitPreferences over the test application on each call, so each read sees
     * what earlier calls saved.
     */
    static UnitPreferences prefs() {
        return new UnitPreferences(RuntimeEnvironment.getApplication());
    }

    static MainActivity startInKilometres() {
        prefs().setKilometers();
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static MainActivity startInMiles() {
        prefs().setMiles();
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static MainActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume; idle then runs whatever
        // those steps posted to the main looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static <T extends View> T view(Fragment page, int id) {
        // Unchecked cast: the caller's T must match the view's real type, or the cast fails where
        // the result is assigned. The fragment's view must already exist, so the page must have
        // been created.
        return (T) page.getView().findViewById(id);
    }

    static CustomPicker picker(Fragment page, int id) {
        return view(page, id);
    }

    static String text(Fragment page, int id) {
        return App.<TextView>view(page, id).getText().toString();
    }

    /** Types into a picker's display; the host only reports focus that a test hands it. */
    static void type(CustomPicker picker, String text) {
        EditText display = picker.getDisplayEditText();
        display.requestFocus();
        // Order matters here: the display is focused before setText, so the text change arrives
        // while it holds focus.
        shadowOf((Activity) display.getContext()).setCurrentFocus(display);
        display.setText(text);
    }

    static void click(Fragment page, int id) {
        view(page, id).performClick();
        idle();
    }
}
