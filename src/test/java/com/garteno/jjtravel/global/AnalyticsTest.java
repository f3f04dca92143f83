package com.garteno.jjtravel.global;

import static org.junit.Assert.assertTrue;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.model.util.BigDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import server.ReplacementServer;

/** BigDataUtil's page views, events and device info, sent by HttpTools.postRequestBigData. */
@RunWith(AppTestRunner.class)
public class AnalyticsTest {

    @Test
    public void pageViewsEventsAndDeviceInfoReachTheServer() {
        // the device info goes once per process; each test stands for a new one
        BigDataUtil.isSendDeviceInfo = true;
        AppHost host = AppHost.launchToHome(null);

        assertTrue(host.runUntil(10000, () -> received("view", "\"fromPage\":\"用户引导页\",\"toPage\":\"首页加载页\"")));
        assertTrue(host.runUntil(10000, () -> received("event", "\"actionName\":\"点击跳过按钮\"")));
        assertTrue(host.runUntil(10000, () -> received("device", "\"location\":\"31.2304,121.4737\"")));
    }

    /** Whether the server got, at bigdata/kind, the payload the app sent for the data holding the given part. */
    private static boolean received(String kind, String part) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // i + 1 < size: a data log needs at least one log after it that can carry its url.
        for (int i = 0; i + 1 < logs.size(); i++) {
            if ("BigData|data".equals(logs.get(i).tag) && logs.get(i).msg.contains(part)) {
                for (int j = i + 1; j < logs.size(); j++) {
                    if ("BigData|url".equals(logs.get(j).tag)) {
                        String url = logs.get(j).msg;
                        // 7 is the length of "result="; the rest of the url is the payload,
                        // decoded before it is compared with what the server kept.
                        String sent = URLDecoder.decode(url.substring(url.indexOf("result=") + 7), StandardCharsets.UTF_8);
                        // Only the first url log after the matching data log decides; later data
                        // logs holding the part are not tried.
                        return url.contains("bigdata/" + kind + "?") && ReplacementServer.analytics(kind).contains(sent);
                    }
                }
            }
        }
        return false;
    }
}
