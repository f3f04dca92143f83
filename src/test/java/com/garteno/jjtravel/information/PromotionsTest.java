/*
 * Checks the promotions screen opened from home, first from the promotions the application loaded
 * at start, then after they are replaced by an empty container and by null, where the screen
 * fetches them from the server itself. A row opens a web page that loads the promotion's address
 * on the configured server and offers sharing. titles() joins the titles the list's adapter holds,
 * in adapter order, so order and content are compared as one string.
 */
package com.garteno.jjtravel.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.global.AppWebViewActivity;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.information.promotion.PromotionsActivity;
import com.garteno.jjtravel.model.net.bean.promotion.NewPromotionBean;
import com.garteno.jjtravel.model.net.bean.promotion.NewPromotionContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class PromotionsTest {

    /**
     * J21: the promotions the app loaded at start, heaviest first; a row opens its page with its
     * title and a share button; with nothing loaded yet the screen asks the server itself.
     */
    @Test
    public void promotionsOpenTheirPagesFromTheCacheOrTheServer() {
        AppHost host = AppHost.launchToHome(null);
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // Both the version container and a non-empty promotion list must be loaded before the
        // promotions button is tapped.
        assertTrue(host.runUntil(5000, () -> app.versionContainer != null && app.newPromotionContainer != null
                && app.newPromotionContainer.getPromotions().getPromotions().size() > 0));

        host.tap(R.id.home_page_promotion_center);
        PromotionsActivity promotions = host.waitFor(PromotionsActivity.class, 3000);
        assertTrue(host.screenText(), host.screenText().contains("活动中心"));
        ListView list = (ListView) promotions.findViewById(R.id.promotions_list);
        assertEquals("新会员注册礼|平日特惠8折起|西湖边的好时光", titles(list));

        // The click is sent with a row view built for position 0, and step() lets the click start
        // the page.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        host.step();
        AppWebViewActivity page = host.waitFor(AppWebViewActivity.class, 3000);
        assertTrue(host.screenText(), host.screenText().contains("新会员注册礼"));
        WebView web = (WebView) page.findViewById(R.id.app_webview);
        // The page loads the jjtravel.server property followed by page/promotion/8.
        assertEquals(System.getProperty("jjtravel.server") + "page/promotion/8", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.nav_titlebar_right_icon).performClick();
        // The share button starts a chooser whose EXTRA_INTENT is the SEND intent, and its text
        // ends with the page's path.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("page/promotion/8"));

        host.tap(R.id.nav_titlebar_lefticon);
        host.waitFor(PromotionsActivity.class, 3000);
        host.tap(R.id.nav_titlebar_lefticon);
        host.waitFor(HomeActivity.class, 3000);
        // An empty container makes the screen fetch the promotions; afterwards the application's
        // container holds all 3.
        app.newPromotionContainer = new NewPromotionContainer();
        host.tap(R.id.home_page_promotion_center);
        PromotionsActivity fetched = host.waitFor(PromotionsActivity.class, 3000);
        ListView fetchedList = (ListView) fetched.findViewById(R.id.promotions_list);
        assertTrue(host.runUntil(5000, () -> fetchedList.getAdapter() != null && fetchedList.getAdapter().getCount() > 0));
        assertEquals("新会员注册礼|平日特惠8折起|西湖边的好时光", titles(fetchedList));
        assertEquals(3, app.newPromotionContainer.getPromotions().getPromotions().size());

        // With no container at all the screen asks the server too.
        host.tap(R.id.nav_titlebar_lefticon);
        host.waitFor(HomeActivity.class, 3000);
        // A null container must also lead to a fetch instead of a failure.
        app.newPromotionContainer = null;
        host.tap(R.id.home_page_promotion_center);
        ListView none = (ListView) host.waitFor(PromotionsActivity.class, 3000).findViewById(R.id.promotions_list);
        assertTrue(host.runUntil(5000, () -> none.getAdapter() != null && none.getAdapter().getCount() > 0));
        assertEquals("新会员注册礼|平日特惠8折起|西湖边的好时光", titles(none));
    }

    private static String titles(ListView list) {
        StringBuilder out = new StringBuilder();
        // The adapter is checked on each pass, so a list without an adapter gives an empty string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.append(i == 0 ? "" : "|").append(((NewPromotionBean) list.getAdapter().getItem(i)).getTitle());
        }
        return out.toString();
    }
}
