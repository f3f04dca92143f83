package com.garteno.jjtravel;

import android.app.Activity;

import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.homepage.UserGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start command (README): runs the app from its launcher under Robolectric with the
 * replacement server up, lets the start chain run (the user guide on the first run of a version,
 * skipped as a user would; the splash; home) and prints each screen reached and its text.
 * Not one of the tests: surefire runs it only when asked for by name.
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        AppHost host = AppHost.launch();
        Activity shown = null;
        long end = System.currentTimeMillis() + 20000;
        // Polls every 200 ms for up to 20 s of wall time, and stops once home is on top.
        while (System.currentTimeMillis() < end && !(shown instanceof HomeActivity)) {
            host.pass(200);
            // Screens are compared by identity, so each one is printed once, as it comes on top.
            if (host.top() != shown) {
                shown = host.top();
                print(host);
                if (shown instanceof UserGuideActivity) {
                    // tap steps the system, so the next screen is opened before the loop goes on.
                    host.tap(R.id.user_guide_skip);
                }
            }
        }
        // Home's own calls get 3 s to be answered before the last print.
        host.pass(3000);
        System.out.println("== home after its own calls were answered:");
        print(host);
    }

    private static void print(AppHost host) {
        System.out.println("== screen: " + (host.top() == null ? "none" : host.top().getClass().getSimpleName()));
        System.out.println(host.screenText());
    }
}
