/*
 * Tests the home screen in two states. The logged-out state shows tonight's offer and the login
 * and register links; the logged-in state shows the user's name, points and next order. Screen
 * text comes from AppHost.screenText and is matched with regular expressions, because counts,
 * prices and dates change. The logged-out test also presses back twice to leave. A temporary
 * SecurityManager catches System.exit, so the test JVM keeps running while the exit status is
 * recorded. pressBack and back are shared: SplashTest calls back.
 */
package com.garteno.jjtravel.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.homepage.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

@RunWith(AppTestRunner.class)
public class HomeTest {

    /** J26 logged out: tonight's offer, the ways to log in and register, and double back to leave. */
    @Test
    public void loggedOutHomeOffersLoginAndRegisterAndLeavesOnDoubleBack() {
        AppHost host = AppHost.launchToHome(null);
        HomeActivity home = (HomeActivity) host.top();
        // (?s) lets . match newlines, so the pattern can find the offer anywhere in the whole
        // screen text; \d+ accepts any hotel count and price.
        assertTrue(host.screenText(), host.runUntil(5000, () -> host.screenText().matches("(?s).*今晚\\d+家酒店可订，最低￥\\d+起.*")));
        String screen = host.screenText();
        assertTrue(screen, screen.contains("登录") && screen.contains("注册"));
        assertFalse(screen, screen.contains("您好"));

        // Runs three seconds of posted main-looper work before the first press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        pressBack(home);
        // The first press only shows the toast; home must stay open.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // An array holds the status so the anonymous class can write it; -1 shows that exit was
        // never reached.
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
        // The finally block puts back the earlier manager whatever pressBack throws.
        try {
            pressBack(home);
        } finally {
            System.setSecurityManager(before);
        }
        Intent launcher = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(launcher), launcher.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(0, exit[0]);
    }

    /** J26 logged in: the welcome with name and points, and the next order. */
    @Test
    public void loggedInHomeShowsNamePointsAndNextOrder() {
        AppHost host = AppHost.launchToHome("1001");
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // The pattern is a yyyy-MM-dd date, two spaces, then a hotel name ending in "酒店"; the
        // order loads asynchronously, hence the poll.
        assertTrue(host.screenText(), host.runUntil(5000,
                () -> host.screenText().matches("(?s).*\\d{4}-\\d{2}-\\d{2}  \\S*酒店.*")));
        String screen = host.screenText();
        assertTrue(screen, screen.contains("您好，李明"));
        // The points must be digits only, and the screen must show them after the label and two
        // spaces.
        assertTrue(screen, app.loginContainer.getPoint().matches("\\d+") && screen.contains("积分:  " + app.loginContainer.getPoint()));
    }

    /** The back key, pressed and released on the screen. */
    static void pressBack(android.app.Activity screen) {
        // A down event followed by an up event makes one complete press.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static void back(AppHost host) {
        // Acts on whichever screen is on top, then steps the host so that the press takes effect
        // before the caller waits.
        pressBack(host.top());
        host.step();
    }
}
