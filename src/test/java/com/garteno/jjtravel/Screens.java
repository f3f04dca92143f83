package com.garteno.jjtravel;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.hotel.detail.HotelDetailActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.query.HotelQueryActivity;
import com.garteno.jjtravel.controller.hotel.list.HotelListActivity;
import com.garteno.jjtravel.controller.member.center.MemberCenterActivity;
import com.squareup.timessquare.CalendarCellView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * What a user does that AppHost has no call for: picking a row of a list or a tile of a grid, a day
 * of the calendar, touching a point; and the ways to the screens that tests of several areas start from.
 */
public final class Screens {

    private Screens() {
    }

    /** On the login screen, logs in as the seed member. */
    public static void logIn(AppHost host) {
        // These are the seed member's credentials.
        host.type(R.id.login_username_edt, "13800138000");
        host.type(R.id.login_password_edt, "123456");
        host.tap(R.id.login_submit_btn);
    }

    /** From home, the search screen, once the start has fetched the events and the hotels nearby. */
    public static void openSearch(AppHost host) {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // The search screen is opened only once both of the start's fetches have answered.
        if (!host.runUntil(15000, () -> app.eventsContainer != null && app.hotelsContainer != null)) {
            throw new AssertionError("the start fetched no events or hotels nearby");
        }
        host.tap(R.id.bookinghotel_homepage_layout);
        host.waitFor(HotelQueryActivity.class, 5000);
    }

    /** From home, search (上海, today, one night), then the hotel's row in the list; waits for its room plans. */
    public static HotelDetailActivity openHotel(AppHost host, String name) {
        openSearch(host);
        host.tap(R.id.hotel_query_search_btn);
        host.waitFor(HotelListActivity.class, 5000);
        // If the row never appears, tapRow fails below with the screen's text.
        host.runUntil(10000, () -> host.screenText().contains(name));
        tapRow(host, R.id.hotel_list_listview, name);
        HotelDetailActivity detail = host.waitFor(HotelDetailActivity.class, 5000);
        // A room plan's name showing is the sign that the plans have loaded.
        if (!host.runUntil(15000, () -> host.screenText().contains("标准大床房"))) {
            throw new AssertionError("no room plans:\n" + host.screenText());
        }
        return detail;
    }

    /** From home, the header opens the member centre; waits until it shows the member's level and tiles. */
    public static MemberCenterActivity openMemberCenter(AppHost host) {
        host.tap(R.id.home_page_user_logined_layout);
        MemberCenterActivity center = host.waitFor(MemberCenterActivity.class, 5000);
        // Both conditions must hold: the level text and at least one tile.
        host.runUntil(5000, () -> ((TextView) center.findViewById(R.id.member_level_text)).getText().length() > 0
                && ((GridView) center.findViewById(R.id.fragment_member_center_new_gridview)).getChildCount() > 0);
        return center;
    }

    /** Taps the member centre's tile that shows the given text. */
    public static void tile(AppHost host, String text) {
        tapRow(host, R.id.fragment_member_center_new_gridview, text);
    }

    /** Taps the visible row that shows the given text in a list (or grid) of the top screen. */
    public static void tapRow(AppHost host, int listId, String text) {
        tapRow(host, (AbsListView) host.top().findViewById(listId), text);
    }

    /** Taps the visible row that shows the given text in a list of the dialog showing. */
    public static void tapDialogRow(AppHost host, int listId, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapRow(host, (AbsListView) dialog.findViewById(listId), text);
    }

    /** The text a text view shows. */
    public static String text(View view) {
        return String.valueOf(((TextView) view).getText());
    }

    private static void tapRow(AppHost host, AbsListView list, String text) {
        // Only the rows currently laid out are searched. A row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                // The adapter position can differ from the child index once the list is scrolled
                // or has headers.
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getAdapter().getItemId(position));
                host.step();
                return;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\":\n" + host.screenText());
    }

    /** Taps the day of the calendar on the top screen. */
    public static void tapDay(AppHost host, Date day) {
        // Full dates are compared, so the same day of the month in another month never matches.
        View cell = findDay(host.top().getWindow().getDecorView(), label(day, "yyyy-MM-dd"));
        if (cell == null) {
            // the day is in the next month: scroll the calendar on by one month
            ListView calendar = (ListView) host.top().findViewById(R.id.calendar_view);
            // Each list item is one month, so this moves one month on. A day two or more months
            // ahead still fails below.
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
    public static void touch(AppHost host, View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t, and the up comes 50 ms later, which makes a short tap
        // rather than a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.pass(800);
    }

    /** A day from today, as the app shows it (e.g. "12月15日"). */
    public static String dayLabel(int daysFromToday) {
        // There are no leading zeros, e.g. "3月5日". The label follows the default locale.
        return label(daysFromToday(daysFromToday), "M月d日");
    }

    /** The price of tonight's night by the server's rule: Friday and Saturday nights cost the weekend price. */
    public static int tonight(int weekdayPrice, int weekendPrice) {
        // This is the day of the week today, which is tonight's night.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return day == Calendar.FRIDAY || day == Calendar.SATURDAY ? weekendPrice : weekdayPrice;
    }

    /**
     * The lowest price of 人民广场吉吉酒店 tonight, as its list row and map bubble show it: its weekday
     * special (限时特惠, 0.8 of 458) on the Monday to Thursday nights it holds, else its rack rate.
     */
    public static int peoplesSquareFromTonight() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // 0.8 × 458 = 366.4, shown as 366. Sunday is a weekday night at 458, and Friday and
        // Saturday are 573.
        return day >= Calendar.MONDAY && day <= Calendar.THURSDAY ? 366 : tonight(458, 573);
    }

    public static Date daysFromToday(int days) {
        Calendar c = Calendar.getInstance();
        // Adding days rolls over the year's end, and the time of day is kept.
        c.add(Calendar.DAY_OF_YEAR, days);
        return c.getTime();
    }

    private static String label(Date day, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(day);
    }

    private static View findDay(View v, String day) {
        // Cells padding out a month grid with the neighbouring months' days are skipped, or a date
        // could match twice.
        if (v instanceof CalendarCellView && ((CalendarCellView) v).isCurrentMonth() && v.getTag() != null) {
            try {
                // getDate is looked up on the tag's runtime class and made accessible, because
                // that class need not be public.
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
