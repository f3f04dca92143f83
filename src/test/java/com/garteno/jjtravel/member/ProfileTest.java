package com.garteno.jjtravel.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.member.center.MemberCenterActivity;
import com.garteno.jjtravel.controller.member.login.ForgetPasswordActivity;
import com.garteno.jjtravel.controller.member.login.PersonEditActivity;
import com.garteno.jjtravel.controller.member.login.UpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

@RunWith(AppTestRunner.class)
public class ProfileTest {

    /** From home, logged in with a saved id, through the member centre to the profile. */
    private static AppHost openProfile(String userId) {
        AppHost host = AppHost.launchToHome(userId);
        host.tap(R.id.home_page_user_logined_layout);
        MemberCenterActivity centre = host.waitFor(MemberCenterActivity.class, 3000);
        GridView grid = (GridView) centre.findViewById(R.id.fragment_member_center_new_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItemId(i) == 16) { // the profile tile
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 16);
            }
        }
        host.step();
        host.waitFor(PersonEditActivity.class, 3000);
        return host;
    }

    @Test
    public void profileShowsTheMemberAndChangesThePassword() {
        String phone = MemberFixture.newPhone();
        String userId = MemberFixture.register(phone, "oldpass1");
        AppHost host = openProfile(userId);
        String profile = host.screenText();
        assertTrue(profile, profile.contains(phone) && profile.contains("银卡会员") && profile.contains("完善个人资料"));

        host.tap(R.id.person_edit_password_layout);
        host.waitFor(ForgetPasswordActivity.class, 3000);
        assertTrue(host.screenText(), host.screenText().contains("修改密码"));
        host.type(R.id.activity_member_forgetpwd_edtPhoneNumber, phone);
        String registerCode = ReplacementServer.lastSmsCode(phone);
        host.tap(R.id.activity_member_send_pwd);
        assertTrue(host.runUntil(10000, () -> !registerCode.equals(ReplacementServer.lastSmsCode(phone))));
        host.type(R.id.activity_member_forgetpwd_authcode, ReplacementServer.lastSmsCode(phone));
        host.type(R.id.member_password_new_edt, "newpass2");
        host.type(R.id.member_password_confirm_edt, "newpass2");
        host.tap(R.id.activity_member_modify_pwd);
        host.waitFor(PersonEditActivity.class, 10000);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(MemberFixture.canLogIn(phone, "newpass2"));
    }

    @Test
    public void completingTheProfileUpgradesTheMemberAndOffersTheCoupon() {
        String phone = MemberFixture.newPhone();
        String userId = MemberFixture.register(phone, "oldpass1");
        AppHost host = openProfile(userId);
        host.tap(R.id.person_edit_upgrade_layout);
        host.waitFor(UpgradeActivity.class, 3000);
        assertTrue(host.screenText(), host.screenText().contains("身份证"));
        host.tap(R.id.activity_member_upgrade_CredentialsType_layout);
        Dialog types = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) types.findViewById(R.id.pup_dialog_list);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        host.step();
        assertTrue(host.screenText(), host.screenText().contains("护照"));
        host.type(R.id.activity_member_upgrade_realName, "王芳");
        host.type(R.id.activity_member_upgrade_CredentialsNumber, "E12345678");
        host.tap(R.id.member_upgrade_btn);
        assertTrue(host.runUntil(10000, () -> host.screenText().contains("恭喜您,50元优惠券以发放至您账户")));
        host.tapText("知道了");
        host.waitFor(PersonEditActivity.class, 3000);
        String profile = host.screenText();
        assertTrue(profile, profile.contains("王芳"));
        assertFalse(profile, profile.contains("完善个人资料"));
    }

    @Test
    public void upgradeAsksForNameAndNumberAndShowsTheServersAnswer() {
        String phone = MemberFixture.newPhone();
        String userId = MemberFixture.register(phone, "oldpass1");
        AppHost host = openProfile(userId);
        host.tap(R.id.person_edit_upgrade_layout);
        host.waitFor(UpgradeActivity.class, 3000);
        host.tap(R.id.member_upgrade_btn);
        assertEquals("请输入您的姓名！", ShadowToast.getTextOfLatestToast());
        host.type(R.id.activity_member_upgrade_realName, "王芳");
        host.tap(R.id.member_upgrade_btn);
        assertEquals("请输入您的证件号码！", ShadowToast.getTextOfLatestToast());
        host.type(R.id.activity_member_upgrade_CredentialsNumber, "12345");
        host.tap(R.id.member_upgrade_btn);
        assertTrue(host.runUntil(10000, () -> "身份证号码格式有误".equals(ShadowToast.getTextOfLatestToast())));
        host.pass(500);
        assertTrue(host.top() instanceof UpgradeActivity);
    }
}
