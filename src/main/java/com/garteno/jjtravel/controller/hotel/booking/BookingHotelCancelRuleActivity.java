/*
 * Shows the cancellation rules screen during booking. After the base setup it sets its layout and
 * nav title, then loads a bundled HTML page into a WebView.
 */
package com.garteno.jjtravel.controller.hotel.booking;

import android.os.Bundle;
import android.webkit.WebView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;

/**
 * 下单时，安退改规则页面
 */
public class BookingHotelCancelRuleActivity extends HotelNavBaseActivity {

	/**
	 * 安退改规则内容
	 */
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initViews, because initNavViews and findViewById search
		// it.
		setContentView(R.layout.activity_hotel_booking_cancel_rule);
		
		initViews();
		loadCancelRule();
	}

	// 初始化界面的控件
	private void initViews() {

		initNavViews();
		setNavTitle(getString(R.string.hotel_booking_cancel_safe_rule_tile));

		webView = (WebView) findViewById(R.id.hotel_detail_cancel_webview);
		
	}
	
	// 加载本地的规则页面
	private void loadCancelRule() {
		webView.loadUrl("file:///android_asset/html/cancel_rule.html");
	}

}
