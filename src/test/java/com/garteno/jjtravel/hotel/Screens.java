package com.garteno.jjtravel.hotel;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.jjtravel.AppHost;
import com.squareup.timessquare.CalendarCellView;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * What a user does on the hotel screens that AppHost has no call for: picking a row of a list,
 * a day of the calendar, touching a point.
 */
final class Screens {

    private Screens() {
    }

    /** Taps the visible row that shows the given text in a list of the top screen. */
    static void tapRow(AppHost host, int listId, String text) {
        tapRow(host, (ListView) host.top().findViewById(listId), text);
    }

    /** Taps the visible row that shows the given text in a list of the dialog showing. */
    static void tapDialogRow(AppHost host, int listId, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapRow(host, (ListView) dialog.findViewById(listId), text);
    }

    private static void tapRow(AppHost host, ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getAdapter().getItemId(position));
                host.step();
                return;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\":\n" + host.screenText());
    }

    /** Taps the day of the calendar on the top screen. */
    static void tapDay(AppHost host, Date day) {
        View cell = findDay(host.top().getWindow().getDecorView(), label(day, "yyyy-MM-dd"));
        if (cell == null) {
            // the day is in the next month: scroll the calendar on by one month
            ListView calendar = (ListView) host.top().findViewById(com.garteno.jjtravel.R.id.calendar_view);
            calendar.setSelection(calendar.getFirstVisiblePosition() + 1);
            host.pass(200);
            cell = findDay(host.top().getWindow().getDecorView(), label(day, "yyyy-MM-dd"));
        }
        if (cell == null) {
            throw new AssertionError("the calendar shows no " + day);
        }
        cell.performClick();
        host.step();
    }

    /** Touches a view at a point (a tap: down and up). */
    static void touch(AppHost host, View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.pass(800);
    }

    /** A day from today, as the app shows it (e.g. "12月15日"). */
    static String dayLabel(int daysFromToday) {
        return label(daysFromToday(daysFromToday), "M月d日");
    }

    static Date daysFromToday(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return c.getTime();
    }

    private static String label(Date day, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(day);
    }

    private static View findDay(View v, String day) {
        if (v instanceof CalendarCellView && ((CalendarCellView) v).isCurrentMonth() && v.getTag() != null) {
            try {
                Method getDate = v.getTag().getClass().getMethod("getDate");
                getDate.setAccessible(true);
                if (day.equals(label((Date) getDate.invoke(v.getTag()), "yyyy-MM-dd"))) {
                    return v;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findDay(((ViewGroup) v).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
