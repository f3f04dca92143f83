/*
 * Checks the app's update flow against ReplacementServer. Each test first sets the offered version
 * and whether the update is forced, and a finally block restores "1.0", not forced, so later tests
 * see no update. The optional case declines the offer, then downloads it from settings and follows
 * the toast, the notification with id 1234 and the installer intent. The forced case downloads a
 * package that does not match the app's signature, and the last test starts the service with no
 * intent. The two private helpers prepare and await the install step.
 */
package com.garteno.jjtravel.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.setting.SettingActivity;
import com.garteno.jjtravel.controller.setting.UpdateActivity;
import com.garteno.jjtravel.controller.setting.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import server.ReplacementServer;

@RunWith(AppTestRunner.class)
public class UpdateTest {

    /**
     * J25: an optional update offered on home can be declined; settings then show the badge and
     * the update page, whose button downloads the package from the server and hands it to the
     * installer.
     */
    @Test
    public void declinedUpdateIsDownloadedFromSettingsAndHandedToTheInstaller() throws Exception {
        // "9.9" is newer than the installed "1.0", and false makes the update optional.
        ReplacementServer.setUpdate("9.9", false);
        try {
            AppHost host = AppHost.launchToHome("1001");
            AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
            // The update check finishes some time after home shows, so the test polls for up to 5
            // s for the "version expired" prompt.
            assertTrue(host.runUntil(5000, () -> host.screenText().contains("您的软件版本已过期，请更新")));
            assertTrue(host.screenText(), host.screenText().contains("取消"));
            host.tapText("取消");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Cancelling closes the dialog and records the decline on the application. The badge
            // in settings depends on that record.
            assertTrue(app.updateDeclined);

            SettingActivity setting = SettingTest.openSettings(host);
            // After the decline the badge shows, unlike in SettingTest, where no update is
            // offered.
            assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_update_icon).getVisibility());
            host.tap(R.id.setting_layout_update);
            host.waitFor(UpdateActivity.class, 3000);
            // The update page shows the served version and its notes ("optimise hotel search").
            assertTrue(host.screenText(), host.screenText().contains("9.9") && host.screenText().contains("优化酒店搜索"));

            // kept in the app's own files, where no other app can swap it before the install
            File apk = new File(app.getFilesDir(), "JJTravel/apk");
            // Must come before the click. Afterwards the package manager reports, for the apk
            // path, the app's own package name and the same signature array that the installed app
            // has.
            signedAsThisApp(apk);
            host.top().findViewById(R.id.update_version_btn_update).performClick();
            assertEquals("开始下载，感谢您的支持！！", ShadowToast.getTextOfLatestToast());
            host.step();
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The download posts notification 1234, whose ticker is the app name followed by 更新
            // ("update").
            assertEquals(app.getString(R.string.app_name) + "更新", String.valueOf(shadowOf(notifications).getNotification(1234).tickerText));
            // The installer is another app's screen, so its intent carries no component.
            // awaitOutsideActivity picks it out from the app's own screens.
            Intent install = awaitOutsideActivity(host, 10000);
            assertNotNull("no installer was opened", install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer is pointed at the file in the app's files dir, the path registered by
            // signedAsThisApp.
            assertEquals(apk.getAbsolutePath(), install.getData().getPath());
            // The file holds the server's package for "9.9", which shows the download came from
            // the server.
            assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).contains("9.9"));
            // No notification is left once the installer has been opened.
            assertEquals(0, shadowOf(notifications).size());
        } finally {
            ReplacementServer.setUpdate("1.0", false);
        }
    }

    /** J25: a forced update cannot be declined; a download that is not this app's signed package is not installed. */
    @Test
    public void forcedUpdateOfAnotherPackageIsNotInstalled() {
        ReplacementServer.setUpdate("9.9", true);
        try {
            // Launched with null instead of "1001". The forced prompt still appears on home.
            AppHost host = AppHost.launchToHome(null);
            Application app = RuntimeEnvironment.getApplication();
            assertTrue(host.runUntil(5000, () -> host.screenText().contains("您的软件版本已过期，请更新")));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A forced update offers no cancel button.
            assertFalse(host.screenText(), host.screenText().contains("取消"));
            dialog.onBackPressed();
            // Back does not dismiss the forced dialog either.
            assertTrue(dialog.isShowing());
            host.tapText("确定");
            // No archive info is registered for this path, unlike in the first test, so the
            // download does not count as this app's signed package. Three seconds later the test
            // expects no installer, no file at the path and no notification left.
            File apk = new File(app.getFilesDir(), "JJTravel/apk");
            host.pass(3000);
            assertNull(shadowOf(app).peekNextStartedActivity());
            assertFalse(apk.exists());
            assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        } finally {
            ReplacementServer.setUpdate("1.0", false);
        }
    }

    /** J25: the system restarts the sticky download service after its process was killed, with no intent. */
    @Test
    public void serviceRestartedWithoutIntentStops() {
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        // The test stands in for a system restart: a null intent with START_FLAG_RETRY. With
        // nothing to download, the service must stop itself.
        service.onStartCommand(null, Service.START_FLAG_RETRY, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** The device reads the package at the path as this app, signed with the app's own key. */
    private static void signedAsThisApp(File apk) {
        Application app = RuntimeEnvironment.getApplication();
        Signature[] key = { new Signature(new byte[] { 1, 2, 3, 4 }) };
        // The installed app and the archive share one Signature array, so comparing their
        // signatures finds a match.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = key;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = key;
        // Maps the apk path to package info with the app's own package name, so a later archive
        // lookup at that path reads as this app.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
    }

    /** Lets the app run until it opens a screen of another app (the host has none), and returns its intent. */
    private static Intent awaitOutsideActivity(AppHost host, long millis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The deadline uses wall-clock time, and each round both idles the main looper 40 ms and
        // sleeps 40 ms. This lets download work running off the main thread make progress too.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(app).peekNextStartedActivity();
            // An intent with no component targets another app, here the installer.
            // getNextStartedActivity then takes it off the queue as it returns it.
            if (next != null && next.getComponent() == null) {
                return shadowOf(app).getNextStartedActivity();
            }
            if (next != null) {
                // peekNextStartedActivity leaves the intent queued, so an in-app screen at the
                // head would hide a later installer intent. host.step() is called for it instead.
                host.step();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(40);
        }
        // Timed out: the caller's assertNotNull reports that no installer was opened.
        return null;
    }
}
