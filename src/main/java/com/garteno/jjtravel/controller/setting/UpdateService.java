/*
 * Downloads the package named by the intent's "url" extra on a worker thread into the app's files
 * directory, and drives one ongoing notification through a Handler bound to the thread that ran
 * onStartCommand. The worker posts percent messages as bytes arrive, then either a done message
 * carrying the file or an error message. The handler turns these into notification redraws, a
 * removed notification, or an install request followed by stopSelf. The done message is sent only
 * after hasSameSignature has been checked, so a package with another name or signer is deleted
 * instead. The progress field is written by the worker and read by the handler.
 */
package com.garteno.jjtravel.controller.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.model.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads an update package to the app's own files, shows progress in an ongoing notification
 * and, once the package name and signatures match this app, opens the system installer.
 */
public class UpdateService extends Service {

	private static final String LOG_TAG = "UpdateService";

	private File apkFile = null;

	/**
	 * Nothing sets this, so the download loop never breaks on it; were it set, the partial file
	 * would be deleted instead of installed.
	 */
	private boolean cancelled = false;
	/**
	 * Last whole percent announced; the worker raises it before posting, and the handler draws
	 * this field rather than the message payload.
	 */
	private int progress = 0;
	/**
	 * These codes share one switch with the handler's codes 0 and 3, so all four values must stay
	 * distinct.
	 */
	public static final int MSG_DOWNLOAD_DONE = 2;

	public static final int MSG_DOWNLOAD_ERROR = 4;

	private NotificationManager notificationManager;
	private RemoteViews remoteViews;
	private Notification notification;

	private UpdateHandler handler;

