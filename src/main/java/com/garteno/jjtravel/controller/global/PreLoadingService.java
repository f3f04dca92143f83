/*
 * Runs at app start as an unbound service that fills the shared application object and the local
 * databases with data fetched from the server. onStartCommand copies the bundled databases on a
 * version's first run and loads saved objects. It then launches a batch of AsyncTask requests;
 * each builds its request in doInBackground and stores or caches the parsed container in
 * onPostExecute on the main thread. VersionControlTask compares server table versions with the
 * local ones and starts further tasks only for outdated tables, sharing actionConfig and
 * cacheHelper with them. A handler callback that reposts itself every minute restores login,
 * requests one location fix that triggers a nearby-hotel query, and tries to pick a startup image.
 */
package com.garteno.jjtravel.controller.global;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.ProgressBar;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.BaseForm;
import com.garteno.jjtravel.model.net.bean.activity.ActivityStateForm;
import com.garteno.jjtravel.model.net.bean.activity.ActivitysStateContainer;
import com.garteno.jjtravel.model.net.bean.events.EventObject;
import com.garteno.jjtravel.model.net.bean.events.EventsObjectContainer;
import com.garteno.jjtravel.model.net.bean.global.ActionConfig;
import com.garteno.jjtravel.model.net.bean.global.BusinessContainer;
import com.garteno.jjtravel.model.net.bean.global.DistrictContainer;
import com.garteno.jjtravel.model.net.bean.global.MetroContainer;
import com.garteno.jjtravel.model.net.bean.homepage.deviceinfo.SendDeviceInfoContainer;
import com.garteno.jjtravel.model.net.bean.homepage.deviceinfo.SendDeviceInfoForm;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelQueryForm;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelsContainer;
import com.garteno.jjtravel.model.net.bean.hotel.order.HotelOrderListContainer;
import com.garteno.jjtravel.model.net.bean.hotel.order.OrderlistForm;
import com.garteno.jjtravel.model.net.bean.hotel.search.citylist.CitiesListContainerDto;
import com.garteno.jjtravel.model.net.bean.hotel.search.citylist.CityBean;
import com.garteno.jjtravel.model.net.bean.map.CoordinateBean;
import com.garteno.jjtravel.model.net.bean.member.login.LoginContainer;
import com.garteno.jjtravel.model.net.bean.member.userinfo.GetUserInfoForm;
import com.garteno.jjtravel.model.net.bean.promotion.NewPromotionBean;
import com.garteno.jjtravel.model.net.bean.promotion.NewPromotionContainer;
import com.garteno.jjtravel.model.net.bean.promotion.PromotionNews;
import com.garteno.jjtravel.model.net.bean.promotion.PromotionNewsContainer;
import com.garteno.jjtravel.model.net.bean.promotion.VersionObjectBean;
import com.garteno.jjtravel.model.net.bean.promotion.VersionObjectContainer;
import com.garteno.jjtravel.model.util.DeviceInfo;
import com.garteno.jjtravel.model.util.FileUtil;
import com.garteno.jjtravel.model.util.LogUtils;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.TimeDealUtils;
import com.garteno.jjtravel.model.util.Utils;
import com.garteno.jjtravel.model.util.net.RequestSevice;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Receives AMap location callbacks itself and, as a Runnable, offers run() to drop location
 * updates when no fix has arrived yet.
 */
public class PreLoadingService extends Service implements AMapLocationListener, Runnable {

	/**
	 * Shared application object that every task reads from and writes its results into; it is set
	 * in onCreate before any task starts.
	 */
	AppApplication app;
	/**
	 * Request form for the user-info call, also sent by MetroTask; its flag is set to "true" in
	 * onCreate and again before each login restore.
	 */
	private GetUserInfoForm userInfoForm = new GetUserInfoForm();
	 private static final String appVersionKey = "app_version";
	/**
	 * Non-null only between requestLocationUpdates and stopLocating; each refresh creates a new
	 * one.
	 */
	private LocationManagerProxy mAMapLocationManager;
	
	private static final String installShareKey = "app_install_share";
	/**
	 * Last fix received; run() stops locating only while this is still null.
	 */
	private AMapLocation location;

	/**
	 * Taken from TravelDatabaseManager.getInstance by whichever handler needs it first; CitiesTask
	 * uses it without that check and relies on VersionControlTask having set it before starting
	 * the task.
	 */
	private TravelDatabaseManager cacheHelper;
	/**
	 * Server table versions, set by VersionControlTask before it starts any table task; those
	 * tasks read it to pass the version along with the rows they store.
	 */
	private ActionConfig actionConfig;

	/**
	 * Written by requestHotels just before HotelListTask starts, and read by that task's request
	 * on a worker thread.
	 */
	private HotelQueryForm hotelQuery;

