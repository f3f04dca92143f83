/*
 * Collects analytics data and posts it in the background. view, event and deviceInfo wrap their
 * arguments in ViewDataBean, EventDataBean or DeviceInfoBean and start one AsyncTask per call,
 * which posts the bean to its own endpoint through HttpTools.postRequestBigData. No result comes
 * back to callers, and failures are only printed. The static baseDataBean holds user, session,
 * device and client details shared by every caller. initBaseBigData fills it, updateUserID and
 * updateBaseData refresh parts of it, and checkBaseBigData reports whether any required part is
 * invalid. Methods that take a Context cast it to Activity, so they must be called with an
 * Activity.
 */
package com.garteno.jjtravel.model.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.bigdata.BaseDataBean;
import com.garteno.jjtravel.model.net.bean.bigdata.DeviceInfoBean;
import com.garteno.jjtravel.model.net.bean.bigdata.EventDataBean;
import com.garteno.jjtravel.model.net.bean.bigdata.ViewDataBean;
import com.garteno.jjtravel.model.util.net.HttpTools;

public class BigDataUtil {
	/**
	 * One instance serves the whole process. initBaseBigData and updateUserID overwrite its fields
	 * in place rather than replacing it.
	 */
	public static BaseDataBean baseDataBean = new BaseDataBean();// 基础信息
	/**
	 * Gate read by sendDeviceInfo. The device info task clears it, after which deviceInfo calls in
	 * this process send nothing.
	 */
	public static boolean isSendDeviceInfo = true;

	/**
	 * 组装typehead数据参数
	 * 
	 * @param fromPage
	 *            来源页(必填)
	 * @param toPage
	 *            获取焦点的页(必填)
	 * @param stayTime
	 *            停留时间
	 */
	public static void view(String fromPage, String toPage, String stayTime) {
		ViewDataBean bean = new ViewDataBean();
		bean.setFromPage(fromPage);
		bean.setToPage(toPage);
		bean.setStayTime(stayTime);
		// A bean with an invalid fromPage or toPage is dropped without any error.
		if (isSendViewData(bean)) {
			sendViewData(bean);
		}
	}

	/**
	 * 组装typehead数据参数
	 * 
	 * @param viewBean
	 */
	public static void view(ViewDataBean viewBean) {
		if (isSendViewData(viewBean)) {
			sendViewData(viewBean);
		}
	}

	/**
	 * 组装Event数据参数
	 * 
	 * @param actionName
	 *            事件名称
	 * @param actionPage
	 *            触发事件的界面
	 */
	public static void event(String actionName, String actionPage) {
		EventDataBean bean = new EventDataBean();
		bean.setActionName(actionName);
		bean.setActionPage(actionPage);
		// Unlike view, no field is checked here before the task starts.
		sendEventData(bean);

	}

	/**
	 * 组装deviceInfo数据参数：每次开启一次应用只应调用一次
	 * 
	 * @param deviceID
	 *            设备ID
	 * @param deviceName
	 *            设备型号
	 * @param location
	 *            地理位置
	 * @param netStatus
	 *            网络状况
	 * @param osVersion
	 *            手机系统版本
	 * @param powerRemain
	 *            剩余电量
	 * @param screenSize
	 *            屏幕尺寸
	 * @param carrier
	 *            运营商
	 */
	public static void deviceInfo(String deviceID, String deviceName,
			String location, String netStatus, String osVersion,
			String powerRemain, String screenSize, String carrier) {
		DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
		deviceInfoBean.setDeviceID(deviceID);
		deviceInfoBean.setDeviceName(deviceName);
		deviceInfoBean.setLocation(location);
		deviceInfoBean.setNetStatus(netStatus);
		deviceInfoBean.setOsVersion(osVersion);
		deviceInfoBean.setPowerRemain(powerRemain);
		deviceInfoBean.setScreenSize(screenSize);
		deviceInfoBean.setCarrier(carrier);
		sendDeviceInfo(deviceInfoBean);
	}

