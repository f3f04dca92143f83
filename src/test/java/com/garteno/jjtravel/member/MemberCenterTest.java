package com.garteno.jjtravel.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.Screens;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.global.AppWebViewActivity;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.member.center.MemberCenterActivity;
import com.garteno.jjtravel.controller.member.center.ProgressWheel;
import com.garteno.jjtravel.controller.member.login.LoginActivity;
import com.garteno.jjtravel.controller.member.rights.MemberRightsCompareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** J15: the member centre (each tile's own test opens its tile). */
@RunWith(AppTestRunner.class)
public class MemberCenterTest {

    @Test
    public void memberCentreShowsTheMemberItsTilesAndTheGauge() {
        AppHost host = AppHost.launchToHome("1001");
        MemberCenterActivity center = Screens.openMemberCenter(host);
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
            tileTexts.append(Screens.text(grid.getChildAt(i).findViewById(R.id.item_member_center_new_menu_text_desc))).append(' ');
        }
        assertEquals("我的订单 会员特权 我的优惠券 我的积分 个人资料 24小时客服 特惠活动   ", tileTexts.toString());

        Screens.tile(host, "特惠活动");
        AppWebViewActivity page = host.waitFor(AppWebViewActivity.class, 5000);
        String url = page.getIntent().getStringExtra("web_url");
        assertTrue(url, url.endsWith("page/member-collection?phone=13800138000"));
        page.onBackPressed();
        host.waitFor(MemberCenterActivity.class, 5000);
        host.tap(R.id.member_new_progress_layout);
        host.waitFor(MemberRightsCompareActivity.class, 5000);
    }

    @Test
    public void loggedOutTheMemberCentreAsksForTheLoginFirst() {
        AppHost host = AppHost.launchToHome(null);
        // Reached without a login, the member centre asks for one; giving it up goes home.
        host.open(new Intent(RuntimeEnvironment.getApplication(), MemberCenterActivity.class));
        host.step();
        host.waitFor(LoginActivity.class, 5000).onBackPressed();
        host.waitFor(HomeActivity.class, 5000);
        // logging in at its gate leads on to the member centre with the member's data
        host.open(new Intent(RuntimeEnvironment.getApplication(), MemberCenterActivity.class));
        host.step();
        host.waitFor(LoginActivity.class, 5000);
        Screens.logIn(host);
        host.waitFor(MemberCenterActivity.class, 10000);
        assertTrue(host.screenText(), host.runUntil(5000, () -> host.screenText().contains("李明")));
    }
}