		/**
		 * Created together with the service on the main thread, so backgroundChecker and its
		 * reposts run there.
		 */
		private Handler handler = new Handler();
	/**
	 * Handed to the application as app.coordinate on every fix, so both refer to the same object.
	 */
	public  CoordinateBean coordinate=new CoordinateBean();
	/**
	 * Stays true until updateLoadingImage stores a promotion image URL; after that, each refresh
	 * skips the image update.
	 */
	private boolean defaultLoadingImage = true;

	@Override
	public void onCreate() {
		super.onCreate();
		// The cast requires the application class declared for this app to be AppApplication;
		// otherwise it throws a ClassCastException.
		app = (AppApplication) getApplicationContext();
		userInfoForm.setFlag("true");
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so binding is refused with null.
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand( Intent intent, int flags, int startId) {
		// Runs synchronously before any task starts, so the database files are in place before a
		// task opens them.
		if (Utils.isFirstRunThisVersion(this))
			copyDatabases();
		
		// Reads the saved hidden-order list on the main thread before the network tasks are
		// queued.
		loadHiddenOrders();
		// 加载启动页图

		executeTask(new StartupPictureTask());
		
		// 加载最新的活动
		executeTask(new PromotionNewsTask());
		
		// 加载版本信息，决定是否更新商圈、地标、地铁、城市、区域数据
		executeTask(new VersionControlTask());
		
		executeTask(new ActivityStateTask());

		// 上传设备信息
		uploadDeviceInfo();
		// Reads the saved user profile map synchronously, like loadHiddenOrders.
		loadUserData();

		// 优惠券配置信息
		executeTask(new CouponConfigTask());

		// The user id is read now, before restoreLogin has run, so these three requests carry
		// whatever login state app.loginContainer holds at start.
		executeTask(new EventsTask(app.loginContainer.getUserId()));
		executeTask(new VersionTask(app.loginContainer.getUserId()));
		executeTask(new PromotionsTask(app.loginContainer.getUserId()));

		// 每分钟检测一次是否在后台
		handler.post(backgroundChecker);
		
		// Returns the base Service result, so the restart policy is the platform default.
		return super.onStartCommand(intent, flags, startId);
	}

	// 是否运行在后台
	private Runnable backgroundChecker = new Runnable() {
		@Override
		public void run() {
		// When DeviceInfo reports the app as backgrounded, this minute's refresh is skipped but
		// the schedule continues.
		boolean background = DeviceInfo.isApplicationBroughtToBackground(app);

			if(!background){
				refresh();
			}

			// Reposts itself every 60,000 ms (1 × 60 × 1000) whatever the check gave; the first
			// run comes from handler.post in onStartCommand, without delay.
			handler.postDelayed(this, 1 * 60 * 1000);
		}
	};

	private void loadUserData() {
		try {
			// FileUtil returns the object stored under this key; a null result becomes an empty
			// map, while an exception leaves extraParams as it was.
			app.extraParams = (HashMap) FileUtil.getObject(app, "user_data_profile");
			if (app.extraParams == null)
				app.extraParams = new HashMap<>();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Called once a minute from backgroundChecker; each call starts a new location request and, if
	 * a user id is saved, a new user-info request.
	 */
	private void refresh() {
		// 定位
		startLocating();

		restoreLogin();
		
		if (defaultLoadingImage)
			updateLoadingImage();
	}

	private void loadHiddenOrders() {
		try {
			// Only an exception resets the list to empty; a null read is stored as null.
			app.hiddenOrders = (List) FileUtil.getObject(this, "hide_order");
		} catch (Exception e) {
			app.hiddenOrders = new ArrayList<>();
		}
	}

	/**
	 * Fetches only when logged in and no order list is cached yet, so after the first success
	 * later user-info refreshes do not fetch again.
	 */
	private void fetchOrderList() {
		// 获取用户订单列表
		if (app.loginContainer.isLogin() && app.getHotelOrderListContainer() == null) {
			OrderlistForm orderlistForm = OrderlistForm.getInstence();
			executeTask(new OrderListTask(orderlistForm));
		}
	}

	private void copyDatabases() {
		// Builds the app's private database directory, /data/data/<package>/databases/.
		String databaseDir = Environment.getDataDirectory() + "/data/" + this.getPackageName()
				+ "/databases/";
		LogUtils.d("Environment", databaseDir);
		// Each copy is skipped when its file already exists; an exception from one copy stops the
		// remaining ones and is only printed.
		try {
			copyAsset(databaseDir, "jjtravel_data.db");
			copyAsset(databaseDir, "jjtravel_data.db");
			copyAsset(databaseDir, "jjtravel_member.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false both for a missing file and when the check throws.
	 */
	private boolean fileExists(String path) {
		File file;
		boolean exists = false;
		try {
			file = new File(path);
			exists = file.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exists;
	}

	/**
	 * 将资源中的数据库文件复制到指定目录，文件已存在时不再复制。
	 * 
	 * @param path 目标目录
	 * @param name 文件名
	 * @throws Exception
	 */
	private void copyAsset(String path, String name) throws Exception {

		// 文件存在不再复制
		if (fileExists(path + name)) {
			return;
		} 
		// Creates the target directory when it does not exist yet, as on a fresh install.
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(path + name);
		InputStream is = this.getAssets().open(name);
		byte[] buffer = new byte[8192];
		int count = 0;
		try {
			// Copies in 8 KB chunks until read returns 0 or -1; an IOException during the copy is
			// swallowed, and whatever was written stays.
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
				fos.flush();
			}
		} catch (IOException e) {
		}
		try {
			is.close();
			fos.close();
		} catch (Exception e) {
		}
	}

	// 开始定位
	private void startLocating() {
		requestLocationUpdates();
	}
	// 自动登录
	private void restoreLogin() {
		SharedPreferences sp = getSharedPreferences("login_info_share", MODE_PRIVATE);
		// The default "0" means no saved user; any other value triggers a user-info request for
		// that id.
		String userId = sp.getString("login_info", "0");
		if (!"0".equals(userId)) {
			userInfoForm.setFlag("true");
			executeTask(new UserInfoTask(userId));
		}
	}
	
	// 判断是否更新启动页图
	private void updateLoadingImage() {
		// Depends on app.versionContainer and app.newPromotionContainer, filled by VersionTask and
		// PromotionsTask; if either is still unset or a version fails to parse, the catch prints
		// the error and the next minute's refresh tries again.
		try {
			VersionObjectBean versionObj = app.versionContainer.getVersionObj();
			if (versionObj != null) {
				String pVersion = versionObj.getPromotionVersion();
				int cVersion = versionObj.getClientVersion();
				String eVersion = versionObj.getEventVersion();
				
				// 把所有需要更新的活动版本号和id分别存放在集合中
				String[] promotionVersions = pVersion.split("\\|\\|");
				// Both fields are "||"-separated and paired by position: the i-th promotion
				// version belongs to the i-th event id.
				String[] eventIds = eVersion.split("\\|\\|");
				
				List<PromotionVersion> versions = new ArrayList<>();
				for (int i = 0; i < promotionVersions.length; i++) {
					// Keeps entries whose promotion version is at least the client version; e.g.
					// versions "3||5", ids "a||b" and client version 4 keep only the pair (b, 5).
					if (Integer.parseInt(promotionVersions[i]) >= cVersion) {
						PromotionVersion p = new PromotionVersion();
						p.eventId = eventIds[i];
						p.version = promotionVersions[i];
						versions.add(p);
					}
				}
				
				// 把较新版本号的数据往前移
				PromotionVersion temp = new PromotionVersion();
				if (versions.size() > 0) {
					// A single pass of adjacent swaps, swapping a pair when the left version is
					// lower; e.g. versions 3, 5, 4 become 5, 4, 3.
					for (int i = 0; i < versions.size() - 1; i++) {
						if (Integer.parseInt(versions.get(i).version) 
								< Integer.parseInt(versions.get(i + 1).version)) {
							temp = versions.get(i);
							versions.set(i, versions.get(i + 1));
							versions.set(i + 1, temp);
						}
					}
					
					// 取出所有活动的id和action，把id和要更新的活动id进行比较，相同的话就把action保存到本地
					List<NewPromotionBean> list = app.newPromotionContainer.getPromotions().getPromotions();
					if (list != null && list.size() > 0) {
						boolean found = false;
						// The flag found stops the outer loop at the first version whose event id
						// matches a promotion, so only one loading image URL is stored per call.
						for (int i = 0; i < versions.size() && found == false; i++) {
							for (int j = 0; j < list.size(); j++) {
								if (versions.get(i).eventId.equals(list.get(j).getId())) {
									Utils.addSharePreference(this, "loading_img_url", 
											"loading_img_url", list.get(j).getAction());
									defaultLoadingImage = false;
									found = true;
									break;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 缓存活动列表中的广告图片，本地图片无法解码时重新下载
	 * @param list 网络服务返回的活动列表内容
	 */
	private void cachePromotionImages(List<PromotionNews> list) {

		// 更新首页图片广告
		if (list != null && list.size() > 0) {

			// The banner count is set to the number of promotions returned.
			app.setBannerCount(list.size());
			
			// Images live under the external storage directory, one file per promotion, named by
			// its local path getter.
			final String cacheDirPath = Environment.getExternalStorageDirectory().getPath() 
					+ "/JJTravel/images/promotion/";
			// 缓存所有广告图片
			for (PromotionNews p : list) {
				File imageFile = new File(cacheDirPath, p.getIndexBannerImagePathLocalPath());
				if (!imageFile.exists()) {
					imageFile.mkdirs();
				} 
				if (!imageFile.exists()) {
					// A missing file is fetched from the banner URL; downloadFile then sends a
					// fixed broadcast action inside this package.
					downloadFile(p.getBanner(), imageFile, "com.jinjiang.broadcast");
				} else {
					// 解码本地图片，无法解码则删除并重新下载
					Bitmap bitmap = BitmapFactory.decodeFile(cacheDirPath + p.getIndexBannerImagePathLocalPath());
					// An undecodable file is deleted and fetched again from the index banner path;
					// the new download runs on its own thread.
					if (bitmap == null) {
						imageFile.delete();
						downloadFile(p.getIndexBannerImagePath(), imageFile, "com.jinjiang.broadcast");
					} else {
						try {
							// The bitmap was decoded only as a check, so it is recycled at once to
							// free its memory.
							bitmap.recycle();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * 结束请求位置信息
	 */
	private void stopLocating() {
		// Unregisters this listener before destroying the proxy; nulling the field afterwards
		// makes a second call a no-op.
		if (null != mAMapLocationManager) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}
	
	/**
	 * 发起请求位置信息
	 */
	private void requestLocationUpdates() {
		// Each call takes a fresh proxy and registers this service; onLocationChanged stops it
		// after the first non-null fix.
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		// 网络定位，最短间隔5000毫秒，距离间隔10米
		mAMapLocationManager.requestLocationUpdates(
				"lbs", 5000, 10, this);
	}

	/**
	 * These platform callbacks are required by the listener interface; only the AMapLocation
	 * overload below acts.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}
	
	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			// The fix is kept even when initLocation rejects it, which also stops run() from
			// tearing down updates.
			this.location = amapLocation;
			// 定位成功回调信息，设置相关消息
			try {
				// Hotels are queried only when the coordinate accepts the fix; any exception is
				// printed, and locating still stops.
				if (initLocation(amapLocation)) {
					this.requestHotels();	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stops after the first fix, so each refresh yields one location and at most one hotel
			// query.
			stopLocating();

		} else {
			// A null location leaves updates running until a later callback or a stopLocating
			// call.
			System.out.println("定位失败");
			// 定位失败
		}
	}

	private  boolean initLocation(AMapLocation amapLocation) {
		// Shares this service's coordinate object with the application, then lets it read the fix;
		// the returned boolean decides whether hotels are requested.
		app.coordinate = coordinate;
		return app.coordinate.initAMapLocation(amapLocation);
	}

	private void requestHotels() {
		hotelQuery = new HotelQueryForm();
		hotelQuery.setCityName(app.coordinate.getCity());
		// Check-in is the date of app.currentDateTime and check-out the next day, a one-night
		// stay.
		hotelQuery.setDateCheckIn(TimeDealUtils.formatYYYYMMDD(app.currentDateTime));
		hotelQuery.setDateCheckOut(TimeDealUtils.timeAddDay(app.currentDateTime, 1));
		hotelQuery.setLatitude((app.coordinate.getLatitude()) + "");
		hotelQuery.setLongitude((app.coordinate.getLongitude()) + "");
		app.hotelQueryForm = hotelQuery;
		// hotelQuery must be set before this task starts, because its request reads the field from
		// a worker thread.
		executeTask(new HotelListTask());
		
	}

		/**
		 * Stops location updates only when no fix has arrived yet; after a fix, onLocationChanged
		 * has already stopped them.
		 */
		@Override
		public void run() {
			// 销毁定位组件
			if (location == null) {
				System.out.println("销毁掉定位");
				stopLocating();
			}
		}

		/**
		 * 支持并行版本的execute()方法
		 */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void executeTask(AsyncTask<String, ?, ?> task) {
		// From API 11 the plain execute() runs tasks one after another, so the thread pool lets
		// the startup requests run in parallel; every request method here ignores the "" argument.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, "");
		else 
			task.execute();

	}
	
	/**
	 * Fetches hotels for hotelQuery and stores the parsed list in app.hotelsContainer when the
	 * result is OK.
	 */
	class HotelListTask extends AsyncTask<String, ProgressBar, BaseContainer> {
		
		@Override
		protected BaseContainer doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(BaseContainer result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected BaseContainer request(String... params) {
			// Sent with user id "0", whatever the login state.
			BaseContainer container = new RequestSevice(hotelQuery, Constant.URL_HOTELLIST, "0", HotelsContainer.class).httpClient();
			return container;
		} 

		protected void handleResult(BaseContainer container) {
			if (container.isResultOK()) {
				HotelsContainer hotelsContainer = (HotelsContainer) container;
				app.hotelsContainer = hotelsContainer;
			}
		}
	}
	
			/**
			 * Started by VersionControlTask only when the server area version is higher than the
			 * local tb_district version.
			 */
			class DistrictTask extends AsyncTask<String, ProgressBar, BaseContainer> {
		
				@Override
				protected BaseContainer doInBackground(String... params) {
					return request(params);
				}

				@Override
				protected void onPostExecute(BaseContainer result) {
					handleResult(result);
				}
				
				protected BaseContainer request(String... params) {
					BaseForm baseForm = new BaseForm();
					BaseContainer container = new RequestSevice(baseForm, Constant.URL_DISTRICT, app.loginContainer.getUserId(),
							DistrictContainer.class).httpClient();
					return container;
				}

				protected void handleResult(BaseContainer container) {
					LogUtils.d("http_get_url", "区域接口返回");
					try {
						if (container.isResultOK()) {
							DistrictContainer districtContainer = (DistrictContainer) container;
							if (cacheHelper == null) {
								cacheHelper = TravelDatabaseManager.getInstance(PreLoadingService.this);
							}
							// Replaces the cached districts and passes the server area version
							// along, read from the actionConfig that was set before this task
							// started.
							cacheHelper.replaceDistricts(districtContainer.getAreaBeanList(), actionConfig.getActionValueBean().getArea());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
	}

	/**
	 * Started by VersionControlTask when business data is enabled and the server business version
	 * is higher than the local one.
	 */
	class BusinessTask extends AsyncTask<String, ProgressBar, BaseContainer> {
		
		@Override
		protected BaseContainer doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(BaseContainer result) {
			handleResult(result);
		}

		protected BaseContainer request(String... params) {
			BaseForm baseForm = new BaseForm();
			BaseContainer container = new RequestSevice(baseForm, Constant.URL_BUSINESS, app.loginContainer.getUserId(), 
					BusinessContainer.class).httpClient();
			return container;
		}

		protected void handleResult(BaseContainer container) {
			LogUtils.d("http_get_url", "Business接口返回");
			try {
				if (container.isResultOK()) {
					BusinessContainer businessContainer = (BusinessContainer) container;
					if (cacheHelper == null) {
						cacheHelper = TravelDatabaseManager.getInstance(PreLoadingService.this);
					}
					// Passes the server business version with the rows, mirroring the other table
					// tasks.
					cacheHelper.replaceBusinesses(businessContainer.getBusinessBeans(), actionConfig.getActionValueBean().getBusiness());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Fetches version_control.json and decides, table by table, whether to refresh the local copy
	 * and which search features the app enables.
	 */
	class VersionControlTask extends AsyncTask<String, ProgressBar, BaseContainer> {
	
		@Override
		protected BaseContainer doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(BaseContainer result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected BaseContainer request(String... params) {
			BaseContainer container = new RequestSevice(null, Constant.URL_CONTENT + "version_control.json",
					"0", ActionConfig.class).httpClient();
			return container;
		}

		protected void handleResult(BaseContainer container) {
			if (container.isResultOK()) {
				// Stored in the field so the table tasks launched below can read the server
				// versions.
				actionConfig = (ActionConfig) container;
				actionConfig.initActionValueBean();
				if (cacheHelper == null) {
					cacheHelper = TravelDatabaseManager.getInstance(PreLoadingService.this);
				}
				// Local version of each table, compared as integers with the server strings below.
				int oldBusiness = cacheHelper.getTableVersion("tb_business");
				int oldLandmark = cacheHelper.getTableVersion("tb_landmark");
				int oldMetro = cacheHelper.getTableVersion("tb_metro");
				int oldArea = cacheHelper.getTableVersion("tb_district");
				int oldCity = cacheHelper.getTableVersion("tb_city");
				
				// A server value of "0" disables business data and skips the fetch; any other
				// value enables it and fetches when higher, e.g. server "4" against local 3 starts
				// BusinessTask, while "3" does not.
				if ("0".equals(actionConfig.getActionValueBean().getBusiness())) {
					app.businessEnabled = false;
				} else {
					app.businessEnabled = true;
					if (Integer.parseInt(actionConfig.getActionValueBean().getBusiness()) > oldBusiness) {
						app.businessEnabled = true;
						executeTask(new BusinessTask());
					}
				}
				
				// Landmark and metro follow the same rule: "0" disables the feature, and a higher
				// version starts a fetch.
				if ("0".equals(actionConfig.getActionValueBean().getLandmark())) {
					app.landmarkEnabled = false;
				} else {
					app.landmarkEnabled = true;
					if (Integer.parseInt(actionConfig.getActionValueBean().getLandmark()) > oldLandmark) {
						executeTask(new LandmarkTask());
					}
				}
				
				if ("0".equals(actionConfig.getActionValueBean().getMetro())) {
					app.metroEnabled = false;
				} else {
					app.metroEnabled = true;
					if (Integer.parseInt(actionConfig.getActionValueBean().getMetro()) > oldMetro) {
						executeTask(new MetroTask());
					}
				}

				// City and district have no disable switch; each is fetched whenever its server
				// version is higher.
				if (Integer.parseInt(actionConfig.getActionValueBean().getCity()) > oldCity) {
					executeTask(new CitiesTask());
				}

				if (Integer.parseInt(actionConfig.getActionValueBean().getArea()) > oldArea) {
					executeTask(new DistrictTask());
				}
			}
		}
	}
	
	class CitiesTask extends AsyncTask<String, ProgressBar, BaseContainer> {

		@Override
		protected BaseContainer doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(BaseContainer result) {
			handleResult(result);
		}

		protected void handleResult(BaseContainer container) {
			if (container.isResultOK()) {
				CitiesListContainerDto citiesListContainer = (CitiesListContainerDto) container;
				try {

					List<CityBean> cityBeanList = citiesListContainer.getCitiesListBean().getCityBeanList();
					if (cityBeanList != null) {
						// Writes only when the response has a city list; cacheHelper was set by
						// VersionControlTask before this task began.
						cacheHelper.replaceCities(cityBeanList, actionConfig.getActionValueBean().getCity());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * The city list request sends no form and user id "0".
		 */
		protected BaseContainer request(String... params) {
			BaseContainer container = new RequestSevice(null, Constant.URL_CTIYLIST,
					"0", CitiesListContainerDto.class).httpClient();
			return container;
		}

	}
	
	class MetroTask extends AsyncTask<String, ProgressBar, BaseContainer> {
		
		@Override
		protected BaseContainer doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(BaseContainer result) {
			handleResult(result);
		}

		protected BaseContainer request(String... params) {
			// Sends the shared userInfoForm as its form, with the user id current at request time.
			BaseContainer container = new RequestSevice(userInfoForm, Constant.URL_METRO, 
					app.loginContainer.getUserId(), MetroContainer.class).httpClient();
			return container;
		}

		protected void handleResult(BaseContainer container) {
			LogUtils.d("http_get_url", "Metro接口返回");
			try {
				if (container.isResultOK()) {
					MetroContainer metroContainer = (MetroContainer) container;
					if (cacheHelper == null) {
						cacheHelper = TravelDatabaseManager.getInstance(PreLoadingService.this);
					}
					cacheHelper.replaceMetros(metroContainer, actionConfig.getActionValueBean().getMetro());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	class LandmarkTask extends AsyncTask<String, ProgressBar, BaseContainer> {
		
		@Override
		protected BaseContainer doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(BaseContainer result) {
			handleResult(result);
		}

		protected BaseContainer request(String... params) {
			BaseForm baseForm = new BaseForm();
			// The landmark response is parsed as a BusinessContainer and read through
			// getBusinessBeans, the same shape as the business data.
			BaseContainer container = new RequestSevice(baseForm, Constant.URL_LANDMARKS, app.loginContainer.getUserId(),
					BusinessContainer.class).httpClient();
			return container;
		}

		protected void handleResult(BaseContainer container) {
			LogUtils.d("http_get_url", "LandMarks接口返回");
			try {
				if (container.isResultOK()) {
					BusinessContainer businessContainer = (BusinessContainer) container;
					if (cacheHelper == null) {
						cacheHelper = TravelDatabaseManager.getInstance(PreLoadingService.this);
					}
					cacheHelper.replaceLandmarks(businessContainer.getBusinessBeans(), actionConfig.getActionValueBean().getLandmark());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	class OrderListTask extends AsyncTask<String, ProgressBar, BaseContainer> {
		
		/**
		 * The field initializer runs before this constructor body, so the form passed in replaces
		 * the default one.
		 */
		public OrderListTask(OrderlistForm orderlistForm) {
			this.orderlistForm = orderlistForm;
		}

		OrderlistForm  orderlistForm = new OrderlistForm();
		
		@Override
		protected BaseContainer doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(BaseContainer result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected BaseContainer request(String... params) {
			BaseContainer container = new RequestSevice(orderlistForm, Constant.URL_ORDERLIST, 
					app.loginContainer.getUserId(), HotelOrderListContainer.class).httpClient();
			return container;
		}

		protected void handleResult(BaseContainer container) {
			try {
				if (container.isResultOK()) {
					HotelOrderListContainer orderListContainer = (HotelOrderListContainer) container;
					app.setHotelOrderListContainer(orderListContainer);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	class PromotionNewsTask extends AsyncTask<String, ProgressBar, BaseContainer> {
	
		@Override
		protected BaseContainer doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(BaseContainer result) {
			handleResult(result);
		}

		protected BaseContainer request(String... params) {
			BaseForm baseForm = new BaseForm();
			BaseContainer container = new RequestSevice(baseForm, Constant.URL_PROMOTIONLIST_NEW, 
					app.loginContainer.getUserId(), PromotionNewsContainer.class).httpClient();
			return container;
		}

		protected void handleResult(BaseContainer container) {
			try {
				if (container.isResultOK()) {
					PromotionNewsContainer promotionContainer = (PromotionNewsContainer) container;
					if (cacheHelper == null) {
						cacheHelper = TravelDatabaseManager.getInstance(PreLoadingService.this);
					}
					List<PromotionNews> promotionList = promotionContainer.getPromotionNewsBean().getPromotions();
					// The three cache calls run in this order on the same list, and then the
					// images are checked on the main thread.
					cacheHelper.resetPromotionValidity();
					cacheHelper.insertPromotions(promotionList);
					cacheHelper.updatePromotions(promotionList);
					// 下载活动缓存图片
					cachePromotionImages(promotionList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class ActivityStateTask extends AsyncTask<String, ProgressBar, BaseContainer> {

		@Override
		protected BaseContainer doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(BaseContainer result) {
			handleResult(result);
		}

		protected BaseContainer request(String... params) {

			ActivityStateForm activityStateForm = new ActivityStateForm();
			// Sends a day lottery count of "0".
			activityStateForm.setDayLotteryNum("0");
			BaseContainer container = new RequestSevice(activityStateForm, Constant.URL_KUAIDI_ACTIVITY,
					app.loginContainer.getUserId(), ActivitysStateContainer.class).httpClient();
			return container;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void handleResult(BaseContainer container) {
			try {
				// Stores the container without checking isResultOK, as the other handlers do; a
				// container of another type is caught and printed.
				ActivitysStateContainer activitysState = (ActivitysStateContainer) container;
				app.activitysState= activitysState;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	class VersionTask extends AsyncTask<String, ProgressBar, BaseContainer> {
		
		/**
		 * User id captured when the task is built in onStartCommand, not when the request runs.
		 */
		String userId = "0";
		
		@Override
		protected BaseContainer doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(BaseContainer result) {
			handleResult(result);
		}
		
		public VersionTask(String userId) {
			this.userId = userId;
		}
		
		protected BaseContainer request(String... params) {
			BaseContainer container = new RequestSevice(null, Constant.URL_PROMOTION_VERSION, userId,
					VersionObjectContainer.class).httpClient();
			return container;
		}

		protected void handleResult(BaseContainer container) {
			if (container.isResultOK()) {
				// Read by updateLoadingImage on later refreshes.
				app.versionContainer = (VersionObjectContainer) container;
			}
		}
	}
	
	class PromotionsTask extends AsyncTask<String, ProgressBar, BaseContainer> {
		
		String userId = "0";
		
		@Override
		protected BaseContainer doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(BaseContainer result) {
			handleResult(result);
		}
		
		public PromotionsTask(String userId) {
			this.userId = userId;
		}
		
		protected BaseContainer request(String... params) {
			BaseContainer container = new RequestSevice(null, Constant.URL_PROMOTION_PROMOTIONS, userId,
					NewPromotionContainer.class).httpClient();
			return container;
		}

		protected void handleResult(BaseContainer container) {
			if (container.isResultOK()) {
				// Its promotion list is what updateLoadingImage matches event ids against.
				app.newPromotionContainer = (NewPromotionContainer) container;
			}
		}
	}
	
	class EventsTask extends AsyncTask<String, ProgressBar, BaseContainer> {
		
		String userId = "0";
		
		@Override
		protected BaseContainer doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(BaseContainer result) {
			handleResult(result);
		}
		
		public EventsTask(String userId) {

			this.userId = userId;
		}
		
		protected BaseContainer request(String... params) {
			BaseContainer container = new RequestSevice(null, Constant.URL_PROMOTION_EVENTS, userId,
					EventsObjectContainer.class).httpClient();
			return container;
		} 

		protected void handleResult(BaseContainer container) {
			if (container.isResultOK()) {

				app.eventsContainer = (EventsObjectContainer) container;

				if (app.eventsContainer != null) {
					List<EventObject> eventObjectList = app.eventsContainer.getEventObjects().getEventObject();
					// Sets the global Constant.ZSH_URL from each event of the member-collection
					// content type; with several matches, the last one wins.
					for (EventObject eventObject : eventObjectList) {
						if ("EVENT_TYPE_MEMBER_COLLECTION".equals(eventObject.getContentType()))
							Constant.ZSH_URL = eventObject.getLink();
					}
				}
			}
		}
	}
	
	class UserInfoTask extends AsyncTask<String, ProgressBar, BaseContainer> {
		
		String userId = "0";
		
		@Override
		protected BaseContainer doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(BaseContainer result) {
			handleResult(result);
		}
		
		public UserInfoTask(String userId) {
			this.userId = userId;
		}
		
		protected void handleResult(BaseContainer container) {
			try {
				if (container.isResultOK()) {
					LoginContainer loginContainer = (LoginContainer) container;
					// Replaces the login state for the whole app, then asks for orders;
					// fetchOrderList skips them if already cached or not logged in.
					app.loginContainer = loginContainer;
					fetchOrderList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected BaseContainer request(String... params) {
			BaseContainer container = new RequestSevice(userInfoForm, Constant.URL_GET_USERINFO, 
					userId,	LoginContainer.class).httpClient();
			return container;
		}
	}
	
	class CouponConfigTask extends AsyncTask<String, ProgressBar, BaseContainer> {
		
		@Override
		protected BaseContainer doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(BaseContainer result) {
			handleResult(result);
		}

		protected void handleResult(BaseContainer container) {
				if (container.isResultOK()) {
				ActionConfig ac = (ActionConfig) container;
				// Kept only when the config is valid at app.currentDateTime; otherwise
				// registerCouponConfig keeps its previous value.
				if (ac.isAvailable(app.currentDateTime))
					app.registerCouponConfig = ac;
			}
		}

		protected BaseContainer request(String... params) {
			BaseContainer container = new RequestSevice(null, Constant.URL_CONTENT + "register_coupon.json", 
					"0", ActionConfig.class).httpClient();
			return container;
		}
	}

	class DeviceInfoTask extends AsyncTask<String, ProgressBar, BaseContainer> {
		
		@Override
		protected BaseContainer doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(BaseContainer result) {
			handleResult(result);
		}

		protected void handleResult(BaseContainer container) {
			if (container.isResultOK()) {
			}
		}

		protected BaseContainer request(String... params) {
			// Built from this service and the current card type, with the user id read on the
			// worker thread at request time.
			SendDeviceInfoForm baseForm = new SendDeviceInfoForm(PreLoadingService.this,
					app.loginContainer.getCardType());
			BaseContainer container = new RequestSevice(baseForm, Constant.URL_DEVICE_INFO,
					app.loginContainer.getUserId(), SendDeviceInfoContainer.class).httpClient();
			return container;
		}
	}

	class StartupPictureTask extends AsyncTask<String, ProgressBar, BaseContainer> {

		@Override
		protected BaseContainer doInBackground(String... params) {
			return request(params);
		}

		protected BaseContainer request(String... params) {
			try {
				// Does nothing unless app.loadingImageUrl is set.
				if (StringUtils.isValid(app.loadingImageUrl)) {
					String cacheDirPath = Environment.getExternalStorageDirectory().getPath()
							+ "/JJTravel/images/promotion/";
					// 创建图片缓存目录
					File cacheDir = new File(cacheDirPath);
					if (!cacheDir.exists())
						cacheDir.mkdirs();

					// 下载启动页图，已存在则直接通知刷新
					File imageFile = new File(cacheDirPath, Utils.getLoadingPictureFileName(app.loadingImageUrl));
					// A cached image sends the broadcast at once; otherwise downloadFile sends the
					// same action after writing the file.
					if (!imageFile.exists()) {
						downloadFile(app.loadingImageUrl, imageFile, "broadcast_startup_picture");
					} else {
						sendStartupBroadcast();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns null; the task has no onPostExecute, so the result goes unused.
			return null;
		}
	}
	
	private void sendStartupBroadcast() {
		Intent intent = new Intent("broadcast_startup_picture");
		// Limits delivery to receivers in this app's package.
		intent.setPackage(this.getPackageName());
		this.getApplicationContext().sendBroadcast(intent);
	}


	private void uploadDeviceInfo() {
		DeviceInfoTask task = new DeviceInfoTask();
		// Uses plain execute() rather than executeTask, so on API 11 and later it runs on
		// AsyncTask's serial executor.
		task.execute();
	}
	
	/**
	 * 通过url下载文件到指定文件，完成后发送指定的广播
	 * 
	 */
	private void downloadFile(final String url, final File imageFile, final String broadcastAction) {
		// Each call starts its own thread, so the caller returns before the file is written.
		new Thread() {
			@Override
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();

					HttpGet request = new HttpGet(url);
					InputStream inStream = client.execute(request).getEntity().getContent();
		
					// Streams the response body to the file in 1 KB reads until end of stream.
					if (inStream != null) {
						BufferedInputStream bufferIns = new BufferedInputStream(inStream);
						FileOutputStream fout = new FileOutputStream(imageFile);
						BufferedOutputStream bout = new BufferedOutputStream(fout);
						byte[] buffer = new byte[1024];
						int hasRead = -1;
						while ((hasRead = bufferIns.read(buffer)) != -1) {
							bout.write(buffer, 0, hasRead);
						}
						bout.flush();
						bout.close();
						fout.flush();
						fout.close();
						inStream.close();
						bufferIns.close();
					}
					// The broadcast goes out after the file is written, and also when the entity
					// had no stream; an exception anywhere before it skips the broadcast.
					if (StringUtils.isValid(broadcastAction)) {
						Intent intent = new Intent(broadcastAction);
						intent.setPackage(PreLoadingService.this.getPackageName());
						PreLoadingService.this.getApplicationContext().sendBroadcast(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Pairs an event id with its promotion version string for the sorting and matching in
	 * updateLoadingImage.
	 */
	private class PromotionVersion{
		String eventId;
		String version;
	}
}
