/*
 * Works out the device's UTC offset in whole hours and caches it in Global.deviceTimezone. It also
 * opens the system date settings for clients other than NPLAY, and turns a day count plus an
 * "HH:mm" time into epoch seconds as a string. initTimezone always recomputes the cached offset,
 * while getTimezone recomputes it only while the cache still holds 100.
 */
package com.braradex.braradex.webtv.util;

import android.content.Intent;
import android.provider.Settings;

import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.models.Client;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TimezoneUtil {

    public static double getTimezoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = Calendar.getInstance();
        // When the year check fails, or Joda can't map the zone, the cached global value is
        // returned unchanged.
        if (cal.get(Calendar.YEAR) >= 2020) {
            try {
                DateTimeZone timeZone = DateTimeZone.forTimeZone(tz);
                // Integer division drops the minutes: a +5:30 zone gives 19,800,000 ms / 3,600,000
                // = 5, which is returned as 5.0.
                int offsetInHours = timeZone.getOffset(new DateTime()) / (60 * 60 * 1000);
                return offsetInHours;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return Global.deviceTimezone;
            }
        } else {
            return Global.deviceTimezone;
        }
    }

    private static boolean shouldDisplayTimeSettings() {
        return !Utils.isClient(Client.NPLAY);
    }

    public static double getTimezone() {
        if (Global.deviceTimezone == 100) {
            Global.deviceTimezone = getTimezoneOffset();
        }
        return Global.deviceTimezone;
    }

    public static void initTimezone() {
        Global.deviceTimezone = getTimezoneOffset();
    }

    public static void initDateTimeSettings() {
        if (!shouldDisplayTimeSettings()) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getContext().startActivity(intent);
    }

    public static String getRequiredTimeAndDateInSeconds(int days, String time) {
        String[] timeSplit = time.split(":");

        int hour = Integer.parseInt(timeSplit[0]);
        int minutes = Integer.parseInt(timeSplit[1]);

        Date currentDate = new Date();
        long currentTimeInMillis = currentDate.getTime();

        // Subtracts the whole days plus the hour and minute gap from now, keeping the current
        // seconds. At 10:45:20 with days=1 and "08:30", the result is yesterday at 08:30:20.
        long timeAtProvidedDayInMillis = currentTimeInMillis - ((long) (days * 24 * 60 * 60 * 1000) + ((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) - hour) * 60 * 60 * 1000) + ((Calendar.getInstance().get(Calendar.MINUTE) - minutes) * 60 * 1000));
        long timeToSend = timeAtProvidedDayInMillis / 1000;

        return "" + timeToSend;
    }

    public static String getDateUsingCalendar(int days, String time) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.add(Calendar.DATE, -days);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        String truncatedDateAs12 = dateFormat.format(cal.getTime());

        String appendTime = (time == null && time.equalsIgnoreCase("") ? null : "" + time);

        // Timestamp.valueOf reads the text in the JVM's default zone, even though the date part
        // was formatted in UTC. For example, "20:15" is appended as " 20:15:00.0" after the date.
        java.sql.Timestamp timeStampDate = java.sql.Timestamp.valueOf(truncatedDateAs12 + " " + appendTime + ":00.0");

        long time1 = timeStampDate.getTime() / 1000;

        return "" + time1;
    }
}
