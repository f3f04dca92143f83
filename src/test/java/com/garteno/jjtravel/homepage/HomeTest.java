package com.garteno.jjtravel.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.query.HotelQueryActivity;
import com.garteno.jjtravel.controller.member.center.MemberCenterActivity;
import com.garteno.jjtravel.controller.member.login.LoginActivity;
import com.garteno.jjtravel.controller.member.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

@RunWith(AppTestRunner.class)
public class HomeTest {

    /** J26 logged out: tonight's offer, the ways to log in and register, search, and double back to leave. */
    @Test
    public void loggedOutHomeLeadsToLoginRegisterSearchAndLeavesOnDoubleBack() {
        AppHost host = AppHost.launchToHome(null);
        HomeActivity home = (HomeActivity) host.top();
        assertTrue(host.screenText(), host.runUntil(5000, () -> host.screenText().matches("(?s).*今晚\\d+家酒店可订，最低￥\\d+起.*")));
        String screen = host.screenText();
        assertTrue(screen, screen.contains("登录") && screen.contains("注册"));
        assertFalse(screen, screen.contains("您好"));

        host.tap(R.id.home_page_member_login);
        host.waitFor(LoginActivity.class, 3000);
        back(host);
        host.waitFor(HomeActivity.class, 3000);
        host.tap(R.id.home_page_member_register);
        host.waitFor(RegisterActivity.class, 3000);
        back(host);
        host.waitFor(HomeActivity.class, 3000);
        host.tap(R.id.bookinghotel_homepage_layout);
        host.waitFor(HotelQueryActivity.class, 3000);
        back(host);
        assertSame(home, host.waitFor(HomeActivity.class, 3000));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        pressBack(home);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        int[] exit = { -1 };
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("the test keeps the process");
            }
        });
        try {
            pressBack(home);
        } finally {
            System.setSecurityManager(before);
        }
        Intent launcher = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(launcher), launcher.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(0, exit[0]);
    }

    /** J26 logged in: the welcome with name and points, the next order, and on to the member centre. */
    @Test
    public void loggedInHomeShowsNamePointsNextOrderAndOpensMemberCenter() {
        AppHost host = AppHost.launchToHome("1001");
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        assertTrue(host.screenText(), host.runUntil(5000,
                () -> host.screenText().matches("(?s).*\\d{4}-\\d{2}-\\d{2}  \\S*酒店.*")));
        String screen = host.screenText();
        assertTrue(screen, screen.contains("您好，李明"));
        assertTrue(screen, app.loginContainer.getPoint().matches("\\d+") && screen.contains("积分:  " + app.loginContainer.getPoint()));

        host.tap(R.id.home_page_user_logined_layout);
        host.waitFor(MemberCenterActivity.class, 3000);
    }

    /**
     * J26: a login restored in the background after home was drawn (the service's minute check)
     * shows when the news broadcast for the last banner the service cached arrives, not before.
     * Under this host the service finds its banner files already there and sends no broadcast, so
     * the test sends the two the service sends once the two news banners are downloaded.
     */
    @Test
    public void newsBroadcastOfTheLastBannerRedrawsHome() {
        AppHost host = AppHost.launchToHome(null);
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        host.pass(1000);
        assertFalse(host.screenText(), host.screenText().contains("您好"));
        app.getSharedPreferences("login_info_share", 0).edit().putString("login_info", "1001").commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(host.runUntil(5000, () -> app.loginContainer.isLogin()));
        host.pass(500);
        assertFalse(host.screenText(), host.screenText().contains("您好"));

        assertEquals(2, app.getTabIndex());
        Intent news = new Intent(HomeActivity.HOME_BROADCAST_ACTION).setPackage(app.getPackageName());
        app.sendBroadcast(news);
        host.pass(500);
        assertFalse(host.screenText(), host.screenText().contains("您好"));
        app.sendBroadcast(news);
        assertTrue(host.screenText(), host.runUntil(3000, () -> host.screenText().contains("您好，李明")));
    }

    /** The back key, pressed and released on the screen. */
    static void pressBack(android.app.Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static void back(AppHost host) {
        pressBack(host.top());
        host.step();
    }
}
