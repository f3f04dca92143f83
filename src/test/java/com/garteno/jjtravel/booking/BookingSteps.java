package com.garteno.jjtravel.booking;

import android.widget.ListView;
import android.widget.TextView;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.booking.BookingHotelActivity;
import com.garteno.jjtravel.controller.hotel.detail.HotelDetailActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.query.HotelQueryActivity;
import com.garteno.jjtravel.controller.hotel.list.HotelListActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ReplacementServer;

/** The steps the booking tests share: a member of their own, and the way to the booking form. */
final class BookingSteps {

    private static int nextPhone = (int) (System.nanoTime() % 10000000);

    /**
     * Registers a new member on the server, as the register screen does, and completes the
     * profile, which earns the registration coupon. Returns the member's user id.
     */
    static String newMember(String fullName) throws Exception {
        String phone = "139" + String.format("%08d", nextPhone++ % 100000000);
        String check = md5(md5("android") + phone);
        String sent = call("member/register/code/" + phone + "/" + check + "/test", null);
        if (!sent.contains("ok")) {
            throw new AssertionError("no register code: " + sent);
        }
        String code = ReplacementServer.lastSmsCode(phone);
        String registered = call("member/register", "telephone=" + phone + "&registercode=" + code
                + "&password=" + md5("123456"));
        Matcher id = Pattern.compile("<userId>(\\d+)</userId>").matcher(registered);
        if (!id.find()) {
            throw new AssertionError("not registered: " + registered);
        }
        String upgraded = call("member/upgrade", "userId=" + id.group(1) + "&fullName="
                + URLEncoder.encode(fullName, "UTF-8") + "&identityType=PASSPORT&identityNo=E" + phone);
        if (!upgraded.contains("<code>0</code>")) {
            throw new AssertionError("profile not completed: " + upgraded);
        }
        return id.group(1);
    }

    /** Home → 预订酒店 → 搜一搜 → the first hotel → the plan button showing the text → the booking form, priced. */
    static BookingHotelActivity openBooking(AppHost host, String planButton) {
        host.tapText("预订酒店");
        host.waitFor(HotelQueryActivity.class, 5000);
        host.tap(R.id.hotel_query_search_btn);
        HotelListActivity list = host.waitFor(HotelListActivity.class, 5000);
        ListView rows = (ListView) list.findViewById(R.id.hotel_list_listview);
        host.runUntil(5000, () -> rows.getChildCount() > 0);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        host.step();
        host.waitFor(HotelDetailActivity.class, 5000);
        host.runUntil(15000, () -> host.screenText().contains(planButton));
        host.tapText(planButton);
        BookingHotelActivity booking = host.waitFor(BookingHotelActivity.class, 5000);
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
        return Integer.parseInt(text.replaceAll("[^0-9]", ""));
    }

    /** Taps submit as a user can: only while it is enabled. */
    static void submit(AppHost host) {
        if (!host.top().findViewById(R.id.order_btn).isEnabled()) {
            throw new AssertionError("submit is disabled:\n" + host.screenText());
        }
        host.tap(R.id.order_btn);
    }

    private static String call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("jjtravel.server") + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString("UTF-8");
        }
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
