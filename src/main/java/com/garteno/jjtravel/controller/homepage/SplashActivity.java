/*
 * Shows a splash image and, after a delay, hands off to gotoHome. loadStartupPicture chooses the
 * picture and starts a fresh Timer. If app.loadingImageUrl is valid, the picture is a promotion
 * image cached on external storage; otherwise it is the bundled welcome_ad. Each call cancels the
 * previous Timer, so every call restarts the countdown. In parallel, StartupConfigTask fetches
 * startup_img.json off the main thread, stores an ActionConfig on app and may call
 * loadStartupPicture again. StartupReceiver does the same when the picture-ready broadcast
 * arrives.
 */
package com.garteno.jjtravel.controller.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.BaseActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.global.ActionConfig;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.Utils;
import com.garteno.jjtravel.model.util.net.RequestSevice;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * Splash页面
 *
 */
public class SplashActivity extends BaseActivity {
	/**
	 * 下载启动画面完成后发送的广播的Action
	 */
	public static final String ACTION_STARTUP_PICTURE = "broadcast_startup_picture";
	
	/**
	 * 启动画面的显示时间
	 */
	private static int splashDelay = 4000;

	/**
	 * logo的ImageView
	 */
	private ImageView splashImage;

	/**
	 * 定时器
	 */
	private Timer timer;
	
	/**
	 * TimerTask对象
	 */
	private TimerTask timerTask;
	
	/**
	 * 注册启动画面广播接收器
	 */
	private void registerStartupReceiver() {
		// Only broadcasts that carry ACTION_STARTUP_PICTURE and come from a sender holding the
		// IMAGELOAD_COMPLETE permission reach receiver. The null handler makes onReceive run on
		// the main thread. receiver must already exist, which is why onCreate calls setupViews
		// first.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_STARTUP_PICTURE);
		registerReceiver(receiver, filter, 
				"com.garteno.jjtravel.permission.IMAGELOAD_COMPLETE", null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStatusBarTint();
		
		beginPageView(BigDataConstant.View.首页加载页.toString());

		// 设置控件
		setupViews();
		
		// 注册广播接收器
		registerStartupReceiver();
		
		// 定时
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				BigDataUtil.view(endPageView(BigDataConstant.View.应用首页.toString()));
				gotoHome();
			}
		};
		
		// 加载启动画面
		showStartupPicture();
		// onPostExecute delivers the task's result to handleConfig on the main thread,
		// independently of the timer that is already counting.
		executeTask(new StartupConfigTask());
        
        Utils.getAppVersionName(this);
	}

	/**
	 * 加载启动画面
	 */
	private void showStartupPicture() {
		loadStartupPicture();
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// unregisterReceiver throws IllegalArgumentException when receiver is not registered.
			// That happens, for example, on a second onStop after a restart, because onCreate does
			// not run again to register it. The exception is therefore caught and only logged.
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置界面控件
	 */
	private void setupViews() {
		setContentView(R.layout.activity_splash);
		getSupportActionBar().hide();
		splashImage = (ImageView) findViewById(R.id.startup_img);
		
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_fadein_splash);
		splashImage.setAnimation(animation);
		// receiver is created here so that registerStartupReceiver, called later in onCreate, has
		// an instance to register.
		receiver = new StartupReceiver();
	}

	/**
	 * 启动画面广播接收器
	 */
	private StartupReceiver receiver;

	/**
	 * 加载启动画面并启动timer
	 */
	private void loadStartupPicture() {
		if (StringUtils.isValid(app.loadingImageUrl)) {
			// splashDelay is static, so the value set here also applies to a later SplashActivity
			// instance until loadStartupPicture runs again.
			splashDelay = 4000;
			String storeDirectory = android.os.Environment
					.getExternalStorageDirectory().getPath()
					+ "/JJTravel/images/promotion/";
			File storePath = new File(storeDirectory);
			if (!storePath.exists()) {
				storePath.mkdirs();
			}
			String savePathString = storeDirectory
					+ Utils.getLoadingPictureFileName(app.loadingImageUrl);
			File imageFile = new File(savePathString);
			
			Picasso.with(this).load(imageFile).error(R.drawable.welcome_ad)
					.placeholder(R.drawable.welcome_ad).into(splashImage);
		} else {
			splashImage.setImageResource(R.drawable.welcome_ad);
			splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
			splashDelay = 2000;
		}

		// Cancelling the old Timer drops its pending task. With a 4000 ms delay, a reload at 3000
		// ms moves navigation to about 7000 ms after start instead of firing twice.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				// run executes on the Timer's own background thread, not on the main thread.
				BigDataUtil.view(endPageView(BigDataConstant.View.应用首页.toString()));
				gotoHome();
			}
		};
		timer.schedule(timerTask, splashDelay);
	}

	/**
	 * 辅助类，监听启动画面下载完成的广播
	 *
	 */
	class StartupReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_STARTUP_PICTURE.equals(intent.getAction())) {
				loadStartupPicture();
			}
		}
	}

	/**
	 * 后台获取启动图片配置文件
	 *
	 */
	class StartupConfigTask extends AsyncTask<String, Void, BaseContainer> {

		@Override
		protected BaseContainer doInBackground(String... params) {
			return requestConfig(params);
		}

		@Override
		protected void onPostExecute(BaseContainer bean) {
			handleConfig(bean);
		}

		/**
		 * 请求app配置文件
		 * 
		 * @param params
		 * @return
		 */
		protected BaseContainer requestConfig(String... params) {
			RequestSevice task = new RequestSevice(null,
					Constant.URL_CONTENT + "startup_img.json", "0",
					ActionConfig.class);
			return task.httpClient();
		}

		/**
		 * 处理config文件
		 * 
		 * @param bean
		 */
		protected void handleConfig(BaseContainer bean) {
			// A successful config within its date window reloads the picture only if its file
			// already exists in the promotion folder; otherwise the running timer is left alone. A
			// config outside its window is still stored and the picture reloaded. A failed request
			// stores an empty ActionConfig and reloads.
			if (bean.isResultOK()) {
				ActionConfig config = (ActionConfig) bean;
				if (config.isAvailable(app.currentDateTime)) {
					app.actionConfig = config;
					String storeDirectory = android.os.Environment
							.getExternalStorageDirectory().getPath()
							+ "/JJTravel/images/promotion/";
					File storePath = new File(storeDirectory);
					if (!storePath.exists()) {
						storePath.mkdirs();
					}
					File imageFile = new File(storeDirectory,
							config.getStartUpPictureName());
					if (imageFile.exists()) {
						// 如果该图片已存在
						loadStartupPicture();
					}
				} else {
					app.actionConfig = config;
					loadStartupPicture();
				}
			} else {
				app.actionConfig = new ActionConfig();
				loadStartupPicture();
			}

		}
	}
}
