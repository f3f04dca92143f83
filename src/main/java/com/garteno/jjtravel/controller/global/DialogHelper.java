/*
 * Static helpers for toasts, dialogs, a phone dialer, image sizing and a saved list of favourite
 * hotels. The favourites live in the hotelInfoList field of the application object, cast to
 * AppApplication. The add and remove methods change that list in memory and then write the whole
 * list to file under FAVORITE_HOTELS_KEY. loadFavoriteHotels reads the file back into the same
 * field. The call dialog and the alert dialog cast the given context to Activity, so they need an
 * Activity and not an application context.
 */
package com.garteno.jjtravel.controller.global;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.util.FileUtil;
import com.garteno.jjtravel.model.util.Utils;
import com.garteno.jjtravel.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogHelper {
	public static final String FAVORITE_HOTELS_KEY = "FavoriteHotels";

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Uses the slide-up animation for the incoming screen while the current one stays put;
	 * overridePendingTransition only works when called right after startActivity or finish.
	 */
	public static void applyEnterAnimation(Activity activity) {
		activity.overridePendingTransition(R.anim.layout_up, R.anim.layout_stay);
	}

	/**
	 * A null field gives an empty string, so callers can test the result with isEmpty without a
	 * null check.
	 */
	public static String getTrimmedText(EditText editText) {
		if (editText == null) {
			return "";
		}
		return editText.getText().toString().trim();
	}

	/**
	 * Builds the bottom call sheet with two number rows and a cancel row. A number tap hands the
	 * call to Utils.callCustomer but leaves the sheet open; only the cancel row dismisses it.
	 */
	public static void showCallDialog(final Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.pop_window_call, null);
		TextView customerPhoneChinaTxt = (TextView) contentView.findViewById(R.id.customer_phone_china_txt);
		TextView customerPhoneOverseaTxt = (TextView) contentView.findViewById(R.id.customer_phone_oversea_txt);
		LinearLayout cancelLayout = (LinearLayout) contentView.findViewById(R.id.pop_window_call_cancel_layout);

		// Throws ClassCastException before anything is shown if the context is not an Activity.
		final Activity activity = (Activity) context;
		final Dialog dialog = createBottomDialog(activity, contentView);

		customerPhoneChinaTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.callCustomer(activity, "10100000");
			}
		});

		customerPhoneOverseaTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.callCustomer(activity, "008600000000000");
			}
		});

		cancelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Returns the dialog without showing it, so callers can wire up the content view's listeners
	 * first.
	 */
	public static Dialog createBottomDialog(Activity context, View view) {

		Dialog dialog = new Dialog(context, R.style.customDialog);

		Window window = dialog.getWindow();
		// 显示在屏幕底部
		window.setGravity(Gravity.BOTTOM);

		// 设置对话框大小
		DisplayMetrics d = new DisplayMetrics();
		// The screen metrics size the window: full width and 40% of the height, so a
		// 1920-pixel-tall screen gives a 768-pixel sheet.
		context.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
		int width = d.widthPixels; // 宽度
		int height = d.heightPixels;

		window.setContentView(view);
		window.setWindowAnimations(R.style.pupDialogstyle);

		// Set after setContentView so the content view does not reset the layout size.
		dialog.getWindow().setLayout(width,
				(int) (height * 0.4));

		return dialog;
	}



	/**
	 * The dialog can be closed neither by the back key nor by an outside touch, so the button is
	 * the only way out. When hasFinished is true, that button also finishes the calling Activity.
	 */
	public static void showAlertAndMaybeFinish(Context context, final String msg, final boolean hasFinished){
		CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(context);
		final Activity activity = (Activity)context;
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setNegativeButton("知道了",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(hasFinished){
							activity.finish();
						}

					}
				});
		// Any exception from create or show is printed and swallowed, so no dialog appears and the
		// caller is not told.
		try {
			CustomDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Only outside touches are blocked here; the back key is left to the dialog's default. The two
	 * listeners must dismiss the dialog themselves if needed.
	 */
	public static void showConfirmDialog(Context context, final String msg,
			final String negativeText,final String positiveText, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
		CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(context);

		builder.setMessage(msg);
		builder.setNegativeButton(negativeText, negativeListener);
		builder.setPositiveButton(positiveText, positiveListener);

		try {
			CustomDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showSingleButtonDialog(Context context, final String msg, String negativeText,
	                                         DialogInterface.OnClickListener negativeListener) {
		CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(context);

		builder.setMessage(msg);
		builder.setNegativeButton(negativeText, negativeListener);

		try {
			CustomDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * The cancelable flag only decides whether an outside touch closes the dialog.
	 */
	public static void showCancelableDialog(Context context, final String msg, String negativeText,
	                                        DialogInterface.OnClickListener negativeListener, boolean cancelable) {
		CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(context);

		builder.setMessage(msg);
		builder.setNegativeButton(negativeText, negativeListener);

		try {
			CustomDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(cancelable);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches on hotel id with equals, not on object identity; an empty list gives false.
	 */
	public static boolean isFavoriteHotel(HotelInfoBean hotelInfoBean, Context context){
		boolean isFavorite = false;
		// Reads the list held on the application object directly; it starts empty there and
		// loadFavoriteHotels replaces it with the saved one.
		ArrayList<HotelInfoBean> hotelInfos = ((AppApplication)context.getApplicationContext()).hotelInfoList;
		for(HotelInfoBean hotelInfo : hotelInfos){
			if(hotelInfo.getHotelId().equals(hotelInfoBean.getHotelId())){
				isFavorite = true;
				break;
			}
		}

		return  isFavorite;

	}

	/**
	 * Does not check for an existing entry, so a hotel id already in the list gets a second entry.
	 */
	public static void addFavoriteHotel(HotelInfoBean hotelInfoBean, Context context){
		ArrayList<HotelInfoBean> favoriteList = ((AppApplication)context.getApplicationContext()).hotelInfoList;
		if(favoriteList == null){
			// The application's list starts empty, so this is not reached; were it, and nothing
			// saved yet, loadFavoriteHotels would return null and the add below throw.
			favoriteList = (ArrayList<HotelInfoBean>) loadFavoriteHotels(context);

		}
		favoriteList.add(hotelInfoBean);
		saveFavoriteHotels(favoriteList, context);
	}

	public static void removeFavoriteHotel(HotelInfoBean hotelInfoBean, Context context){
		ArrayList<HotelInfoBean> favoriteList = ((AppApplication)context.getApplicationContext()).hotelInfoList;
		// The break right after remove is needed: going on with the for-each loop after changing
		// the list would throw ConcurrentModificationException. Only the first entry with the same
		// id is removed.
		for(HotelInfoBean hotelInfo : favoriteList){
			if(hotelInfo.getHotelId().equals(hotelInfoBean.getHotelId())){
				favoriteList.remove(hotelInfo);
				break;
			}
		}
		((AppApplication)context.getApplicationContext()).hotelInfoList = favoriteList;
		saveFavoriteHotels(favoriteList, context);
	}
	/**
	 * Writes the whole list each time, so the file always mirrors the in-memory list after an add
	 * or remove.
	 */
	public static void saveFavoriteHotels(List<HotelInfoBean> hotelInfoBeanList, Context context){
		FileUtil.saveObject(context, hotelInfoBeanList, FAVORITE_HOTELS_KEY);
	}

	/**
	 * When data is found, it also puts the loaded list into the application field, so later reads
	 * by the other methods use it. Returns null when nothing is saved or the read fails.
	 */
	public static List<HotelInfoBean> loadFavoriteHotels(Context context){
		try {
			Object obj = FileUtil.getObject(context, FAVORITE_HOTELS_KEY);
			if (obj != null) {
				((AppApplication)context.getApplicationContext()).hotelInfoList = (ArrayList<HotelInfoBean>) obj;
				return (ArrayList<HotelInfoBean>) obj;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	public static void dialHotline(Context context) {
		try{
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			// NEW_TASK lets a non-Activity context start it, and a missing dialer app ends in the
			// catch.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse("tel:10100001"));
			context.startActivity(intent);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the source aspect ratio: targetWidth 300 with a 600x400 source gives a height of 300 /
	 * 1.5 = 200. A height of 0 makes the ratio infinite and the new height 0.
	 */
	public static void resizeImageKeepRatio(ImageView imageView, int targetWidth, int width, int height){
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(targetWidth, (int) (targetWidth / ((float) width / height)));

		// LinearLayout params suit only an ImageView whose parent is a LinearLayout.
		imageView.setLayoutParams(layoutParams);
	}


}
