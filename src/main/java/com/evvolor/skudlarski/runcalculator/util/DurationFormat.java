package com.evvolor.skudlarski.runcalculator.util;

public class DurationFormat {

    /**
     * Seconds and minutes are truncated, not rounded; 75.25 gives "01:15:15", 5.5 gives "5:30"
     * with no hour field.
     */
    public static String formatMinutes(double minutes) {
        double seconds = (minutes - (int) minutes) * 60.0;
        int hours = (int) (minutes / 60.0);
        minutes = minutes - (hours * 60);

        return hours == 0 ? String.format("%d:%02d", (int) minutes, (int) seconds) : String.format("%02d:%02d:%02d",
                (int) hours, (int) minutes, (int) seconds);
    }

    public static String formatMillis(long millis) {
        // Long.MAX_VALUE marks an unset time and prints as dashes.
        if (millis == Long.MAX_VALUE) {
            return "--:--:--";
        }
        // For example, 3725000 ms gives 01:02:05.
        long hours = millis / (1000 * 3600);
        long minutes = millis / (1000 * 60) - (hours * 60);
        long seconds = millis / 1000 - (hours * 60 * 60) - (minutes * 60);
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
