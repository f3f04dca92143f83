/*
 * Drives the settings screens end to end through AppHost, launched to home with "1001". One test
 * checks the version row and then logs out, and the other walks the feedback form through each
 * validation toast to a sent report. Both tests reach settings through openSettings, which
 * UpdateTest also calls, so that helper expects home to be logged in.
 */
package com.garteno.jjtravel.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.Screens;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.setting.FeedBackActivity;
import com.garteno.jjtravel.controller.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SettingTest {

    /** J23: settings from the member centre show the version and no update; log out clears the login and order cache, then home. */
    @Test
    public void settingsShowVersionAndLogOutGoesHomeLoggedOut() {
        AppHost host = AppHost.launchToHome("1001");
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        SettingActivity setting = openSettings(host);
        // UpdateTest sets the server back to version "1.0" after each of its tests. At that
        // version the app is current, so the update badge stays hidden and tapping the update row
        // only toasts "already the latest version".
        assertTrue(host.screenText(), host.screenText().contains("当前版本：1.0"));
        assertEquals(View.GONE, setting.findViewById(R.id.setting_update_icon).getVisibility());
        host.tap(R.id.setting_layout_update);
        assertEquals("已是最新版本！", ShadowToast.getTextOfLatestToast());
        // The order cache must exist before log-out, so that the assertNull after log-out proves
        // log-out cleared it.
        assertTrue(app.getHotelOrderListContainer() != null);

        host.tap(R.id.setting_layout_logout);
        assertTrue(host.screenText(), host.screenText().contains("确定退出？"));
        // Confirms the "exit?" dialog by its button text.
        host.tapText("确定");
        HomeActivity home = host.waitFor(HomeActivity.class, 3000);
        assertFalse(app.loginContainer.isLogin());
        assertNull(app.getHotelOrderListContainer());
        // Log-out must write "0" under "login_info" rather than drop the key. A missing key would
        // return the null default and fail the assertion.
        assertEquals("0", app.getSharedPreferences("login_info_share", 0).getString("login_info", null));
        // Waits before reading the screen, so that home has redrawn for the logged-out state.
        host.pass(1000);
        String screen = host.screenText();
        // Logged out, home offers log in (登录) and register (注册) and shows no greeting (您好).
        assertTrue(screen, screen.contains("登录") && screen.contains("注册") && !screen.contains("您好"));
        assertEquals(View.GONE, home.findViewById(R.id.home_page_user_logined_layout).getVisibility());
    }

    /** J24: feedback checks content, phone and email, then sends them and thanks the user. */
    @Test
    public void feedbackChecksItsFieldsThenIsSent() {
        AppHost host = AppHost.launchToHome("1001");
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        openSettings(host);
        host.tap(R.id.setting_layout_feebback);
        FeedBackActivity feedback = host.waitFor(FeedBackActivity.class, 3000);
        // The phone field starts filled with the mobile of the current login.
        assertEquals(app.loginContainer.getMobile(), Screens.text(feedback.findViewById(R.id.feedback_phone_number)));

        // Submitting with no content gives the first toast. Content is checked before phone and
        // email.
        host.tap(R.id.feedback_submit);
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        // The content is padded with spaces, and it still passes. "1380013" has only 7 digits, so
        // the phone check fails next.
        host.type(R.id.feedback_content, "  早餐种类可以再多一些  ");
        host.type(R.id.feedback_phone_number, "1380013");
        host.tap(R.id.feedback_submit);
        assertEquals("为了及时反馈您的信息，请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        // An 11-digit number passes. "guest@" has no domain, so the email check fails.
        host.type(R.id.feedback_phone_number, "13900139011");
        host.type(R.id.feedback_email, "guest@");
        host.tap(R.id.feedback_submit);
        assertEquals("为了及时反馈您的信息，请填写正确的邮箱", ShadowToast.getTextOfLatestToast());
        host.type(R.id.feedback_email, "guest@example.com");
        host.tap(R.id.feedback_submit);
        // Sending is not immediate, so the test polls for up to 5000 ms until the thank-you dialog
        // shows.
        assertTrue(host.screenText(), host.runUntil(5000, () -> host.screenText().contains("提交成功，感谢您的反馈！")));
        host.tapText("知道了");
        // Dismissing the thank-you dialog with 知道了 closes feedback and returns to settings.
        host.waitFor(SettingActivity.class, 3000);
    }

    /** From home, logged in: the member centre's title icon. */
    static SettingActivity openSettings(AppHost host) {
        // Needs a logged-in home, since it goes through the member centre. The icon at the right
        // of the title bar opens settings.
        Screens.openMemberCenter(host);
        host.tap(R.id.nav_titlebar_right_icon);
        return host.waitFor(SettingActivity.class, 3000);
    }
}
