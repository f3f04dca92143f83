/*
 * Shows what the member needs to reach the next card level. After login is confirmed,
 * refreshCardLevel parses the level code from app.loginContainer and themes the page for codes 11
 * to 14. For 11 and 12 it also fills two progress wheels, for points and stay count, from the
 * matching entry in the login's score-level list. Levels 13 and 14 hide the wheels and show the
 * highest-level text. The buy-card row, and for level 11 the right title text, both log an event
 * and open BuyGoldCardActivity; onDestroy recycles the detail drawable kept in levelBitmap.
 */
package com.garteno.jjtravel.controller.member.rights;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.controller.member.center.ProgressWheel;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.net.bean.member.login.MemberScoreLevelInfo;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.imageutils.ImageUtils;

/**
 * 会员权益对比页面
 */
public class MemberRightsCompareActivity extends HotelNavBaseActivity implements
		View.OnClickListener {

	/**
	 * Request code for requireLogin on this page; onActivityResult refreshes on success and closes
	 * the page otherwise.
	 */
	public static final int REQUEST_CODE_LOGIN = 20102;

	private TextView nextLevelText;
	private ImageView detailImg;
	private ProgressWheel pointsWheel; // 积分进度
	private ProgressWheel timesWheel; // 入住次数进度
	private LinearLayout buyGoldCardLayout;
	private LinearLayout wheelLayout; // 圆形进度条父布局

	/**
	 * Parsed level code; updateProgressWheels matches list entries against it, so it must be set
	 * before that call.
	 */
	private int cardLevel = 11;
	/**
	 * Holds the detail drawable so onDestroy can recycle its bitmap.
	 */
	private BitmapDrawable levelBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_right_compare);
		beginPageView(BigDataConstant.View.个人权益比较页面.toString());

		initViews();
		// When requireLogin returns false, the page stays unfilled until onActivityResult receives
		// REQUEST_CODE_LOGIN.
		if (requireLogin(REQUEST_CODE_LOGIN)) {
			refreshCardLevel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles only a bitmap not yet recycled, then clears the field so it is not used again.
		if (levelBitmap != null && !levelBitmap.getBitmap().isRecycled()) {
			levelBitmap.getBitmap().recycle();
			levelBitmap = null;
			System.gc();
		}
	}

	/** 初始化VIEW */
	private void initViews() {

		initNavViews();
		setNavTitle(getString(R.string.right_title));
		nextLevelText = (TextView) findViewById(R.id.right_compare_nextlevel_txt);
		detailImg = (ImageView) findViewById(R.id.right_compare_detail_img);
		pointsWheel = (ProgressWheel) findViewById(R.id.right_compare_points_progress_wheel);
		timesWheel = (ProgressWheel) findViewById(R.id.right_compare_times_progress_wheel);
		buyGoldCardLayout = (LinearLayout) findViewById(R.id.right_compare_buy_gold_card_layout);
		wheelLayout = (LinearLayout) findViewById(R.id.right_compare_wheel_layout);
		setupBuyGoldCardLayout();
	}

	// 设置购买金卡
	private void setupBuyGoldCardLayout() {
		// Makes the buy-card row clickable; onClick handles it under its layout id.
		buyGoldCardLayout.setFocusable(true);
		buyGoldCardLayout.setOnClickListener(this);
	}

	/** 刷新会员升级条件 */
	private void refreshCardLevel() {

		if (app.loginContainer != null) {
			// A non-numeric level throws from Integer.parseInt outside any try; a code other than
			// 11 to 14 matches no case and only the final invalidate calls run.
			cardLevel = Integer.parseInt(app.loginContainer
					.getCardLevel());

			switch (cardLevel) {
			case 11:
				// 颜色更换为蓝色
				applyWheelTheme(getResources().getColor(R.color.blue_darker));
				setTitleBarBackground(R.drawable.title_new_titlebar_blue_bg);
				// Only level 11 registers the right title text as the quick-upgrade action, so
				// only then can onClick receive nav_titlebar_right_text from here.
				setRightTextAction(getString(R.string.right_compare_quick_upgrade), this);
				buyGoldCardLayout.setVisibility(View.VISIBLE);
				nextLevelText
						.setBackgroundResource(R.drawable.bg_member_center_nextlevel_txt);
				nextLevelText.setText(R.string.right_compare_tolevel2);

				// 设置详情图片
				levelBitmap = ImageUtils.getBitmapDrawable(this,
						R.drawable.right_compare_tolevel2);
				detailImg.setImageDrawable(levelBitmap);
				// Wheel values are read after the theme colors are applied; any exception inside
				// is caught there and only stops the wheel updates.
				updateProgressWheels();
				break;
			case 12:
				// 颜色更换为黄色
				applyWheelTheme(getResources().getColor(R.color.gold_dark));
				setTitleBarBackground(R.drawable.title_new_titlebar_yellow_bg);
				buyGoldCardLayout.setVisibility(View.GONE);
				nextLevelText
						.setBackgroundResource(R.drawable.bg_member_center_nextlevel2_txt);
				nextLevelText.setText(R.string.right_compare_tolevel3);
				updateProgressWheels();
				// 设置详情图片
				levelBitmap = ImageUtils.getBitmapDrawable(this,
						R.drawable.right_compare_tolevel3);
				detailImg.setImageDrawable(levelBitmap);
				break;
			case 13:
				// 颜色更换为灰色
				getResources().getColor(R.color.gray_white_gold);
				setTitleBarBackground(R.drawable.title_new_titlebar_gray_bg);
				buyGoldCardLayout.setVisibility(View.GONE);
				// Levels 13 and 14 hide the whole wheel area and never call updateProgressWheels.
				wheelLayout.setVisibility(View.GONE);
				nextLevelText
						.setBackgroundResource(R.drawable.bg_member_center_nextlevel2_txt);
				nextLevelText.setText(R.string.right_compare_hightest);
				// 设置详情图片
				levelBitmap = ImageUtils.getBitmapDrawable(this,
						R.drawable.right_compare_tolevel3);
				detailImg.setImageDrawable(levelBitmap);
				break;
			case 14:
				// 颜色更换为灰色
				getResources().getColor(R.color.gray_white_gold);
				setTitleBarBackground(R.drawable.title_new_titlebar_gray_bg);
				buyGoldCardLayout.setVisibility(View.GONE);
				wheelLayout.setVisibility(View.GONE);
				nextLevelText
						.setBackgroundResource(R.drawable.bg_member_center_nextlevel2_txt);
				nextLevelText.setText(R.string.right_compare_hightest);
				// 设置详情图片
				levelBitmap = ImageUtils.getBitmapDrawable(this,
						R.drawable.right_compare_tolevel3);
				detailImg.setImageDrawable(levelBitmap);
				break;
			}

			// Both wheels are redrawn whenever login data exists, including when they are hidden
			// or no case matched.
			pointsWheel.invalidate();
			timesWheel.invalidate();
		}
	}

	/** 刷新会员进入条件 */
	private void updateProgressWheels() {

		// Every parse below sits inside this try; any failure, including a null level list, skips
		// the rest of the wheel updates. An empty value only leaves its own settings unset.
		try {
			// Current-period points and stay count, compared below with the thresholds of the
			// entry matching cardLevel.
			String phasePoints = app.loginContainer.getRankScore();
			String phaseTimes = app.loginContainer.getRankTimeSize();
			// 当前已拥有用户积分
			String currentPoints = app.loginContainer.getPoint();

			// 获取会员等级列表
			for (MemberScoreLevelInfo memberScoreLevelInfo : app.loginContainer
					.getMemberScoreLevelInfos().getMemberScoreList()) {
				String levelCode = memberScoreLevelInfo.getScoreLevel();
				String pointsThreshold = memberScoreLevelInfo.getUpdateScore();
				String timesThreshold = memberScoreLevelInfo
						.getUpdateTimeSize();

				// Only entries whose level code equals cardLevel are used; if several match, each
				// later one overwrites the wheel values set by the earlier one.
				if (StringUtils.isValid(levelCode)
						&& cardLevel == Integer.parseInt(levelCode)) {
					// 升级所需积分
					if (StringUtils.isValid(pointsThreshold)) {
						pointsWheel.setMaxProgress(Integer
								.parseInt(pointsThreshold));
					}
					// 当前周期积分
					if (StringUtils.isValid(phasePoints)) {
						pointsWheel.setProgress(Integer.parseInt(phasePoints));
					}
					// 当前积分/升级所需积分
					if (StringUtils.isValid(pointsThreshold)) {
						pointsWheel.setFractionText(phasePoints + "/"
								+ Integer.parseInt(pointsThreshold));
					}

					// 还需多少积分
					if (StringUtils.isValid(pointsThreshold) && StringUtils.isValid(phasePoints)) {
						// With threshold 5000 and current points 1200, the wheel gets max 5000,
						// progress 1200 and text 1200/5000, then animates to the remaining 3800;
						// points above the threshold give a negative amount.
						pointsWheel.animateToValue(Integer.parseInt(pointsThreshold)
								- Integer.parseInt(phasePoints));
					}
					
					// 设置升级所需入住次数
					if(StringUtils.isValid(timesThreshold)){
						timesWheel.setMaxProgress(Integer
								.parseInt(timesThreshold));
					}
					// 设置当前周期入住次数
					if(StringUtils.isValid(phaseTimes)){
						timesWheel.setProgress(Integer.parseInt(phaseTimes));
					}
					
					// 当前入住次数/升级所需入住次数
					if(StringUtils.isValid(timesThreshold)&&StringUtils.isValid(phaseTimes)){
						// Unlike the points text, this text is set only when both the threshold
						// and the current count are valid.
						timesWheel.setFractionText(phaseTimes + "/"
								+ Integer.parseInt(timesThreshold));
					}
					// 还需多少入住次数
					if (StringUtils.isValid(timesThreshold) && StringUtils.isValid(phaseTimes)) {
						timesWheel.animateToValue(Integer.parseInt(timesThreshold)
								- Integer.parseInt(phaseTimes));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置颜色主题
	 */
	private void applyWheelTheme(int themeColor) {
		// Progress and count use the theme color, the fraction text is black, and the rim ends
		// gray because the later setRimColor call replaces the themed one.
		pointsWheel.setProgressColor(themeColor);
		pointsWheel.setRimColor(themeColor);
		pointsWheel.setCountColor(themeColor);
		pointsWheel
				.setFractionColor(getResources().getColor(R.color.black));
		pointsWheel.setRimColor(getResources().getColor(
				R.color.gray_white_gold));

		timesWheel.setProgressColor(themeColor);
		timesWheel.setRimColor(themeColor);
		timesWheel.setCountColor(themeColor);
		timesWheel
				.setFractionColor(getResources().getColor(R.color.black));
		timesWheel.setRimColor(getResources().getColor(
				R.color.gray_white_gold));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_titlebar_lefticon:
			// 返回
			BigDataUtil.event(BigDataConstant.Event.点击返回按钮.toString(),
					BigDataConstant.View.个人权益比较页面.toString());
			exitActivity();
			break;
		case R.id.nav_titlebar_right_text:
			// 快速升级点击
			BigDataUtil.event(BigDataConstant.Event.点击快速升级按钮.toString(),
					BigDataConstant.View.个人权益比较页面.toString());
			// endPageView is given the card-purchase page's name, and its result goes to
			// BigDataUtil.view before that page opens.
			BigDataUtil.view(endPageView(BigDataConstant.View.填入购卡信息页面.toString()));
			startPage(BuyGoldCardActivity.class);
			break;
		// Same destination and page record as the quick-upgrade text, but logged under the
		// buy-card event.
		case R.id.right_compare_buy_gold_card_layout:
			// 购买金卡
			BigDataUtil.event(BigDataConstant.Event.点击购买金卡.toString(),
					BigDataConstant.View.个人权益比较页面.toString());
			BigDataUtil.view(endPageView(BigDataConstant.View.填入购卡信息页面.toString()));
			startPage(BuyGoldCardActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only REQUEST_CODE_LOGIN is handled: a successful login fills in the page, and any other
		// result closes it.
		switch (requestCode) {
		case REQUEST_CODE_LOGIN:
			if (resultCode == RESULT_OK) {
				refreshCardLevel();
			} else {
				exitActivity();
			}
			break;
		default:
			break;
		}
	}
}
