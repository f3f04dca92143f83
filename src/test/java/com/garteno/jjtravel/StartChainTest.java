package com.garteno.jjtravel;

import static org.junit.Assert.assertTrue;

import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.homepage.SplashActivity;
import com.garteno.jjtravel.controller.homepage.UserGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class StartChainTest {

    @Test
    public void firstRunShowsGuideThenSplashThenHome() {
        AppHost host = AppHost.launch();
        host.waitFor(UserGuideActivity.class, 5000);
        host.tap(R.id.user_guide_skip);
        // Checking for the splash in between proves the order: guide, then splash, then home.
        host.waitFor(SplashActivity.class, 5000);
        host.waitFor(HomeActivity.class, 10000);
        assertTrue(host.screenText(), host.screenText().contains("预订酒店"));
    }

    @Test
    public void savedLoginIsRestoredOnHome() {
        // Member 1001 must already be known to the server, since its name is expected on home.
        AppHost host = AppHost.launchToHome("1001");
        // The header's name shows only after the restored login's own call has answered.
        host.pass(2000);
        assertTrue(host.screenText(), host.screenText().contains("李明"));
    }
}
