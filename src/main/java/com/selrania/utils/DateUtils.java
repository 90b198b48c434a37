/*
 * Every day string is "yyyy-MM-dd" in Locale.US, so digits stay ASCII in any device language.
 * today and yesterday read the clock in the given zone, while addDays does pure calendar
 * arithmetic on a parsed string; all three end in format, which shifts a Calendar and prints it in
 * one zone.
 */
package com.selrania.utils;

import android.content.Context;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Days as "yyyy-MM-dd" strings, and the ringtone URI that a preview plays.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** Today in the zone. */
    public static String today(TimeZone zone) {
        return format(Calendar.getInstance(zone), 0, zone);
    }

    /** Yesterday in the zone. */
    public static String yesterday(TimeZone zone) {
        return format(Calendar.getInstance(zone), -1, zone);
    }

    /** The day that lies the given number of days from date. */
    public static String addDays(String date, int days) {
        // Parsing, stepping and printing all in UTC avoids daylight-saving gaps, so one day from
        // midnight always lands on the next date, across month and year ends too.
        TimeZone utc = TimeZone.getTimeZone("UTC");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dateFormat.setTimeZone(utc);
        Calendar calendar = Calendar.getInstance(utc);
        try {
            calendar.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
            // A string that does not parse comes back as an IllegalArgumentException carrying that
            // string.
            throw new IllegalArgumentException(date, e);
        }
        return format(calendar, days, utc);
    }

    public static Uri toRingtoneUri(Context context, String uri) {
        // Parses the stored string as it is.
        return Uri.parse(uri);
    }

    private static String format(Calendar calendar, int days, TimeZone zone) {
        // Mutates the calendar it is given; every caller here passes a fresh one.
        calendar.add(Calendar.DATE, days);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dateFormat.setTimeZone(zone);
        return dateFormat.format(calendar.getTime());
    }
}
