package com.garteno.jjtravel.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.global.AppWebViewActivity;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.hotel.order.OrderCenterActivity;
import com.garteno.jjtravel.controller.member.center.MemberCenterActivity;
import com.garteno.jjtravel.controller.member.center.ProgressWheel;
import com.garteno.jjtravel.controller.member.coupon.CouponActivity;
import com.garteno.jjtravel.controller.member.login.LoginActivity;
import com.garteno.jjtravel.controller.member.login.PersonEditActivity;
import com.garteno.jjtravel.controller.member.rights.MemberRightsActivity;
import com.garteno.jjtravel.controller.member.rights.MemberRightsCompareActivity;
import com.garteno.jjtravel.controller.member.score.history.ScoreHistroyActivity;
import com.garteno.jjtravel.controller.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** J15: the member centre. */
@RunWith(AppTestRunner.class)
public class MemberCenterTest {

    @Test
    public void memberCentreShowsTheMemberAndOpensEachTile() {
        AppHost host = AppHost.launchToHome("1001");
        MemberCenterActivity center = MemberSteps.openMemberCenter(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("李明") && screen.contains("银卡会员") && screen.contains("升级金卡"));
        // The wheels: this cycle's points and stays over what the silver level needs for gold.
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        ProgressWheel points = (ProgressWheel) center.findViewById(R.id.member_new_progress_points_progress_wheel);
        ProgressWheel stays = (ProgressWheel) center.findViewById(R.id.member_new_progress_times_progress_wheel);
        assertEquals(app.loginContainer.getRankScore() + "/20000", points.getFractionText());
        assertEquals(app.loginContainer.getRankTimeSize() + "/5", stays.getFractionText());
        // The grid follows the member-collection event's bit mask (191: all seven tiles).
        GridView grid = (GridView) center.findViewById(R.id.fragment_member_center_new_gridview);
        StringBuilder tileTexts = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            tileTexts.append(((TextView) grid.getChildAt(i).findViewById(R.id.item_member_center_new_menu_text_desc)).getText()).append(' ');
        }
        assertEquals("我的订单 会员特权 我的优惠券 我的积分 个人资料 24小时客服 特惠活动   ", tileTexts.toString());

        Object[][] tiles = { { "我的订单", OrderCenterActivity.class }, { "会员特权", MemberRightsActivity.class },
                { "我的优惠券", CouponActivity.class }, { "我的积分", ScoreHistroyActivity.class },
                { "个人资料", PersonEditActivity.class }, { "特惠活动", AppWebViewActivity.class } };
        for (Object[] tile : tiles) {
            MemberSteps.tile(host, (String) tile[0]);
            Activity opened = host.waitFor(((Class<?>) tile[1]).asSubclass(Activity.class), 5000);
            if (opened instanceof AppWebViewActivity) {
                String url = opened.getIntent().getStringExtra("web_url");
                assertTrue(url, url.endsWith("page/member-collection?phone=13800138000"));
            }
            opened.onBackPressed();
            host.waitFor(MemberCenterActivity.class, 5000);
        }
        MemberSteps.tile(host, "24小时客服");
        assertTrue(host.screenText(), host.screenText().contains("国内客服 10100000"));
        host.tapText("取消");

        host.tap(R.id.member_new_progress_layout);
        host.waitFor(MemberRightsCompareActivity.class, 5000).onBackPressed();
        host.waitFor(MemberCenterActivity.class, 5000);
        host.tap(R.id.nav_titlebar_right_icon);
        host.waitFor(SettingActivity.class, 5000);
    }

    @Test
    public void loggedOutTheMemberCentreAsksForTheLoginFirst() {
        AppHost host = AppHost.launchToHome(null);
        // Reached without a login, the member centre asks for one; giving it up goes home.
        host.open(new Intent(RuntimeEnvironment.getApplication(), MemberCenterActivity.class));
        host.step();
        host.waitFor(LoginActivity.class, 5000).onBackPressed();
        host.waitFor(HomeActivity.class, 5000);
        // From home the login comes first, then the member centre.
        host.tap(R.id.home_page_member_login);
        host.waitFor(LoginActivity.class, 5000);
        host.type(R.id.login_username_edt, "13800138000");
        host.type(R.id.login_password_edt, "123456");
        host.tap(R.id.login_submit_btn);
        MemberCenterActivity center = host.waitFor(MemberCenterActivity.class, 10000);
        host.runUntil(5000, () -> host.screenText().contains("李明"));
        assertTrue(host.screenText(), host.screenText().contains("李明") && host.screenText().contains("银卡会员"));
        assertEquals(View.VISIBLE, center.findViewById(R.id.fragment_member_center_new_gridview).getVisibility());
    }
}
