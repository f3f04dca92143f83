/*
 * Checks the points history reached through the member-centre tile. For seeded member 1001, the in
 * and out tabs must split the records shown under the all tab. For a fresh member, the empty
 * message must show on every tab. The list adapter is read straight after each tab tap, so the
 * tests rely on a tab switch updating the adapter without further waiting.
 */
package com.garteno.jjtravel.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.Members;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.Screens;
import com.garteno.jjtravel.controller.member.score.history.ScoreHistroyActivity;
import com.garteno.jjtravel.model.net.bean.member.score.ScoreHistoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J18: the member's points and their history. */
@RunWith(AppTestRunner.class)
public class ScoreHistoryTest {

    @Test
    public void historyShowsAllEarnedAndSpentPoints() {
        AppHost host = AppHost.launchToHome("1001");
        Screens.openMemberCenter(host);
        Screens.tile(host, "我的积分");
        ScoreHistroyActivity page = host.waitFor(ScoreHistroyActivity.class, 5000);
        ListView list = (ListView) page.findViewById(R.id.points_new_list);
        // The result is not asserted; this only waits for the history to load, and the assertions
        // below fail on an empty list.
        host.runUntil(5000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        String screen = host.screenText();
        String points = ((TextView) page.findViewById(R.id.points_new_current_points_text)).getText().toString();
        // The balance shown must equal the points held in the login container.
        assertEquals(((com.garteno.jjtravel.controller.global.AppApplication) page.getApplication()).loginContainer.getPoint(), points);
        // Each expected record has its signed amount and its description on separate lines of the
        // screen text.
        assertTrue(screen, screen.contains("+10000\n入住赠送积分 王府井吉吉酒店") && screen.contains("-1990\n积分兑换住宿 徐家汇快捷酒店"));
        int all = list.getAdapter().getCount();

        host.tap(R.id.points_new_tab_in);
        int in = list.getAdapter().getCount();
        for (int i = 0; i < in; i++) {
            // Every item on the in tab must have consume type IN.
            assertEquals("IN", ((ScoreHistoryBean) list.getAdapter().getItem(i)).getConsumeType());
        }
        assertTrue(host.screenText().contains("入住赠送积分 王府井吉吉酒店"));
        host.tap(R.id.points_new_tab_out);
        int out = list.getAdapter().getCount();
        assertFalse(host.screenText().contains("入住赠送积分 王府井吉吉酒店"));
        assertTrue(host.screenText(), host.screenText().contains("-1990\n积分兑换住宿 徐家汇快捷酒店"));
        // The seed has at least two earned records and one spent record, and the counts of the two
        // tabs must add up to the all tab's count.
        assertTrue(in >= 2 && out >= 1 && in + out == all);
        host.tap(R.id.points_new_tab_all);
        assertEquals(all, list.getAdapter().getCount());
    }

    @Test
    public void newMemberSeesNoHistoryOnAnyTab() {
        AppHost host = AppHost.launchToHome(Members.newMember());
        Screens.openMemberCenter(host);
        Screens.tile(host, "我的积分");
        ScoreHistroyActivity page = host.waitFor(ScoreHistroyActivity.class, 5000);
        // An empty history gives nothing to poll for, so a fixed 1.5 s pass lets the request
        // finish.
        host.pass(1500);
        assertEquals("0", ((TextView) page.findViewById(R.id.points_new_current_points_text)).getText().toString());
        assertTrue(host.screenText(), host.screenText().contains("暂无积分记录"));
        host.tap(R.id.points_new_tab_in);
        host.tap(R.id.points_new_tab_out);
        assertTrue(host.screenText(), host.screenText().contains("暂无积分记录"));
    }
}
