package com.garteno.jjtravel.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.global.DialogHelper;
import com.garteno.jjtravel.controller.hotel.booking.BookingHotelActivity;
import com.garteno.jjtravel.controller.hotel.detail.HotelDetailActivity;
import com.garteno.jjtravel.controller.hotel.detail.HotelDetailRoomDescActivity;
import com.garteno.jjtravel.controller.hotel.detail.HotelIntroduceActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.datepick.DatePickActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.query.HotelQueryActivity;
import com.garteno.jjtravel.controller.hotel.list.HotelListActivity;
import com.garteno.jjtravel.controller.map.HotelOneMapActivity;
import com.garteno.jjtravel.controller.member.login.LoginActivity;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.util.FileUtil;
import com.squareup.timessquare.CalendarCellView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** J4 hotel detail and room plans, J5 room-plan detail, J6 hotel introduction and its map. */
@RunWith(AppTestRunner.class)
public class HotelDetailTest {

    private static final String HOTEL = "人民广场吉吉酒店";
    private static final String ADDRESS = "上海黄浦区西藏中路88号";

    @Test
    public void detailShowsHotelAndRoomPlansAndBooksThroughLogin() {
        AppHost host = AppHost.launchToHome(null);
        HotelDetailActivity detail = openDetail(host);
        String text = host.screenText();
        assertTrue(text, text.contains(HOTEL) && text.contains(ADDRESS));
        assertEquals(4, ((LinearLayout) detail.findViewById(R.id.hotel_detail_notadapter_hotelinfo_level_layout)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.hotel_detail_img_scroll_title_img_member).getVisibility());
        assertEquals(3, ((GridView) detail.findViewById(R.id.hotel_detail_img_scroll_grid)).getAdapter().getCount());
        // cash plans with breakfast and price, and the points plan
        assertTrue(text, text.contains("标准大床房\n门市价\n无早\n￥\n573\n预订\n会员价（含单早）\n单早\n￥\n557\n预订"));
        assertTrue(text, text.contains("标准大床房积分兑换\n无早\n4580分\n兑换"));
        // the photo wall opens over the details and closes again
        host.tapText("查看酒店图片");
        assertEquals(View.GONE, detail.findViewById(R.id.hotel_detail_info_scroll).getVisibility());
        host.tap(R.id.hotel_detail_up_layout);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.hotel_detail_info_scroll).getVisibility());

        // not logged in: booking asks for the login, then opens the booking screen
        host.tapText("预订");
        host.waitFor(LoginActivity.class, 3000);
        host.type(R.id.login_username_edt, "13800138000");
        host.type(R.id.login_password_edt, "123456");
        host.tap(R.id.login_submit_btn);
        host.waitFor(BookingHotelActivity.class, 10000);
        host.pass(1000);
        assertTrue(host.screenText(), host.screenText().contains(HOTEL));
    }

    @Test
    public void datesNightsAndFilterAskAgainFavouritesAndShare() throws Exception {
        AppHost host = AppHost.launchToHome(null);
        HotelDetailActivity detail = openDetail(host);

        // two nights from the nights dialog: check-out moves and the prices are asked again
        host.tap(R.id.hotel_detail_notadapter_hotelinfo_checkout);
        ListView nights = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pup_dialog_list);
        nights.performItemClick(null, 1, 1);
        host.step();
        assertTrue(host.runUntil(10000, () -> host.screenText().contains("标准大床房")));
        assertEquals(day(2), text(detail, R.id.hotel_detail_notadapter_hotelinfo_checkout));

        // a new check-in on a Friday keeps the two nights
        Calendar friday = Calendar.getInstance();
        do {
            friday.add(Calendar.DAY_OF_YEAR, 1);
        } while (friday.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY);
        pickCheckIn(host, friday);
        assertEquals(day(friday, 0), text(detail, R.id.hotel_detail_notadapter_hotelinfo_checkin));
        assertEquals(day(friday, 2), text(detail, R.id.hotel_detail_notadapter_hotelinfo_checkout));
        assertTrue(host.screenText(), host.screenText().contains("会员价（含单早）"));

        // the weekday special does not hold over a weekend, so the promotion filter finds no room
        host.tap(R.id.hotel_detail_filter_btn);
        host.tapText("优惠价格");
        assertTrue(host.screenText(), host.screenText().contains("暂无可预订的房型"));

        // the breakfast filter leaves only plans with breakfast
        host.tap(R.id.hotel_detail_filter_btn);
        host.tapText("含早餐");
        String text = host.screenText();
        assertTrue(text, text.contains("会员价（含单早）") && text.contains("门市价（含双早）"));
        assertFalse(text, text.contains("\n门市价\n") || text.contains("积分兑换"));
        host.tap(R.id.hotel_detail_filter_btn);
        host.tapText("全部价格");
        assertTrue(host.screenText(), host.screenText().contains("\n门市价\n"));

        // favourites: the star adds the hotel, a second tap removes it; the list is kept on file
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        host.tap(R.id.nav_titlebar_right_icon2);
        HotelInfoBean hotel = app.hotelInfoList.get(0);
        assertEquals(HOTEL, hotel.getName());
        assertTrue(DialogHelper.isFavoriteHotel(hotel, detail));
        assertEquals(1, ((List<?>) FileUtil.getObject(app, DialogHelper.FAVORITE_HOTELS_KEY)).size());
        host.tap(R.id.nav_titlebar_right_icon2);
        assertFalse(DialogHelper.isFavoriteHotel(hotel, detail));
        assertEquals(0, ((List<?>) FileUtil.getObject(app, DialogHelper.FAVORITE_HOTELS_KEY)).size());

        // share hands the hotel's name, address and phone to the share sheet
        detail.findViewById(R.id.nav_titlebar_right_icon).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains(HOTEL) && shared.contains(ADDRESS) && shared.contains("021-63510001"));
    }

    @Test
    public void planDetailsShowPointsAndPromotionAndBook() {
        AppHost host = AppHost.launchToHome("1001");
        openDetail(host);
        // a points plan: its price in points, no breakfast line
        host.tapText("标准大床房积分兑换");
        HotelDetailRoomDescActivity desc = host.waitFor(HotelDetailRoomDescActivity.class, 3000);
        String text = host.screenText();
        assertTrue(text, text.contains("标准大床房\n标准大床房积分兑换\n4580积分\n"));
        assertTrue(text, text.contains("积分兑换订单提交后在线扣除积分"));
        assertEquals(View.INVISIBLE, desc.findViewById(R.id.hotel_detail_desc_breakfast).getVisibility());
        host.tap(R.id.nav_titlebar_lefticon);
        host.waitFor(HotelDetailActivity.class, 3000);

        // the weekday special holds Monday to Thursday stays only
        Calendar monday = Calendar.getInstance();
        do {
            monday.add(Calendar.DAY_OF_YEAR, 1);
        } while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
        pickCheckIn(host, monday);
        text = host.screenText();
        assertTrue(text, text.contains("限时特惠"));
        // for a logged-in JJCARD member the bookable plans leave out the gold-card price
        assertFalse(text, text.contains("金卡会员价（含双早）"));

        host.tap(R.id.hotel_detail_filter_btn);
        host.tapText("优惠价格");
        text = host.screenText();
        assertTrue(text, text.contains("限时特惠") && !text.contains("会员价（含单早）") && !text.contains("标准双床房"));

        host.tapText("限时特惠");
        host.waitFor(HotelDetailRoomDescActivity.class, 3000);
        text = host.screenText();
        String from = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(addDays(-10));
        assertTrue(text, text.contains("标准大床房\n限时特惠"));
        assertTrue(text, text.contains("在线支付全部房费"));
        assertTrue(text, text.contains(from + "~"));
        assertTrue(text, text.contains("1.8米大床，20平方米"));
        assertTrue(text, text.contains("位于上海黄浦区人民广场商圈"));

        host.tap(R.id.hotel_detail_room_desc_book_btn);
        host.waitFor(BookingHotelActivity.class, 5000);
        host.pass(1000);
        text = host.screenText();
        assertTrue(text, text.contains(HOTEL) && text.contains("标准大床房") && text.contains("在线支付全部房费"));
    }

    @Test
    public void introductionShowsAddressPhoneAndDescriptionAndItsMap() {
        AppHost host = AppHost.launchToHome(null);
        openDetail(host);
        host.tap(R.id.hotel_detail_notadapter_hotelinfo_address);
        HotelIntroduceActivity intro = host.waitFor(HotelIntroduceActivity.class, 3000);
        assertEquals(ADDRESS, text(intro, R.id.introduce_hotel_address));
        assertEquals("021-63510001", text(intro, R.id.introduce_hotel_phone));
        assertTrue(text(intro, R.id.introduce_hotel_desc).contains("四星级酒店"));
        assertTrue(host.screenText(), host.screenText().contains(HOTEL));

        intro.findViewById(R.id.introduce_hotel_phone_layout).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:021-63510001", dial.getDataString());

        host.tap(R.id.introduce_hotel_address_layout);
        HotelOneMapActivity map = host.waitFor(HotelOneMapActivity.class, 3000);
        assertEquals(ADDRESS, text(map, R.id.hoteladdress_hotelone_map));
        assertEquals("021-63510001", text(map, R.id.hotelphone_hotelone_map));
        // the hotel and the user on the map
        assertEquals(2, ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers().size());
        map.findViewById(R.id.sendaddress_btn_hotelmapone).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(HOTEL));
    }

    // ------------------------------------------------------------------ as a user gets there

    /** Home → 预订酒店 → search (上海, today, one night) → the list → the hotel's row. */
    static HotelDetailActivity openDetail(AppHost host) {
        host.tap(R.id.bookinghotel_homepage_layout);
        host.waitFor(HotelQueryActivity.class, 5000);
        host.tap(R.id.hotel_query_search_btn);
        host.waitFor(HotelListActivity.class, 5000);
        assertTrue(host.runUntil(10000, () -> host.screenText().contains(HOTEL)));
        ListView list = (ListView) host.top().findViewById(R.id.hotel_list_listview);
        View name = find(list, HOTEL);
        int position = list.getPositionForView(name);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        host.step();
        HotelDetailActivity detail = host.waitFor(HotelDetailActivity.class, 5000);
        assertTrue(host.screenText(), host.runUntil(10000, () -> host.screenText().contains("标准大床房")));
        return detail;
    }

    /** Taps the check-in date and the given day on the calendar; waits until the prices are back. */
    static void pickCheckIn(AppHost host, Calendar day) {
        host.tap(R.id.hotel_detail_notadapter_hotelinfo_checkin);
        DatePickActivity picker = host.waitFor(DatePickActivity.class, 3000);
        View cell = findCell(picker.getWindow().getDecorView(), String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        assertNotNull(cell);
        cell.performClick();
        host.step();
        host.waitFor(HotelDetailActivity.class, 3000);
        assertTrue(host.runUntil(10000, () -> host.screenText().contains("标准大床房")));
    }

    private static View findCell(View v, String dayOfMonth) {
        if (v instanceof CalendarCellView) {
            CalendarCellView c = (CalendarCellView) v;
            boolean hit = c.isCurrentMonth() && c.isSelectable()
                    && dayOfMonth.equals(String.valueOf(c.getDayOfMonthTextView().getText()));
            return hit ? c : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findCell(((ViewGroup) v).getChildAt(i), dayOfMonth);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(android.app.Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    private static java.util.Date addDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return c.getTime();
    }

    private static String day(Calendar from, int days) {
        Calendar c = (Calendar) from.clone();
        c.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("M月d日", Locale.getDefault()).format(c.getTime());
    }

    private static String day(int fromToday) {
        return new SimpleDateFormat("M月d日", Locale.getDefault()).format(addDays(fromToday));
    }
}
