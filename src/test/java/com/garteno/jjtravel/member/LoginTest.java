/*
 * Covers logging in from the home page and from the user guide, plus the checks the login screen
 * makes before and after asking the server. Each test starts with no saved member, either by
 * passing null to launchToHome or by a plain launch that shows the guide. It reaches LoginActivity
 * by a tap, lets Screens.logIn fill in and submit the form, and then waits on the screen the app
 * moves to.
 */
package com.garteno.jjtravel.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.Screens;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.homepage.UserGuideActivity;
import com.garteno.jjtravel.controller.member.center.MemberCenterActivity;
import com.garteno.jjtravel.controller.member.login.LoginActivity;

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
        Screens.logIn(host);
        host.waitFor(MemberCenterActivity.class, 10000);
        assertTrue(host.runUntil(5000, () -> host.screenText().contains("李明")));
        Application app = RuntimeEnvironment.getApplication();
        // The member id is stored under login_info in the login_info_share preferences, and the
        // username in the application's own preferences. Both persist as SharedPreferences, which
        // keeps the login for the next start.
        assertEquals("1001", app.getSharedPreferences("login_info_share", 0).getString("login_info", ""));
        assertEquals("13800138000", ((AppApplication) app).preferences.getString("username", ""));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreAnswered() {
        AppHost host = AppHost.launchToHome(null);
        host.tap(R.id.home_page_member_login);
        host.waitFor(LoginActivity.class, 3000);
        // Each empty field is caught before any request. The toasts appear at once, so no wait is
        // needed until a full form reaches the server.
        host.tap(R.id.login_submit_btn);
        assertEquals("请输入手机号/会员卡号/邮箱", ShadowToast.getTextOfLatestToast());
        host.type(R.id.login_username_edt, "13800138000");
        host.tap(R.id.login_submit_btn);
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        host.type(R.id.login_password_edt, "654321");
        host.tap(R.id.login_submit_btn);
        assertTrue(host.runUntil(10000, () -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast())));
        // Half a second passes so that any late navigation would show, then the test checks that
        // the login screen is still on top and nobody is logged in.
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
        Screens.logIn(host);
        host.waitFor(HomeActivity.class, 10000);
        assertTrue(host.runUntil(5000, () -> host.screenText().contains("李明")));
    }
}
