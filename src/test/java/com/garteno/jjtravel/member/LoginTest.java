package com.garteno.jjtravel.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.homepage.UserGuideActivity;
import com.garteno.jjtravel.controller.hotel.booking.BookingHotelActivity;
import com.garteno.jjtravel.controller.hotel.detail.HotelDetailActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.query.HotelQueryActivity;
import com.garteno.jjtravel.controller.hotel.list.HotelListActivity;
import com.garteno.jjtravel.controller.member.center.MemberCenterActivity;
import com.garteno.jjtravel.controller.member.login.LoginActivity;
import com.garteno.jjtravel.model.net.bean.hotel.booking.BookBeans;
import com.garteno.jjtravel.model.net.bean.hotel.detial.HotelRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LoginTest {

    @Test
    public void logInFromHomeOpensMemberCentreAndIsKeptForTheNextStart() {
        AppHost host = AppHost.launchToHome(null);
        host.tap(R.id.home_page_member_login);
        host.waitFor(LoginActivity.class, 3000);
        host.type(R.id.login_username_edt, "13800138000");
        host.type(R.id.login_password_edt, "123456");
        host.tap(R.id.login_submit_btn);
        host.waitFor(MemberCenterActivity.class, 10000);
        assertTrue(host.runUntil(5000, () -> host.screenText().contains("李明")));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("1001", app.getSharedPreferences("login_info_share", 0).getString("login_info", ""));
        assertEquals("13800138000", ((AppApplication) app).preferences.getString("username", ""));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreAnswered() {
        AppHost host = AppHost.launchToHome(null);
        host.tap(R.id.home_page_member_login);
        host.waitFor(LoginActivity.class, 3000);
        host.tap(R.id.login_submit_btn);
        assertEquals("请输入手机号/会员卡号/邮箱", ShadowToast.getTextOfLatestToast());
        host.type(R.id.login_username_edt, "13800138000");
        host.tap(R.id.login_submit_btn);
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        host.type(R.id.login_password_edt, "654321");
        host.tap(R.id.login_submit_btn);
        assertTrue(host.runUntil(10000, () -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast())));
        host.pass(500);
        assertTrue(host.top() instanceof LoginActivity);
        assertFalse(((AppApplication) RuntimeEnvironment.getApplication()).loginContainer.isLogin());
    }

    @Test
    public void logInFromTheGuideGoesHome() {
        AppHost host = AppHost.launch();
        host.waitFor(UserGuideActivity.class, 5000);
        host.tap(R.id.user_guide_login);
        host.waitFor(LoginActivity.class, 3000);
        host.type(R.id.login_username_edt, "13800138000");
        host.type(R.id.login_password_edt, "123456");
        host.tap(R.id.login_submit_btn);
        host.waitFor(HomeActivity.class, 10000);
        assertTrue(host.runUntil(5000, () -> host.screenText().contains("李明")));
    }

    @Test
    public void bookingARoomLogsInThenOpensTheBookingWithTheRoom() {
        AppHost host = AppHost.launchToHome(null);
        host.tap(R.id.bookinghotel_homepage_layout);
        host.waitFor(HotelQueryActivity.class, 3000);
        host.tap(R.id.hotel_query_search_btn);
        HotelListActivity list = host.waitFor(HotelListActivity.class, 3000);
        ListView rows = (ListView) list.findViewById(R.id.hotel_list_listview);
        assertTrue(host.runUntil(10000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        host.step();
        host.waitFor(HotelDetailActivity.class, 3000);
        assertTrue(host.runUntil(10000, () -> host.screenText().contains("预订")));
        host.tapText("预订");
        host.waitFor(LoginActivity.class, 3000);
        host.type(R.id.login_username_edt, "13800138000");
        host.type(R.id.login_password_edt, "123456");
        host.tap(R.id.login_submit_btn);
        BookingHotelActivity booking = host.waitFor(BookingHotelActivity.class, 10000);
        BookBeans beans = (BookBeans) booking.getIntent().getSerializableExtra("bookBeans");
        HotelRoom room = (HotelRoom) booking.getIntent().getSerializableExtra("hotelRoom");
        assertTrue(host.runUntil(10000, () -> host.screenText().contains(beans.getHotelDetial().getName())
                && host.screenText().contains(room.getRoomName()) && host.screenText().contains("李明")));
    }
}