	/**
	 * The same id is used for every notify and cancel, so each update replaces the one
	 * notification.
	 */
	private int notificationId = 1234;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Service callbacks run on the main thread, so the handler made below delivers the
		// worker's messages there, where the notification is redrawn.
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = this.getString(R.string.app_name) + "更新";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		remoteViews = new RemoteViews(this.getPackageName(),
				R.layout.update_view);
		notification.contentView = remoteViews;
		notification.setLatestEventInfo(this, "", "", null);
		notificationManager.notify(notificationId, notification);
		handler = new UpdateHandler(Looper.myLooper(), UpdateService.this);
		// Shows the bar before any byte is read.
		Message msg = handler.obtainMessage(UpdateHandler.C_UPGRADE_PERCENT, 0);
		handler.sendMessage(msg);
		// 获取更新文件下载路径
		// The system's restart of the service after its process was killed brings no intent.
		if (intent != null && intent.hasExtra("url")) {
			String url = intent.getStringExtra("url");
			downloadApk(url);
		} else {
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 下载apk
	 */
	private void downloadApk(final String url) {

		// Network and file I/O run here, off the main thread; results come back only as handler
		// messages.
		Thread thread = new Thread() {
			@Override
			public void run() {
				HttpClient client;
				try {
					LogUtils.i(LOG_TAG, url);
					client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {

						// Kept in the app's own files, where no other app can replace the package
						// between the signature check and the install; the installer may only read
						// it. If mkdir fails, createNewFile below throws and the download is
						// reported as failed.
						File file = new File(
								getFilesDir(),
								"/JJTravel");
						// Execute permission for all users lets other apps, such as the installer,
						// pass through this directory to reach the file.
						if (!file.exists() && !file.isDirectory()) {
							file.mkdir();
							file.setExecutable(true, false);
						}
						apkFile = new File(
								getFilesDir(),
								"/JJTravel/apk");

						// A leftover file from an earlier run is removed so the new bytes start in
						// an empty file.
						if (apkFile.exists()) {
							apkFile.delete();
						}
						// 创建一个空文件并向其写入数据
						apkFile.createNewFile();
						apkFile.setReadable(true, false);

						BufferedInputStream bis = new BufferedInputStream(is);

						fileOutputStream = new FileOutputStream(apkFile);

						BufferedOutputStream bos = new BufferedOutputStream(
								fileOutputStream);

						long total = 0;
						int readSize = 0;
						byte[] buf = new byte[1024];
						while ((readSize = bis.read(buf)) != -1) {

							if (cancelled) {
								break;
							}
							bos.write(buf, 0, readSize);
							total += readSize;
							// With length 204800, after 2048 bytes total/length*100 is 1.0, so p =
							// 1 and one message goes out; after 3072 bytes it is 1.5, still 1, so
							// nothing is sent.
							int p = (int) ((double) total / length * 100);
							// Posting only when the percent rises by a whole point keeps
							// notification updates to about one per percent.
							if (p - progress >= 1) {
								// 如果下载进度条有所增加，则更新进度条
								progress = p;
								Message msg = handler.obtainMessage(
										UpdateHandler.C_UPGRADE_PERCENT, p);
								handler.sendMessage(msg);
							}
						}
						// Everything is flushed and closed before the signature check below parses
						// the file.
						bos.flush();
						bos.close();
						fileOutputStream.flush();
						fileOutputStream.close();
						is.close();
						bis.close();
					}
					// 若没有主动取消，则安装下载文件
					if (!cancelled) {
						// A file whose package name or signer differs from this app's is deleted
						// and reported as a failed download, so the installer is never opened for
						// it.
						if (apkFile != null && !hasSameSignature(apkFile)) {
							apkFile.delete();
							String errorMsg = "下载更新文件失败";
							Message msg = handler.obtainMessage(
									UpdateService.MSG_DOWNLOAD_ERROR, errorMsg);
							handler.sendMessage(msg);
						} else {
							Message msg = handler.obtainMessage(
									UpdateService.MSG_DOWNLOAD_DONE, apkFile);
							handler.sendMessage(msg);
						}
					} else {
						apkFile.delete();
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					String errorMsg = "下载更新文件失败";
					Message msg = handler.obtainMessage(
							UpdateService.MSG_DOWNLOAD_ERROR, errorMsg);
					handler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
					String errorMsg = "下载更新文件失败";
					Message msg = handler.obtainMessage(
							UpdateService.MSG_DOWNLOAD_ERROR, errorMsg);
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					String errorMsg = "下载更新文件失败";
					Message msg = handler.obtainMessage(
							UpdateService.MSG_DOWNLOAD_ERROR, errorMsg);
					handler.sendMessage(msg);
				}
			}
		};
		thread.start();
	}

	/**
	 * 校验apk与当前应用的包名及签名是否一致
	 */
	private boolean hasSameSignature(File file) {
		// Returns true only when the archive parses with at least one signature, its package name
		// equals this app's, and its signature array equals the installed app's element by element
		// in the same order. An unparseable or unsigned file, or a failed lookup of this app,
		// gives false.
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(
				file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return getPackageName().equals(archive.packageName)
					&& Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 安装apk
	 */
	private void installApk(File file, Context context) {
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context,
		// not from an activity.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);

		String type = "application/vnd.android.package-archive";

		intent.setDataAndType(Uri.fromFile(file), type);
		context.startActivity(intent);
	}

	/**
	 * Runs on the looper it is given, here the main thread, and reads and writes the outer
	 * service's notification fields directly.
	 */
	class UpdateHandler extends Handler {

		public UpdateHandler(Looper looper, Context context) {
			super(looper);
			this.context = context;
		}

		private Context context;

		/**
		 * Nothing sends this code; its value 0 sits apart from the service's own message codes 2
		 * and 4.
		 */
		public static final int C_TOAST_STRING = 0;
		public static final int C_UPGRADE_PERCENT = 3;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case C_TOAST_STRING:
					Toast.makeText(context, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();

					break;
				// Logs and removes the progress notification.
				case MSG_DOWNLOAD_ERROR:
					LogUtils.i(LOG_TAG, "下载文件失败！");
					notificationManager.cancel(notificationId);
					break;
				case C_UPGRADE_PERCENT:
					// Uses the shared progress field, not msg.obj, so the text and bar show the
					// last percent the worker recorded.
					remoteViews.setTextViewText(R.id.update_progress, "已下载"
							+ progress + "%");
					remoteViews.setProgressBar(R.id.update_progress_bar, 100,
							progress, false);
					notification.contentView = remoteViews;
					notificationManager.notify(notificationId, notification);
					break;
				case MSG_DOWNLOAD_DONE:
					// Resets progress so a later run starts from 0, removes the notification,
					// hands the file to the installer, then stops the service.
					progress = 0;
					notificationManager.cancel(notificationId);
					installApk((File) msg.obj, context);
					// 结束掉当前的服务
					UpdateService.this.stopSelf();
					break;
				default:
					break;

				}

			}
		}

	}

}
