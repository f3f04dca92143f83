package com.garteno.jjtravel.booking;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;
import android.widget.TextView;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.Screens;
import com.garteno.jjtravel.controller.hotel.booking.BookingHotelActivity;
import com.garteno.jjtravel.controller.hotel.detail.HotelDetailRoomDescActivity;

/** The steps the booking tests share: the way to the booking form, its price and submit. */
final class BookingSteps {

    /**
     * Home → the search → 人民广场吉吉酒店 → the plan button showing the text (or a plan's name, then
     * 预订 on its detail) → the booking form, priced.
     */
    static BookingHotelActivity openBooking(AppHost host, String planButton) {
        Screens.openHotel(host, "人民广场吉吉酒店");
        // This waits up to 15 s, since the hotel's plans load after its page opens.
        host.runUntil(15000, () -> host.screenText().contains(planButton));
        host.tapText(planButton);
        // A plan name opens its room description first, and that page's 预订 button leads on.
        if (host.top() instanceof HotelDetailRoomDescActivity) {
            host.tap(R.id.hotel_detail_room_desc_book_btn);
        }
        BookingHotelActivity booking = host.waitFor(BookingHotelActivity.class, 5000);
        // The title price and the form both shown mean the first price check has come back.
        host.runUntil(5000, () -> booking.findViewById(R.id.title_price_tv).isShown()
                && booking.findViewById(R.id.hotel_booking_new_layout).isShown());
        host.pass(300);
        return booking;
    }

    /** Waits until the form shows again after a price check. */
    static void waitPriced(AppHost host, BookingHotelActivity booking) {
        host.runUntil(5000, () -> booking.findViewById(R.id.hotel_booking_new_layout).isShown());
        host.pass(200);
    }

    /** The total the form shows (yuan, or points for a points plan). */
    static int price(BookingHotelActivity booking) {
        String text = ((TextView) booking.findViewById(R.id.title_price_tv)).getText().toString();
        // Only the digits are kept: "￥398" gives 398 and "4580积分" gives 4580. "199.5" would give
        // 1995, so only whole amounts read right.
        return Integer.parseInt(text.replaceAll("[^0-9]", ""));
    }

    /** Taps submit as a user can: only while it is enabled. */
    static void submit(AppHost host) {
        // A tap on a disabled button would do nothing, and the test would fail later, far from the
        // cause.
        if (!host.top().findViewById(R.id.order_btn).isEnabled()) {
            throw new AssertionError("submit is disabled:\n" + host.screenText());
        }
        host.tap(R.id.order_btn);
    }

    /** The base of the providers this host lacks (address book, calendar): a test's own answers what the app asks of it. */
    abstract static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // The provider starts ready. getType, insert, delete and update answer null or 0
            // unless a subclass overrides them.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
