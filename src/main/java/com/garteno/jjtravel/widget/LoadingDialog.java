package com.garteno.jjtravel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 模态的加载中对话框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		// The title feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new LoadingPageView(context));
		setCanceledOnTouchOutside(false);
	}
}
