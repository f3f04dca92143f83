package com.garteno.jjtravel.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garteno.jjtravel.model.util.DensityUtil;

/**
 * 加载中页面：转圈和闪烁的提示文字，盖住正在加载的区域
 */
public class LoadingPageView extends LinearLayout {

	private final ProgressBar progressBar;

	private final TextView textView;

	public LoadingPageView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.WHITE);
		// The padding is 16 dp in pixels, e.g. 32 px at density 2.0, and the text sits half of it
		// (16 px) below the spinner.
		int padding = DensityUtil.dip2px(context, 16);
		setPadding(padding, padding, padding, padding);

		progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		textView = new TextView(context);
		textView.setText("正在加载...");
		textView.setTextColor(Color.rgb(0x66, 0x66, 0x66));
		textView.setPadding(0, padding / 2, 0, 0);
		addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 显示并开始转圈和提示文字的闪烁
	 */
	public void startAnimations() {
		setVisibility(VISIBLE);
		progressBar.setVisibility(VISIBLE);
		// The text fades to 0.3 alpha over 600 ms and back, without end, so one full blink takes
		// 1.2 s. REVERSE makes it fade back up instead of jumping to full.
		AlphaAnimation blink = new AlphaAnimation(1.0f, 0.3f);
		blink.setDuration(600);
		blink.setRepeatMode(Animation.REVERSE);
		blink.setRepeatCount(Animation.INFINITE);
		textView.startAnimation(blink);
	}
}
