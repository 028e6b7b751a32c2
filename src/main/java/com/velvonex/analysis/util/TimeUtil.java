/*
 * Supplies the current time as Unix seconds or as strings formatted in the fixed "GMT+8" zone,
 * plus the short name of the device's default zone; each static method reads the clock afresh on
 * every call.
 */
package com.velvonex.analysis.util;

import android.text.format.Time;
import com.velvonex.base.utils.Log;

import java.util.TimeZone;

public class TimeUtil {
    /**
     * Passing false asks for the standard-time name even while daylight saving is in effect.
     */
    public static String getTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * Dividing milliseconds by 1000 truncates to whole seconds; if an exception is caught, it is
     * logged and a fixed fallback number is returned instead.
     */
    public static long unixTime() {
        try {
            return System.currentTimeMillis() / 1000L;
        } catch (Exception e) {
            Log.e(e.toString());
            return 19970701;
        }
    }

    public static String unixTimeString() {
        try {
            return String.valueOf(System.currentTimeMillis() / 1000L);
        } catch (Exception e) {
            Log.e(e.toString());
            return "19970701";
        }
    }

    /**
     * Hyphens separate all six fields, so the result has no spaces or colons; nowYYDDMM gives the
     * same fields with a space and colons.
     */
    public static String now() {
        Time time = new Time("GMT+8");
        time.setToNow();
        return time.format("%Y-%m-%d-%H-%M-%S");
    }

    public static String nowYYDDMM() {
        Time time = new Time("GMT+8");
        time.setToNow();
        return time.format("%Y-%m-%d %H:%M:%S");
    }

    public static String nowMinute() {
        Time time = new Time("GMT+8");
        time.setToNow();
        return time.format("%Y-%m-%d-%H-%M");
    }

    public static String nowHour() {
        Time time = new Time("GMT+8");
        time.setToNow();
        return time.format("%Y-%m-%d-%H");
    }

    public static String nowDay() {
        Time time = new Time("GMT+8");
        time.setToNow();
        return time.format("%Y-%m-%d");
    }
}
