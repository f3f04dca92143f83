/*
 * Builds a white, title-less dialog in code: an optional bold title, then either a custom view or
 * a message, then a row of up to two equally wide buttons. The builder only records settings, and
 * create() assembles a new dialog and view tree from them on each call. Sizes are given in dp and
 * converted with DensityUtil.dip2px.
 */
package com.garteno.jjtravel.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jjtravel.model.util.DensityUtil;

/**
 * 应用样式的对话框：标题、内容（文字或自定义 View）和最多两个按钮。
 * 按钮只调用各自的监听器（由监听器决定是否 dismiss）；没有监听器的按钮直接关闭对话框。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Collects dialog settings through chained setters; any text left null leaves its part out of
	 * the dialog.
	 */
	public static class CustomDialogBuilder {

		private final Context context;
		private String title;
		private String message;
		private View contentView;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public CustomDialogBuilder(Context context) {
			this.context = context;
		}

		public CustomDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public CustomDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public CustomDialogBuilder setView(View view) {
			this.contentView = view;
			return this;
		}

		public CustomDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public CustomDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// Removing the platform title bar has to happen before setContentView, which runs at
			// the end of this method.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			int padding = DensityUtil.dip2px(context, 16);

			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundColor(Color.WHITE);
			// Sets a minimum content width of 280 dp.
			root.setMinimumWidth(DensityUtil.dip2px(context, 280));

			if (title != null) {
				TextView titleView = new TextView(context);
				titleView.setText(title);
				titleView.setTextSize(18);
				titleView.setTypeface(Typeface.DEFAULT_BOLD);
				titleView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
				titleView.setGravity(Gravity.CENTER);
				titleView.setPadding(padding, padding, padding, 0);
				root.addView(titleView, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			// A custom view takes precedence, so when both are set the message is not shown. A
			// view can have only one parent, so create() cannot be called twice with the same
			// custom view.
			if (contentView != null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(padding, padding, padding, 0);
				root.addView(contentView, params);
			} else if (message != null) {
				TextView messageView = new TextView(context);
				messageView.setText(message);
				messageView.setTextSize(16);
				messageView.setTextColor(Color.rgb(0x55, 0x55, 0x55));
				messageView.setGravity(Gravity.CENTER);
				messageView.setPadding(padding, padding, padding, 0);
				root.addView(messageView, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			// The button row is added even with no buttons, and then only its padding remains as a
			// bottom margin.
			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			buttons.setPadding(padding / 2, padding, padding / 2, padding / 2);
			// The negative button is added first so that it sits on the left and the positive one
			// on the right.
			if (negativeText != null) {
				buttons.addView(createButton(dialog, negativeText, negativeListener,
						DialogInterface.BUTTON_NEGATIVE, Color.rgb(0x99, 0x99, 0x99)));
			}
			if (positiveText != null) {
				buttons.addView(createButton(dialog, positiveText, positiveListener,
						DialogInterface.BUTTON_POSITIVE, Color.rgb(0x1e, 0x6e, 0xd2)));
			}
			root.addView(buttons, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			dialog.setContentView(root);
			return dialog;
		}

		private Button createButton(final CustomDialog dialog, String text,
				final DialogInterface.OnClickListener listener, final int which, int color) {
			Button button = new Button(context);
			button.setText(text);
			button.setTextColor(Color.WHITE);
			button.setBackgroundColor(color);
			// Zero width with weight 1 makes the buttons split the row evenly, whatever the length
			// of their text.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			params.setMargins(DensityUtil.dip2px(context, 8), 0, DensityUtil.dip2px(context, 8), 0);
			button.setLayoutParams(params);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// which is BUTTON_NEGATIVE or BUTTON_POSITIVE, so one listener can serve
						// both buttons by checking it.
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
			return button;
		}
	}
}
