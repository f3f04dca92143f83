/*
 * Checks the confirmation screen after a booking paid at the hotel: its texts, saving it as an
 * image, adding a calendar event, dialling the hotline, and leading on to the hotel and home. The
 * host has neither a calendar nor a gallery. So before launch a Calendar provider is registered,
 * and the shadow content resolver is set up to accept an image insert and capture its bytes. After
 * each action the test checks the latest toast and the captured data.
 */
package com.garteno.jjtravel.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.widget.TextView;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.hotel.booking.BookingSuceessActivity;
import com.garteno.jjtravel.controller.hotel.detail.HotelDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class BookingSuccessTest {

    /** This host has no calendar: a calendar with one account that keeps the events added to it. */
    public static class Calendar extends BookingSteps.Provider {
        /**
         * The values of every insert into the events URI, in order; the test reads the first.
         */
        final List<ContentValues> events = new ArrayList<>();

        /**
         * Answers any query with one calendar row of id 1, whatever the URI or selection, so the
         * app finds an account.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the _ID column is returned, whatever projection was asked.
            MatrixCursor calendars = new MatrixCursor(new String[] { CalendarContract.Calendars._ID });
            calendars.addRow(new Object[] { 1 });
            return calendars;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Events get ids 1, 2 and so on from the list size; any other insert gets id 1.
            if (uri.equals(CalendarContract.Events.CONTENT_URI)) {
                events.add(values);
                return ContentUris.withAppendedId(uri, events.size());
            }
            return ContentUris.withAppendedId(uri, 1);
        }
    }

    /**
     * J9: the confirmation of a booking paid at the hotel shows the order; it is saved as a
     * photo, added to the calendar, the hotline is called, and it leads on to the hotel and home.
     */
    @Test
    public void confirmationIsSavedCalledAndLeadsOn() {
        // setupContentProvider returns the instance it created, so its events list can be read
        // afterwards.
        Calendar calendar = Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        // Nor a photo gallery: the picture inserted first is written here.
        ShadowContentResolver gallery = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        gallery.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // Bytes the app writes to that image URI end up in picture, which is checked after saving.
        gallery.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), picture);
        AppHost host = AppHost.launchToHome("1001");
        BookingSteps.openBooking(host, "预订");
        BookingSteps.submit(host);
        BookingSuceessActivity done = host.waitFor(BookingSuceessActivity.class, 5000);
        // The order number is kept because the event id is stored under it.
        String orderNo = ((TextView) done.findViewById(R.id.booking_success_order_no_txt)).getText().toString();
        String page = host.screenText();
        for (String shown : new String[] { "已确认", "人民广场吉吉酒店", "上海黄浦区西藏中路88号", "李明", "13800138000",
                "房间保留至入住当日18:00，请按时到店" }) {
            assertTrue(shown + " in\n" + page, page.contains(shown));
        }

        host.tapText("保存订单到相册");
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // The first recorded insert is the image, and its display name starts with order_.
        assertTrue(gallery.getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("order_"));
        // Non-empty bytes show the image was written, not only inserted.
        assertTrue(picture.size() > 0);

        host.tapText("添加到日历");
        assertEquals("已添加到日历", ShadowToast.getTextOfLatestToast());
        assertEquals("人民广场吉吉酒店", calendar.events.get(0).getAsString(CalendarContract.Events.TITLE));
        // The id returned for the first event, 1, is stored in these preferences under the order
        // number.
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("order_calendar_events", 0)
                .getString(orderNo, null));

        done.findViewById(R.id.booking_success_new_call_help_img).performClick();
        // The dial intent is read from the application's queue of started activities.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the number already filled in, but it does not place
        // the call.
        assertEquals("tel:10100000", dial.getDataString());

        host.tap(R.id.booking_success_new_hotel_info_layout);
        host.waitFor(HotelDetailActivity.class, 5000);
        // Going back from the hotel detail returns to the confirmation, so the detail opened on
        // top of it.
        host.top().onBackPressed();
        host.waitFor(BookingSuceessActivity.class, 5000);
        // The title bar's left item leads home rather than back.
        host.tap(R.id.nav_titlebar_left_txt);
        host.waitFor(HomeActivity.class, 5000);
    }
}
