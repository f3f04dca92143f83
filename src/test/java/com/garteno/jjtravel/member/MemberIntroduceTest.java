/*
 * Walks the member introduction screen, reached from home with nobody logged in. Each of its three
 * rows must open AppWebViewActivity under the row's title and load the matching page from
 * assets/html, and the title bar's left icon must lead back. rows, titles and pages are parallel
 * arrays read with the same index, so a new entry needs adding to all three.
 */
package com.garteno.jjtravel.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppWebViewActivity;
import com.garteno.jjtravel.controller.member.memberintroduce.MemberIntroduceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;

@RunWith(AppTestRunner.class)
public class MemberIntroduceTest {

    /** J22: each of the three rows opens its page from the app's assets under its title. */
    @Test
    public void rowsOpenTheAssetPages() throws IOException {
        AppHost host = AppHost.launchToHome(null);
        host.tap(R.id.home_page_member_introduce);
        host.waitFor(MemberIntroduceActivity.class, 3000);
        int[] rows = { R.id.member_introduce_club_layout, R.id.member_introduce_points_layout, R.id.member_introduce_more_layout };
        String[] titles = { "会员俱乐部", "积分计划", "更多礼遇" };
        String[] pages = { "member.html", "points.html", "more.html" };
        for (int i = 0; i < rows.length; i++) {
            host.tap(rows[i]);
            AppWebViewActivity page = host.waitFor(AppWebViewActivity.class, 3000);
            assertTrue(host.screenText(), host.screenText().contains(titles[i]));
            // The URL is read from the WebView's shadow because Robolectric renders nothing. The
            // asset is then opened separately and must yield at least one byte, so a missing or
            // empty file fails the test.
            String url = shadowOf((WebView) page.findViewById(R.id.app_webview)).getLastLoadedUrl();
            assertEquals("file:///android_asset/html/" + pages[i], url);
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("html/" + pages[i])) {
                assertTrue(in.read() != -1);
            }
            host.tap(R.id.nav_titlebar_lefticon);
            host.waitFor(MemberIntroduceActivity.class, 3000);
        }
    }
}
