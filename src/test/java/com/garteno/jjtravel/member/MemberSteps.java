package com.garteno.jjtravel.member;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.member.center.MemberCenterActivity;
import com.garteno.jjtravel.model.util.MD5;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ReplacementServer;

/** Steps the member jobs share: a fresh member on the server, the member centre and its tiles. */
final class MemberSteps {

    private static int serial;

    private MemberSteps() {
    }

    /** Registers a new member with the server, as the registration screen does, and returns its id. */
    static String newMember() {
        String phone = String.format("137%08d", (System.currentTimeMillis() / 10 + serial++) % 100000000L);
        MD5 md5 = new MD5();
        post("member/register/code/" + phone + "/" + md5.getMD5ofStr(md5.getMD5ofStr("android") + phone) + "/null", "");
        String code = ReplacementServer.lastSmsCode(phone);
        String reply = post("member/register", "telephone=" + phone + "&password=" + md5.getMD5ofStr("654321")
                + "&registercode=" + code);
        Matcher m = Pattern.compile("<userId>(\\d+)</userId>").matcher(reply);
        if (!m.find()) {
            throw new AssertionError("registration failed: " + reply);
        }
        return m.group(1);
    }

    /** Completes the member's profile with the server, as the upgrade screen does (it gives a coupon). */
    static void completeProfile(String userId) {
        String reply = post("member/upgrade", "userId=" + userId + "&fullName=Wang&identityType=PASSPORT&identityNo=E12345678");
        if (!reply.contains("<code>0</code>")) {
            throw new AssertionError("profile not completed: " + reply);
        }
    }

    private static String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("jjtravel.server") + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** From home, the header opens the member centre; waits until it shows the member's level. */
    static MemberCenterActivity openMemberCenter(AppHost host) {
        host.tap(R.id.home_page_user_logined_layout);
        MemberCenterActivity center = host.waitFor(MemberCenterActivity.class, 5000);
        host.runUntil(5000, () -> ((TextView) center.findViewById(R.id.member_level_text)).getText().length() > 0
                && ((GridView) center.findViewById(R.id.fragment_member_center_new_gridview)).getChildCount() > 0);
        return center;
    }

    /** Taps the member centre's grid tile that shows the given text. */
    static void tile(AppHost host, String text) {
        GridView grid = (GridView) host.top().findViewById(R.id.fragment_member_center_new_gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            TextView desc = (TextView) cell.findViewById(R.id.item_member_center_new_menu_text_desc);
            if (text.contentEquals(desc.getText())) {
                int position = grid.getFirstVisiblePosition() + i;
                grid.performItemClick(cell, position, grid.getAdapter().getItemId(position));
                host.step();
                return;
            }
        }
        throw new AssertionError("no tile " + text + ":\n" + host.screenText());
    }
}
