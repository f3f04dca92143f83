/*
 * Broadcasts two pushed messages, one with extras and one without, while the loading page shows.
 * It then checks the exact text that LoadingPageActivity's receiver logs under the tag
 * MessageReceiver, in the order the messages were sent.
 */
package com.garteno.jjtravel.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.controller.homepage.LoadingPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** LoadingPageActivity's receiver for the messages the push SDK hands on. */
@RunWith(AppTestRunner.class)
public class PushMessageTest {

    @Test
    public void messageBroadcastIsHandledWhileTheLoadingPageShows() {
        AppHost.launch();
        // the push SDK hands a message on while the loading page shows, with extras and without
        Intent withExtras = new Intent(LoadingPageActivity.MESSAGE_RECEIVED_ACTION_NAME);
        withExtras.putExtra(LoadingPageActivity.EXTRA_MESSAGE, "周末特惠开始了");
        withExtras.putExtra(LoadingPageActivity.EXTRA_EXTRAS, "{\"promotionId\":\"7\"}");
        // The first message carries a JSON extras string.
        RuntimeEnvironment.getApplication().sendBroadcast(withExtras);
        Intent plain = new Intent(LoadingPageActivity.MESSAGE_RECEIVED_ACTION_NAME);
        plain.putExtra(LoadingPageActivity.EXTRA_MESSAGE, "积分到账");
        RuntimeEnvironment.getApplication().sendBroadcast(plain);
        // idle delivers both queued broadcasts before the log is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> handled = logs("MessageReceiver");
        assertEquals(2, handled.size());
        assertEquals("message : 周末特惠开始了\nextras : {\"promotionId\":\"7\"}\n", handled.get(0));
        assertEquals("message : 积分到账\n", handled.get(1));
    }

    private static List<String> logs(String tag) {
        List<String> msgs = new ArrayList<>();
        // Robolectric's ShadowLog returns the entries for this tag in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        return msgs;
    }
}
