/*
 * Follows the start screens. A first run shows the user guide. A later run of the same version
 * shows the splash, either with the default welcome art or with a downloaded startup picture, and
 * then home. markVersionRun stores the current client version as already run before launch, which
 * makes the app take the splash path. The picture test writes a 31 by 57 image into the promotion
 * folder; isPicture recognises it by that size. HomeCounter counts how many HomeActivity instances
 * get created, so a doubled navigation is caught.
 */
package com.garteno.jjtravel.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.homepage.SplashActivity;
import com.garteno.jjtravel.controller.homepage.UserGuideActivity;
import com.garteno.jjtravel.controller.member.login.LoginActivity;
import com.garteno.jjtravel.model.globaldata.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

@RunWith(AppTestRunner.class)
public class SplashTest {

    /** J27: the guide of a first run leads to login, and leaving login goes home. */
    @Test
    public void firstRunGuideLeadsToLoginThenHome() {
        // No version is marked, so this run counts as a first run.
        AppHost host = AppHost.launch();
        host.waitFor(UserGuideActivity.class, 5000);
        host.tap(R.id.user_guide_login);
        host.waitFor(LoginActivity.class, 3000);
        // Leaving login with back must lead home.
        HomeTest.back(host);
        host.waitFor(HomeActivity.class, 3000);
    }

    /** J27: a later run without a startup picture shows the welcome art, then home. */
    @Test
    public void laterRunWithoutStartupPictureShowsWelcomeArt() {
        // Must come before launch, because the choice between guide and splash is made at start.
        markVersionRun();
        AppHost host = AppHost.launch();
        SplashActivity splash = host.waitFor(SplashActivity.class, 5000);
        Drawable shown = ((ImageView) splash.findViewById(R.id.startup_img)).getDrawable();
        // Drawables loaded from the same resource share one ConstantState, so assertSame proves
        // the welcome art is the one shown.
        assertSame(splash.getResources().getDrawable(R.drawable.welcome_ad).getConstantState(), shown.getConstantState());
        host.waitFor(HomeActivity.class, 10000);
    }

    /**
     * J27: a later run with a startup picture chosen and downloaded shows it from the promotion
     * folder; the service's picture-ready broadcast reloads it (the view is emptied first to see
     * that), and home opens once.
     */
    @Test
    public void laterRunShowsStartupPictureAndReloadsItOnBroadcast() throws IOException {
        markVersionRun();
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // Sets the chosen picture URL on the application object directly, before launch.
        app.loadingImageUrl = System.getProperty("jjtravel.server") + "img/startup/startup_8.jpg";
        File folder = new File(Environment.getExternalStorageDirectory(), "JJTravel/images/promotion");
        folder.mkdirs();
        // The bytes are PNG, though the name ends in .jpg. Decoding goes by the content, and the
        // 31 by 57 size is what isPicture looks for.
        ImageIO.write(new BufferedImage(31, 57, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "startup_8.jpg"));

        // An array, so that HomeCounter can increase the count it shares with the test.
        int[] homesOpened = { 0 };
        app.registerActivityLifecycleCallbacks(new HomeCounter(homesOpened));
        AppHost host = AppHost.launch();
        SplashActivity splash = host.waitFor(SplashActivity.class, 5000);
        ImageView image = (ImageView) splash.findViewById(R.id.startup_img);
        // Also waits for actionConfig, so that the splash's other start work is done before the
        // view is emptied.
        assertTrue(host.runUntil(3000, () -> isPicture(image.getDrawable()) && app.actionConfig != null));
        // Emptied so that only the broadcast's reload can put the picture back.
        image.setImageDrawable(null);
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(SplashActivity.ACTION_STARTUP_PICTURE).setPackage(app.getPackageName()));
        assertTrue(host.runUntil(3000, () -> isPicture(image.getDrawable())));
        // The reload must not take the user away from the splash.
        assertSame(splash, host.top());

        host.waitFor(HomeActivity.class, 10000);
        host.pass(5000);
        assertEquals(1, homesOpened[0]);
    }

    /**
     * Only onActivityCreated does anything. It counts HomeActivity creations in the shared array;
     * the other callbacks are left empty.
     */
    private static final class HomeCounter implements Application.ActivityLifecycleCallbacks {
        private final int[] count;

        HomeCounter(int[] count) {
            this.count = count;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
            if (activity instanceof HomeActivity) {
                count[0]++;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Any other drawable type or size, including null, returns false.
     */
    private static boolean isPicture(Drawable d) {
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 31
                && ((BitmapDrawable) d).getBitmap().getHeight() == 57;
    }

    /** The guide of this version has been seen on an earlier run. */
    private static void markVersionRun() {
        Application app = RuntimeEnvironment.getApplication();
        // Storing CLIENT_VERSION under "app_version" in "app_install_share" marks this version's
        // guide as already seen.
        app.getSharedPreferences("app_install_share", 0).edit().putString("app_version", Constant.CLIENT_VERSION).commit();
    }
}
