/*
 * Tests the order detail screen reached from the order list for member 1001, using orders booked
 * on the server through OrderSteps. Covered are paying, dialling for help, opening the hotel,
 * cancelling unpaid and paid-by-points orders, refused answers, and rebooking through the
 * calendar. A few tests call model classes or the calendar activity directly instead of the
 * screens. Server state is read back through OrderSteps.serverStatus after each action, and @After
 * cancels every booked order.
 */
package com.garteno.jjtravel.order;

import static com.garteno.jjtravel.order.OrderSteps.order;
import static com.garteno.jjtravel.order.OrderSteps.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.Screens;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.hotel.booking.BookingHotelActivity;
import com.garteno.jjtravel.controller.hotel.booking.BookingSuceessActivity;
import com.garteno.jjtravel.controller.hotel.detail.HotelDetailActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.datepick.AdvanceCalendarActivity;
import com.garteno.jjtravel.controller.hotel.order.OrderCenterActivity;
import com.garteno.jjtravel.controller.hotel.order.OrderDetailActivity;
import com.garteno.jjtravel.controller.payment.PayActivity;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.hotel.booking.BookBeans;
import com.garteno.jjtravel.model.net.bean.hotel.booking.order.OrderPayBean;
import com.garteno.jjtravel.model.net.bean.hotel.order.HotelOrderQueryList;
import com.garteno.jjtravel.model.net.bean.hotel.order.detail.HotelOrderDetialContainer;
import com.garteno.jjtravel.model.net.bean.hotel.order.detail.OrderDetialForm;
import com.garteno.jjtravel.model.net.bean.member.login.LoginContainer;
import com.garteno.jjtravel.model.util.Utils;
import com.garteno.jjtravel.model.util.net.RequestSevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class OrderDetailTest {

    private final OrderSteps steps = new OrderSteps();

    @After
    public void cancelOrdersMade() {
        steps.cancelMade();
    }

    @Test
    public void orderDetailPaysCallsOpensHotelCancelsAndRebooks() {
        String orderNo = steps.book("H1003", "H1003-DBR-BAR", "PREPAYMENT", 5, 2);
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // the calendar event the confirmation added for this order
        Utils.addSharePreference(app, "order_calendar_events", orderNo, "41");
        AppHost host = AppHost.launchToHome(OrderSteps.MEMBER);
        OrderSteps.openOrderCenter(host);
        HotelOrderQueryList listed = order(host, position(host, orderNo));
        // the hotel's image address, as the hotel list keeps it
        Utils.saveHotelImageUrl(app, listed.getHotel().getHotelId(), listed.getHotel().getHotelIndexImagePath());
        openDetail(host, orderNo);
        String screen = host.screenText();
        // The guest name and phone are the fixed values that OrderSteps.book sends; the prices
        // come from the order as it is listed.
        for (String shown : new String[] {"陆家嘴商务酒店", "标准大床房", "王测试", "13911112222", "￥" + listed.getPrice(),
                "待支付\n在线支付:  ￥ " + listed.getPaymentAmount(), "立即支付", "取消订单", "再次预订"}) {
            assertTrue(shown + " in\n" + screen, screen.contains(shown));
        }

        host.tap(R.id.order_detail_to_pay_btn);
        host.waitFor(PayActivity.class, 5000);
        host.runUntil(5000, () -> host.screenText().contains("应付金额：\n￥" + listed.getPaymentAmount()));
        assertTrue(host.screenText(), host.screenText().contains("应付金额：\n￥" + listed.getPaymentAmount()));
        host.top().onBackPressed();
        host.step();
        host.tapText("放弃支付");
        host.waitFor(OrderDetailActivity.class, 5000);

        // The help icon starts a dial intent rather than a call; the shadow application records it
        // without running any activity.
        host.top().findViewById(R.id.booking_success_new_call_help_img).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10100000", dial.getDataString());

        host.tap(R.id.booking_success_new_hotel_info_layout);
        host.waitFor(HotelDetailActivity.class, 5000);
        assertTrue(host.screenText(), host.screenText().contains("陆家嘴商务酒店"));
        host.top().onBackPressed();
        host.waitFor(OrderDetailActivity.class, 5000);

        // an unpaid order is cancelled at once; the caches and the calendar event go, the list reloads
        host.tap(R.id.order_detail_cancel_order_layout);
        host.runUntil(10000, () -> host.screenText().contains("[dialog]\n订单已取消"));
        assertEquals("CANCEL", OrderSteps.serverStatus(orderNo));
        assertNull(app.getHotelOrderListContainer());
        assertEquals("", Utils.querySharePreference(app, "order_calendar_events", orderNo));
        assertTrue(shadowOf(app.getContentResolver()).getDeletedUris()
                .contains(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, 41)));
        host.tapText("确定");
        host.waitFor(OrderCenterActivity.class, 5000);
        host.runUntil(10000, () -> position(host, orderNo) >= 0
                && "CANCEL".equals(order(host, position(host, orderNo)).getStatus()));
        assertEquals("已取消", Screens.text(OrderSteps.row(host, orderNo).findViewById(R.id.order_list_order_status)));

        // rebook the cancelled order on dates picked in the calendar
        openDetail(host, orderNo);
        // A cancelled order no longer offers cancel.
        assertEquals(View.GONE, host.top().findViewById(R.id.order_detail_cancel_order_layout).getVisibility());
        // Rebooking opens the calendar, whose confirm passes the dates on to the booking screen.
        host.tap(R.id.nav_titlebar_right_text);
        host.waitFor(AdvanceCalendarActivity.class, 5000);
        host.tap(R.id.nav_titlebar_right_text);
        BookingHotelActivity booking = host.waitFor(BookingHotelActivity.class, 5000);
        host.pass(1500);
        assertTrue(host.screenText(), host.screenText().contains("陆家嘴商务酒店\n标准大床房"));
        // The booking screen learns it is a rebooking from the bookBeans extra.
        assertTrue(((BookBeans) booking.getIntent().getSerializableExtra("bookBeans")).isOrderAgain());
    }

    @Test
    public void paidPointsOrderIsCancelledAfterTheRefundQuote() {
        String orderNo = steps.book("H1002", "H1002-DBR-PTS", "PREPAYMENT", 6, 1);
        AppHost host = AppHost.launchToHome(OrderSteps.MEMBER);
        OrderSteps.openOrderCenter(host);
        String points = order(host, position(host, orderNo)).getScoreAmount();
        openDetail(host, orderNo);
        // A points order shows the points it needs instead of a cash amount.
        assertTrue(host.screenText(), host.screenText().contains("待支付\n需支付积分：" + points + "积分"));
        host.tap(R.id.order_detail_to_pay_btn);
        host.waitFor(BookingSuceessActivity.class, 10000);
        assertTrue(host.screenText(), host.screenText().contains(points + "积分"));
        assertEquals("PAY_SUCCESS", OrderSteps.serverStatus(orderNo));
        host.top().onBackPressed();
        host.waitFor(OrderDetailActivity.class, 5000);
        host.top().onBackPressed();
        host.waitFor(OrderCenterActivity.class, 5000);
        host.runUntil(10000, () -> position(host, orderNo) >= 0
                && "PAY_SUCCESS".equals(order(host, position(host, orderNo)).getStatus()));

        openDetail(host, orderNo);
        host.tap(R.id.order_detail_cancel_order_layout);
        // For a fully paid points order, the quote gives the order's points as ordered, paid and
        // refunded.
        String quote = "[dialog]\n取消订单\n订单积分：" + points + "\n已付积分：" + points + "\n退还积分：" + points;
        host.runUntil(10000, () -> host.screenText().contains(quote));
        assertTrue(host.screenText(), host.screenText().contains(quote));
        // The quote on its own cancels nothing; the order stays paid until the user confirms.
        assertEquals("PAY_SUCCESS", OrderSteps.serverStatus(orderNo));
        host.tapText("确定");
        host.runUntil(10000, () -> host.screenText().contains("[dialog]\n订单已取消，" + points + "积分已退回您的账户"));
        assertTrue(host.screenText(), host.screenText().contains("[dialog]\n订单已取消，" + points + "积分已退回您的账户"));
        assertEquals("CANCEL", OrderSteps.serverStatus(orderNo));
    }

    @Test
    public void refusedAnswersLeaveTheOrdersAsTheyWere() {
        // A three-night points order that is expected to exceed the member's points, and a
        // PAYMENTING order that gets cancelled behind the screen's back.
        String tooDear = steps.book("H2001", "H2001-DBR-PTS", "PREPAYMENT", 7, 3);
        String gone = steps.book("H1003", "H1003-DBR-BAR", "PAYMENTING", 8, 1);
        AppHost host = AppHost.launchToHome(OrderSteps.MEMBER);
        OrderSteps.openOrderCenter(host);

        // more points than the member has: the server's answer shows, the order stays unpaid
        OrderSteps.row(host, tooDear).findViewById(R.id.order_list_topay).performClick();
        host.runUntil(10000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("积分不足"));
        assertTrue(ShadowToast.getTextOfLatestToast(), String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("积分不足"));
        host.pass(500);
        assertTrue(host.top() instanceof OrderCenterActivity);
        assertEquals("UNPAY", OrderSteps.serverStatus(tooDear));

        // an order cancelled elsewhere meanwhile: the refusal is shown with a retry
        openDetail(host, gone);
        // Cancelled on the server after the detail has loaded, so the screen's own cancel is
        // refused.
        assertTrue(OrderSteps.cancel(gone));
        host.tap(R.id.order_detail_cancel_order_layout);
        String refused = "[dialog]\n订单已取消\n取消\n重试";
        host.runUntil(10000, () -> host.screenText().contains(refused));
        assertTrue(host.screenText(), host.screenText().contains(refused));
        Dialog first = ShadowDialog.getLatestDialog();
        host.tapText("重试");
        // The retry must put up a new dialog, not leave the first one showing.
        host.runUntil(10000, () -> ShadowDialog.getLatestDialog() != first && host.screenText().contains(refused));
        assertTrue(host.screenText(), ShadowDialog.getLatestDialog() != first && host.screenText().contains(refused));
        host.tapText("取消");
        // Dismissing the refusal leaves the detail screen open.
        assertTrue(host.top() instanceof OrderDetailActivity);
    }

    /** No screen fills the pay bean from an order's detail: its nights run from check-in to check-out. */
    @Test
    public void payBeanFromTheDetailCountsTheNights() {
        String orderNo = steps.book("H1003", "H1003-DBR-BAR", "PREPAYMENT", 5, 2);
        // Fetches the detail straight from the server as member 1001, without any screen.
        HotelOrderDetialContainer detail = new RequestSevice(new OrderDetialForm(orderNo), Constant.URL_ORDERVIEW,
                OrderSteps.MEMBER, HotelOrderDetialContainer.class).httpClient();
        OrderPayBean pay = new OrderPayBean();
        // An empty LoginContainer is enough here, since only the nights are checked.
        pay.initData(new LoginContainer(), detail.getHotelOrderDetial());
        // Booked for check-in five days from today and check-out seven days from today, giving
        // "2".
        assertEquals("2", pay.getNights());
    }

    /** The rebooking calendar given a check-in already past opens on today and keeps the nights. */
    @Test
    public void rebookingCalendarGivenAPastCheckInStartsToday() {
        AppHost host = AppHost.launchToHome(null);
        // Check-in yesterday for two nights.
        Activity calendar = host.open(new Intent(RuntimeEnvironment.getApplication(), AdvanceCalendarActivity.class)
                .putExtra("checkin", OrderSteps.day(-1)).putExtra("nights", "2"));
        host.tap(R.id.nav_titlebar_right_text);
        Intent picked = shadowOf(calendar).getResultIntent();
        // The stay is moved to start today and keeps its two nights: day(0) to day(2).
        assertEquals(OrderSteps.day(0), picked.getStringExtra("checkin"));
        assertEquals(OrderSteps.day(2), picked.getStringExtra("checkout"));
    }

    /**
     * Returns only after the order number and the rebook button both show, meaning the detail has
     * loaded.
     */
    static void openDetail(AppHost host, String orderNo) {
        OrderSteps.openRow(host, orderNo);
        host.waitFor(OrderDetailActivity.class, 5000);
        host.runUntil(10000, () -> host.screenText().contains(orderNo) && host.screenText().contains("再次预订"));
    }
}
