/*
 * Shows a hotel's address, phone number and description from the HotelDetial extra, with the hotel
 * name as the title and a star-level subtitle. Tapping the address opens HotelOneMapActivity with
 * the hotel bean and query form read from the same extras. Tapping the phone passes the hotel's
 * number to Utils.callCustomer.
 */
package com.garteno.jjtravel.controller.hotel.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.controller.map.HotelOneMapActivity;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.hotel.detial.HotelDetial;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelQueryForm;
import com.garteno.jjtravel.model.util.Utils;

/**
 * 酒店介绍
 * 
 */
public class HotelIntroduceActivity extends HotelNavBaseActivity {
	private TextView addressView;// 酒店地址
	private TextView phoneView;// 酒店电话
	private TextView descView;// 酒店介绍
	private HotelDetial hotelDetail;// 酒店信息
	private HotelInfoBean hotelInfo;
	private HotelQueryForm queryForm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_intorduce);
		// The detail must be read before bindData, which uses it right away, and initNavViews must
		// run before bindData sets the title and subtitle.
		readHotelDetail();
		initNavViews();
		initViews();
		bindData();
	}

	/**
	 * 绑定数据
	 */
	private void bindData() {
		Bundle bundle = getIntent().getExtras();
		// These two values are not displayed; they are kept only to forward to the map screen.
		hotelInfo = (HotelInfoBean) bundle.getSerializable("hotelbean");
		queryForm = (HotelQueryForm) bundle.getSerializable("hotelQueryForm");
		addressView.setText(hotelDetail.getAddress());
		phoneView.setText(hotelDetail.getTel());
		descView.setText(hotelDetail.getDescription());
		setNavTitle(hotelDetail.getName());
		// The star rating is turned into subtitle text by Constant.getHotelSatrtLevel.
		setSubtitle(Constant.getHotelSatrtLevel(this, hotelDetail.getStarRating()));
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		addressView = (TextView) findViewById(R.id.introduce_hotel_address);
		phoneView = (TextView) findViewById(R.id.introduce_hotel_phone);
		descView = (TextView) findViewById(R.id.introduce_hotel_desc);
		setClickListeners();
	}

	/**
	 * 设置监听
	 */
	private void setClickListeners() {
		findViewById(R.id.introduce_hotel_address_layout).setOnClickListener(this);
		findViewById(R.id.introduce_hotel_phone_layout).setOnClickListener(this);
	}

	/**
	 * Requires a "hotelDetial" extra; if the intent has no extras, the getSerializable call
	 * throws.
	 */
	private void readHotelDetail() {
		Bundle extras = getIntent().getExtras();
		hotelDetail = (HotelDetial) extras.getSerializable("hotelDetial");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.introduce_hotel_address_layout:// 地图
			Bundle bundle = new Bundle();
			bundle.putSerializable("hotelbean", hotelInfo);
			bundle.putSerializable("hotelQueryForm", queryForm);
			startPageForResult(HotelOneMapActivity.class, 0, bundle);
			break;
		case R.id.introduce_hotel_phone_layout:// 电话
			Utils.callCustomer(HotelIntroduceActivity.this, hotelDetail.getTel());
			break;
		case R.id.nav_titlebar_lefticon:
			onBackPressed();
			break;
		default:
			break;
		}

	}

}
