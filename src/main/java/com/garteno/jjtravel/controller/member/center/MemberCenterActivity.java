/*
 * Shows the logged-in member's account page. The page has a header with the member's name, card
 * level, theme colours and two progress wheels, and a three-column grid of feature shortcuts whose
 * set comes from a bit mask. Each resume checks login through requireLogin. When that passes, or a
 * later login returns RESULT_OK, loadMemberData draws the cached app.loginContainer at once and
 * then starts three background tasks for the profile, orders and coupons. The tasks write their
 * results into shared fields on app and then refresh either the header or the grid adapter that
 * loadMemberData creates. A landscape rotation swaps in a card-style layout built from the last
 * stored cardLevel and fullName.
 */
package com.garteno.jjtravel.controller.member.center;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppWebViewActivity;
import com.garteno.jjtravel.controller.global.DialogHelper;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.controller.hotel.order.OrderCenterActivity;
import com.garteno.jjtravel.controller.member.coupon.CouponActivity;
import com.garteno.jjtravel.controller.member.login.PersonEditActivity;
import com.garteno.jjtravel.controller.member.rights.MemberRightsActivity;
import com.garteno.jjtravel.controller.member.rights.MemberRightsCompareActivity;
import com.garteno.jjtravel.controller.member.score.history.ScoreHistroyActivity;
import com.garteno.jjtravel.controller.setting.SettingActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.events.EventObject;
import com.garteno.jjtravel.model.net.bean.hotel.order.HotelOrderListContainer;
import com.garteno.jjtravel.model.net.bean.hotel.order.OrderlistForm;
import com.garteno.jjtravel.model.net.bean.member.coupon.mycoupon.MyCouponContainer;
import com.garteno.jjtravel.model.net.bean.member.login.LoginContainer;
import com.garteno.jjtravel.model.net.bean.member.login.MemberScoreLevelInfo;
import com.garteno.jjtravel.model.net.bean.member.userinfo.GetUserInfoForm;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.DensityUtil;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.TimeDealUtils;
import com.garteno.jjtravel.model.util.UmengUtil;
import com.garteno.jjtravel.model.util.Utils;
import com.garteno.jjtravel.model.util.net.RequestSevice;

import java.util.ArrayList;
import java.util.List;

public class MemberCenterActivity extends HotelNavBaseActivity implements View.OnClickListener {

    public static final String LOGIN_SHARE_NAME = "login_info_share";
    /**
     * Request code passed to requireLogin; onActivityResult matches it to reload data after a
     * successful login, or to leave the page when the login is not completed.
     */
    public static final int LOGIN_REQUEST_CODE = 20013;
    private static final String PROFILE_KEY = "memberProfileKey";
    private GridView gridView;
    private MemberMenuAdapter adapter;
    private ProgressWheel pointsWheel;
    private ProgressWheel timesWheel;
    /**
     * Numeric card level from the last profile shown. 11, 12, 13 and 14 select the header theme
     * and the landscape card, and other values leave both untouched. It is kept in a field so
     * updateProgressWheels can match level entries and a rotation can rebuild the landscape card.
     */
    private int cardLevel;
    private TextView nameText;
    private TextView levelText;
    private TextView validateText;
    private TextView nextLevelText;
    private LinearLayout progressLayout;
    /**
     * Text shown as the member's name: the full name, or the mobile number when the full name is
     * empty. The landscape card text reuses it.
     */
    private String fullName;

