/*
 * Base screen for the hotel pages. In onCreate it hides the support action bar, keeps the
 * application and database manager, and builds one shared ImageFetcher for subclasses. A subclass
 * calls setContentView and then initNavViews, which looks up the custom title bar views; the
 * setters after that change titles, colours, icons and click handlers. If the layout has no
 * app_titlebar, every nav field stays null and setters that check their views do nothing. The
 * class also gives helpers for toasts, single-button dialogs, starting pages with a slide-up
 * animation and running AsyncTasks.
 */
package com.garteno.jjtravel.controller.hotel;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.global.BaseActivity;
import com.garteno.jjtravel.controller.global.TravelDatabaseManager;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.imageutils.ImageCache;
import com.garteno.jjtravel.model.util.imageutils.ImageFetcher;
import com.garteno.jjtravel.widget.CustomDialog;

/**
 * 酒店、公共部分
 */
public class HotelNavBaseActivity extends BaseActivity implements
        View.OnClickListener {

	/**
	 * Subdirectory name passed to ImageCacheParams for the thumbnail cache.
	 */
	private static final String THUMBS_CACHE_DIR = "thumbs";

	/**
	 * Assigned by findNavViews; the other nav view fields below are only looked up when this is
	 * found.
	 */
	protected RelativeLayout titleBar;

	private TextView titleText;

	private TextView leftText;

	private TextView subtitleText;

	private ImageButton leftIcon;

	private Button rightText;

    private ImageButton rightIcon;

    private ImageButton rightIcon2;

	private TextView bottomLine;

	protected AppApplication application;

	/**
	 * Built once in onCreate and shared with subclasses for loading images asynchronously.
	 */
	protected ImageFetcher imageFetcher;

	protected TravelDatabaseManager appHelper;
  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//隐藏系统自带的ActionBar
		getSupportActionBar().hide();
		
		application = (AppApplication) getApplication();
		appHelper = TravelDatabaseManager.getInstance(this);

		// This runs in the base onCreate, before a subclass's onCreate goes on to set its layout,
		// so imageFetcher is ready for any subclass code after super.onCreate.
		initImageFetcher();
		
	}

	private void initImageFetcher() {
		// The null check keeps a repeated call from replacing an existing fetcher and its cache.
		if (imageFetcher == null) {
			
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, THUMBS_CACHE_DIR);
			// The ImageFetcher takes care of loading images into our ImageView children asynchronously
			cacheParams.setMemCacheSizePercent(0.125f); // Set memory cache to 12.5% of mem class
			imageFetcher = new ImageFetcher(this, 800);
			// Placeholder drawable shown in an image view until its image has loaded.
			imageFetcher.setLoadingImage(R.drawable.icon_hotel_photo_default);
			imageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		}
	}

	/**
	 * Call this only after setContentView, because the lookups search the current layout. Left
	 * icon clicks then go to onClick, which calls exitActivity.
	 */
	protected void initNavViews() {
		findNavViews();
		bindLeftIconClick();
	}

	protected void bindLeftIconClick() {
		if (leftIcon != null) {
			leftIcon.setOnClickListener(this);
		}
	}

	/**
	 * Replaces the default exit handler that bindLeftIconClick installed.
	 */
	protected void setLeftIconListener(android.view.View.OnClickListener listener) {
		if (leftIcon != null) {
			leftIcon.setOnClickListener(listener);
		}
	}

	/**
	 * A resid of 0 makes the icon INVISIBLE, so it keeps its space in the bar. Any other value
	 * sets the background and points clicks back at onClick, which exits.
	 */
	protected void setLeftIconBackground(int resid) {
		if (leftIcon != null) {
			if (resid != 0) {
				leftIcon.setBackgroundResource(resid);
				leftIcon.setOnClickListener(this);
			} else {
				leftIcon.setVisibility(View.INVISIBLE);
			}
		}
	}

	protected void setLeftIcon(int resid, View.OnClickListener onClick) {
		if (leftIcon != null) {
			leftIcon.setImageResource(resid);
			leftIcon.setOnClickListener(onClick);
		}
	}

	/**
	 * Showing the icon also hides rightText with GONE.
	 */
	protected void setRightIcon(int resid, View.OnClickListener onClick) {
		if (rightIcon != null) {
			rightIcon.setImageResource(resid);
			rightIcon.setOnClickListener(onClick);
			rightIcon.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.GONE);
		}
	}

    protected void setRightIcon2(int resid, View.OnClickListener onClick) {
        if (rightIcon2 != null) {
            rightIcon2.setImageResource(resid);
            rightIcon2.setOnClickListener(onClick);
            rightIcon2.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
        }
    }

	/**
	 * The title shrinks as it gets longer. Over 20 characters it is 13sp, 13 to 20 characters it
	 * is 16sp, and 12 or fewer keeps the size it already had. For example, a 15-character title is
	 * set to 16sp. A later, shorter title keeps the smaller size. title must not be null, since
	 * length() is called on it.
	 */
	protected void setNavTitle(String title) {
		if (titleText != null) {
			if (title.length() > 20) {
				titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
			} else if (title.length() > 12) {
				titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
			}

			titleText.setText(title);
		}
	}

	protected String getNavTitle() {
		// Returns "" when there is no title bar.
		return titleText != null ? titleText.getText().toString() : "";
	}

	protected void setNavTitleColor(int color) {
		if (titleText != null) {
			titleText.setTextColor(color);
		}
	}

	protected void setSubtitle(String title) {
		// A blank title is ignored, so any earlier subtitle text and its visibility stay as they
		// were.
		if (subtitleText != null && !StringUtils.isBlank(title)) {
			subtitleText.setText(title);
			subtitleText.setVisibility(View.VISIBLE);
		}
	}

	protected void setSubtitleColor(int color) {
		if (subtitleText != null) {
			subtitleText.setTextColor(color);
		}
	}


	protected void setRightText(String text) {
		if (rightText != null) {
			rightText.setText(text);
			// Clicks go to onClick, which by default only handles the left icon id. A subclass
			// must override onClick to react to this button.
			rightText.setOnClickListener(this);
			rightText.setVisibility(View.VISIBLE);
		}
	}

	protected void setRightTextColor(int color) {
		if (rightText != null) {
			rightText.setTextColor(color);
		}
	}

	protected void setRightTextAction(String text,
			View.OnClickListener onClickListener) {
		if (rightText != null) {
			rightText.setText(text);
			rightText.setOnClickListener(onClickListener);
			rightText.setVisibility(View.VISIBLE);
		}
	}

	protected void setBottomLineColor(int color) {
		if (bottomLine != null) {
			bottomLine.setBackgroundColor(color);
		}
	}

	protected void setTitleBarColor(int color) {
		if (titleBar != null) {
			titleBar.setBackgroundColor(color);
		}
	}

	protected void setTitleBarBackground(int resid) {
		if (titleBar != null) {
			titleBar.setBackgroundResource(resid);
		}
	}

	/**
	 * Shows the text in place of the left icon, which is set to GONE. Its clicks reach onClick,
	 * where the default switch ignores this id.
	 */
	protected void setLeftText(String text) {
		if (leftText != null) {
			leftText.setVisibility(View.VISIBLE);
			leftText.setText(text);
			leftText.setOnClickListener(this);
		}

		if (leftIcon != null) {
			leftIcon.setVisibility(View.GONE);
		}
	}

	protected void setLeftTextAction(String text, View.OnClickListener onClick) {
		if (leftText != null) {
			leftText.setVisibility(View.VISIBLE);
			leftText.setText(text);
			leftText.setOnClickListener(onClick);
		}

		if (leftIcon != null) {
			leftIcon.setVisibility(View.GONE);
		}
	}

	// 初始化界面的控件
	private void findNavViews() {
		titleBar = (RelativeLayout) this.findViewById(R.id.app_titlebar);
		if (titleBar != null) {
			// The title is searched inside titleBar; the other views are searched in the whole
			// activity layout.
			titleText = (TextView) titleBar.findViewById(R.id.nav_titlebar_title);

			leftText = (TextView) this.findViewById(R.id.nav_titlebar_left_txt);

			leftIcon = (ImageButton) this
					.findViewById(R.id.nav_titlebar_lefticon);

			rightText = (Button) this
					.findViewById(R.id.nav_titlebar_right_text);

			subtitleText = (TextView) this.findViewById(R.id.nav_titlebar_subtitle);

			rightIcon = (ImageButton) this
					.findViewById(R.id.nav_titlebar_right_icon);

            rightIcon2 = (ImageButton) this
                    .findViewById(R.id.nav_titlebar_right_icon2);

			bottomLine = (TextView) this
					.findViewById(R.id.activity_title_bottom_line_nav);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_titlebar_lefticon:

			exitActivity();
			break;

		default:
			break;
		}
	}

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows a dialog with a title and one 确定 button that dismisses it. Cancelling also dismisses
	 * it. An exception thrown by show() is printed, not passed on.
	 */
	public void showAlertDialog(String title, String content) {
		CustomDialog.CustomDialogBuilder customBuilder = new CustomDialog.CustomDialogBuilder(
				this);
		customBuilder.setMessage(content);
		customBuilder.setTitle(title);
		customBuilder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialog dialog = customBuilder.create();
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface currentdDialog) {
				currentdDialog.dismiss();
			}
		});
		try {
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Message-only version; create, setCancelable and show all run inside the try block.
	 */
	public void showMessageDialog(String msg) {
		CustomDialog.CustomDialogBuilder customBuilder = new CustomDialog.CustomDialogBuilder(
				this);
		customBuilder.setMessage(msg);
		customBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		try {
			CustomDialog dialog = customBuilder.create();
			dialog.setCancelable(true);
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected String getTrimmedText(EditText editText) {
		// A null field gives "" instead of throwing.
		if (editText == null) {
			return "";
		}
		return editText.getText().toString().trim();
	}

	@Override
	protected void startPageForResult(Class targetActivity, int requestCode,
			Bundle params) {
		Intent intent = new Intent(this, targetActivity);
		// With null params the Intent carries no extras. The new page slides in with layout_up
		// while this one uses layout_stay.
		if(params!=null){
			intent.putExtras(params);
		}
		startActivityForResult(intent, requestCode);
		this.overridePendingTransition(R.anim.layout_up, R.anim.layout_stay);
	}

	@Override
	protected void startPage(Class targetActivity) {
		// startActivityForResult only returns a result for a request code of 0 or more, so -1
		// opens the page without a result.
		startPageForResult(targetActivity, -1, null);
	}

	protected void startActivityWithAnim(Intent intent, int code) {
		startActivityForResult(intent, code);
		overridePendingTransition(R.anim.layout_up, R.anim.layout_stay);
	}
	/**
	 * 执行AsyncTask
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void executeTask(AsyncTask<String, ?, ?> task) {
		// On HONEYCOMB and later the task runs on THREAD_POOL_EXECUTOR, so tasks can run in
		// parallel, with "" as its single String parameter. Older versions call execute() with no
		// parameters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} else {
			task.execute();
		}
	}

	
}
