/*
 * Checks the member centre's hotline tile: its dialog lists the domestic number, a click on that
 * number starts an ACTION_DIAL intent with a tel: URI, and 取消 closes the dialog.
 */
package com.garteno.jjtravel.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class HotlineCallTest {

    /** J28: the member centre's hotline tile opens the call dialog, whose number opens the dialler. */
    @Test
    public void hotlineDialogOpensTheDiallerWithTheNumber() {
        AppHost host = AppHost.launchToHome("1001");
        Screens.openMemberCenter(host);
        Screens.tile(host, "24小时客服");
        // The tile shows a Dialog, not an activity, so the test reads it through ShadowDialog
        // rather than host.waitFor.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(host.screenText(), dialog.isShowing() && host.screenText().contains("国内客服 10100000"));

        dialog.findViewById(R.id.customer_phone_china_txt).performClick();
        // Robolectric starts no dialler. It only queues the intent, which the test takes from the
        // application's shadow.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10100000", dial.getDataString());
        host.tapText("取消");
        assertFalse(dialog.isShowing());
    }
}
