/*
 * Tests the forgotten-password screen, reached from login while logged out. Each test first
 * registers a member with an old password through Members. setNewPassword drives the SMS round
 * trip, reading the sent code from ReplacementServer. Both tests then use Members.canLogIn to
 * check which password the server accepts. setNewPassword is package-visible, and ProfileTest
 * reuses it for the change-password path.
 */
package com.garteno.jjtravel.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.Members;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.member.center.MemberCenterActivity;
import com.garteno.jjtravel.controller.member.login.ForgetPasswordActivity;
import com.garteno.jjtravel.controller.member.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

@RunWith(AppTestRunner.class)
public class PasswordTest {

    @Test
    public void forgottenPasswordFromLoginSetsTheNewOneAndLogsIn() {
        String phone = Members.newPhone();
        Members.register(phone, "oldpass1");
        AppHost host = openForgotPassword();
        assertTrue(host.screenText(), host.screenText().contains("忘记密码"));
        setNewPassword(host, phone, "newpass2");
        host.waitFor(MemberCenterActivity.class, 10000);
        assertTrue(host.runUntil(5000, () -> host.screenText().contains(phone)));
        assertTrue(Members.canLogIn(phone, "newpass2"));
        assertFalse(Members.canLogIn(phone, "oldpass1"));
    }

    @Test
    public void unknownPhoneMismatchAndWrongCodeAreAnswered() {
        String phone = Members.newPhone();
        Members.register(phone, "oldpass1");
        AppHost host = openForgotPassword();
        // A newly generated, unregistered number. The server sends no code and the app shows its
        // failure toast.
        host.type(R.id.activity_member_forgetpwd_edtPhoneNumber, Members.newPhone());
        host.tap(R.id.activity_member_send_pwd);
        assertTrue(host.runUntil(10000, () -> "发送失败，请稍后重试或者和我们联系".equals(ShadowToast.getTextOfLatestToast())));

        host.type(R.id.activity_member_forgetpwd_edtPhoneNumber, phone);
        // A made-up code is enough here: the password mismatch is caught locally first. The second
        // submit then sends the code and gets the wrong-code answer.
        host.type(R.id.activity_member_forgetpwd_authcode, "123456");
        host.type(R.id.member_password_new_edt, "newpass2");
        host.type(R.id.member_password_confirm_edt, "newpass3");
        host.tap(R.id.activity_member_modify_pwd);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        host.type(R.id.member_password_confirm_edt, "newpass2");
        host.tap(R.id.activity_member_modify_pwd);
        assertTrue(host.runUntil(10000, () -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast())));
        // Half a second passes so that a late screen change would show. Then the test checks that
        // the password screen is still on top and the old password still works.
        host.pass(500);
        assertTrue(host.top() instanceof ForgetPasswordActivity);
        assertTrue(Members.canLogIn(phone, "oldpass1"));
    }

    /** Home → 登录 → 忘记密码, logged out. */
    private static AppHost openForgotPassword() {
        AppHost host = AppHost.launchToHome(null);
        host.tap(R.id.home_page_member_login);
        host.waitFor(LoginActivity.class, 3000);
        host.tap(R.id.login_forget_password_txt);
        host.waitFor(ForgetPasswordActivity.class, 3000);
        return host;
    }

    /** On the password screen: asks for the SMS code, types it and the new password twice, and submits. */
    static void setNewPassword(AppHost host, String phone, String password) {
        host.type(R.id.activity_member_forgetpwd_edtPhoneNumber, phone);
        // The last code is taken before the tap, so the wait below can tell a freshly sent code
        // from any earlier one.
        String registerCode = ReplacementServer.lastSmsCode(phone);
        host.tap(R.id.activity_member_send_pwd);
        assertTrue(host.runUntil(10000, () -> !registerCode.equals(ReplacementServer.lastSmsCode(phone))));
        // Types the fresh code from the server into the form, as a user would from the SMS.
        host.type(R.id.activity_member_forgetpwd_authcode, ReplacementServer.lastSmsCode(phone));
        host.type(R.id.member_password_new_edt, password);
        host.type(R.id.member_password_confirm_edt, password);
        // The caller then waits for the screen the flow moves to: the member centre after a
        // forgotten password, or the profile after a change.
        host.tap(R.id.activity_member_modify_pwd);
    }
}
