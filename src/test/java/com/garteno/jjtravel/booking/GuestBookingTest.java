package com.garteno.jjtravel.booking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.hotel.booking.BookingHotelActivity;
import com.garteno.jjtravel.controller.hotel.booking.BookingSuceessActivity;
import com.garteno.jjtravel.controller.hotel.detail.HotelDetailActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.query.HotelQueryActivity;
import com.garteno.jjtravel.controller.hotel.list.HotelListActivity;
import com.garteno.jjtravel.controller.member.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class GuestBookingTest {

    /** J7: without a login the booking goes on as a guest's once the login page is passed by. */
    @Test
    public void guestBooksWithoutLogin() {
        AppHost host = AppHost.launchToHome(null);
        host.tapText("预订酒店");
        host.waitFor(HotelQueryActivity.class, 5000);
        host.tap(R.id.hotel_query_search_btn);
        HotelListActivity list = host.waitFor(HotelListActivity.class, 5000);
        ListView rows = (ListView) list.findViewById(R.id.hotel_list_listview);
        host.runUntil(5000, () -> rows.getChildCount() > 0);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        host.step();
        host.waitFor(HotelDetailActivity.class, 5000);
        host.runUntil(15000, () -> host.screenText().contains("预订"));
        host.tapText("预订");
        host.waitFor(LoginActivity.class, 5000);
        host.tapText("非会员预订");
        host.runUntil(5000, () -> host.top() instanceof LoginActivity && host.screenText().contains("非会员预订"));
        host.tapText("非会员预订");
        BookingHotelActivity booking = host.waitFor(BookingHotelActivity.class, 5000);
        host.runUntil(5000, () -> booking.findViewById(R.id.hotel_booking_new_layout).isShown());
        host.pass(300);
        host.type(R.id.live_in_edt, "张伟");
        host.type(R.id.contact_person_edt, "张伟");
        host.type(R.id.contact_edt, "13911112222");
        BookingSteps.submit(host);
        host.waitFor(BookingSuceessActivity.class, 8000);
        String done = host.screenText();
        assertTrue(done, done.contains("张伟") && done.contains("13911112222"));
        assertFalse(((AppApplication) RuntimeEnvironment.getApplication()).loginContainer.isLogin());
    }
}
