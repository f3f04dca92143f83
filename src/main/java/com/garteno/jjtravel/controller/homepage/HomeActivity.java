/*
 * Drives the home screen. It binds the header, booking, promotion and action views, records
 * page-view and device analytics, and starts background requests for update info and a
 * configurable action text. The header shows either a logged-in block (name, points and first
 * effective hotel order) or a logged-out block, based on the login container kept on the shared
 * application object. refreshLoginState reruns on every resume, and again when a broadcast count
 * shows all banner images loaded. Task results are applied on the UI thread in onPostExecute, and
 * the order list and update info are cached on the application object.
 */
package com.garteno.jjtravel.controller.homepage;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.global.BaseActivity;
import com.garteno.jjtravel.controller.global.TravelDatabaseManager;
import com.garteno.jjtravel.controller.hotel.hotelsearch.query.HotelQueryActivity;
import com.garteno.jjtravel.controller.information.promotion.PromotionsActivity;
import com.garteno.jjtravel.controller.member.center.MemberCenterActivity;
import com.garteno.jjtravel.controller.member.login.LoginActivity;
import com.garteno.jjtravel.controller.member.memberintroduce.MemberIntroduceActivity;
import com.garteno.jjtravel.controller.member.register.RegisterActivity;
import com.garteno.jjtravel.controller.setting.UpdateService;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.global.ActionConfig;
import com.garteno.jjtravel.model.net.bean.hotel.order.HotelOrderListContainer;
import com.garteno.jjtravel.model.net.bean.hotel.order.HotelOrderQueryList;
import com.garteno.jjtravel.model.net.bean.hotel.order.OrderlistForm;
import com.garteno.jjtravel.model.net.bean.member.login.LoginContainer;
import com.garteno.jjtravel.model.net.bean.member.userinfo.GetUserInfoForm;
import com.garteno.jjtravel.model.net.bean.promotion.PromotionLocalBean;
import com.garteno.jjtravel.model.net.bean.update.UpdateObjectContainer;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.DensityUtil;
import com.garteno.jjtravel.model.util.DeviceInfo;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.UmengUtil;
import com.garteno.jjtravel.model.util.Utils;
import com.garteno.jjtravel.model.util.net.RequestSevice;
import com.garteno.jjtravel.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Compared with the update response's content type. An exact match selects the non-cancelable
     * forced-update dialog, and any other value selects the optional dialog.
     */
    private static final String UPDATE_FORCE_TYPE = "UPDATE_FORCE";
    /**
     * Action the home receiver filters on. Registration in loadHomeData also requires senders to
     * hold the named image-load permission.
     */
    public static final String HOME_BROADCAST_ACTION = "com.jinjiang.broadcast";
    /**
     * Order list last shown in the header, taken either from the application cache or from
     * OrderListTask's response.
     */
    private HotelOrderListContainer hotelOrderList;
    private RelativeLayout loginLayout;
    private RelativeLayout loggedInLayout;
    private RelativeLayout loggedOutLayout;
    private LinearLayout bookingLayout;

    private TextView userNameText;
    private TextView userPointText;
    private TextView recentOrderText;
    private TextView loginText;
    private TextView registerText;
    private ImageView memberIntroduceImage;
    private ImageView promotionCenterImage;

    private ImageView bannerImageOne;
    private ImageView bannerImageTwo;
    private ImageView bannerImageThree;

    private LinearLayout promotionLayout;
    private LinearLayout actionLayout;

    private List<PromotionLocalBean> unusedPromotions;

    private TextView actionText;
    private TextView actionHintText;

    private Timer timer;

    /**
     * Starts as an empty list, so it is never null before loadHomeData replaces it with the valid
     * promotions queried from the database.
     */
    private List<PromotionLocalBean> promotions = new ArrayList<PromotionLocalBean>();

    private HomeBroadcastReceiver homeReceiver;
    /**
     * Database manager from TravelDatabaseManager.getInstance, set in initData and closed by the
     * exiting back press.
     */
    private TravelDatabaseManager appDataManager;
    private ProgressDialog downloadProgressDialog = null;
    /**
     * Form from OrderlistForm.getInstence, assigned each time the order list has to be fetched.
     */
    private OrderlistForm orderListForm;

    /**
     * Window for the double-press exit: a press counts as the second one only if it comes less
     * than this many milliseconds after the stored press.
     */
    private long backPressIntervalMillis = 2000; // 2 seconds
    /**
     * Zero makes the first press fall outside the window, since the current time minus zero is far
     * above two seconds.
     */
    private long lastBackPressMillis = 0;

    // Reloads the promotions and refreshes the header when the refresh timer fires
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TravelDatabaseManager manager = TravelDatabaseManager.getInstance(HomeActivity.this);
            // The handler is built with no looper argument during activity construction, so it
            // runs on the main thread and may touch views in refreshLoginState.
            promotions = manager.queryValidPromotions();
            refreshLoginState();
        }
    };

    View.OnClickListener memberCenterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            UmengUtil.umeng(HomeActivity.this, "homePageClickTopRightMemberCenter");
            openMemberCenter();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        this.setStatusBarTint();
        setContentView(R.layout.activity_home_page);
        // Starts the home page view. The click handlers later pass endPageView's result for the
        // target page to BigDataUtil.view.
        beginPageView(BigDataConstant.View.应用首页.toString());
        // Views must be bound before initData, because the tasks and receiver started by
        // loadHomeData write into these fields when they complete.
        bindViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, so a login or logout made in another activity shows
        // up here.
        refreshLoginState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering is wrapped because the receiver may not be registered if creation stopped
        // before loadHomeData ran.
        try {
            unregisterReceiver(homeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void placeholder() {

    }

    private void initData() {
        BigDataUtil.view(app.viewData);
        // Sends the device id and name, then "latitude,longitude" with "0.0" for a missing
        // coordinate, then network status and OS version. It also sends a random number from 0 to
        // 99 as text, "width,height" of the window, and the SIM operators. Example: latitude null
        // and longitude 121.5 give "0.0,121.5".
        BigDataUtil.deviceInfo(
                DeviceInfo.getDeviceId(this),
                DeviceInfo.getDeviceName(),
                (app.coordinate.getLatitude() == null ? "0.0" : "" + app.coordinate.getLatitude()) + ","
                        + (app.coordinate.getLongitude() == null ? "0.0" : "" + app.coordinate
                                .getLongitude()), DeviceInfo.getNetStatus(this),
                DeviceInfo.getOSVersion(), new Random().nextInt(100) + "",
                DensityUtil.getWindowWidth(this) + "," + DensityUtil.getWindowHeight(this),
                DeviceInfo.getSimOperators(this));
        // The manager must be set before loadHomeData, which queries promotions through it.
        appDataManager = TravelDatabaseManager.getInstance(this);
        loadHomeData();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void loadHomeData() {
        homeReceiver = new HomeBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HOME_BROADCAST_ACTION);
        // Only broadcasts from senders holding the named permission reach the receiver, which
        // counts banner loads and refreshes once all have arrived.
        registerReceiver(homeReceiver, intentFilter,
                "com.garteno.jjtravel.permission.IMAGELOAD_COMPLETE", null);

        // First load of promotions from the local database. It is repeated when the banner count
        // completes or the refresh handler fires.
        promotions = appDataManager.queryValidPromotions();

        if (!app.updateDeclined) {
            // Runs only while app.updateDeclined is false; the optional-update dialog's cancel
            // button sets that flag, so a declined update is not offered again by this path in the
            // same process.
            executeTask(new PromotionUpdateTask(app.loginContainer.getUserId()));
        }
        // Runs on every load, whatever the update flag. Its result fills the action text only when
        // the server returns a valid value.
        executeTask(new ActionConfigTask());
    }

    private void bindViews() {
        loginLayout = (RelativeLayout) findViewById(R.id.home_page_login_layout);
        loggedInLayout = (RelativeLayout) findViewById(R.id.home_page_user_logined_layout);
        loggedOutLayout = (RelativeLayout) findViewById(R.id.home_page_user_loginout_layout);
        bookingLayout = (LinearLayout) findViewById(R.id.bookinghotel_homepage_layout);

        userNameText = (TextView) findViewById(R.id.home_page_user_name_text);
        userPointText = (TextView) findViewById(R.id.home_page_user_point_text);
        recentOrderText = (TextView) findViewById(R.id.home_page_recent_order_text);
        loginText = (TextView) findViewById(R.id.home_page_member_login);
        registerText = (TextView) findViewById(R.id.home_page_member_register);
        memberIntroduceImage = (ImageView) findViewById(R.id.home_page_member_introduce);
        promotionCenterImage = (ImageView) findViewById(R.id.home_page_promotion_center);
        actionLayout = (LinearLayout) findViewById(R.id.home_page_action_layout);
        actionText = (TextView) findViewById(R.id.home_page_action_text);
        actionHintText = (TextView) findViewById(R.id.home_page_action_hint_text);

        setClickListeners();
    }

    private void setClickListeners() {
        // Every listener set here is this activity, whose onClick switches on the view id. The
        // logged-out layout itself gets no listener here, only the login and register texts do.
        loggedInLayout.setOnClickListener(this);
        bookingLayout.setOnClickListener(this);
        loginText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        memberIntroduceImage.setOnClickListener(this);
        promotionCenterImage.setOnClickListener(this);
    }

    private void refreshLoginState() {
        // The logged-in branch needs both a non-null container and isLogin true. Otherwise
        // UserInfoTask tries to restore the session from stored login info, and on failure
        // switches to the logged-out block.
        if ((app.loginContainer != null) && (app.loginContainer.isLogin())) {
            loggedInLayout.setVisibility(View.VISIBLE);
            loggedOutLayout.setVisibility(View.GONE);
            loginLayout.setBackgroundResource(R.drawable.shape_home_page_bg);

            // The greeting prefers the full name, then the login name. If neither is valid, the
            // text keeps whatever it showed before.
            if (StringUtils.isValid(app.loginContainer.getFullName())) {
                userNameText.setText(String.format(getString(R.string.home_page_welcome),
                        app.loginContainer.getFullName()));
            } else if (StringUtils.isValid(app.loginContainer.getLoginName())) {
                userNameText.setText(String.format(getString(R.string.home_page_welcome),
                        app.loginContainer.getLoginName()));
            }

            // The points line falls back to a literal "0" when the stored value is not valid,
            // giving the points label, then ":  0".
            if (StringUtils.isValid(app.loginContainer.getPoint())) {
                userPointText.setText(getString(R.string.home_page_point) + ":  "
                        + app.loginContainer.getPoint());
            } else {
                userPointText.setText(getString(R.string.home_page_point) + ":  0");
            }

            // A cached order list on the application is reused. Only when none is cached does
            // OrderListTask fetch one, and its handler caches the result, so later refreshes skip
            // the request.
            if (app.getHotelOrderListContainer() != null) {
                hotelOrderList = app.getHotelOrderListContainer();
                showRecentOrder(hotelOrderList);
            } else {
                orderListForm = OrderlistForm.getInstence();
                // Started with execute directly rather than executeTask, and passed the shared
                // form from getInstence as its single parameter.
                new OrderListTask().execute(orderListForm);
            }
        } else {
            executeTask(new UserInfoTask());
        }

        loginLayout.invalidate();
    }

    private void scheduleRefresh(int delayMillis) {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Send a message to ourselves
                refreshHandler.sendEmptyMessage(0);
            }
        };
        timer.schedule(task, delayMillis);
    }

    private String getPromotionImageDir() {
        String dir;
        try {
            dir = Environment.getExternalStorageDirectory().getPath() + "/JJTravel/images/promotion/";
        } catch (Exception e) {
            e.printStackTrace();
            dir = "";
        }
        return dir;
    }

    @Override
    public void onBackPressed() {

        long currentTimeMillis = System.currentTimeMillis();
        // Example: presses at 10000 and 11500 ms differ by 1500, under 2000, so the second one
        // exits. Presses at 10000 and 12000 differ by exactly 2000, so the second only shows the
        // hint again and becomes the new stored press.
        if ((currentTimeMillis - lastBackPressMillis) >= backPressIntervalMillis) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            lastBackPressMillis = currentTimeMillis;
        } else {
            try {
                // Runs in order: close the database, log the exit event for the home page, then
                // exitApp. An exception at any step skips the remaining steps and is only printed.
                this.appDataManager.close();
                BigDataUtil.event(BigDataConstant.Event.退出应用.toString(),
                        BigDataConstant.View.应用首页.toString());
                this.exitApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Each branch except the logged-in block records a click event for the home page, passes
        // the target page's endPageView result to BigDataUtil.view, then opens that page. Ids not
        // listed here do nothing.
        switch (v.getId()) {
            case R.id.bookinghotel_homepage_layout:// 跳转酒店预定页面
                BigDataUtil.event(BigDataConstant.Event.点击预订酒店.toString(),
                        BigDataConstant.View.应用首页.toString());
                BigDataUtil.view(endPageView(BigDataConstant.View.酒店搜索页面.toString()));
                UmengUtil.umeng(this, "homePageClickHotelQuery");
                startPage(HotelQueryActivity.class);

                break;
            case R.id.home_page_promotion_center:
                BigDataUtil.event(BigDataConstant.Event.点击营销中心按钮.toString(),
                        BigDataConstant.View.应用首页.toString());
                BigDataUtil.view(endPageView(BigDataConstant.View.营销中心列表页面.toString()));
                startPage(PromotionsActivity.class);
                break;
            case R.id.home_page_member_introduce:
                BigDataUtil.event(BigDataConstant.Event.点击会员介绍按钮.toString(),
                        BigDataConstant.View.应用首页.toString());
                BigDataUtil.view(endPageView(BigDataConstant.View.会员介绍页面.toString()));
                startPage(MemberIntroduceActivity.class);
                break;
            // Records only the page view, not a click event. openMemberCenter may still route to
            // the login page.
            case R.id.home_page_user_logined_layout:
                BigDataUtil.view(endPageView(BigDataConstant.View.用户中心页面.toString()));
                openMemberCenter();
                break;
            case R.id.home_page_member_login:
                BigDataUtil.event(BigDataConstant.Event.点击登入按钮.toString(),
                        BigDataConstant.View.应用首页.toString());
                BigDataUtil.view(endPageView(BigDataConstant.View.登录页面.toString()));
                startPage(LoginActivity.class);
                break;
            case R.id.home_page_member_register:
                BigDataUtil.event(BigDataConstant.Event.点击注册按钮.toString(),
                        BigDataConstant.View.应用首页.toString());
                BigDataUtil.view(endPageView(BigDataConstant.View.注册页面.toString()));
                startPage(RegisterActivity.class);
                break;

        }

    }

    private void openMemberCenter() {

        // Logged-in users go to the member center, and all others go to the login page.
        if (app.loginContainer.isLogin()) {
            this.startPage(MemberCenterActivity.class);
        } else {
            this.startPage(LoginActivity.class);
        }
    }

    private void showForceUpdateDialog(final UpdateObjectContainer container) {

        // The dialog has only a confirm button and is made non-cancelable, so the user cannot
        // dismiss it. Confirming shows a spinner and starts UpdateService with the update link
        // under the "url" extra.
        CustomDialog forceUpdateDialog = new CustomDialog.CustomDialogBuilder(this)
                .setTitle("您的软件版本已过期，请更新")
                .setMessage(container.getUpdateObj().getContent())
                .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        downloadProgressDialog = new ProgressDialog(HomeActivity.this);
                        downloadProgressDialog.setTitle("正在下载");
                        downloadProgressDialog.setMessage("请稍后。。。");
                        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        downloadProgressDialog.show();
                        final Intent intent = new Intent(HomeActivity.this, UpdateService.class);
                        intent.putExtra("url", container.getUpdateObj().getLink());
                        startService(intent);

                    }
                }).create();
        forceUpdateDialog.setCancelable(false);
        forceUpdateDialog.show();
    }

    private void showOptionalUpdateDialog(final UpdateObjectContainer container) {
        final CustomDialog versionCheckDialog = new CustomDialog.CustomDialogBuilder(this)
                .setTitle("您的软件版本已过期，请更新")
                .setMessage(StringUtils.replaceN(container.getUpdateObj().getContent()))
                .setNegativeButton("取消",

                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Declining sets app.updateDeclined, which keeps loadHomeData from running
                        // the update check again.
                        app.updateDeclined = true;
                        dialog.dismiss();

                    }
                })
                .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If starting the service throws, a long toast is shown, and the dialog is
                        // still dismissed after the catch.
                        try {
                            final Intent intent = new Intent(HomeActivity.this, UpdateService.class);
                            intent.putExtra("url", container.getUpdateObj().getLink());
                            startService(intent);
                        } catch (Exception e) {
                            Toast.makeText(HomeActivity.this, "网络繁忙，请稍后重试", Toast.LENGTH_LONG)
                                    .show();
                            e.printStackTrace();
                        }
                        dialog.dismiss();

                    }
                }).create();
        versionCheckDialog.setCancelable(false);
        versionCheckDialog.show();

    }

    /**
     * Shows the check-in date and hotel name of the first effective order.
     * 
     * @param hotelOrderListContainer
     */
    private void showRecentOrder(HotelOrderListContainer hotelOrderListContainer) {
        try {

            // Filters the list with getEffectiveOrderList using the application's hidden orders.
            // An empty result makes get(0) throw, and the catch then clears the text.
            List<HotelOrderQueryList> hotelOrderVaildList = hotelOrderListContainer.getEffectiveOrderList(app.hiddenOrders);
            String date = hotelOrderVaildList.get(0).getCheckin();
            String hotelname = hotelOrderVaildList.get(0).getHotelInfoBean().getName();
            recentOrderText.setText(date + "  " + hotelname);

        } catch (Exception e) {
            e.printStackTrace();
            recentOrderText.setText("");
        }
    }

    /**
     * Async task for fetching the saved user's info from the server
     */
    class UserInfoTask extends AsyncTask<String, Void, BaseContainer> {
        /**
         * One form per task instance. fetchUserInfo sets its flag to "true" just before the
         * request.
         */
        GetUserInfoForm userInfoForm = new GetUserInfoForm();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected BaseContainer doInBackground(String... params) {
            return fetchUserInfo(params);
        }

        @Override
        protected void onPostExecute(BaseContainer container) {
            handleUserInfo(container);
        }

        protected void handleUserInfo(BaseContainer container) {
            try {
                // On success, the restored container replaces the application's login container,
                // but the views are left as they are. The logged-in block appears on the next
                // refreshLoginState call.
                if ((container != null) && container.isResultOK()) {
                    LoginContainer loginContainer = (LoginContainer) container;
                    HomeActivity.this.app.loginContainer = loginContainer;
                } else {
                    loggedInLayout.setVisibility(View.GONE);
                    loggedOutLayout.setVisibility(View.VISIBLE);
                    // A fully transparent color, clearing the background drawable that the
                    // logged-in branch sets.
                    loginLayout.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        protected BaseContainer fetchUserInfo(String... params) {
            SharedPreferences sp = getSharedPreferences("login_info_share", Context.MODE_PRIVATE);
            // "0" is the default when no login info is stored. In that case no request is sent and
            // null is returned, which handleUserInfo treats as failure and answers by showing the
            // logged-out block.
            String loginInfo = sp.getString("login_info", "0");
            BaseContainer response = null;
            if (!"0".equals(loginInfo)) {
                userInfoForm.setFlag("true");
                RequestSevice httpRequest = new RequestSevice(userInfoForm,
                        Constant.URL_GET_USERINFO, loginInfo, LoginContainer.class);
                response = httpRequest.httpClient();
            }
            return response;
        }
    }

    /**
     * Async task for checking the server for an app update
     */
    class PromotionUpdateTask extends AsyncTask<String, Void, BaseContainer> {

        /**
         * Keeps "0" unless the passed user id is valid according to StringUtils.isValid.
         */
        String userId = "0";

        public PromotionUpdateTask(String userId) {
            if (StringUtils.isValid(userId)) {
                this.userId = userId;
            }
        }

        @Override
        protected BaseContainer doInBackground(String... params) {
            return requestPromotionUpdate(params);
        }

        @Override
        protected void onPostExecute(BaseContainer container) {
            handlePromotionUpdate(container);
        }

        protected BaseContainer requestPromotionUpdate(String... params) {
            // No form is sent. Only the URL, the user id and the expected response class go to the
            // request.
            RequestSevice httpRequest = new RequestSevice(null, Constant.URL_PROMOTION_UPDATE, userId,
                    UpdateObjectContainer.class);
            BaseContainer response = httpRequest.httpClient();
            return response;
        }

        protected void handlePromotionUpdate(BaseContainer container) {
            // The base class's handleResponse decides whether the response is usable. The cast
            // below happens only when it returns true.
            boolean handleResponse = handleResponse(container, false, false);
            try {
                if (handleResponse) {
                    UpdateObjectContainer updateObject = (UpdateObjectContainer) container;
                    // Update info counts only inside its enable and disable dates as judged by
                    // Utils.isValidObj. Outside that range no dialog shows, and updateContainer
                    // and flagT are left unchanged.
                    if (Utils.isValidObj(updateObject.getUpdateObj().getEnableDate(), updateObject
                            .getUpdateObj().getDisableDate())) {
                        boolean hasNewerVersion = Utils.checkVersion(
                                updateObject.getUpdateObj().getAction(), HomeActivity.this);

                        // When a newer version exists, the container stays on the application;
                        // otherwise the cached one is cleared. flagT is set in both cases once the
                        // date check passes.
                        if (hasNewerVersion) {
                            if (updateObject.getUpdateObj().getContentType()
                                    .equals(UPDATE_FORCE_TYPE)) {
                                showForceUpdateDialog(updateObject);
                            } else {
                                showOptionalUpdateDialog(updateObject);
                            }
                            app.updateContainer = updateObject;
                        } else {
                            app.updateContainer = null;
                        }
                        app.flagT = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 获取订单
     */
    class OrderListTask extends AsyncTask<OrderlistForm, Void, BaseContainer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected BaseContainer doInBackground(OrderlistForm... params) {
            return requestOrderList(params);
        }

        @Override
        protected void onPostExecute(BaseContainer container) {
            handleOrderList(container);
        }

        protected BaseContainer requestOrderList(OrderlistForm... params) {
            // Only the first form is used. refreshLoginState passes exactly one.
            RequestSevice httpRequest = new RequestSevice(params[0], Constant.URL_ORDERLIST,
                    app.loginContainer.getUserId(), HotelOrderListContainer.class);
            BaseContainer response = httpRequest.httpClient();
            return response;
        }

        protected void handleOrderList(BaseContainer container) {
            try {
                boolean handleResponse = handleResponse(container, false, false);
                if (handleResponse) {
                    hotelOrderList = (HotelOrderListContainer) container;
                    // Stores the list on the application and reads it back, so showRecentOrder and
                    // the later cache check in refreshLoginState use the object held there.
                    app.setHotelOrderListContainer(hotelOrderList);
                    hotelOrderList = app.getHotelOrderListContainer();
                    showRecentOrder(hotelOrderList);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 获取home显示内容
     */
    class ActionConfigTask extends AsyncTask<String, Void, BaseContainer> {

        @Override
        protected BaseContainer doInBackground(String... params) {
            return requestActionConfig(params);
        }

        @Override
        protected void onPostExecute(BaseContainer container) {
            handleActionConfig(container);
        }

        protected void handleActionConfig(BaseContainer container) {
            try {
                // A null container throws here and is caught, leaving the action views as laid
                // out.
                if (container.isResultOK()) {
                    ActionConfig ac = (ActionConfig) container;
                    String actionValue = ac.getActionValue();
                    // Only a valid value makes the action layout visible and hides the hint.
                    // Otherwise both keep their layout defaults.
                    if (StringUtils.isValid(actionValue)) {
                        actionText.setText(actionValue);
                        actionLayout.setVisibility(View.VISIBLE);
                        actionHintText.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected BaseContainer requestActionConfig(String... params) {

            // Requests a fixed JSON file appended to the content base URL, tagged with the
            // logged-in user id.
            RequestSevice httpRequest = new RequestSevice(null, Constant.URL_CONTENT
                    + "home_hotel.json", app.loginContainer.getUserId(), ActionConfig.class);
            BaseContainer response = httpRequest.httpClient();
            return response;
        }
    }

    /**
     * Receiver to detect broadcasts from other application components
     */
    class HomeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (HOME_BROADCAST_ACTION.equals(intent.getAction())) {
                AppApplication application = (AppApplication) context.getApplicationContext();
                // Each matching broadcast increments the application's counter before the
                // comparison below, so the count includes the current broadcast.
                application.incrementLoadedBannerCount();
                // The refresh runs only on the broadcast whose running count, after the increment
                // above, equals the application's banner count; every other broadcast is counted
                // and ignored.
                if (application.getBannerCount() == application.getLoadedBannerCount()) {
                    promotions = appDataManager.queryValidPromotions();
                    refreshLoginState();

                }
            }
        }
    }

}
