/*
 * Settings screen with three rows: version update, feedback and logout. After binding the views it
 * shows the current client version and, when app.updateContainer holds an update, an update badge.
 * Row clicks log an analytics event, then open FeedBackActivity, open UpdateActivity or show an
 * already-latest toast, or ask for logout confirmation. Confirming logout clears the stored login
 * state, returns to home and finishes this screen.
 */
package com.garteno.jjtravel.controller.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.member.login.LoginContainer;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.UmengUtil;
import com.garteno.jjtravel.widget.CustomDialog;

/**
 * 设置
 * 
 */
public class SettingActivity extends HotelNavBaseActivity implements
		View.OnClickListener {
	private RelativeLayout updateLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout logoutLayout;
	private ImageView updateIcon;
	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		beginPageView(BigDataConstant.View.设置页面.toString());
		// initViews binds the views and listeners, and showVersionInfo then uses updateIcon
		// and versionText, so this order must stay.
		initViews();
		showVersionInfo();
	}

	private void initViews(){
		// 初始化View动画
		initNavViews();
		// 设置标题
		setNavTitle(this.getResources().getString(R.string.setting));
		// 版本更新标志
		updateIcon = (ImageView) findViewById(R.id.setting_update_icon);
		// 版本更新界面
		updateLayout = (RelativeLayout) findViewById(R.id.setting_layout_update);
		// 退出
		logoutLayout = (RelativeLayout) findViewById(R.id.setting_layout_logout);
		// 用户反馈界面
		feedbackLayout = (RelativeLayout) findViewById(R.id.setting_layout_feebback);
		versionText = (TextView) findViewById(R.id.setting_appversion);
		bindClickListeners();
	}
	
	private void showVersionInfo(){
		
		// 设置版本更新标志显隐状态
		if (app.updateContainer != null) {
			// The badge is only ever made visible here, never hidden.
			updateIcon.setVisibility(View.VISIBLE);
		}
		// The resource string is a format pattern that receives Constant.CLIENT_VERSION as its
		// only argument.
		versionText.setText(String.format(
				getString(R.string.setting_current_version),
				Constant.CLIENT_VERSION));
		UmengUtil.umeng(this, "onsetting");
	}

	/** 绑定监听器 */
	private void bindClickListeners() {
		logoutLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
	}

	/** 按钮事件监听器 */
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's left icon id is handled here too, leaving through exitActivity.
		case R.id.nav_titlebar_lefticon:
			exitActivity();
			break;
		case R.id.setting_layout_feebback:
			BigDataUtil.event(
					BigDataConstant.Event.点击用户反馈.toString(),
					BigDataConstant.View.设置页面.toString());
			// The page view for the target screen is recorded through endPageView before the
			// screen is started; the update branch does the same.
			BigDataUtil.view(endPageView(BigDataConstant.View.反馈信息页面.toString()));
			startPage(FeedBackActivity.class);
			break;
		case R.id.setting_layout_update:
			BigDataUtil.event(
					BigDataConstant.Event.点击版本更新.toString(),
					BigDataConstant.View.设置页面.toString());
			UmengUtil.umeng(this, "upgradeOnsetting");
			// This is the same null check as the badge, so UpdateActivity, which reads
			// app.updateContainer, opens only when an update is known.
			if (app.updateContainer != null) {
				BigDataUtil.view(endPageView(BigDataConstant.View.版本更新页面.toString()));
				startPage(UpdateActivity.class);
			} else {
				this.showToast("已是最新版本！");
			}
			break;
		// 退出
		case R.id.setting_layout_logout:
			BigDataUtil.event(
					BigDataConstant.Event.点击登出.toString(),
					BigDataConstant.View.设置页面.toString());
			showLogoutDialog();
			break;
		}
	}

	/**
	 * 对话框 设置
	 */
	private void showLogoutDialog() {
		// 友盟
		UmengUtil.umeng(this, "fromMemberCenterLogout");

		CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(
				this);
		builder.setMessage("确定退出？")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								
								// The confirm event and session id are set before clearLoginState
								// swaps in an empty LoginContainer, and the home page view is
								// recorded after it.
								BigDataUtil.event(
				            			BigDataConstant.Event.点击确认登出.toString(),
				            			BigDataConstant.View.设置页面.toString());

								BigDataUtil.baseDataBean.setSessionId(BigDataUtil.getSessionID(SettingActivity.this));
								
								// 清除登录信息
								clearLoginState();

								BigDataUtil.view(endPageView(BigDataConstant.View.应用首页.toString()));

								// 返回到主页
								gotoHome();
								finish();
							}
						})
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		builder.create().show();
	}

	/**
	 * 清除用户的登陆信息 注意：任何该用户的缓存信息都要清除
	 */
	private void clearLoginState() {
		try {
			// The fresh LoginContainer must be in place before its user id is copied into
			// baseDataBean below, or the old user's id would be kept.
			app.loginContainer = new LoginContainer();
			app.setHotelOrderListContainer(null);
			app.setHotelOrderListContainer(null);
			// commit writes the preferences synchronously: login_info becomes "0" and the saved
			// username becomes empty.
			SharedPreferences preferences = getSharedPreferences("login_info_share", MODE_PRIVATE);
			preferences.edit().putString("login_info","0").commit();
			app.preferences.edit().putString("username", "").commit();
			
			BigDataUtil.baseDataBean.setUserId(app.loginContainer.getUserId());
			
		} catch (Exception e) {
			// A failure is printed and swallowed, so steps after it are skipped while the dialog
			// still goes home and finishes.
			e.printStackTrace();
		}
	}

}
