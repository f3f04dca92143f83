/*
 * Tests the order list for seeded member 1001. Orders are booked straight on the server through
 * OrderSteps, then the screen is opened from the member centre and each order's row is located by
 * order number through the adapter. Covered here are the row contents, paying by cash and by
 * points, hiding an order, and the unpaid count kept by HotelOrderListContainer. The @After step
 * cancels every order a test booked.
 */
package com.garteno.jjtravel.order;

import static com.garteno.jjtravel.order.OrderSteps.order;
import static com.garteno.jjtravel.order.OrderSteps.position;
import static com.garteno.jjtravel.order.OrderSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.Screens;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.hotel.booking.BookingSuceessActivity;
import com.garteno.jjtravel.controller.hotel.order.OrderCenterActivity;
import com.garteno.jjtravel.controller.payment.PayActivity;
import com.garteno.jjtravel.model.net.bean.hotel.order.HotelOrderListContainer;
import com.garteno.jjtravel.model.net.bean.hotel.order.HotelOrderQueryList;
import com.garteno.jjtravel.model.net.bean.hotel.order.OrderState;
import com.garteno.jjtravel.model.net.bean.hotel.order.hotelOrdersBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import server.ReplacementServer;

@RunWith(AppTestRunner.class)
public class OrderCenterTest {

    /**
     * A fresh OrderSteps per test records only that test's bookings, which cancelOrdersMade then
     * cancels.
     */
    private final OrderSteps steps = new OrderSteps();

    @After
    public void cancelOrdersMade() {
        steps.cancelMade();
    }

    @Test
    public void orderListPaysAndHidesTheMembersOrders() {
        // Two prepaid one-night orders: a cash BAR plan checking in three days from today and a
        // points PTS plan checking in four days from today.
        String cash = steps.book("H1003", "H1003-DBR-BAR", "PREPAYMENT", 3, 1);
        String points = steps.book("H1001", "H1001-DBR-PTS", "PREPAYMENT", 4, 1);
        AppHost host = AppHost.launchToHome(OrderSteps.MEMBER);
        OrderSteps.openOrderCenter(host);
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        assertNotNull("the list is kept in the order cache", app.getHotelOrderListContainer());
        // Expected amounts come from the same adapter items the rows draw.
        HotelOrderQueryList cashOrder = order(host, position(host, cash));
        HotelOrderQueryList pointsOrder = order(host, position(host, points));
        assertEquals("待支付", Screens.text(row(host, cash).findViewById(R.id.order_list_order_status)));
        assertEquals("￥" + cashOrder.getPrice(), Screens.text(row(host, cash).findViewById(R.id.order_list_price)));
        assertEquals(pointsOrder.getScoreAmount() + "积分", Screens.text(row(host, points).findViewById(R.id.order_list_price)));
        assertEquals(View.VISIBLE, row(host, points).findViewById(R.id.order_list_topay).getVisibility());

        // cash: PayActivity asks the server for the amount due
        row(host, cash).findViewById(R.id.order_list_topay).performClick();
        // Lets the click's work run before waiting for the pay screen.
        host.step();
        host.waitFor(PayActivity.class, 5000);
        host.runUntil(5000, () -> Screens.text(host.top().findViewById(R.id.pay_pay_amount)).length() > 0);
        assertEquals("￥" + cashOrder.getPaymentAmount(), Screens.text(host.top().findViewById(R.id.pay_pay_amount)));
        // Backing out of the pay screen asks for confirmation; choosing to give up the payment
        // returns to the order list.
        host.top().onBackPressed();
        host.step();
        host.tapText("放弃支付");
        host.waitFor(OrderCenterActivity.class, 5000);
        // The list reloads on return, so the test waits for the points order to be listed again
        // before using its row.
        host.runUntil(10000, () -> position(host, points) >= 0);

        // points: paid at once, then the confirmation; the list comes back reloaded
        row(host, points).findViewById(R.id.order_list_topay).performClick();
        // A points order needs no pay screen; the confirmation follows the click directly.
        host.waitFor(BookingSuceessActivity.class, 10000);
        assertTrue(host.screenText(), host.screenText().contains(pointsOrder.getScoreAmount() + "积分"));
        assertEquals("PAY_SUCCESS", OrderSteps.serverStatus(points));
        host.top().onBackPressed();
        host.waitFor(OrderCenterActivity.class, 5000);
        // The row must show the status from the reloaded list, not from the list as it was before
        // payment.
        host.runUntil(10000, () -> position(host, points) >= 0
                && "PAY_SUCCESS".equals(order(host, position(host, points)).getStatus()));
        assertEquals("支付成功", Screens.text(row(host, points).findViewById(R.id.order_list_order_status)));

        // hiding an order takes it out of the list
        OrderSteps.longPressRow(host, cash);
        host.tapText("确定");
        assertEquals(-1, position(host, cash));
        assertTrue(app.hiddenOrders.contains(cashOrder));
    }

    /** No screen shows it: the unpaid count is counted once however often the list is built, and leaves with a hidden order. */
    @Test
    public void unpaidCountFollowsTheListAndHiddenOrders() {
        // Built offline: one unpaid and one confirmed order checking in tomorrow, each with its
        // status as its order number.
        hotelOrdersBean orders = new hotelOrdersBean();
        for (String status : new String[] { OrderState.UNPAY, OrderState.CONFIRM }) {
            HotelOrderQueryList order = new HotelOrderQueryList();
            order.setOrderNo(status);
            order.setStatus(status);
            order.setCheckin(OrderSteps.day(1));
            orders.getHotleOrderList().add(order);
        }
        HotelOrderListContainer container = new HotelOrderListContainer();
        container.setHotelOrders(orders);
        // Called twice so the count would show any doubling from a rebuilt list.
        container.setEffectiveOrderList();
        container.setEffectiveOrderList();
        // With nothing hidden, the one unpaid order is counted.
        assertEquals("1张订单待支付", container.showUnpay(null));
        // Once the unpaid order is hidden, only the confirmed order is left, and it is reported as
        // effective.
        assertEquals("1张有效订单", container.showUnpay(Collections.singletonList(orders.getHotleOrderList().get(0))));
    }

    /** The row of a paid order, once it is hidden, shows the unpaid order after it without a paid amount. */
    @Test
    public void unpaidOrderTakingAPaidOrdersRowShowsNoPaidAmount() {
        // Two orders at the same hotel on adjacent days; only the second is paid, through the
        // server's pay notification.
        String unpaid = steps.book("H1003", "H1003-DBR-BAR", "PREPAYMENT", 3, 1);
        String paid = steps.book("H1003", "H1003-DBR-BAR", "PREPAYMENT", 4, 1);
        assertTrue(ReplacementServer.payNotify(paid));
        AppHost host = AppHost.launchToHome(OrderSteps.MEMBER);
        OrderSteps.openOrderCenter(host);
        // Precondition: the unpaid order comes right after the paid one, so hiding the paid order
        // moves the unpaid order into its row.
        assertEquals(position(host, paid) + 1, position(host, unpaid));
        assertEquals(View.VISIBLE, row(host, paid).findViewById(R.id.order_list_pay_status).getVisibility());
        OrderSteps.longPressRow(host, paid);
        host.tapText("确定");
        // The reused row must not keep the paid-status view of the order it showed before.
        assertEquals(View.GONE, row(host, unpaid).findViewById(R.id.order_list_pay_status).getVisibility());
    }
}
