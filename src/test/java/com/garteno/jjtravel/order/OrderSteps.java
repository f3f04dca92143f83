/*
 * Helpers shared by the order tests. On the server side, book places orders for seeded member 1001
 * with RequestSevice and records them, serverOrders and serverStatus read the member's list back,
 * and cancel withdraws an order by its id. On the screen side, the order list is reached from the
 * member centre, and each helper finds an order's adapter position by order number before drawing,
 * clicking or long-pressing its row. A test creates one OrderSteps, books through it, and calls
 * cancelMade afterwards.
 */
package com.garteno.jjtravel.order;

import android.view.View;
import android.widget.ListView;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.Screens;
import com.garteno.jjtravel.controller.hotel.order.OrderCenterActivity;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.base.StatueContainer;
import com.garteno.jjtravel.model.net.bean.hotel.booking.order.OrderContainer;
import com.garteno.jjtravel.model.net.bean.hotel.booking.order.OrderForm;
import com.garteno.jjtravel.model.net.bean.hotel.order.HotelOrderListContainer;
import com.garteno.jjtravel.model.net.bean.hotel.order.HotelOrderQueryList;
import com.garteno.jjtravel.model.net.bean.hotel.order.OrderlistForm;
import com.garteno.jjtravel.model.net.bean.hotel.order.cancel.OrderCancelForm;
import com.garteno.jjtravel.model.util.net.RequestSevice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Steps the order tests share: orders of the seed member made as the booking screen makes them, and the way to the order list. */
class OrderSteps {

    /**
     * The seeded member's id, sent as the requesting user on every server call here and passed to
     * launchToHome by the tests.
     */
    static final String MEMBER = "1001";

    /** Orders made by a test; each is cancelled on the server afterwards, so no other test sees it as an effective order. */
    final List<String> made = new ArrayList<>();

    /**
     * Today plus an offset in days, formatted yyyy-MM-dd; day(-1) is yesterday. Adding to
     * DAY_OF_YEAR carries over into the next year, and Locale.US keeps the digits ASCII whatever
     * the device locale is.
     */
    static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** The member's order as BookingHotelActivity.SubmitOrderTask sends it; returns the order number. */
    String book(String hotelId, String planId, String payType, int inDays, int nights) {
        OrderForm form = new OrderForm();
        form.setHotelId(hotelId);
        form.setPlanId(planId);
        // The rate code is whatever follows the last dash: "H1003-DBR-BAR" gives "BAR". A plan id
        // with no dash gives the whole id, since lastIndexOf returns -1.
        form.setRateCode(planId.substring(planId.lastIndexOf('-') + 1));
        form.setDateCheckIn(day(inDays));
        // Check-out counts on from check-in: inDays 5 with nights 2 gives day(5) to day(7).
        form.setDateCheckOut(day(inDays + nights));
        form.setNumRoomNights("" + nights);
        form.setRoomCount("1");
        form.setNumAdult("1");
        form.setGuestName("王测试");
        form.setContactPersonName("王测试");
        form.setContactPersonMobile("13911112222");
        form.setOrderType(payType);
        OrderContainer order = new RequestSevice(form, Constant.URL_HOTELORDER, MEMBER, OrderContainer.class).httpClient();
        // Fails at once with the server's message rather than later on a missing order number.
        if (!order.isResultOK()) {
            throw new AssertionError("order not made: " + order.getMessage());
        }
        // Recorded before returning, so cancelMade cancels the order even if the test fails later.
        made.add(order.getOrderNo());
        return order.getOrderNo();
    }

    /** Home header → member centre → the 我的订单 tile. */
    static OrderCenterActivity openOrderCenter(AppHost host) {
        Screens.openMemberCenter(host);
        Screens.tile(host, "我的订单");
        OrderCenterActivity center = host.waitFor(OrderCenterActivity.class, 5000);
        // Waits for the first row; the result is not asserted, so an empty list shows up in the
        // caller's later checks.
        host.runUntil(10000, () -> rows(host) > 0);
        return center;
    }

    static ListView list(AppHost host) {
        return (ListView) host.top().findViewById(R.id.order_center_list);
    }

    static int rows(AppHost host) {
        return list(host).getAdapter().getCount();
    }

    /**
     * A linear scan of the adapter items. It returns -1 when the order is absent, which tests use
     * to check that an order was hidden.
     */
    static int position(AppHost host, String orderNo) {
        ListView list = list(host);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (orderNo.equals(order(host, i).getOrderNo())) {
                return i;
            }
        }
        return -1;
    }

    static HotelOrderQueryList order(AppHost host, int position) {
        return (HotelOrderQueryList) list(host).getAdapter().getItem(position);
    }

    /** The row showing the order, as the list draws it. */
    static View row(AppHost host, String orderNo) {
        ListView list = list(host);
        int p = position(host, orderNo);
        if (p < 0) {
            throw new AssertionError("the list has no order " + orderNo);
        }
        // getChildAt counts only the attached rows, hence the offset by the first visible
        // position; an off-screen row gives null.
        View shown = list.getChildAt(p - list.getFirstVisiblePosition());
        // For an off-screen row, the adapter draws a new view that is not attached to the list.
        return shown != null ? shown : list.getAdapter().getView(p, null, list);
    }

    static void openRow(AppHost host, String orderNo) {
        ListView list = list(host);
        int p = position(host, orderNo);
        // The position is passed as both the position and the id.
        list.performItemClick(row(host, orderNo), p, p);
        host.step();
    }

    static void longPressRow(AppHost host, String orderNo) {
        ListView list = list(host);
        int p = position(host, orderNo);
        // Calls the list's listener directly instead of simulating a touch gesture.
        list.getOnItemLongClickListener().onItemLongClick(list, row(host, orderNo), p, p);
        host.step();
    }

    /** The order's state on the server, as the order list reports it. */
    static String serverStatus(String orderNo) {
        for (HotelOrderQueryList o : serverOrders()) {
            if (orderNo.equals(o.getOrderNo())) {
                return o.getStatus();
            }
        }
        return null;
    }

    static List<HotelOrderQueryList> serverOrders() {
        HotelOrderListContainer list = new RequestSevice(OrderlistForm.getInstence(), Constant.URL_ORDERLIST, MEMBER,
                HotelOrderListContainer.class).httpClient();
        return list.getHotelOrders().getHotleOrderList();
    }

    /** Cancels on the server, as OrderDetailActivity.CancelOrderTask does; true when the server agreed. */
    static boolean cancel(String orderNo) {
        // The cancel form takes the order id, so the id is looked up from the order number first;
        // returns false when the order is not listed.
        for (HotelOrderQueryList o : serverOrders()) {
            if (orderNo.equals(o.getOrderNo())) {
                OrderCancelForm form = new OrderCancelForm();
                form.setOrderId(o.getOrderId());
                return new RequestSevice(form, Constant.URL_ORDERCANCEL, MEMBER, StatueContainer.class).httpClient().isResultOK();
            }
        }
        return false;
    }

    /**
     * Each result is ignored, so an order that was already cancelled, as in the refusal test, does
     * not stop the rest from being cancelled.
     */
    void cancelMade() {
        for (String orderNo : made) {
            cancel(orderNo);
        }
    }
}
