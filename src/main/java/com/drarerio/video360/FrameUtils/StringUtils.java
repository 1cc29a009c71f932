package com.drarerio.video360.FrameUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /** Name of the app's preference file. */
    public static String PREFS_NAME = "VR360Prefs";

    /** Parses date with pattern; null when date is null or does not parse. */
    public static Date ConvertToDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    private static final long[] UNIT_SECONDS = {60, 3600, 86400, 30 * 86400L, 365 * 86400L};
    private static final String[] UNIT_NAMES = {"minute", "hour", "day", "month", "year"};

    /** How long before currentTime timestamp was, e.g. "5 minutes ago" or "just now". */
    public static String getFormattedRelativeTime(Date timestamp, Date currentTime) {
        long seconds = (currentTime.getTime() - timestamp.getTime()) / 1000;
        for (int i = UNIT_SECONDS.length - 1; i >= 0; i--) {
            if (seconds >= UNIT_SECONDS[i]) {
                long n = seconds / UNIT_SECONDS[i];
                return n + " " + UNIT_NAMES[i] + (n == 1 ? "" : "s") + " ago";
            }
        }
        return "just now";
    }
}
