/*
 * Exercises the member centre screen for the saved member 1001 and for a logged-out start, along
 * with the widgets the screen is built from. The first test reads the level text, the two
 * ProgressWheels' fraction texts and the tile grid, then follows the promotions tile and the
 * gauge. The events test swaps in a parsed reply before the centre opens. Two tests build a
 * MemberMenuAdapter, SlideOnePageGallery or ProgressWheel by hand and drive them directly, with
 * recorder, a Canvas that notes what is drawn, so the wheel's arcs and labels can be compared as
 * strings.
 */
package com.garteno.jjtravel.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.Screens;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.global.AppWebViewActivity;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.member.center.MemberCenterActivity;
import com.garteno.jjtravel.controller.member.center.MemberMenuAdapter;
import com.garteno.jjtravel.controller.member.center.ProgressWheel;
import com.garteno.jjtravel.controller.member.center.SlideOnePageGallery;
import com.garteno.jjtravel.controller.member.login.LoginActivity;
import com.garteno.jjtravel.controller.member.rights.MemberRightsCompareActivity;
import com.garteno.jjtravel.model.net.bean.events.EventsObjectContainer;
import com.garteno.jjtravel.model.util.net.XML2Bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J15: the member centre (each tile's own test opens its tile). */
@RunWith(AppTestRunner.class)
public class MemberCenterTest {

    @Test
    public void memberCentreShowsTheMemberItsTilesAndTheGauge() {
        AppHost host = AppHost.launchToHome("1001");
        MemberCenterActivity center = Screens.openMemberCenter(host);
        String screen = host.screenText();
        assertTrue(screen, screen.contains("李明") && screen.contains("银卡会员") && screen.contains("升级金卡"));
        // The wheels: this cycle's points and stays over what the silver level needs for gold.
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        ProgressWheel points = (ProgressWheel) center.findViewById(R.id.member_new_progress_points_progress_wheel);
        ProgressWheel stays = (ProgressWheel) center.findViewById(R.id.member_new_progress_times_progress_wheel);
        // Each wheel's numerator comes from loginContainer, over a fixed target of 20000 points
        // and 5 stays. A member with 1234 points would read 1234/20000.
        assertEquals(app.loginContainer.getRankScore() + "/20000", points.getFractionText());
        assertEquals(app.loginContainer.getRankTimeSize() + "/5", stays.getFractionText());
        // The grid follows the member-collection event's bit mask (191: all seven tiles).
        GridView grid = (GridView) center.findViewById(R.id.fragment_member_center_new_gridview);
        // Texts are collected from every child row of the grid. Two children with empty text
        // follow the seven tiles, which is why the expected string ends in three spaces.
        StringBuilder tileTexts = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            tileTexts.append(Screens.text(grid.getChildAt(i).findViewById(R.id.item_member_center_new_menu_text_desc))).append(' ');
        }
        assertEquals("我的订单 会员特权 我的优惠券 我的积分 个人资料 24小时客服 特惠活动   ", tileTexts.toString());

        Screens.tile(host, "特惠活动");
        AppWebViewActivity page = host.waitFor(AppWebViewActivity.class, 5000);
        // The promotions page is a web view whose URL carries the member's phone as a query
        // parameter. Only the end of the URL is checked, so the host part does not matter.
        String url = page.getIntent().getStringExtra("web_url");
        assertTrue(url, url.endsWith("page/member-collection?phone=13800138000"));
        page.onBackPressed();
        host.waitFor(MemberCenterActivity.class, 5000);
        host.tap(R.id.member_new_progress_layout);
        host.waitFor(MemberRightsCompareActivity.class, 5000);
    }

    /** A member-collection event whose content is no number leaves the default tiles. */
    @Test
    public void memberCollectionEventWithoutAMaskShowsTheDefaultTiles() throws Exception {
        AppHost host = AppHost.launchToHome("1001");
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // Waits until the app has its own events container, so the replacement below is set after
        // it rather than before.
        host.runUntil(5000, () -> app.eventsContainer != null);
        // The reply holds a member-collection event with empty content, so no bit mask can be read
        // from it. Its enable and disable dates bracket the test run.
        String reply = "<data><code>0</code><events><eventObj><contentType>EVENT_TYPE_MEMBER_COLLECTION</contentType>"
                + "<content></content><enableDate>2000-01-01 00:00:00</enableDate>"
                + "<disableDate>2999-12-31 23:59:59</disableDate></eventObj></events></data>";
        // Parsed with the app's own XML2Bean, so the container has the same shape as one built
        // from a server reply.
        app.eventsContainer = new XML2Bean().getbean(new ByteArrayInputStream(reply.getBytes(StandardCharsets.UTF_8)),
                EventsObjectContainer.class);
        MemberCenterActivity center = Screens.openMemberCenter(host);
        GridView grid = (GridView) center.findViewById(R.id.fragment_member_center_new_gridview);
        // The fallback gives six tiles instead of seven, and the last of them has id 32.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(32, grid.getAdapter().getItemId(5));
    }

    /**
     * Rows of the tile grid and of the slide gallery, as a scrolled list would reuse them: a row
     * drawn for another key loses its red point, an item's id is its own key, and a rightward
     * fling at the anchor is a plain key press.
     */
    @Test
    public void reusedRowsShowTheirOwnItem() {
        AppHost host = AppHost.launchToHome("1001");
        MemberCenterActivity center = Screens.openMemberCenter(host);
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        GridView grid = (GridView) center.findViewById(R.id.fragment_member_center_new_gridview);
        // An adapter over three keys. The test expects the row for key 128, at position 2, to be
        // drawn with the red point.
        MemberMenuAdapter first = new MemberMenuAdapter(center, app, Arrays.asList(1, 2, 128));
        View row = first.getView(2, null, grid);
        assertEquals(View.VISIBLE, row.findViewById(R.id.normalRedPoint).getVisibility());
        // Handing the same row back as convertView for key 2, as a recycling list would, must hide
        // the point again.
        first.getView(1, row, grid);
        assertEquals(View.GONE, row.findViewById(R.id.normalRedPoint).getVisibility());
        MemberMenuAdapter second = new MemberMenuAdapter(center, app, Arrays.asList(8, 16, 32, 4));
        // getItemId returns the key at a position, not the position itself: position 0 gives 8 and
        // position 3 gives 4.
        assertEquals(8, second.getItemId(0));
        assertEquals(4, second.getItemId(3));

        SlideOnePageGallery gallery = new SlideOnePageGallery(center);
        // The anchor is set to the current selection, so the fling below starts at the anchor.
        gallery.setAnchorPosition(gallery.getSelectedItemPosition());
        // A drag from x=10 to x=200 with positive x velocity makes a rightward fling, and onFling
        // returning true shows the gallery handled it.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        MotionEvent up = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 200, 10, 0);
        assertTrue(gallery.onFling(down, up, 1000, 0));
    }

    /**
     * The wheel: spinning moves its arc; with the expired attribute a progress of 0 shows the
     * label 已过期 on a red fill.
     */
    @Test
    public void wheelSpinsAndShowsExpiry() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty attribute set leaves the wheel on its defaults. Laying it out at 200 by 200
        // gives it a size to draw arcs in.
        ProgressWheel wheel = new ProgressWheel(app, Robolectric.buildAttributeSet().build());
        wheel.layout(0, 0, 200, 200);
        wheel.setMaxProgress(100);
        wheel.setSpinDelay(1000);
        wheel.startSpinning();
        List<String> arcs = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        wheel.draw(recorder(arcs, texts));
        // Only the last arc of each draw is compared. The main looper is idled between the two
        // draws so the wheel's posted spin work can run.
        String before = arcs.get(arcs.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        arcs.clear();
        wheel.draw(recorder(arcs, texts));
        wheel.stopSpinning();
        assertNotEquals(before, arcs.get(arcs.size() - 1));

        ProgressWheel expired = new ProgressWheel(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.showExpired, "true").build());
        expired.layout(0, 0, 200, 200);
        expired.setMaxProgress(100);
        expired.setProgress(0);
        arcs.clear();
        texts.clear();
        expired.draw(recorder(arcs, texts));
        assertTrue(texts.toString(), texts.contains("已过期"));
        // Integer.toHexString of an opaque red ARGB paint colour gives ffff0000, so the first arc
        // is filled red.
        assertTrue(arcs.toString(), arcs.get(0).endsWith("#ffff0000"));
    }

    /** A canvas that notes each arc (start, sweep, colour) and text drawn on it. */
    private static Canvas recorder(List<String> arcs, List<String> texts) {
        // A Canvas with no bitmap behind it. Only drawArc and drawText are overridden to record;
        // every other draw call goes to Canvas itself.
        return new Canvas() {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                // Each arc is recorded as start/sweep#colour, for example 0.0/90.0#ffff0000 for a
                // red quarter arc starting at 0 degrees.
                arcs.add(start + "/" + sweep + "#" + Integer.toHexString(paint.getColor()));
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
    }

    @Test
    public void loggedOutTheMemberCentreAsksForTheLoginFirst() {
        AppHost host = AppHost.launchToHome(null);
        // Reached without a login, the member centre asks for one; giving it up goes home.
        host.open(new Intent(RuntimeEnvironment.getApplication(), MemberCenterActivity.class));
        host.step();
        // Backing out of the login screen sends the app home, not back to a member centre with no
        // member.
        host.waitFor(LoginActivity.class, 5000).onBackPressed();
        host.waitFor(HomeActivity.class, 5000);
        // logging in at its gate leads on to the member centre with the member's data
        host.open(new Intent(RuntimeEnvironment.getApplication(), MemberCenterActivity.class));
        host.step();
        host.waitFor(LoginActivity.class, 5000);
        Screens.logIn(host);
        host.waitFor(MemberCenterActivity.class, 10000);
        assertTrue(host.screenText(), host.runUntil(5000, () -> host.screenText().contains("李明")));
    }
}
