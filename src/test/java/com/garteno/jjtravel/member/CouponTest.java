/*
 * Drives the coupon page of a fresh member from start to finish. It checks the empty list,
 * exchanges a code through the title-bar dialog and again through the page's own panel, then has a
 * profile completion add a second coupon and works the two sort tabs. amounts reads the list back
 * as the adapter's coupon amounts in display order, and green gives the highlight colour that the
 * selected tab is compared with. Server replies arrive asynchronously, so each step waits on
 * host.runUntil before the assertions that depend on it.
 */
package com.garteno.jjtravel.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.Members;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.Screens;
import com.garteno.jjtravel.controller.member.center.MemberCenterActivity;
import com.garteno.jjtravel.controller.member.coupon.CouponActivity;
import com.garteno.jjtravel.controller.member.coupon.MyCouponAdapter;
import com.garteno.jjtravel.model.net.bean.member.coupon.mycoupon.MyCoupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J17: the member's coupons and the exchange of a code. */
@RunWith(AppTestRunner.class)
public class CouponTest {

    @Test
    public void codesAreExchangedAndTheCouponsSortedByEndDateOrAmount() {
        // A fresh member, so the list starts empty, as the toast and the 暂无优惠券 text require.
        String member = Members.newMember();
        AppHost host = AppHost.launchToHome(member);
        Screens.openMemberCenter(host);
        Screens.tile(host, "我的优惠券");
        CouponActivity page = host.waitFor(CouponActivity.class, 5000);
        // The empty-list toast only appears once the server has replied, so the test first waits
        // for any toast and then checks its text.
        host.runUntil(5000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您还没有优惠券", ShadowToast.getTextOfLatestToast());
        assertTrue(host.screenText(), host.screenText().contains("暂无优惠券"));

        // The title's exchange dialog: an empty code is answered at once, a code on the server.
        host.tap(R.id.nav_titlebar_right_text);
        // With nothing typed, 兑换 is refused locally. The toast appears with no wait, and the
        // dialog stays open for the next attempt.
        host.tapText("兑换");
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exchange_coupon_edt)).setText("JJVIP100");
        host.tapText("兑换");
        host.runUntil(5000, () -> host.screenText().contains("恭喜!兑换成功"));
        assertTrue(host.screenText(), host.screenText().contains("恭喜!兑换成功\n100元优惠券\n1张"));
        host.tapText("我知道了");
        // Waiting for exactly one item avoids reading the list before the reload after the dialog
        // has filled the adapter.
        host.runUntil(5000, () -> amounts(page).size() == 1);
        assertEquals("[100]", amounts(page).toString());

        // The panel on the page: the same answers; a code used once is refused by the server.
        host.tap(R.id.coupon_exchange_layout_couponlist);
        assertEquals(View.VISIBLE, page.findViewById(R.id.coupon_exchange_code_layout).getVisibility());
        host.tap(R.id.exchange_code_btn_couponlist);
        assertEquals("请输入优惠券兑换码", ShadowToast.getTextOfLatestToast());
        // This is the code already exchanged above, in lower case. The refusal that follows shows
        // that it counts as the same code.
        host.type(R.id.exchange_code_edit_couponlist, "jjvip100");
        host.tap(R.id.exchange_code_btn_couponlist);
        host.runUntil(5000, () -> "该兑换码已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该兑换码已被使用", ShadowToast.getTextOfLatestToast());

        // Completing the profile brings a 30-day coupon of 50; the list shows it after a reload.
        Members.completeProfile(member);
        // The open page is left and the tile tapped again, so that a new CouponActivity loads the
        // list with the profile coupon in it.
        page.onBackPressed();
        host.waitFor(MemberCenterActivity.class, 5000);
        Screens.tile(host, "我的优惠券");
        CouponActivity again = host.waitFor(CouponActivity.class, 5000);
        host.runUntil(5000, () -> amounts(again).size() == 2);
        // On arrival the list is in ascending amount order, 50 before 100, which matches the price
        // tab being the one highlighted.
        assertEquals("[50, 100]", amounts(again).toString());
        assertTrue(host.screenText(), host.screenText().contains("完善资料礼券50元"));
        // The price tab's background is the green highlight on arrival, so price is the starting
        // sort key.
        assertEquals(green(again), ((ColorDrawable) again.findViewById(R.id.price_search_layout_couponlist).getBackground()).getColor());
        host.tap(R.id.endtime_search_layout_couponlist);
        assertEquals(green(again), ((ColorDrawable) again.findViewById(R.id.endtime_search_layout_couponlist).getBackground()).getColor());
        // The re-sort can land after the tap returns, hence the short wait. The assert after it
        // reports the actual order if the expected one never comes.
        host.runUntil(2000, () -> "[100, 50]".equals(amounts(again).toString()));
        assertEquals("[100, 50]", amounts(again).toString());
        // A second tap on the already selected end-date tab reverses its order, from [100, 50]
        // back to [50, 100].
        host.tap(R.id.endtime_search_layout_couponlist);
        host.runUntil(2000, () -> "[50, 100]".equals(amounts(again).toString()));
        assertEquals("[50, 100]", amounts(again).toString());
        // Two taps on the price tab end in descending amount, the reverse of the order shown on
        // arrival.
        host.tap(R.id.price_search_layout_couponlist);
        host.tap(R.id.price_search_layout_couponlist);
        host.runUntil(2000, () -> "[100, 50]".equals(amounts(again).toString()));
        assertEquals("[100, 50]", amounts(again).toString());
    }

    /**
     * Resolves green_light through the page's own resources, which is the value the selected tab's
     * ColorDrawable is expected to hold.
     */
    private static int green(CouponActivity page) {
        return page.getResources().getColor(R.color.green_light);
    }

    /**
     * Returns the amount strings in adapter order, which is the on-screen order, so toString gives
     * forms such as [50, 100].
     */
    private static List<String> amounts(CouponActivity page) {
        List<String> amounts = new ArrayList<>();
        ListView list = (ListView) page.findViewById(R.id.coupon_listview_couponlist);
        // Until the first reply sets the adapter, this returns an empty list, so the size() waits
        // never fail on a missing adapter.
        if (list.getAdapter() != null) {
            for (MyCoupon c : ((MyCouponAdapter) list.getAdapter()).getCoupons()) {
                amounts.add(c.getAmount());
            }
        }
        return amounts;
    }
}
