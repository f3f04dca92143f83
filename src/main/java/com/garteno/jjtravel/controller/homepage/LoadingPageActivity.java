package com.garteno.jjtravel.controller.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.global.BaseActivity;
import com.garteno.jjtravel.controller.global.PreLoadingService;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.net.bean.member.userinfo.GetUserInfoForm;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.LogUtils;
import com.garteno.jjtravel.model.util.Utils;
import com.garteno.jjtravel.model.util.StringUtils;

/**
 * 加载页面
 */
public class LoadingPageActivity extends BaseActivity {

    private MessageReceiver messageReceiver;
    public static final String MESSAGE_RECEIVED_ACTION_NAME = "com.message.jiguang.MESSAGE_RECEIVED_ACTION";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_EXTRAS = "extras";
    AppApplication appContext;

    private int screenWidth;
    private int screenHeight;
    private SharedPreferences prefs;

    private static final String ACTIVITY_LOADED_KEY = "load_page_activity";
    private static final String PREFS_NAME = "load_page";
    public static boolean isVisible = false;
    private GetUserInfoForm userInfoForm = new GetUserInfoForm();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        appContext = (AppApplication) getApplicationContext();
        readScreenMetrics();
        startPreloadService();
        initPush();
        initBigData();

        // The first run of this version goes to the user guide; every later launch goes to the
        // splash screen. Both paths finish this activity.
        boolean isFirstRun = Utils.isFirstRunThisVersion(this);
        if (!isFirstRun) {
            BigDataUtil.view(endPageView(BigDataConstant.View.首页加载页.toString()));
            openSplash();
        } else {
            BigDataUtil.view(endPageView(BigDataConstant.View.用户引导页.toString()));
            openUserGuide();
        }
    }

    @Override
    protected void onResume() {
        // isVisible is a static flag that other components can read; it is true only between
        // onResume and onPause.
        isVisible = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isVisible = false;
        super.onPause();
    }

    private void initBigData() {
        BigDataUtil.initBaseBigData(this);
        beginPageView(BigDataConstant.View.进入应用.toString());
    }

    private void initPush() {
        JPushInterface.init(getApplicationContext());
        registerMessageReceiver();
    }

    @Override
    protected void onDestroy() {
        // Unregistering assumes registerMessageReceiver has registered the receiver. initPush calls
        // it from onCreate before the screen choice, so it is always registered by the time the
        // activity is destroyed.
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The high priority orders this receiver ahead of lower-priority receivers for the same
        // action.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION_NAME);
        registerReceiver(messageReceiver, filter);

    }

    private void logMessage(String newMessage) {
        LogUtils.i("MessageReceiver", newMessage);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION_NAME.equals(intent.getAction())) {
                String message = intent.getStringExtra(EXTRA_MESSAGE);
                String extras = intent.getStringExtra(EXTRA_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + message + "\n");
                // The extras line is added only when the extras string is not empty. The assembled
                // text goes to logMessage, which writes it to the log.
                if (!StringUtils.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }

                logMessage(showMsg.toString());
            }
        }
    }

    /**
     * Starts the preloading service.
     */
    private void startPreloadService() {
        Intent intent = new Intent(this, PreLoadingService.class);
        startService(intent);
    }

    /**
     * Launches the splash screen activity and closes this one.
     */
    private void openSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    private void openUserGuide() {
        Intent intent = new Intent(this, UserGuideActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reads screen metrics from the render display to store in app context.
     */
    private void readScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        appContext.screenHeight = screenHeight;
        appContext.screenWidth = screenWidth;
        // The screen density is stored before computeImageSizes runs, along
        // with the width and height set just above.
        appContext.densityDpi = dm.densityDpi;
        appContext.computeImageSizes();
    }

    /**
     * Records that this activity has been loaded.
     */
    @SuppressWarnings("unused")
    private void markActivityLoaded() {
        getPrefs().edit().putBoolean(ACTIVITY_LOADED_KEY, true).commit();
    }

    /**
     * Indicates whether this activity has previously been loaded.
     * 
     * @return true if the loaded flag has been stored
     */
    @SuppressWarnings("unused")
    private boolean isActivityLoaded() {
        return getPrefs().getBoolean(ACTIVITY_LOADED_KEY, false);
    }

    /**
     * Returns a reference to the shared preferences for the application store.
     * 
     * @return a reference to the shared preferences for the application store
     */
    private SharedPreferences getPrefs() {
        // Opened lazily and cached on first use, so both flag methods share the same preferences
        // file.
        if (prefs == null) {
            prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        }
        return prefs;
    }

}
