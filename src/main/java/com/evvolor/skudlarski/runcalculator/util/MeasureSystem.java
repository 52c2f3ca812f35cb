/*
 * Maps a locale's country code to one of two shared instances: "US", "LR" and "MM" return
 * imperial, and every other country returns metric. forDefaultLocale applies this to the default
 * locale.
 */
package com.evvolor.skudlarski.runcalculator.util;

import java.util.Locale;

public class MeasureSystem {

    public static MeasureSystem imperial = new MeasureSystem();
    public static MeasureSystem metric = new MeasureSystem();


    public static MeasureSystem forDefaultLocale() {
        return forLocale(Locale.getDefault());
    }

    public static MeasureSystem forLocale(Locale locale) {

        String country = locale.getCountry();

        if ("US".equals(country)) {
            return imperial;
        } else if ("LR".equals(country)) {
            return imperial;
        } else if ("MM".equals(country)) {
            return imperial;
        } else {
            return metric;
        }

    }
}
