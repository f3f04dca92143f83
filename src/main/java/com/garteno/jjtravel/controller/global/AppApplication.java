/*
 * Holds process-wide state as one Application object whose public fields screens read and change
 * directly. onCreate runs once at process start. It opens the default shared preferences, resolves
 * the build channel, stores the device id in Constant.IMEI, stamps the current date-time, reads
 * the saved loading image address and asks DialogHelper to load the favourite hotels. Cached
 * server containers stay until a screen replaces them or sets them to null. For example, the order
 * list is read and cleared through its getter and setter. Small counters keep the SMS countdowns
 * and banner downloads across screens.
 */
package com.garteno.jjtravel.controller.global;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.activity.ActivitysStateContainer;
import com.garteno.jjtravel.model.net.bean.bigdata.ViewDataBean;
import com.garteno.jjtravel.model.net.bean.events.EventsObjectContainer;
import com.garteno.jjtravel.model.net.bean.global.ActionConfig;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelQueryForm;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelsContainer;
import com.garteno.jjtravel.model.net.bean.hotel.order.HotelOrderListContainer;
import com.garteno.jjtravel.model.net.bean.hotel.order.HotelOrderQueryList;
import com.garteno.jjtravel.model.net.bean.hotel.order.detail.HotelOrderDetialContainer;
import com.garteno.jjtravel.model.net.bean.map.CoordinateBean;
import com.garteno.jjtravel.model.net.bean.member.coupon.CouponContainer;
import com.garteno.jjtravel.model.net.bean.member.coupon.mycoupon.MyCouponContainer;
import com.garteno.jjtravel.model.net.bean.member.login.LoginContainer;
import com.garteno.jjtravel.model.net.bean.promotion.NewPromotionContainer;
import com.garteno.jjtravel.model.net.bean.promotion.VersionObjectContainer;
import com.garteno.jjtravel.model.net.bean.update.UpdateObjectContainer;
import com.garteno.jjtravel.model.util.DeviceInfo;
import com.garteno.jjtravel.model.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Global state shared by the screens and the preloading service: login, location, cached server
 * containers, feature flags, page-view timing and small UI counters.
 */
public class AppApplication extends Application {

    /** The channel this build is published on (manifest meta-data UMENG_CHANNEL), null if none. */
    public static String channelName;

    // 登录用户，未登录时 userId 为空
    public LoginContainer loginContainer = new LoginContainer();
    /**
     * Set in onCreate and null before it, so only code that runs after Application.onCreate can
     * use it.
     */
    public SharedPreferences preferences;
    public HashMap<String, String> extraParams = new HashMap<String, String>();
    public ActivitysStateContainer activitysState;

    // 定位
    public CoordinateBean coordinate = new CoordinateBean();
    /** Now as "yyyy-MM-dd HH:mm:ss", set by initDateTime. */
    public String currentDateTime;

    // 大数据：会话和页面停留
    public String sessionId;
    public ViewDataBean viewData;
    public long viewStartTime;
    public long viewEndTime;

    // 缓存的服务器数据
    private HotelOrderListContainer hotelOrderListContainer;
    public HotelOrderDetialContainer orderDetailCache;
    /** Orders the user has hidden, left out of the effective order list. */
    public List<HotelOrderQueryList> hiddenOrders;
    public CouponContainer couponContainer;
    public MyCouponContainer myCouponContainer;
    /** Favourite hotels. */
    public ArrayList<HotelInfoBean> hotelInfoList = new ArrayList<HotelInfoBean>();
    public HotelQueryForm hotelQueryForm;
    public HotelsContainer hotelsContainer;
    public VersionObjectContainer versionContainer;
    /**
     * Created eagerly, like registerCouponConfig, so readers get an empty object rather than null
     * before the server fills them.
     */
    public NewPromotionContainer newPromotionContainer = new NewPromotionContainer();
    public EventsObjectContainer eventsContainer;
    public UpdateObjectContainer updateContainer;
    /** Startup picture config. */
    public ActionConfig actionConfig;
    /** Register-coupon config. */
    public ActionConfig registerCouponConfig = new ActionConfig();
    public String loadingImageUrl;

    // 功能开关
    public boolean businessEnabled;
    public boolean landmarkEnabled;
    public boolean metroEnabled;

