/*
 * Drives member registration end to end: each test launches the app through AppHost and reaches
 * RegisterActivity from the login screen, the first-run user guide or the home page. Once there,
 * it types into and taps views by resource id. The shared register helper walks the two-step form
 * and reads the SMS code that ReplacementServer recorded for the phone, so send must be tapped
 * before a code can be read. Results are checked on the activity reached, the login state held by
 * AppApplication, shared preferences, toasts and the send button's countdown.
 */
package com.garteno.jjtravel.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.Members;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.homepage.UserGuideActivity;
import com.garteno.jjtravel.controller.member.center.MemberCenterActivity;
import com.garteno.jjtravel.controller.member.login.LoginActivity;
import com.garteno.jjtravel.controller.member.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

@RunWith(AppTestRunner.class)
public class RegisterTest {

    /**
     * Registration from the login screen must end in the member centre showing the new phone, with
     * the in-memory user id also persisted.
     */
    @Test
    public void registerFromLoginWithSmsCodeLogsInToMemberCentre() {
        String phone = Members.newPhone();
        AppHost host = AppHost.launchToHome(null);
        host.tap(R.id.home_page_member_login);
        // On the login screen the right-hand title-bar text is the way into registration.
        host.waitFor(LoginActivity.class, 3000);
        host.tap(R.id.nav_titlebar_right_text);
        register(host, phone);
        // The longer wait covers the submit request and the move on to the member centre.
        host.waitFor(MemberCenterActivity.class, 10000);
        // runUntil polls the condition until it holds or the time runs out, and its result is
        // asserted; the phone appears only once the member centre has loaded the member.
        assertTrue(host.runUntil(5000, () -> host.screenText().contains(phone)));
        Application app = RuntimeEnvironment.getApplication();
        String userId = ((AppApplication) app).loginContainer.getUserId();
        // Mode 0 is Context.MODE_PRIVATE; the empty default makes a missing entry fail the
        // comparison with the real id.
        assertEquals(userId, app.getSharedPreferences("login_info_share", 0).getString("login_info", ""));
        // The password typed by register must also work for a separate login through Members.
        assertTrue(Members.canLogIn(phone, "abc12345"));
    }

    /** Registering from the user guide of a first run leads home, logged in. */
    @Test
    public void registerFromTheGuideGoesHome() {
        String phone = Members.newPhone();
        AppHost host = AppHost.launch();
        // A plain launch, not launchToHome, is expected to stop on the user guide.
        host.waitFor(UserGuideActivity.class, 5000);
        host.tap(R.id.user_guide_register);
        register(host, phone);
        host.waitFor(HomeActivity.class, 10000);
        assertTrue(((AppApplication) RuntimeEnvironment.getApplication()).loginContainer.isLogin());
    }

    /** On the register screen: the phone, its SMS code, then the password abc12345 twice. */
    private static void register(AppHost host, String phone) {
        // The activity is kept so the submit layout can be looked up on it directly.
        RegisterActivity register = host.waitFor(RegisterActivity.class, 3000);
        host.type(R.id.activity_member_register_phonenum, phone);
        host.tap(R.id.activity_member_register_send_pwd);
        // The code comes from the replacement server rather than from an SMS; polling up to 10 s
        // lets the send request finish.
        assertTrue(host.runUntil(10000, () -> ReplacementServer.lastSmsCode(phone) != null));
        host.type(R.id.activity_member_register_smscode, ReplacementServer.lastSmsCode(phone));
        host.tap(R.id.activity_member_register_btn_nextstep);
        // The password fields sit in this layout, which turns visible only after the SMS code is
        // accepted, so typing into them before that point would reach hidden views.
        View submit = register.findViewById(R.id.activity_member_register_layout_submit);
        assertTrue(host.runUntil(10000, () -> submit.getVisibility() == View.VISIBLE));
        host.type(R.id.activity_member_register_pwd, "abc12345");
        host.type(R.id.activity_member_register_pwd2, "abc12345");
        host.tap(R.id.activity_member_register_btn_submit);
    }

    /** A second code, asked for once the first minute is over, counts the full minute again. */
    @Test
    public void aSecondCodeCountsTheMinuteAgain() {
        AppHost host = AppHost.launchToHome(null);
        host.tap(R.id.home_page_member_register);
        RegisterActivity register = host.waitFor(RegisterActivity.class, 3000);
        TextView send = (TextView) register.findViewById(R.id.activity_member_register_send_pwd);
        host.type(R.id.activity_member_register_phonenum, Members.newPhone());
        host.tap(R.id.activity_member_register_send_pwd);
        // Right after the tap the button is disabled for its countdown.
        assertFalse(send.isEnabled());
        // 70 s lets the one-minute countdown run out with some margin.
        assertTrue(host.runUntil(70000, send::isEnabled));
        host.tap(R.id.activity_member_register_send_pwd);
        // After 2.5 s of the second countdown the button must still be disabled, with its label
        // still showing the countdown suffix.
        host.pass(2500);
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString(), send.getText().toString().endsWith("秒后重试"));
    }

    /**
     * A 7-digit phone is refused by both send and next step, each with its own toast; a wrong code
     * keeps the password section hidden; a short password and mismatched passwords are refused,
     * and the screen stays open.
     */
    @Test
    public void badPhoneWrongCodeAndShortPasswordShowTheMessages() {
        String phone = Members.newPhone();
        AppHost host = AppHost.launchToHome(null);
        host.tap(R.id.home_page_member_register);
        RegisterActivity register = host.waitFor(RegisterActivity.class, 3000);
        host.type(R.id.activity_member_register_phonenum, "1380013");
        host.tap(R.id.activity_member_register_send_pwd);
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        host.tap(R.id.activity_member_register_btn_nextstep);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        host.type(R.id.activity_member_register_phonenum, phone);
        host.tap(R.id.activity_member_register_send_pwd);
        assertTrue(host.runUntil(10000, () -> ReplacementServer.lastSmsCode(phone) != null));
        String code = ReplacementServer.lastSmsCode(phone);
        // The wrong code can never equal the real one: "111111" is used only when the real code is
        // "000000".
        host.type(R.id.activity_member_register_smscode, code.equals("000000") ? "111111" : "000000");
        host.tap(R.id.activity_member_register_btn_nextstep);
        // Polled because the code is checked by the server.
        assertTrue(host.runUntil(10000, () -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast())));
        View submit = register.findViewById(R.id.activity_member_register_layout_submit);
        assertEquals(View.GONE, submit.getVisibility());

        host.type(R.id.activity_member_register_smscode, code);
        host.tap(R.id.activity_member_register_btn_nextstep);
        assertTrue(host.runUntil(10000, () -> submit.getVisibility() == View.VISIBLE));
        host.type(R.id.activity_member_register_pwd, "abc12");
        host.type(R.id.activity_member_register_pwd2, "abc12");
        host.tap(R.id.activity_member_register_btn_submit);
        // "abc12" has five characters, one fewer than the lower bound the message names.
        assertEquals("请设置6-12位字符密码", ShadowToast.getTextOfLatestToast());
        host.type(R.id.activity_member_register_pwd, "abc12345");
        host.type(R.id.activity_member_register_pwd2, "abc12346");
        host.tap(R.id.activity_member_register_btn_submit);
        assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // Gives any delayed finish time to happen before checking that the register screen is
        // still on top.
        host.pass(500);
        assertTrue(host.top() instanceof RegisterActivity);
    }
}
