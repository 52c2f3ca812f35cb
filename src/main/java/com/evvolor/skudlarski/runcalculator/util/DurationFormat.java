package com.evvolor.skudlarski.runcalculator.util;

public class DurationFormat {

    /**
     * Seconds and minutes are truncated, not rounded; 75.25 gives "01:15:15", 5.5 gives "5:30"
     * with no hour field. They are counted in whole milliseconds, so float error can't turn 4.8
     * into "4:47".
     */
    public static String formatMinutes(double minutes) {
        long millis = Math.round(minutes * 60000.0);
        double seconds = millis % 60000 / 1000;
        int hours = (int) (millis / 3600000);
        minutes = millis / 60000 - (hours * 60);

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