    /**
     * Request body for the profile call; every UserInfoTask started from this page sends this same
     * instance.
     */
    private GetUserInfoForm userInfoForm = new GetUserInfoForm();
    /**
     * Feature bits shown in the grid, padded with -1 to a multiple of three; it is rebuilt on
     * every data load.
     */
    private List<Integer> menuKeys = new ArrayList<Integer>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_member_center);
        // Starts page-view tracking for this page; the navigation handlers below close it with
        // endPageView, naming the page being opened.
        beginPageView(BigDataConstant.View.用户中心页面.toString());
        // Only views are bound here. Data loading is left to onResume so that it runs again each
        // time the page comes back to the front.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, so the profile, orders and coupons are fetched again
        // after any page opened from here is closed.
        loadMemberIfLoggedIn();
    }

    private void initViews() {
        // The shared title bar is set up first, before its background, title and right icon are
        // changed; the right icon reports its clicks to onClick.
        initNavViews();
        setTitleBarBackground(R.drawable.title_new_titlebar_blue_bg);
        setNavTitle(getString(R.string.member_center_myamount));
        setRightIcon(R.drawable.btn_option_setting, this);

        gridView = (GridView) findViewById(R.id.fragment_member_center_new_gridview);

        pointsWheel = (ProgressWheel) findViewById(R.id.member_new_progress_points_progress_wheel);
        timesWheel = (ProgressWheel) findViewById(R.id.member_new_progress_times_progress_wheel);
        nameText = (TextView) findViewById(R.id.member_name_text);
        levelText = (TextView) findViewById(R.id.member_level_text);
        validateText = (TextView) findViewById(R.id.member_validate_text);
        nextLevelText = (TextView) findViewById(R.id.member_nextlevel_text);
        progressLayout = (LinearLayout) findViewById(R.id.member_new_progress_layout);

        // Tapping the progress area opens the rights comparison page through onClick; for levels
        // 13 and 14 the area is hidden, so it cannot be tapped.
        progressLayout.setOnClickListener(this);
    }

    /**
     * requireLogin gets the request code so that a login started from here reports back to
     * onActivityResult. Data is loaded straight away only when requireLogin returns true.
     */
    private void loadMemberIfLoggedIn() {
        if (requireLogin(LOGIN_REQUEST_CODE)) {
            loadMemberData();
        }
    }

    @Override
    public void onBackPressed() {
        // Logs the hardware back press and ends the page view naming the home page. It then opens
        // the home page explicitly rather than only popping the stack. onActivityResult also calls
        // this when a login is not completed.
        BigDataUtil.event(BigDataConstant.Event.点击物理返回.toString(),BigDataConstant.View.用户中心页面.toString());
        BigDataUtil.view(endPageView(BigDataConstant.View.应用首页.toString()));
        startPage(HomeActivity.class);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Handles the two title-bar icons and the progress area; grid items have their own
        // listener, set in loadMemberData.
        switch (v.getId()) {

            case R.id.nav_titlebar_lefticon:// 后退
                // The left icon takes the same path as the hardware back key but logs a different
                // event.
                BigDataUtil.event(BigDataConstant.Event.点击返回按钮.toString(),BigDataConstant.View.用户中心页面.toString());
                BigDataUtil.view(endPageView(BigDataConstant.View.应用首页.toString()));
                startPage(HomeActivity.class);
                finish();
                break;
            case R.id.nav_titlebar_right_icon:// 设置按钮
                BigDataUtil.event(BigDataConstant.Event.点击设置按钮.toString(),BigDataConstant.View.用户中心页面.toString());
                BigDataUtil.view(endPageView(BigDataConstant.View.设置页面.toString()));
                // Settings opens on top of this page without finishing it, so going back returns
                // here and onResume reloads the data.
                startPage(SettingActivity.class);
                break;
            case R.id.member_new_progress_layout: //跳转到等级优势(仪表盘)
                BigDataUtil.event(BigDataConstant.Event.点击仪表盘.toString(),BigDataConstant.View.用户中心页面.toString());
                BigDataUtil.view(endPageView(BigDataConstant.View.个人权益比较页面.toString()));
                startPage(MemberRightsCompareActivity.class);
                break;
            default:
                break;
        }
    }

    private void loadMemberData() {
        // The cached container is drawn first, so the header has content while the refreshed
        // profile is still loading.
        if (app.loginContainer != null) {
            showMemberInfo(app.loginContainer);
        }

        // The three requests run independently of each other. UserInfoTask redraws the header,
        // while the order and coupon tasks only store their data on app and refresh the grid
        // adapter.
        executeTask(new UserInfoTask(app.loginContainer.getUserId()));

        OrderlistForm form = OrderlistForm.getInstence();
        executeTask(new OrderListTask(form));
        executeTask(new CouponListTask());

        // The grid is rebuilt on every load, so a change in the member-collection event content
        // changes the shortcuts the next time the page resumes.
        menuKeys = buildMenuKeys();
        adapter = new MemberMenuAdapter(this, app, menuKeys);
        gridView.setAdapter(adapter);
        // The height is computed from the items for three columns; 1dp and 130dp are first
        // converted to pixels for the current screen density.
        DensityUtil.setGridViewHeightBasedOnChildren(gridView, 3, DensityUtil.dip2px(this, 1), DensityUtil.dip2px(this, 130));
        gridView.setFocusable(false);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 菜单项的 id 是功能位标记
                switch ((int) id) {
                    //特惠活动
                    case 128:
                        // Key 128 only appears in the grid when the event content sets bit 7. For
                        // example, 191 = 63 + 128 adds it, while the default 63 never does.
                        BigDataUtil.event(BigDataConstant.Event.点击特惠活动.toString(), BigDataConstant.View.用户中心页面.toString());
                        BigDataUtil.view(endPageView("掌尚惠"));
                        // openPromotion may open nothing at all if no currently valid event has a
                        // link.
                        openPromotion();
                        break;

                    //会员特权
                    case 2:
                        BigDataUtil.event(BigDataConstant.Event.点击会员权益按钮.toString(),BigDataConstant.View.用户中心页面.toString());
                        BigDataUtil.view(endPageView(BigDataConstant.View.个人权益页面.toString()));
                        startPage(MemberRightsActivity.class); //会员特权跳转
                        break;

                    //24小时专属客服
                    case 32:
                        BigDataUtil.event(BigDataConstant.Event.点击24小时客服.toString(),BigDataConstant.View.用户中心页面.toString());
                        UmengUtil.umeng(MemberCenterActivity.this,"fromMemberCenterTohotline");
                        DialogHelper.showCallDialog(MemberCenterActivity.this);
                        break;

                    //添加订单记录
                    case 1:
                        // Hides the badge on the tapped cell right away. app.orderTipRead records
                        // in app-wide state that the order badge was seen.
                        view.findViewById(R.id.item_member_center_new_menu_text_tishi).setVisibility(View.GONE);
                        app.orderTipRead = true;
                        BigDataUtil.event(BigDataConstant.Event.点击进入订单列表.toString(),BigDataConstant.View.用户中心页面.toString());
                        BigDataUtil.view(endPageView(BigDataConstant.View.订单列表.toString()));
                        startPage(OrderCenterActivity.class);
                        break;

                    //个人资料
                    case 16:
                        BigDataUtil.event(BigDataConstant.Event.点击个人信息.toString(), BigDataConstant.View.用户中心页面.toString());
                        BigDataUtil.view(endPageView(BigDataConstant.View.个人信息页面.toString()));
                        // The profile page is opened with request code 0, which onActivityResult
                        // ignores; changes show up through the onResume reload instead.
                        UmengUtil.umeng(MemberCenterActivity.this, "fromMemberCenterToProfile");
                        //点击进入个人资料页面
                        startPageForResult(PersonEditActivity.class, 0, null);

                        break;

                    //会员优惠券
                    case 4:

                        BigDataUtil.event(BigDataConstant.Event.点击优惠券.toString(),BigDataConstant.View.用户中心页面.toString());
                        BigDataUtil.view(endPageView(BigDataConstant.View.优惠券列表页面.toString()));

                        UmengUtil.umeng(MemberCenterActivity.this, "fromMemberCenterToCoupon");
                        // As with orders, the red point is hidden on the tapped cell and
                        // app.couponTipRead keeps the seen state app-wide.
                        view.findViewById(R.id.normalRedPoint).setVisibility(View.GONE);
                        app.couponTipRead = true;

                        //点击进入优惠券页面
                        startPage(CouponActivity.class);
                        break;

                    //会员积分
                    case 8:

                        BigDataUtil.event(BigDataConstant.Event.点击积分.toString(),BigDataConstant.View.用户中心页面.toString());
                        BigDataUtil.view(endPageView(BigDataConstant.View.积分历史页面.toString()));

                        UmengUtil.umeng(MemberCenterActivity.this, "fromMemberCenterToPoint");
                        // Request code 0 has no case in onActivityResult, so nothing is done with
                        // the result here.
                        startPageForResult(ScoreHistroyActivity.class, 0, null);	//点击进入积分历史页面
                        break;

                    case 256:
                        System.out.println("come in 1<<-1");
                        break;

                    default:
                        break;
                }
            }
        });
    }


    /**
     * Opens the web page of the first member-collection event within its dates, adding the user's
     * mobile number as the phone query parameter. Only a missing events container or an exception
     * shows the retry toast; a list with no matching event opens nothing.
     */
    private void openPromotion() {
        try {
            if (app.eventsContainer != null) {
                // Unlike buildMenuKeys, which keeps the last valid event, this loop stops at the
                // first valid member-collection event that has a usable link.
                List<EventObject> objs = app.eventsContainer.getEventObjects().getEventObject();
                for(EventObject obj: objs){
                    if("EVENT_TYPE_MEMBER_COLLECTION".equals(obj.getContentType())
                            && Utils.isValidObj(obj.getEnableDate(), obj.getDisableDate())){
                        String url = obj.getLink();

                        if(StringUtils.isValid(url)){
                            String callUrl = url + "?phone=" + app.loginContainer.getMobile();

                            Bundle bundle = new Bundle();
                            bundle.putString("web_url", callUrl);
                            bundle.putString("title", getString(R.string.member_center_promotion));
                            // Request code 0 falls to the default branch of onActivityResult. The
                            // return below makes sure only one page is opened.
                            startPageForResult(AppWebViewActivity.class, 0, bundle);
                            return;

                        }
                    }
                }
            } else {
                DialogHelper.showToast(this, "请稍后再试");
            }
        } catch (Exception e) {
            DialogHelper.showToast(this, "请稍后再试");
            e.printStackTrace();
        }
    }

    private List<Integer> buildMenuKeys() {
        List<Integer> list = new ArrayList<Integer>();

        // Fallback mask, used when there is no event list, when no valid event has numeric
        // content, or when reading the list throws.
        String contentValue = "63";// 默认的

        try {
            // A null eventsContainer or event list wrapper throws here; the exception is caught
            // below and the default mask is kept.
            List<EventObject> colletions = app.eventsContainer.getEventObjects().getEventObject();
            if(colletions != null && colletions.size() > 0){
                // If several member-collection events are currently valid, the last one in list
                // order wins; one whose content is not a number is passed over.
                for(EventObject obj: colletions){
                    if("EVENT_TYPE_MEMBER_COLLECTION".equals(obj.getContentType())){
                        if(Utils.isValidObj(obj.getEnableDate(), obj.getDisableDate())
                                && obj.getContent() != null && obj.getContent().matches("\\d+")){
                            contentValue = obj.getContent();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The default "63" is parsed as a bit mask: it sets bits 0 to 5, so the grid gets keys 1,
        // 2, 4, 8, 16 and 32 (six items, no padding).
        int benefit = Integer.parseInt(contentValue);
        // Only bits 0 to 9 are tested, so keys run from 1 to 512 in ascending order and higher
        // bits in the content are ignored. For example, 139 = 128 + 8 + 2 + 1 gives the keys 1, 2,
        // 8 and 128.
        for (int i = 0; i < 10; i++) {
            int key = 1 << i;
            if ((benefit&key) != 0) {
                list.add(key);
            }
        }

        // 补足空位，使网格每行都是三项
        switch(list.size() % 3){
            // For example, seven keys leave 7 % 3 = 1, so two -1 cells are added to make nine; a
            // count that is already a multiple of three adds nothing.
            case 1:
                list.add(-1);
                list.add(-1);
                break;
            case 2:
                list.add(-1);
                break;
        }

        return list;
    }
    /**
     * 根据登录返回获得的用户信息里的会员等级展示相应的信息
     *
     * @param container
     */
    private void showMemberInfo(LoginContainer container) {
        if (container != null) {

            // An empty card level skips the whole theme block and only the name is set. A
            // non-numeric level makes parseInt throw out of this method.
            if (StringUtils.isValid(container.getCardLevel())) {
                // The field is set before updateProgressWheels runs, because that method finds its
                // level entry by comparing against cardLevel.
                cardLevel = Integer.parseInt(container.getCardLevel());
                switch (cardLevel) {
                    // Level 11 hides the validity line and fills the progress wheels.
                    case 11:
                        int color11 = getResources().getColor(R.color.blue_darker);
                        setTitleBarBackground(R.drawable.title_new_titlebar_blue_bg);
                        applyLevelTheme(color11);

                        nextLevelText.setText(getString(R.string.right_compare_tolevel2));
                        nextLevelText.setBackgroundResource(R.drawable.bg_member_center_nextlevel_txt);
                        validateText.setVisibility(View.GONE);

                        levelText.setText(R.string.member_level_name11);
                        updateProgressWheels();
                        break;


                    // Level 12 shows the validity date and the wheels. The date is read from
                    // app.loginContainer rather than from the argument; both callers pass that
                    // same object.
                    case 12:
                        int color12 = getResources().getColor(R.color.gold_dark);
                        setTitleBarBackground(R.drawable.title_new_titlebar_yellow_bg);
                        applyLevelTheme(color12);

                        nextLevelText.setText(getString(R.string.right_compare_tolevel3));
                        nextLevelText.setBackgroundResource(R.drawable.bg_member_center_nextlevel2_txt);
                        validateText.setVisibility(View.VISIBLE);
                        levelText.setText(R.string.member_level_name12);
                        validateText.setText(TimeDealUtils.getValidDate(this, app.loginContainer.getDueDate()));
                        updateProgressWheels();
                        break;

                    // Levels 13 and 14 share one colour, one title bar and one level name. They
                    // hide the progress area, so updateProgressWheels is not called for them.
                    case 13:
                    case 14:

                        int color13 = getResources().getColor(R.color.gray_white_gold);
                        setTitleBarBackground(R.drawable.title_new_titlebar_gray_bg);
                        applyLevelTheme(color13);

                        progressLayout.setVisibility(View.GONE);
                        nextLevelText.setText(getString(R.string.right_compare_hightest));
                        nextLevelText.setBackgroundResource(R.drawable.bg_member_center_nextlevel2_txt);
                        levelText.setText(R.string.member_level_name13);
                        validateText.setVisibility(View.VISIBLE);
                        validateText.setText(TimeDealUtils.getValidDate(this, app.loginContainer.getDueDate()));
                        break;

                    default:
                        break;
                }

            }

            // Falls back to the mobile number when the full name is null or empty; fullName keeps
            // whichever value was shown, for the landscape card.
            if (container.getFullName() != null && !"".equals(container.getFullName())) {
                fullName = container.getFullName();
                nameText.setText(fullName);

            } else {
                fullName = container.getMobile();
                nameText.setText(fullName);
            }

        }


    }

    /**
     * Fills both wheels from the member-level entry whose code equals cardLevel. For each wheel
     * the maximum is the level's threshold, the progress is the member's current count, and the
     * animated value is the remainder. For example, a threshold of 1000 with phase points of 400
     * gives the fraction "400/1000" and an animation to 600.
     */
    private void updateProgressWheels() {
        try {

            String phasePoints = app.loginContainer.getRankScore();
            String phaseTimes = app.loginContainer.getRankTimeSize();
            String points = app.loginContainer.getPoint();
            // A null container or level list throws here and is caught at the end, which leaves
            // the wheels as they were.
            List<MemberScoreLevelInfo> list = app.loginContainer.getMemberScoreLevelInfos().getMemberScoreList();

            for (MemberScoreLevelInfo info : list) {
                String levelCode = info.getScoreLevel();
                String pointsThreshold = info.getUpdateScore();
                String timesThreshold = info.getUpdateTimeSize();

                // A non-numeric level code throws on this line and ends the loop for all later
                // entries too.
                if (StringUtils.isValid(levelCode) && cardLevel == Integer
                        .parseInt(levelCode)) {

                    if (StringUtils.isValid(pointsThreshold)) {
                        pointsWheel.setMaxProgress(Integer.parseInt(pointsThreshold));
                    }

                    if (StringUtils.isValid(phasePoints)) {
                        pointsWheel.setProgress(Integer
                                .parseInt(phasePoints));
                    }

                    if (StringUtils.isValid(pointsThreshold)) {
                        // Unlike the times fraction below, this fraction is only guarded by the
                        // threshold check, so phasePoints goes into the text as it is.
                        pointsWheel.setFractionText(phasePoints + "/"
                                + Integer.parseInt(pointsThreshold));
                    }

                    // Any parse failure here or below is caught at the end of the method, so the
                    // remaining wheel settings for that entry are skipped; an empty value only
                    // leaves its wheel's count unset.
                    if (StringUtils.isValid(pointsThreshold) && StringUtils.isValid(phasePoints)) {
                        pointsWheel.animateToValue(Integer.parseInt(pointsThreshold)
                                - Integer.parseInt(phasePoints));
                    }

                    if (StringUtils.isValid(timesThreshold)) {
                        timesWheel.setMaxProgress(Integer.parseInt(timesThreshold));
                    }

                    if (StringUtils.isValid(phaseTimes)) {
                        timesWheel.setProgress(Integer
                                .parseInt(phaseTimes));
                    }

                    if (StringUtils.isValid(timesThreshold) && StringUtils.isValid(phaseTimes)) {
                        timesWheel.setFractionText(phaseTimes + "/"
                                + Integer.parseInt(timesThreshold));
                    }

                    if (StringUtils.isValid(timesThreshold) && StringUtils.isValid(phaseTimes)) {
                        timesWheel.animateToValue(
                                Integer.parseInt(timesThreshold)
                                        - Integer.parseInt(phaseTimes));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the name, the level text and the wheels' progress, fraction and count take the level
     * colour; subtitles stay black and rims use one fixed colour at every level.
     */
    private void applyLevelTheme(int themeColor){
        nameText.setTextColor(themeColor);
        levelText.setTextColor(themeColor);
        pointsWheel.setProgressColor(themeColor);
        pointsWheel.setFractionColor(themeColor);
        pointsWheel.setCountColor(themeColor);
        pointsWheel.setSubtitleColor(getResources().getColor(R.color.black));
        pointsWheel.setRimColor(getResources().getColor(R.color.gray_white_gold));
        timesWheel.setProgressColor(themeColor);
        timesWheel.setFractionColor(themeColor);
        timesWheel.setCountColor(themeColor);
        timesWheel.setSubtitleColor(getResources().getColor(R.color.black));
        timesWheel.setRimColor(getResources().getColor(R.color.gray_white_gold));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // Reached after the login screen started by requireLogin. When the login is not
            // completed, the page is left through onBackPressed, which opens the home page.
            case LOGIN_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    loadMemberData();
                } else {
                    onBackPressed();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Setting the portrait layout again replaces every view, so the views must be bound
            // again and the data loaded again for the header and grid to show.
            setContentView(R.layout.activity_new_member_center);
            initViews();
            loadMemberIfLoggedIn();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_new_member_center_land);
            // The landscape layout is a card with no grid or wheels. It is filled only from the
            // stored cardLevel and fullName and from app.loginContainer, without starting any
            // request.
            ImageView cardLevelImage = (ImageView) findViewById(R.id.card_level_img);
            TextView cardInfoText = (TextView) findViewById(R.id.card_info_txt);

            // Any other level, including 0 before any profile has been shown, leaves the card
            // image and text as the layout defines them.
            switch (cardLevel) {
                case 11:
                    cardLevelImage.setBackgroundResource(R.drawable.card_level1);

                    cardInfoText.setText(fullName + "\n" + app.loginContainer.getCardNo());
                    break;

                case 12:
                    cardLevelImage.setBackgroundResource(R.drawable.card_level2);

                    cardInfoText.setText(fullName + "\n" + app.loginContainer.getCardNo() + "\n" +
                            String.format(getString(R.string.member_center_validate_land2), app.loginContainer.getDueDate()));
                    break;

                case 13:
                    cardLevelImage.setBackgroundResource(R.drawable.card_level3);
                    // Only level 13 switches the text to black; level 14 uses the same image but
                    // keeps the layout's text colour.
                    cardInfoText.setTextColor(Color.BLACK);
                    cardInfoText.setText(fullName + "\n" + app.loginContainer.getCardNo() + "\n" +
                            String.format(getString(R.string.member_center_validate_land2), app.loginContainer.getDueDate()));
                    break;

                case 14:
                    cardLevelImage.setBackgroundResource(R.drawable.card_level3);
                    cardInfoText.setText(fullName + "\n" + app.loginContainer.getCardNo() + "\n" +
                            String.format(getString(R.string.member_center_validate_land2), app.loginContainer.getDueDate()));
                    break;
            }
        }
    }

    /**
     * Fetches the member's order list with the given form in the background. On a successful
     * result it stores the list on app, calls app.refreshOrders and redraws the grid.
     */
    class OrderListTask extends AsyncTask<String, Integer, BaseContainer> {

        OrderlistForm form = new OrderlistForm();

        public OrderListTask(OrderlistForm form) {
            this.form = form;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected BaseContainer doInBackground(String... params) {
            return requestOrderList(params);
        }

        @Override
        protected void onPostExecute(BaseContainer result) {
            handleOrderList(result);
        }

        protected BaseContainer requestOrderList(String... params) {
            // The user id is read from app.loginContainer when the request runs on the background
            // thread, not when the task is created.
            return new RequestSevice(form,
                    Constant.URL_ORDERLIST, MemberCenterActivity.this.app.loginContainer.getUserId(), HotelOrderListContainer.class).httpClient();
        }

        protected void handleOrderList(BaseContainer container) {
            // A null result or a container of another type throws and is caught, so a failed
            // request leaves the stored orders and the grid unchanged.
            try {
                if (container.isResultOK()) {
                    HotelOrderListContainer orderListContainer = (HotelOrderListContainer) container;
                    app.setHotelOrderListContainer(orderListContainer);
                    app.refreshOrders();
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fetches the member's coupons, with the user id both appended to the list URL and passed
     * separately, and stores them in app.myCouponContainer.
     */
    class CouponListTask extends AsyncTask<String, Integer, BaseContainer> {

        @Override
        protected BaseContainer doInBackground(String... params) {
            return requestCouponList(params);
        }

        @Override
        protected void onPostExecute(BaseContainer result) {
            handleCouponList(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected BaseContainer requestCouponList(String... params) {
            return new RequestSevice(null,
                    Constant.URL_MYCOUPON_LIST + app.loginContainer.getUserId(), app.loginContainer.getUserId(), MyCouponContainer.class).httpClient();
        }

        protected void handleCouponList(BaseContainer container) {
            try {
                // Unlike the order task, the result is checked through handleResponse; the coupons
                // are stored and the grid refreshed only when it returns true.
                if (handleResponse(container, false, false)) {
                    MyCouponContainer couponListContainer = (MyCouponContainer) container;
                    app.myCouponContainer = couponListContainer;
                    adapter.notifyDataSetChanged();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the user's profile. On success it replaces app.loginContainer and redraws the
     * header.
     */
    class UserInfoTask extends AsyncTask<String, Integer, BaseContainer> {

        /**
         * The constructor always overwrites this, so the default "0" is never sent.
         */
        String userId = "0";

        public UserInfoTask(String userId) {
            this.userId = userId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected BaseContainer doInBackground(String... params) {
            return requestUserInfo(params);
        }

        @Override
        protected void onPostExecute(BaseContainer result) {
            handleUserInfo(result);
        }

        protected BaseContainer requestUserInfo(String... params) {
            return new RequestSevice(userInfoForm,
                    Constant.URL_GET_USERINFO, userId, LoginContainer.class).httpClient();

        }


        protected void handleUserInfo(BaseContainer container) {
            // Runs before the result check, so it happens on failure as well.
            dismissProgress();
            try {
                if (container.isResultOK()) {
                    LoginContainer data = (LoginContainer) container;
                    app.loginContainer = data;
                    // An empty or non-numeric level throws here and is caught. In that case the
                    // header is not redrawn, but app.loginContainer already holds the new data.
                    cardLevel = Integer.parseInt(data.getCardLevel());
                    showMemberInfo(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
