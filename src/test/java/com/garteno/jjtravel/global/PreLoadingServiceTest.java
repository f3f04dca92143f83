/*
 * Checks what the preloading service fetches when the app starts and where each result ends up: in
 * fields of the application object, in the tables that TravelDatabaseManager reads, in the
 * "loading_img_url" preferences, and as broadcasts. Each test launches the app through AppHost
 * against ReplacementServer. It then polls with runUntil until the asynchronous answers have
 * arrived, and only then asserts. The private helpers read the state that the tests share with the
 * app: Robolectric's record of sent broadcasts, the saved startup picture URL, and the process
 * importance that ActivityManager reports. The main looper's clock is moved forward in virtual
 * time, so a minute check runs without a real wait.
 */
package com.garteno.jjtravel.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.amap.api.location.LocationManagerProxy;
import com.garteno.jjtravel.AppHost;
import com.garteno.jjtravel.AppTestRunner;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.global.TravelDatabaseManager;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.homepage.LoadingPageActivity;
import com.garteno.jjtravel.controller.homepage.SplashActivity;
import com.garteno.jjtravel.controller.homepage.UserGuideActivity;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.net.bean.hotel.search.citylist.CityBean;
import com.garteno.jjtravel.model.net.bean.member.login.LoginContainer;
import com.garteno.jjtravel.model.net.bean.promotion.NewPromotionBean;
import com.garteno.jjtravel.model.net.bean.promotion.PromotionLocalBean;
import com.garteno.jjtravel.model.util.listselect.SelectData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.ReplacementServer;

/** The preloading service LoadingPageActivity starts: what it fetches and where the app keeps it. */
@RunWith(AppTestRunner.class)
public class PreLoadingServiceTest {