	/**
	 * 发送view数据
	 * 
	 * @param viewDataForm
	 */
	private static void sendViewData(ViewDataBean viewDataForm) {
		// The empty array only fills the varargs; doInBackground ignores its params.
		new sendViewDataTask(viewDataForm).execute(new String[0]);

	}

	/**
	 * 发送event事件数据
	 * 
	 * @param eventDataForm
	 */
	private static void sendEventData(EventDataBean eventDataForm) {
		new sendEventDataTask(eventDataForm).execute(new String[0]);
	}

	/**
	 * 发送DeviceInfo数据，每次开启一次应用只应调用一次
	 * 
	 * @param deviceInfoForm
	 */
	private static void sendDeviceInfo(DeviceInfoBean deviceInfoForm) {
		// Does nothing once a device info post has succeeded in this process.
		if (isSendDeviceInfo) {
			new sendDeviceInfoTask(deviceInfoForm).execute(new String[0]);
		}

	}

	/**
	 * 获取当前会话ID，不存在时生成新的ID
	 * 
	 * @param con
	 * @return 当前会话ID
	 */
	public static String getSessionID(Context con) {
		// The Context must be an Activity, or the cast throws ClassCastException.
		AppApplication mApp = (AppApplication) (((Activity) con)
				.getApplication());
		String mSessionId = mApp.sessionId;// 获取当前session
		// A new ID is whole seconds since the epoch, then "s", then the device ID; for example,
		// 12,345,678 ms gives "12345s" followed by the ID. It is stored on the application so
		// later calls reuse it.
		if (StringUtils.isInvalid(mSessionId)) {
			// 生成新的ID
			mSessionId = System.currentTimeMillis() / 1000 + "s"
					+ DeviceInfo.getDeviceId(con);
			mApp.sessionId = mSessionId;
		}
		return mSessionId;
	}

	/**
	 * 获取停留时间(单位秒)
	 * 
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @return 停留时间
	 */
	public static String getStayTime(long startTime, long endTime) {
		// Integer division drops the fraction: start 1,000 and end 6,999 give 5,999 ms and "5". An
		// end before the start yields a negative count.
		return ((int) ((endTime - startTime) / 1000)) + "";
	}

	/**
	 * 获取停留时间(单位秒)
	 * 
	 * @param con
	 * 
	 * @return 停留时间
	 */
	public static String getStayTime(Context con) {
		// Uses viewStartTime and viewEndTime stored on the application, so both must be set before
		// this is called.
		return getStayTime(((AppApplication) (((Activity) con).getApplication())).viewStartTime,((AppApplication) (((Activity) con).getApplication())).viewEndTime);
	}

	/**
	 * 检测view数据是否可以提交
	 * 
	 * @param bean
	 *            view数据的组装参数
	 * @return
	 */
	private static boolean isSendViewData(ViewDataBean bean) {
		// Both fromPage and toPage must pass StringUtils.isValid; stayTime is not checked.
		if (!StringUtils.isValid(bean.getFromPage())) {
			return false;
		}
		if (!StringUtils.isValid(bean.getToPage())) {
			return false;
		}
		return true;
	}

	/**
	 * 初始化基础参数
	 * 
	 * @param con
	 */
	public static void initBaseBigData(Context con) {
		AppApplication mApp = (AppApplication) (((Activity) con)
				.getApplication());
		// Prefers the logged-in user ID, then the ID saved under login_info in the
		// login_info_share preferences, and falls back to "0" when neither exists.
		String mUserId = "0";
		if (StringUtils.isValid(mApp.loginContainer.getUserId())) {
			mUserId = mApp.loginContainer.getUserId();
		} else {
			SharedPreferences sp = con.getSharedPreferences("login_info_share",
					Context.MODE_PRIVATE);
			mUserId = sp.getString("login_info", "0");
		}
		baseDataBean.setUserId(mUserId);
		// getSessionID creates and stores a session ID if none exists yet.
		baseDataBean.setSessionId(getSessionID(con));
		baseDataBean.setAdvertID(Constant.IMEI);
		baseDataBean.setBrand(DeviceInfo.getBrand());// 手机型号
		baseDataBean.setChannel(mApp.getChannelName());// 客户端类型
		baseDataBean.setClientVersion(DeviceInfo.getVersionName(con));// 客户端版本
		baseDataBean.setCurrentTime(DeviceInfo.getCurrentTime());// 上传数据时的时间
		baseDataBean.setLanguage(DeviceInfo.getLanguge(con));
	}

