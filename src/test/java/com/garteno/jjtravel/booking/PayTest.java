package com.garteno.jjtravel.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.Members;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.hotel.booking.BookingHotelActivity;
import com.garteno.jjtravel.controller.hotel.booking.BookingHotelPayTypeActivity;
import com.garteno.jjtravel.controller.hotel.booking.BookingSuceessActivity;
import com.garteno.jjtravel.controller.hotel.order.OrderCenterActivity;
import com.garteno.jjtravel.controller.payment.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class PayTest {

    /** Books the member's plan with two breakfasts as a guarantee and lands on the pay page; returns the amount due online. */
    private static int bookGuarantee(AppHost host) {
        BookingHotelActivity booking = BookingSteps.openBooking(host, "会员价（含双早）");
        // The room name and the breakfast sit on their own lines.
        assertTrue(host.screenText(), host.screenText().contains("标准双床房\n双早\n"));
        host.tap(R.id.hotel_booking_pay_type_layout);
        host.waitFor(BookingHotelPayTypeActivity.class, 3000);
        // The second pay type is the guarantee.
        host.tap(R.id.booking_payment_type_two_layout);
        host.tap(R.id.booking_paytype_btn);
        host.waitFor(BookingHotelActivity.class, 3000);
        // Read after the switch, this is the guarantee, the sum due online.
        int due = BookingSteps.price(booking);
        BookingSteps.submit(host);
        host.waitFor(PayActivity.class, 5000);
        // The due amount arrives from the server after the page opens.
        host.runUntil(5000, () -> host.screenText().contains("应付金额：\n￥" + due));
        return due;
    }

    /**
     * J8: the pay page shows the order's amount from the server; the Alipay stand-in answers
     * unpaid, so the page stays; paid only after the test's own call, then the confirmation.
     */
    @Test
    public void orderIsPaidOnlyWhenTheTestSaysSo() {
        AppHost host = AppHost.launchToHome("1001");
        int due = bookGuarantee(host);
        String page = host.screenText();
        assertTrue(page, page.contains("订单提交成功，请尽快完成支付") && page.contains("订单金额：\n￥" + due)
                && page.contains("应付金额：\n￥" + due));

        host.tap(R.id.payment_pay_btn);
        host.runUntil(5000, () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // After the failure the page stays on top.
        host.pass(300);
        assertTrue(host.top() instanceof PayActivity);

        // 9000 is Alipay's success status, and it answers the next pay call.
        PayTask.setNextResultForTest("9000");
        host.tap(R.id.payment_pay_btn);
        host.waitFor(BookingSuceessActivity.class, 5000);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.screenText(), host.screenText().contains("人民广场吉吉酒店") && host.screenText().contains("￥" + due));
        // the cancel rule of the pay type booked, not of the first one offered
        assertTrue(host.screenText(), host.screenText().contains("入住当日18:00前可免费取消，已付款项全额退还"));
    }

    /**
     * J8: leaving an unpaid order asks first: continue stays, give up leads to the orders or home
     * (the back key of an order-list payment leads back: OrderCenterTest).
     */
    @Test
    public void leavingAnUnpaidOrderLeadsToOrdersOrHome() {
        AppHost host = AppHost.launchToHome(Members.completeProfile(Members.newMember()));
        bookGuarantee(host);

        // The left title button asks before leaving.
        host.tap(R.id.nav_titlebar_left_txt);
        assertTrue(host.screenText(), host.screenText().contains("订单尚未支付完成，确定要离开吗？"));
        host.tapText("继续支付");
        assertFalse(host.screenText(), host.screenText().contains("订单尚未支付完成"));
        assertTrue(host.top() instanceof PayActivity);

        // The right title text asks too, and giving up on a fresh order leads to the order list.
        host.tap(R.id.nav_titlebar_right_text);
        host.tapText("放弃支付");
        host.waitFor(OrderCenterActivity.class, 5000);
        // The list loads after it opens. Once loaded, the order waits there as 待支付.
        host.runUntil(5000, () -> host.screenText().contains("去支付"));
        assertTrue(host.screenText(), host.screenText().contains("人民广场吉吉酒店") && host.screenText().contains("待支付"));

        host.tapText("去支付");
        host.waitFor(PayActivity.class, 5000);
        // From an order-list payment, giving up leads home.
        host.tap(R.id.nav_titlebar_left_txt);
        host.tapText("放弃支付");
        host.waitFor(HomeActivity.class, 5000);
    }

    /** J8: a pay page started without an order says so and closes when the user has read it. */
    @Test
    public void payPageWithoutAnOrderSaysSoAndCloses() {
        AppHost host = AppHost.launchToHome(null);
        // order_detail is given with no order to load.
        host.open(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("flag", "order_detail"));
        host.step();
        assertTrue(host.screenText(), host.screenText().contains("数据加载失败，请稍后重试"));
        host.tapText("知道了");
        host.waitFor(HomeActivity.class, 3000);
    }
}
