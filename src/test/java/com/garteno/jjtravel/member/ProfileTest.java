/*
 * Covers PersonEditActivity, reached through openProfile from home with a saved member id. It
 * checks the member summary, the change-password path that reuses PasswordTest.setNewPassword, and
 * the upgrade form that completes the profile. The upgrade tests check the form's local checks for
 * name and credential number and the server's refusal of a malformed ID number. On success they
 * check the coupon message and that the profile no longer offers completion.
 */
package com.garteno.jjtravel.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.Members;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.Screens;
import com.garteno.jjtravel.controller.member.login.ForgetPasswordActivity;
import com.garteno.jjtravel.controller.member.login.PersonEditActivity;
import com.garteno.jjtravel.controller.member.login.UpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ProfileTest {

    @Test
    public void profileShowsTheMemberAndChangesThePassword() {
        String phone = Members.newPhone();
        // register returns the new member's id, which openProfile passes to launchToHome as the
        // saved member.
        String userId = Members.register(phone, "oldpass1");
        AppHost host = openProfile(userId);
        String profile = host.screenText();
        // A newly registered member is silver with an incomplete profile, so the completion row is
        // offered.
        assertTrue(profile, profile.contains(phone) && profile.contains("银卡会员") && profile.contains("完善个人资料"));

        host.tap(R.id.person_edit_password_layout);
        host.waitFor(ForgetPasswordActivity.class, 3000);
        assertTrue(host.screenText(), host.screenText().contains("修改密码"));
        // The same SMS flow as for a forgotten password. Here it ends back on the profile with the
        // success toast.
        PasswordTest.setNewPassword(host, phone, "newpass2");
        host.waitFor(PersonEditActivity.class, 10000);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(Members.canLogIn(phone, "newpass2"));
    }

    @Test
    public void completingTheProfileUpgradesTheMemberAndOffersTheCoupon() {
        AppHost host = openProfile(Members.newMember());
        host.tap(R.id.person_edit_upgrade_layout);
        host.waitFor(UpgradeActivity.class, 3000);
        assertTrue(host.screenText(), host.screenText().contains("身份证"));
        // The credential type starts as ID card. The type row opens a list dialog, and 护照 is
        // picked so E12345678 is submitted as a passport number.
        host.tap(R.id.activity_member_upgrade_CredentialsType_layout);
        Screens.tapDialogRow(host, R.id.pup_dialog_list, "护照");
        assertTrue(host.screenText(), host.screenText().contains("护照"));
        host.type(R.id.activity_member_upgrade_realName, "王芳");
        host.type(R.id.activity_member_upgrade_CredentialsNumber, "E12345678");
        host.tap(R.id.member_upgrade_btn);
        // The server's success shows a message naming the 50 coupon. 知道了 dismisses it and returns
        // to the profile.
        assertTrue(host.runUntil(10000, () -> host.screenText().contains("恭喜您,50元优惠券以发放至您账户")));
        host.tapText("知道了");
        host.waitFor(PersonEditActivity.class, 3000);
        String profile = host.screenText();
        assertTrue(profile, profile.contains("王芳"));
        // Once completed, the profile shows the name entered and no longer offers 完善个人资料.
        assertFalse(profile, profile.contains("完善个人资料"));
    }

    @Test
    public void upgradeAsksForNameAndNumberAndShowsTheServersAnswer() {
        AppHost host = openProfile(Members.newMember());
        host.tap(R.id.person_edit_upgrade_layout);
        host.waitFor(UpgradeActivity.class, 3000);
        // An empty name and then an empty number are refused locally, one at a time and in that
        // order. Only the third submit reaches the server.
        host.tap(R.id.member_upgrade_btn);
        assertEquals("请输入您的姓名！", ShadowToast.getTextOfLatestToast());
        host.type(R.id.activity_member_upgrade_realName, "王芳");
        host.tap(R.id.member_upgrade_btn);
        assertEquals("请输入您的证件号码！", ShadowToast.getTextOfLatestToast());
        // With the default ID-card type, this five-digit number is refused by a format check, and
        // the answer comes back as a toast.
        host.type(R.id.activity_member_upgrade_CredentialsNumber, "12345");
        host.tap(R.id.member_upgrade_btn);
        assertTrue(host.runUntil(10000, () -> "身份证号码格式有误".equals(ShadowToast.getTextOfLatestToast())));
        // Half a second passes so that a late navigation would show before the test checks that
        // the upgrade form is still on top.
        host.pass(500);
        assertTrue(host.top() instanceof UpgradeActivity);
    }

    /** From home, logged in with a saved id, through the member centre to the profile. */
    private static AppHost openProfile(String userId) {
        AppHost host = AppHost.launchToHome(userId);
        Screens.openMemberCenter(host);
        Screens.tile(host, "个人资料");
        host.waitFor(PersonEditActivity.class, 3000);
        return host;
    }
}