	/**
	 * 检查基础数据是否有缺失
	 * 
	 * @return 任一基础数据无效时返回true
	 */
	public static boolean checkBaseBigData() {
		// Every field is checked even after a miss, but the result only says whether any one is
		// invalid. currentTime is not among the checked fields.
		boolean isMissing = false;
		if (StringUtils.isInvalid(baseDataBean.getSessionId())) {
			isMissing = true;
		}
		if (StringUtils.isInvalid(baseDataBean.getUserId())) {
			isMissing = true;
		}
		if (StringUtils.isInvalid(baseDataBean.getAdvertID())) {
			isMissing = true;
		}
		if (StringUtils.isInvalid(baseDataBean.getBrand())) {
			isMissing = true;
		}
		if (StringUtils.isInvalid(baseDataBean.getChannel())) {
			isMissing = true;
		}
		if (StringUtils.isInvalid(baseDataBean.getClientVersion())) {
			isMissing = true;
		}
		if (StringUtils.isInvalid(baseDataBean.getLanguage())) {
			isMissing = true;
		}

		return isMissing;

	}

	/**
	 * 更新用户里ID
	 * 
	 * @param con
	 */
	public static void updateUserID(Context con) {
		// Same lookup order as initBaseBigData: the logged-in ID first, then the saved preference,
		// then "0".
		AppApplication mApp = (AppApplication) (((Activity) con)
				.getApplication());
		String mUserId = "0";
		if (StringUtils.isValid(mApp.loginContainer.getUserId())) {
			mUserId = mApp.loginContainer.getUserId();
		} else {
			SharedPreferences sp = con.getSharedPreferences("login_info_share",
					Context.MODE_PRIVATE);
			mUserId = sp.getString("login_info", "0");
		}
		baseDataBean.setUserId(mUserId);
	}

	/**
	 * 更新基础数据事时间
	 * 
	 * @param con
	 */
	public static void updateBaseData(Context con) {
		updateUserID(con);
		// Refreshes only the user ID and the timestamp. Session, device and client fields keep
		// their values from initBaseBigData.
		baseDataBean.setCurrentTime(DeviceInfo.getCurrentTime());
	}

	/**
	 * Posts one view bean on a worker thread and always returns null, so nothing reaches the
	 * caller; errors are printed and dropped.
	 */
	static class sendViewDataTask extends AsyncTask<String, Integer, BaseContainer> {
		ViewDataBean form;

		public sendViewDataTask(ViewDataBean form) {
			this.form = form;
		}

		@Override
		protected BaseContainer doInBackground(String... params) {
			try {
				HttpTools.postRequestBigData(form,Constant.URL_BIG_DATA_HEAD_VIEWDATA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Posts one event bean to the event endpoint on a worker thread; errors are printed and
	 * dropped.
	 */
	static class sendEventDataTask extends AsyncTask<String, Integer, BaseContainer> {
		EventDataBean form;

		public sendEventDataTask(EventDataBean form) {
			this.form = form;
		}

		@Override
		protected BaseContainer doInBackground(String... params) {
			try {
				HttpTools.postRequestBigData(form,Constant.URL_BIG_DATA_HEAD_EVENTDATA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	static class sendDeviceInfoTask extends AsyncTask<String, Integer, BaseContainer> {
		DeviceInfoBean form;

		public sendDeviceInfoTask(DeviceInfoBean form) {
			this.form = form;
		}

		@Override
		protected BaseContainer doInBackground(String... params) {
			try {
				HttpTools.postRequestBigData(form,Constant.URL_BIG_DATA_DEVICEINFO);
				// Reached only if the post does not throw, so a failed send leaves the flag set
				// and a later deviceInfo call tries again.
				isSendDeviceInfo = false;//设备ID只需要发送一次
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}
}
