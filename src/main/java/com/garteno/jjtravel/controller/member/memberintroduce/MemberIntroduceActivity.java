/*
 * Shows the member introduction page: a large background image, a back button and three rows that
 * each open a bundled HTML page in AppWebViewActivity. onCreate records the page view and binds
 * views; onClick logs the analytics view and event, then passes a title and an asset URL in a
 * Bundle. The background bitmap is loaded in initViews and recycled in onDestroy, which is why its
 * drawable is kept in a field.
 */
package com.garteno.jjtravel.controller.member.memberintroduce;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppWebViewActivity;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.imageutils.ImageUtils;

import java.lang.reflect.Field;

/**
 * description: 会员介绍页面
 */
public class MemberIntroduceActivity extends HotelNavBaseActivity implements View.OnClickListener {

    private LinearLayout layoutRoot;//根布局
    private LinearLayout clubLayout;//关于会员
    private LinearLayout pointsLayout;//累计积分
    private LinearLayout moreLayout;//了解更多
    private ImageView bgImage;
    private ImageView backImage;

    private HorizontalScrollView scrollView;
    private int pageIndex;
    /**
     * Held so onDestroy can recycle the bitmap; null once it has been recycled.
     */
    private BitmapDrawable bgDrawable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_introduce);
        beginPageView(BigDataConstant.View.会员介绍页面.toString());//大数据

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check keeps the bitmap from being recycled twice, and the field is
        // cleared afterwards; System.gc() only requests a collection.
        if (bgDrawable != null && !bgDrawable.getBitmap().isRecycled()) {
            bgDrawable.getBitmap().recycle();
            bgDrawable = null;
            System.gc();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        layoutRoot = (LinearLayout) findViewById(R.id.member_introduce_layout);
        bgImage = (ImageView) findViewById(R.id.member_introduce_bg_img);
        bgDrawable = ImageUtils.getBitmapDrawable(this, R.drawable.member_introduce_bg);
        bgImage.setImageDrawable(bgDrawable);

        scrollView = (HorizontalScrollView) findViewById(R.id.member_indtroduce_scrollview);
        clubLayout = (LinearLayout) findViewById(R.id.member_introduce_club_layout);
        pointsLayout = (LinearLayout) findViewById(R.id.member_introduce_points_layout);
        moreLayout = (LinearLayout) findViewById(R.id.member_introduce_more_layout);
        backImage = (ImageView) this.findViewById(R.id.member_introduce_back_img);

        bindClickListeners();// 触发类
    }

    /**
     * 绑定事件
     */
    private void bindClickListeners() {
        clubLayout.setOnClickListener(this);
        pointsLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    /**
     * 获取通知栏的高度
     *
     * @param activity 上下文
     * @return -1：失败    >0：成功
     */
    public int getStatusBarHeight(Context activity) {
        // Reads the platform's internal status_bar_height dimension id by reflection and converts
        // it to pixels; any failure, such as the class or field not being found, is caught and -1
        // is returned.
        int statusBarHeight = -1;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds an int resource id, read here through its string form.
            int resId = Integer.parseInt(field.get(o).toString());
            statusBarHeight = activity.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    public void onClick(View v) {
        // A new Bundle is built on each click; only the three web page cases fill it, and the back
        // case ignores it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.member_introduce_back_img:
            	// Back logs the home page as the next view before leaving.
            	BigDataUtil.view(endPageView(BigDataConstant.View.应用首页.toString()));
            	BigDataUtil.event(BigDataConstant.Event.点击返回按钮.toString(), BigDataConstant.View.会员介绍页面.toString());
                exitActivity();
                break;
            case R.id.member_introduce_club_layout://关于会员
            	BigDataUtil.view(endPageView(BigDataConstant.View.关于会员页面.toString()));
            	BigDataUtil.event(BigDataConstant.Event.点击关于会员.toString(), BigDataConstant.View.会员介绍页面.toString());
                bundle.putString("title", getString(R.string.member_introduce_club));
                // Points to a page packaged in the app's assets under html, so it loads without
                // network access.
                bundle.putString("web_url", "file:///android_asset/html/member.html");
                startPageForResult(AppWebViewActivity.class, -1, bundle);
                break;
            case R.id.member_introduce_points_layout://累计积分
            	BigDataUtil.view(endPageView(BigDataConstant.View.累计积分页面.toString()));
            	BigDataUtil.event(BigDataConstant.Event.点击累计积分.toString(), BigDataConstant.View.会员介绍页面.toString());
                bundle.putString("title", getString(R.string.member_introduce_points));
                bundle.putString("web_url", "file:///android_asset/html/points.html");
                startPageForResult(AppWebViewActivity.class, -1, bundle);
                break;
            case R.id.member_introduce_more_layout://了解更多
            	BigDataUtil.view(endPageView(BigDataConstant.View.了解更多页面.toString()));
            	BigDataUtil.event(BigDataConstant.Event.点击了解更多.toString(), BigDataConstant.View.会员介绍页面.toString());
                bundle.putString("title", getString(R.string.member_introduce_more));
                bundle.putString("web_url", "file:///android_asset/html/more.html");
                startPageForResult(AppWebViewActivity.class, -1, bundle);
                break;
        }
    }
}
