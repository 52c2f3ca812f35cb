/*
 * Checks how UnitPreferences picks a unit: with nothing saved it follows the default locale, 1 for
 * miles and 0 for kilometres. Once a unit is saved, that choice holds whatever the locale.
 */
package com.evvolor.skudlarski.runcalculator;

import static com.evvolor.skudlarski.runcalculator.App.prefs;
import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitPreferencesTest {

    /**
     * Keeps the starting default locale so restoreLocale can put it back after the test changes
     * it.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    @Test
    public void unsavedUnitFollowsTheLocaleAndASavedUnitWins() {
        // With nothing saved, the starting locale gives 1.
        assertEquals(1, prefs().getUnits());
        Locale.setDefault(new Locale("en", "LR"));
        assertEquals(1, prefs().getUnits());
        Locale.setDefault(new Locale("my", "MM"));
        assertEquals(1, prefs().getUnits());
        Locale.setDefault(Locale.UK);
        assertEquals(0, prefs().getUnits());
        Locale.setDefault(new Locale("en"));
        // A language with no country gives 0.
        assertEquals(0, prefs().getUnits());

        prefs().setMiles();
        assertEquals(1, prefs().getUnits());
        Locale.setDefault(Locale.US);
        prefs().setKilometers();
        // A saved choice of kilometres wins over the US locale.
        assertEquals(0, prefs().getUnits());
    }
}
