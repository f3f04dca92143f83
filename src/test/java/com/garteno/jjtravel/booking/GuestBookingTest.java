/*
 * Books as a guest with no login. Opening a plan leads to the login page, whose guest option is
 * tapped twice before the form opens. The form is filled by hand and submitted. The confirmation
 * shows the guest's details while the app stays logged out.
 */
package com.garteno.jjtravel.booking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.Screens;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.hotel.booking.BookingHotelActivity;
import com.garteno.jjtravel.controller.hotel.booking.BookingSuceessActivity;
import com.garteno.jjtravel.controller.member.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class GuestBookingTest {

    /** J7: without a login the booking goes on as a guest's once the login page is passed by. */
    @Test
    public void guestBooksWithoutLogin() {
        // null launches with nobody logged in.
        AppHost host = AppHost.launchToHome(null);
        Screens.openHotel(host, "人民广场吉吉酒店");
        host.tapText("预订");
        host.waitFor(LoginActivity.class, 5000);
        host.tapText("非会员预订");
        // After the first tap the login page is still on top; the test waits until the guest
        // option shows before tapping it again.
        host.runUntil(5000, () -> host.top() instanceof LoginActivity && host.screenText().contains("非会员预订"));
        host.tapText("非会员预订");
        BookingHotelActivity booking = host.waitFor(BookingHotelActivity.class, 5000);
        // Waits only for the form layout, not for the price view that openBooking also waits for.
        host.runUntil(5000, () -> booking.findViewById(R.id.hotel_booking_new_layout).isShown());
        host.pass(300);
        host.type(R.id.live_in_edt, "张伟");
        host.type(R.id.contact_person_edt, "张伟");
        host.type(R.id.contact_edt, "13911112222");
        BookingSteps.submit(host);
        host.waitFor(BookingSuceessActivity.class, 8000);
        String done = host.screenText();
        assertTrue(done, done.contains("张伟") && done.contains("13911112222"));
        // Booking as a guest must not log anyone in.
        assertFalse(((AppApplication) RuntimeEnvironment.getApplication()).loginContainer.isLogin());
    }
}
