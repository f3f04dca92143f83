/*
 * Plays a bundled video on loop behind skip, login and register buttons, and records the current
 * client version in the app_install_share preferences. Each button logs analytics, pauses the
 * video and opens SplashActivity, LoginActivity or RegisterActivity. The activity then finishes
 * itself, so Back does not return here. A playback error also sends the user to SplashActivity.
 */
package com.garteno.jjtravel.controller.homepage;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.BaseActivity;
import com.garteno.jjtravel.controller.member.login.LoginActivity;
import com.garteno.jjtravel.controller.member.register.RegisterActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.UmengUtil;

public class UserGuideActivity extends BaseActivity implements View.OnClickListener {
	private VideoView videoView;
	private ImageView skipButton;
	private TextView loginButton;
	private TextView registerButton;
	private String videoUri;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setStatusBarTint();
		setContentView(R.layout.activity_user_guide);
		
		beginPageView(BigDataConstant.View.用户引导页.toString());

		initViews();
		
		startVideo();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		// 拿到控件实例
		videoView = (VideoView) findViewById(R.id.user_guide_video);
		skipButton = (ImageView) findViewById(R.id.user_guide_skip);
		loginButton = (TextView) findViewById(R.id.user_guide_login);
		registerButton = (TextView) findViewById(R.id.user_guide_register);
		
		setListeners();
	}

	private void setListeners() {
		skipButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Looping is switched on once the player is prepared, so the video keeps
				// restarting until the user taps a button.
				mp.start();
				mp.setLooping(true);
			}
		});
		
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning false tells MediaPlayer the error was not handled, so an
				// OnCompletionListener, if one is set, is also called. By then goToSplash has
				// already finished the activity.
				goToSplash();
				return false;
			}
		});
	}
	
	private void startVideo() {
		videoUri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.sample;
		videoView.setVideoURI(Uri.parse(videoUri));
		videoView.start();
		// 动画
		videoView.startAnimation(layoutUpAnimation);
		// 本地持久化
		saveAppVersion();
	}
	
	private void pauseVideo() {
		if (videoView.isPlaying()) {
			videoView.pause();
		}
	}
	
	private void goToSplash() {
		startPage(SplashActivity.class);
        finish();
	}
	
	/**
	 * 保存当前版本号
	 */
	public void saveAppVersion() {
		SharedPreferences preferences = getSharedPreferences("app_install_share",
				MODE_PRIVATE);
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		// The version is written each time startVideo runs.
		preferences.edit().putString("app_version", Constant.CLIENT_VERSION).commit();
	}

	@Override
	public void onClick(View v) {
		// The bundle is only filled and passed in the login and register branches. Both tag the
		// target with flag UserGuideActivity.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.user_guide_skip:
			UmengUtil.umeng(this, "userGuideClickSkip");
			BigDataUtil.view(endPageView(BigDataConstant.View.首页加载页.toString()));
			BigDataUtil.event(BigDataConstant.Event.点击跳过按钮.toString(), 
					BigDataConstant.View.用户引导页.toString());
			// The video is paused before leaving so that it does not keep playing while the next
			// screen opens.
			pauseVideo();
			goToSplash();
			break;

		case R.id.user_guide_login:
			BigDataUtil.view(endPageView(BigDataConstant.View.登录页面.toString()));
			BigDataUtil.event(BigDataConstant.Event.点击登入按钮.toString(), 
					BigDataConstant.View.用户引导页.toString());
			pauseVideo();
			bundle.putString("flag", "UserGuideActivity");
			startPageForResult(LoginActivity.class,
					RESULT_OK, bundle);
			// Finishing right after starting the next page removes the guide from the back stack.
			finish();
			break;

		case R.id.user_guide_register:
			BigDataUtil.view(endPageView(BigDataConstant.View.注册页面.toString()));
			BigDataUtil.event(BigDataConstant.Event.点击注册按钮.toString(), 
					BigDataConstant.View.用户引导页.toString());
			pauseVideo();
			bundle.putString("flag", "UserGuideActivity");
			startPageForResult(RegisterActivity.class, RESULT_OK, bundle);
			finish();
			break;

		default:
			break;
		}
	}

}
