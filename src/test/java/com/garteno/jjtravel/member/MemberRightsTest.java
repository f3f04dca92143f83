/*
 * Follows a new silver member through the rights screens. MemberRightsActivity shows the next
 * level, its title-bar text opens MemberRightsCompareActivity, and the comparison's buy panel
 * leads to BuyGoldCardActivity and on to PayActivity with a card-fee order. The payment SDK is set
 * to report success and the server is told of the payment through ReplacementServer.payNotify.
 * Only after both do the member centre and rights screens show gold and the comparison hide the
 * buy panel. The second test blanks this cycle's points on the fresh login data and checks that
 * the comparison still fills the stays wheel.
 */
package com.garteno.jjtravel.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.Members;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.Screens;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.member.center.MemberCenterActivity;
import com.garteno.jjtravel.controller.member.center.ProgressWheel;
import com.garteno.jjtravel.controller.member.rights.BuyGoldCardActivity;
import com.garteno.jjtravel.controller.member.rights.MemberRightsActivity;
import com.garteno.jjtravel.controller.member.rights.MemberRightsCompareActivity;
import com.garteno.jjtravel.controller.payment.PayActivity;
import com.garteno.jjtravel.model.net.bean.hotel.booking.order.OrderPayBean;
import com.garteno.jjtravel.model.net.bean.member.login.LoginContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

/** J16: rights, their comparison and buying a gold card. */
@RunWith(AppTestRunner.class)
public class MemberRightsTest {

    @Test
    public void silverMemberBuysTheGoldCardFromTheComparison() {
        AppHost host = AppHost.launchToHome(Members.newMember());
        Screens.openMemberCenter(host);
        Screens.tile(host, "会员特权");
        host.waitFor(MemberRightsActivity.class, 5000);
        assertTrue(host.screenText(), host.screenText().contains("银卡会员\n下一等级：\n金卡"));
        host.tap(R.id.nav_titlebar_right_text);
        MemberRightsCompareActivity compare = host.waitFor(MemberRightsCompareActivity.class, 5000);
        assertTrue(host.screenText(), host.screenText().contains("升级金卡"));
        // The buy panel is visible while the member is silver. The same check after the payment
        // expects GONE.
        assertEquals(View.VISIBLE, compare.findViewById(R.id.right_compare_buy_gold_card_layout).getVisibility());

        host.tap(R.id.right_compare_buy_gold_card_layout);
        host.waitFor(BuyGoldCardActivity.class, 5000);
        host.runUntil(5000, () -> host.screenText().contains("￥199"));
        assertTrue(host.screenText(), host.screenText().contains("卡费\n￥199"));
        host.tap(R.id.buy_gold_card_btn);
        PayActivity pay = host.waitFor(PayActivity.class, 5000);
        // The order reaches PayActivity as a Serializable extra under orderPayBean. Its channel is
        // MEMCARD, and its order number is used for the payment notice later.
        OrderPayBean order = (OrderPayBean) pay.getIntent().getSerializableExtra("orderPayBean");
        assertEquals("MEMCARD", order.getPaychannle());
        assertTrue(host.screenText(), host.screenText().contains("订单金额：\n￥199\n应付金额：\n￥199"));

        // Paid: back to the member centre, which learns the new level from the server once Alipay
        // has reported the payment there.
        PayTask.setNextResultForTest("9000");
        // With the result set above returned by the next pay call, the app shows 支付成功 and goes
        // back to the member centre.
        host.tap(R.id.payment_pay_btn);
        host.waitFor(MemberCenterActivity.class, 5000);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The payment notice goes straight to ReplacementServer, and true means it accepted this
        // order number.
        assertTrue(ReplacementServer.payNotify(order.getOrderNo()));
        // The member centre is left and re-entered so it reloads the member. The wait below allows
        // for that reply to bring 金卡会员.
        Screens.tile(host, "会员特权");
        host.waitFor(MemberRightsActivity.class, 5000).onBackPressed();
        host.waitFor(MemberCenterActivity.class, 5000);
        host.runUntil(5000, () -> host.screenText().contains("金卡会员"));
        assertTrue(host.screenText(), host.screenText().contains("金卡会员\n有效期"));
        Screens.tile(host, "会员特权");
        host.waitFor(MemberRightsActivity.class, 5000);
        assertTrue(host.screenText(), host.screenText().contains("金卡会员\n有效期"));
        host.tap(R.id.nav_titlebar_right_text);
        compare = host.waitFor(MemberRightsCompareActivity.class, 5000);
        // A gold member sees neither the buy panel nor the upgrade prompt on the comparison.
        assertEquals(View.GONE, compare.findViewById(R.id.right_compare_buy_gold_card_layout).getVisibility());
        assertFalse(host.screenText(), host.screenText().contains("快速升级"));
    }

    /** A member whose points of this cycle come empty still sees the stays wheel filled. */
    @Test
    public void comparisonFillsTheStaysWheelWithoutThisCyclesPoints() {
        AppHost host = AppHost.launchToHome(Members.newMember());
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // Keeps the login data cached at launch. The wait below ends when the member centre has
        // replaced it with a new object, so the blanking applies to the data the comparison reads.
        LoginContainer cached = app.loginContainer;
        Screens.openMemberCenter(host);
        host.runUntil(5000, () -> app.loginContainer != cached);
        // Points are set to an empty string, yet the stays wheel must still show its count over 5.
        app.loginContainer.setRankScore("");
        host.tap(R.id.member_new_progress_layout);
        MemberRightsCompareActivity compare = host.waitFor(MemberRightsCompareActivity.class, 5000);
        ProgressWheel stays = (ProgressWheel) compare.findViewById(R.id.right_compare_times_progress_wheel);
        assertEquals(app.loginContainer.getRankTimeSize() + "/5", stays.getFractionText());
    }
}
