/*
 * Converts, compares and reformats calendar dates held as Date objects or as yyyy-MM-dd style
 * strings. The day counts format and then re-parse each date to drop its time of day, then divide
 * the millisecond gap by one day. Most methods catch parse errors, print the stack trace and
 * return a fallback: 0, -2, null, the input, the current date or the empty string. The month-day
 * helpers build on string2Date through formatMmDdEE, and getValidDate fills a string resource from
 * a dash-separated value.
 */
package com.garteno.jjtravel.model.util;

import android.content.Context;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.model.util.imageutils.ImageUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @ClassName: TimeDealUtils
 */
public class TimeDealUtils {
    /**
     * Shared by the three getRemainDays overloads and getWeek; formatting then re-parsing through
     * it drops the time of day.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 今天到指定日期之间的天数
     *
     * @param d1
     * @return
     * @Title: getRemainDays
     */
    public static int getRemainDays(Date d1) {
        int days = 0;
        try {
            String dateString = sdf.format(new Date());
            Date today = sdf.parse(dateString);
            String dateString1 = sdf.format(d1);
            Date date_tmp = sdf.parse(dateString1);
            // The midnight-to-midnight gap is divided by 86,400,000 ms: a date three days ahead
            // gives 3 and a past date gives a negative count; a parse failure leaves 0.
            days = (int) ((date_tmp.getTime() - today.getTime()) / (1000 * 60 * 60 * 24));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    public static int getRemainDays(Date d1, Date d2) {
        long diff = 0;
        try {
            String dateString = sdf.format(d1);
            Date today = sdf.parse(dateString);
            String dateString1 = sdf.format(d2);
            Date date_tmp = sdf.parse(dateString1);
            // Counts from d1 to d2, so the result is positive when d2 is later.
            diff = (int) ((date_tmp.getTime() - today.getTime()) / (1000 * 60 * 60 * 24));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) diff;
    }

    /**
     * 获取两个日期之间的天数
     *
     * @param time1
     * @param time2
     * @return
     */
    public static int getRemainDays(String time1, String time2) {
        long diff = 0;
        try {
            Date today = sdf.parse(time1);
            Date date_tmp = sdf.parse(time2);
            // Unlike the Date overloads, the strings are parsed directly; an unparsable one leaves
            // the result at 0.
            diff = (int) ((date_tmp.getTime() - today.getTime()) / (1000 * 60 * 60 * 24));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) diff;
    }

    /**
     * @param time1
     * @param time2
     * @return
     * @Title: compare_date
     */
    public static int compare_date(String time1, String time2) {
        // Both strings are padded to the full seconds pattern first; a null argument therefore
        // throws here, outside the try block, instead of returning -2.
        time1 = formatDate(time1);
        time2 = formatDate(time2);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt1 = df.parse(time1);
            Date dt2 = df.parse(time2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // -2 signals that either string could not be parsed.
        return -2;
    }

    /**
     * @param time
     * @return
     * @Title: formatDate
     */
    private static String formatDate(String time) {
        // A 16-character yyyy-MM-dd HH:mm value gets :00 and a 10-character date gets midnight;
        // other lengths pass through unchanged.
        if (time.length() == 16)
            return time + ":00";
        if (time.length() == 10)
            return time + " 00:00:00";
        return time;
    }

    /**
     * 支持几天后和几天前时间格式，小于0即前
     *
     * @param sourceDate
     * @param day
     * @return
     */
    public static String timeAddDay(String sourceDate, int day) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // If sourceDate cannot be parsed, the current date is kept and shifted instead.
        Date date = new Date();
        try {
            date = dateFormat.parse(sourceDate);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        // Calendar.add carries across month and year ends, so adding 3 to the last day of a month
        // lands in the next month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        //正数表示该天数后的时间  
        calendar.add(Calendar.DAY_OF_YEAR, day);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * @param date
     * @return
     * @Title: getWeek
     */
    public static String getWeek(String date) {
        // The input is returned unchanged when it cannot be parsed; otherwise the default locale's
        // short weekday name is appended in parentheses.
        String dateString = date;
        SimpleDateFormat sdf1 = new SimpleDateFormat(
                "yyyy-MM-dd(EE)", Locale.getDefault());
        try {
            Date tdy = sdf.parse(dateString);
            dateString = sdf1.format(tdy);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * @param date
     * @return
     * @Title: formatYYYYMMDD
     */
    public static String formatYYYYMMDD(String date) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Parsing and reformatting pads a single-digit month and day to two digits; unparsable
            // input is returned as given.
            Date tdy = sdf1.parse(date);
            date = sdf1.format(tdy);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @param time1
     * @param time2
     * @param type  day  时间为yyyy-MM-dd
     *              hour 时间为yyyy-MM-dd hh:mm:ss
     * @return
     * @Title: compare_date
     */
    public static int compare_date(String time1, String time2, String type) {
        int ret = -2;
        // Only the exact type "day" compares calendar days; any other value, null included, falls
        // through to the seconds comparison.
        if ("day".equals(type)) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dt1 = df.parse(time1);
                Date dt2 = df.parse(time2);
                if (dt1.getTime() > dt2.getTime()) {
                    return 1;
                } else if (dt1.getTime() < dt2.getTime()) {
                    return -1;
                } else {
                    return 0;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                return -2;
            }
        } else {
            ret = compare_date(time1, time2);
        }
        return ret;
    }

    /**
     * 将 Sun Feb 08 00:00:00 CST 2015 格式转化
     *
     * @param str
     * @return
     */
    public static String string2Day(String str) {
        // The Date(String) constructor reads the Date.toString form; unparsable text throws
        // IllegalArgumentException, which is not caught here.
        Date date = new Date(str);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(date);
    }

    /**
     * Prints the yyyy-MM-dd form of a sample toString value.
     */
    public static void main(String[] args) {
        System.out.println(string2Day("Fri Feb 06 00:00:00 CST 2015"));
    }

    /**
     * 日期转换成Date
     *
     * @param str
     * @return
     */
    public static Date string2Date(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The result is null when the string is not in yyyy-MM-dd form.
        return date;
    }

    public static String formatMmDdEE(String dateString) {
        String dateFm = "";
        try {
            // Month and day are not zero-padded, and a single space separates them from the
            // weekday, which getMmDd and getEE split on.
            SimpleDateFormat ft = new SimpleDateFormat("M月d日 EE", Locale.getDefault());
            Date date = string2Date(dateString);
            // If string2Date returned null, the formatting exception is caught and the empty
            // string is returned.
            dateFm = ft.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateFm;
    }

    public static String getMmDd(String dateString) {
        // formatMmDdEE runs twice, once for the check and once for the split; index 0 is the
        // month-day part.
        return StringUtils.isValid(formatMmDdEE(dateString)) ? formatMmDdEE(dateString).split(" ")[0] : "";
    }

    public static String getEE(String dateString) {
        // Index 1 is the weekday part after the space.
        return StringUtils.isValid(formatMmDdEE(dateString)) ? formatMmDdEE(dateString).split(" ")[1] : "";
    }

    public static String getValidDate(Context context, String text) {
        String ret = "";
        try {
            // The value is split at dashes and the first two pieces fill the resource template;
            // fewer than two pieces, or any other failure, yields the empty string.
            String[] dates = ImageUtils.formatValidate(text).split("-");
            ret = String.format(context.getString(R.string.member_center_validate_land), dates[0], dates[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