    // 界面状态
    public boolean refreshRoomList;
    public boolean updateDeclined;
    public boolean flagL;
    public boolean flagT;
    public boolean orderTipRead;
    public boolean couponTipRead;
    public boolean registerCountdownRunning;
    public boolean forgetPasswordCountdownRunning;
    /**
     * Because these live on the Application, they outlive any single activity, so a screen
     * reopened mid-countdown can read the seconds left.
     */
    private int forgetPasswordCountdown;
    private int registerCountdown;
    /**
     * Compared with loadedBannerCount: once the two match, every banner counted so far has been
     * reported. The loaded count only grows and nothing here resets it.
     */
    private int bannerCount;
    private int loadedBannerCount;

    // 屏幕
    public int screenWidth;
    public int screenHeight;
    /** Screen density in dpi. */
    public int densityDpi;
    /** Largest edge in pixels an image needs on this screen. */
    public int imageSize;

    @Override
    public void onCreate() {
        super.onCreate();
        // Opened first so that every later step and every screen can rely on the field being set.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Goes through getChannelName, which caches the result in the static field, so the
        // manifest is read at most once while that lookup succeeds.
        channelName = getChannelName();
        Constant.IMEI = DeviceInfo.getDeviceId(this);
        initDateTime();
        loadingImageUrl = Utils.querySharePreference(this, "loading_img_url", "loading_img_url");
        DialogHelper.loadFavoriteHotels(this);
    }

    /**
     * Reads the manifest meta-data only while the static cache is null. Any failure is printed and
     * leaves the result null, so the next call tries again. One example is an app with no
     * meta-data bundle, where metaData is null and the getString call throws. An absent key also
     * returns null.
     */
    public String getChannelName() {
        if (channelName == null) {
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA);
                channelName = info.metaData.getString("UMENG_CHANNEL");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channelName;
    }

    /**
     * Formats with the device's default locale and time zone as a 24-hour snapshot, for example a
     * time part such as 14:05:09. Call it again to refresh the value, because onCreate sets it
     * only once.
     */
    public void initDateTime() {
        currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date());
    }

    /**
     * Takes the longer screen edge, so one size suits both orientations: a 1080x1920 screen gives
     * 1920. Call it after screenWidth and screenHeight are set, or the result is 0.
     */
    public void computeImageSizes() {
        imageSize = Math.max(screenWidth, screenHeight);
    }

    /**
     * Null means no list is cached; OrderCenterActivity then fetches one in onResume.
     */
    public HotelOrderListContainer getHotelOrderListContainer() {
        return hotelOrderListContainer;
    }

    /**
     * Passing null clears the cache, so the next order screen to resume reloads from the server.
     */
    public void setHotelOrderListContainer(HotelOrderListContainer hotelOrderListContainer) {
        this.hotelOrderListContainer = hotelOrderListContainer;
    }

    /**
     * Drops the hidden orders from the effective orders of the cached list.
     */
    public void refreshOrders() {
        if (hotelOrderListContainer != null) {
            hotelOrderListContainer.getEffectiveOrderList(hiddenOrders);
        }
    }

    public void setRegisterCountdownRunning(boolean registerCountdownRunning) {
        this.registerCountdownRunning = registerCountdownRunning;
    }

    public void setForgetPasswordCountdownRunning(boolean forgetPasswordCountdownRunning) {
        this.forgetPasswordCountdownRunning = forgetPasswordCountdownRunning;
    }

    /** Seconds left of the forgotten-password SMS countdown. */
    public int getForgetPasswordCountdown() {
        return forgetPasswordCountdown;
    }

    public void setForgetPasswordCountdown(int forgetPasswordCountdown) {
        this.forgetPasswordCountdown = forgetPasswordCountdown;
    }

    /** Seconds left of the register SMS countdown. */
    public int getRegisterCountdown() {
        return registerCountdown;
    }

    public void setRegisterCountdown(int registerCountdown) {
        this.registerCountdown = registerCountdown;
    }

    /** Number of promotion banners being cached. */
    public int getBannerCount() {
        return bannerCount;
    }

    public void setBannerCount(int bannerCount) {
        this.bannerCount = bannerCount;
    }

    /** Number of banner downloads reported finished. */
    public int getLoadedBannerCount() {
        return loadedBannerCount;
    }

    /**
     * Only counts up; nothing in this class resets it.
     */
    public void incrementLoadedBannerCount() {
        loadedBannerCount++;
    }
}