    /**
     * Runs before every test in this class. newsBroadcastRefreshesHome relies on it: the cached
     * news pictures there must decode to nothing, so that the service fetches them anew.
     */
    @Before
    public void decodeAsADeviceDoes() {
        // A file that holds no picture decodes to null, as on a device (Robolectric fakes one).
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    @Test
    public void firstStartFillsTheDatabasesAndTheApplication() {
        int devicesBefore = ReplacementServer.deviceInfo().size();
        // Starts with user 1001 logged in, which the cached order list checked at the end depends
        // on.
        AppHost host = AppHost.launchToHome("1001");
        AppApplication app = app();
        TravelDatabaseManager db = TravelDatabaseManager.getInstance(app);
        // One poll covers every answer that a later line reads. If any is still null, or a table
        // version is not yet 1, when 10000 ms have passed, runUntil gives false and the message
        // names the failure.
        assertTrue("the start's answers did not all arrive", host.runUntil(10000, () -> app.getHotelOrderListContainer() != null
                && app.hotelsContainer != null && app.eventsContainer != null && app.versionContainer != null
                && app.newPromotionContainer != null && app.activitysState != null && db.getTableVersion("tb_district") == 1
                && db.getTableVersion("tb_city") == 1 && db.getTableVersion("tb_metro") == 1));

        // reference data in the data database, as the city list and the keyword search read it
        List<String> cities = new ArrayList<>();
        for (CityBean c : db.queryCities()) {
            cities.add(c.getName());
        }
        assertEquals("[北京, 杭州, 上海]", cities.toString());
        assertTrue(db.queryDistrictNames("杭州").contains("西湖区"));
        assertTrue(titles(db.queryBusinessNames("上海")).contains("人民广场"));
        assertTrue(titles(db.queryLandmarkNames("上海")).contains("外滩"));
        SelectData line1 = null;
        for (SelectData line : db.queryMetroStations("上海")) {
            line1 = "1号线".equals(line.getTitle()) ? line : line1;
        }
        assertTrue(line1.getValues().contains("人民广场"));
        for (String table : new String[] { "tb_business", "tb_landmark", "tb_metro", "tb_city", "tb_district" }) {
            assertEquals(table, 1, db.getTableVersion(table));
        }
        assertTrue(app.businessEnabled && app.landmarkEnabled && app.metroEnabled);

        // the news in the member database
        List<String> news = new ArrayList<>();
        for (PromotionLocalBean p : db.queryValidPromotions()) {
            news.add(p.getNewsName());
        }
        assertEquals("[积分兑换住宿上线, 金卡会员限时购]", news.toString());

        // events, versions, promotions, activity state, coupon config
        assertTrue(Constant.ZSH_URL, Constant.ZSH_URL.endsWith("page/member-collection"));
        // The event version is kept as one string whose parts are joined by "||", not as a list.
        assertEquals("7||8||9", app.versionContainer.getVersionObj().getEventVersion());
        List<String> promotions = new ArrayList<>();
        for (NewPromotionBean p : app.newPromotionContainer.getPromotions().getPromotions()) {
            promotions.add(p.getTitle());
        }
        assertEquals("[平日特惠8折起, 新会员注册礼, 西湖边的好时光]", promotions.toString());
        // Shows that the activity state arrived and was parsed as off; it does not just check that
        // it exists.
        assertFalse(app.activitysState.isActivityOn());
        assertEquals("50", app.registerCouponConfig.getActionValue());

        // the position and the hotels near it
        assertEquals("上海", app.coordinate.getCity());
        // The query form takes the located city, so the hotel search below runs for that city.
        assertEquals("上海", app.hotelQueryForm.getCityName());
        List<String> hotels = new ArrayList<>();
        for (HotelInfoBean h : app.hotelsContainer.getHotelsBean().getHotelList()) {
            assertEquals("上海", h.getCity());
            hotels.add(h.getHotelId());
        }
        assertTrue(hotels.toString(), hotels.contains("H1001"));

        // the saved login's orders cached, the device reported
        assertFalse(app.getHotelOrderListContainer().getHotelOrders().getHotleOrderList().isEmpty());
        List<java.util.Map<String, String>> devices = ReplacementServer.deviceInfo();
        assertTrue(devices.size() > devicesBefore);
        assertEquals("android", devices.get(devices.size() - 1).get("clientAgent"));
        // The token is Constant.IMEI with "Android-" put in front.
        assertEquals("Android-" + Constant.IMEI, devices.get(devices.size() - 1).get("deviceToken"));
    }

    @Test
    public void newsBroadcastRefreshesHome() throws Exception {
        // No user is logged in, and nothing marks the guide as seen, so this start shows
        // UserGuideActivity first.
        AppHost host = AppHost.launch();
        host.waitFor(UserGuideActivity.class, 5000);
        AppApplication app = app();
        // the first start's news pictures are fetched and announced while the guide shows
        assertTrue(host.runUntil(10000, () -> announcements(HomeActivity.HOME_BROADCAST_ACTION) == 2));
        // Skipping the guide leads to home, after both pictures have been announced.
        host.tap(R.id.user_guide_skip);
        HomeActivity home = host.waitFor(HomeActivity.class, 10000);
        assertEquals(0, app.getLoadedBannerCount());
        Field shown = HomeActivity.class.getDeclaredField("promotions");
        shown.setAccessible(true);
        shown.set(home, new ArrayList<PromotionLocalBean>());

        // the user opens the app again from the launcher while home is still there: the service
        // loads the news again, fetches their pictures anew (the cached ones hold no picture) and
        // announces each; home reloads the news when the last one is announced
        host.open(new Intent(app, LoadingPageActivity.class));
        assertTrue(host.runUntil(10000, () -> app.getLoadedBannerCount() == app.getBannerCount()));
        assertEquals(2, app.getBannerCount());
        assertEquals(2, ((List<?>) shown.get(home)).size());
    }

    @Test
    public void minuteCheckRunsWhileTheAppIsInFront() {
        AppHost host = AppHost.launchToHome("1001");
        AppApplication app = app();
        assertTrue(host.runUntil(10000, () -> app.versionContainer != null && app.newPromotionContainer != null
                && app.hotelsContainer != null));
        // the check at the start ran before the versions came, so it chose no startup picture yet
        assertEquals("", picture());
        // References are kept so that assertSame can later tell a refreshed object from the old
        // one.
        LoginContainer login = app.loginContainer;
        Object hotels = app.hotelsContainer;

        setImportance(RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        oneMinute(host);
        assertSame(login, app.loginContainer);
        assertSame(hotels, app.hotelsContainer);
        assertEquals("", picture());

        // in front again, and the user has travelled to Hangzhou meanwhile
        setImportance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // Gives the position as latitude, longitude and city. The finally block clears it, so
        // later tests do not inherit it even if the minute fails.
        System.setProperty(LocationManagerProxy.LOCATION_PROPERTY, "30.2590,120.1300,杭州市");
        try {
            oneMinute(host);
        } finally {
            System.clearProperty(LocationManagerProxy.LOCATION_PROPERTY);
        }
        // Both objects must be new ones, which shows that the check refetched the login and the
        // hotels.
        assertTrue(host.runUntil(10000, () -> app.loginContainer != login && app.hotelsContainer != hotels));
        assertEquals("1001", app.loginContainer.getUserId());
        // The city arrives as "杭州市" and is stored without the trailing character as "杭州".
        assertEquals("杭州", app.coordinate.getCity());
        assertEquals("杭州", app.hotelsContainer.getHotelsBean().getHotelList().get(0).getCity());
        // the promotion with the highest version becomes the startup picture
        assertTrue(picture(), picture().endsWith("img/startup/startup_8.jpg"));
    }

    /**
     * Swaps in PictureChosenApp, so the preference exists before AppApplication.onCreate runs.
     */
    @Test
    @Config(application = PictureChosenApp.class)
    public void startupPictureIsDownloadedAndAnnounced() {
        AppHost host = AppHost.launch();
        // The downloaded picture is expected under external storage, in the app's promotion image
        // folder.
        File picture = new File(Environment.getExternalStorageDirectory(), "JJTravel/images/promotion/startup_8.jpg");
        // Exactly one announcement is expected; a second one for the same picture would fail this
        // check.
        assertTrue(host.runUntil(10000, () -> picture.exists() && announcements(SplashActivity.ACTION_STARTUP_PICTURE) == 1));
    }

    /** The app started again after an earlier run's minute check chose a startup picture. */
    public static class PictureChosenApp extends AppApplication {
        @Override
        public void onCreate() {
            // Written with commit so the value is on disk before super.onCreate reads it. The URL
            // uses the server address from the jjtravel.server system property.
            getSharedPreferences("loading_img_url", Context.MODE_PRIVATE).edit().putString("loading_img_url",
                    System.getProperty("jjtravel.server") + "img/startup/startup_8.jpg").commit();
            super.onCreate();
        }
    }

    /**
     * Counts every broadcast with this action that Robolectric recorded since the application
     * started, so the count adds up over the whole test.
     */
    private static int announcements(String action) {
        int count = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            count += action.equals(i.getAction()) ? 1 : 0;
        }
        return count;
    }

    private static void oneMinute(AppHost host) {
        // idleFor moves the main looper's clock forward 60 seconds and runs each task that falls
        // due. pass then allows another second for work that those tasks start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        host.pass(1000);
    }

    private static void setImportance(int importance) {
        // Replaces ActivityManager's process list with a single entry, for this package only, at
        // the given importance.
        RunningAppProcessInfo process = new RunningAppProcessInfo();
        process.processName = RuntimeEnvironment.getApplication().getPackageName();
        process.importance = importance;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    private static String picture() {
        // An empty string means no startup picture has been chosen yet.
        return RuntimeEnvironment.getApplication().getSharedPreferences("loading_img_url", Context.MODE_PRIVATE)
                .getString("loading_img_url", "");
    }

    /**
     * Keeps only each entry's title, in order, so that contains can match plain names.
     */
    private static List<String> titles(List<SelectData> list) {
        List<String> titles = new ArrayList<>();
        for (SelectData s : list) {
            titles.add(s.getTitle());
        }
        return titles;
    }

    /**
     * Robolectric's application is the app's own class, or PictureChosenApp, which extends it, so
     * the cast holds in every test here.
     */
    private static AppApplication app() {
        return (AppApplication) RuntimeEnvironment.getApplication();
    }
}
