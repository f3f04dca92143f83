/*
 * Shows one hotel, passed in the launching intent, as a marker on an AMap map, plus the user's
 * stored position when the application holds one. onCreate sets the layout and MapView, then
 * initMapData reads the extras, builds the map controller once and goes through setMapListeners to
 * showHotelOverlay and addHotelMarker. After loading, onMapLoaded centres on the hotel at zoom 18,
 * while activate, called by AMap when the location layer is enabled, frames hotel and user
 * together. The lifecycle callbacks forward to the MapView, which needs them to keep its state in
 * step with the activity.
 */
package com.garteno.jjtravel.controller.map;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelQueryForm;
import com.garteno.jjtravel.model.net.bean.map.MapBackgroundForm;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.UmengUtil;

public class HotelOneMapActivity extends HotelNavBaseActivity implements
		AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, LocationSource {
	private AMap aMap;// 地图控制器
	private MapView mapView;// 地图View
	private LatLng hotelLatLng;// 酒店坐标
	/**
	 * Stays null unless the application's stored coordinate is non-blank; activate reads it to
	 * build the bounds.
	 */
	private LatLng myLatLng;//     当前用户的位置坐标
	private Marker hotelMarker;// 酒店标记物
	private HotelInfoBean hotelInfo;// 当前单个需要在地图上显示的酒店

	private RelativeLayout mapButtonLayout;
	private TextView titleView;

	private LocationManagerProxy locationManager;
	private LocationSource.OnLocationChangedListener locationListener;

	private MapBackgroundForm mapBackground = new MapBackgroundForm();
	private HotelQueryForm queryForm;

	@SuppressWarnings({ "deprecation", "unused" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UmengUtil.umeng(this, "onOneMap");
		this.setContentView(R.layout.activity_hotelone_map);
		mapView = (MapView) this.findViewById(R.id.map);
		// Runs before initMapData so the map exists when getMap is called.
		mapView.onCreate(savedInstanceState);// 此方法必须调用
		initMapData();
	}

	private void initMapData() {
		Bundle bundle = getIntent().getExtras();
		// Both extras are Serializable objects under the keys hotelbean and hotelQueryForm;
		// without a hotel there is nothing to show, so the activity closes.
		hotelInfo = (HotelInfoBean) bundle.getSerializable("hotelbean");
		queryForm = (HotelQueryForm) bundle.getSerializable("hotelQueryForm");
		if (hotelInfo == null) {
			finish();
			return;
		}
		final AppApplication app = (AppApplication) getApplication();
		// Runs before coordinate parsing, so the title and button layout are set up even when the
		// hotel has no usable position.
		initViews();
		try {
			String lat = hotelInfo.getLat();
			String lng = hotelInfo.getLng();
			// Without both coordinates this returns early, leaving aMap unset, so no listeners or
			// markers are added.
			if (lat != null && lng != null) {
				// Double.valueOf turns "31.23" into 31.23, but text such as "" or "abc" throws
				// NumberFormatException, caught below, which also skips all map setup.
				hotelLatLng = new LatLng(Double.valueOf(hotelInfo.getLat()),
						Double.valueOf(hotelInfo.getLng()));
			} else {
				return;
			}
			if (aMap == null) {
				aMap = mapView.getMap();// 初始化地图
				aMap.getUiSettings().setZoomControlsEnabled(false);
				// User position comes from the application-wide coordinate, not a fresh fix; when
				// it is blank this activity is not set as location source and no user marker is
				// drawn.
				if (app.coordinate.isNotBlank()) {
					double myLat = app.coordinate.getLatitude();
					double myLon = app.coordinate.getLongitude();
					myLatLng = new LatLng(myLat, myLon);// 当前用户位置
					// With this activity as source, enabling the location layer just below makes
					// AMap call activate.
					aMap.setLocationSource(this);// 设置定位监听
					aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
					aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位
					// An anchor of 0.5, 0.5 centres the icon on the point.
					aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
							.position(myLatLng)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.location_marker)));
				}
			}
			// Runs only after hotelLatLng is set, since both onMapLoaded and addHotelMarker use
			// it.
			setMapListeners();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		initNavViews();
		setNavTitle("酒店地图");
		mapButtonLayout = (RelativeLayout) findViewById(R.id.hotelmap_buttonmap_layout);
	}

	private void setMapListeners() {
		aMap.setOnMapLoadedListener(this);// 地图加载完成回调函数
		aMap.setOnMarkerClickListener(this);// 定义 Maker 点击事件监听
		showHotelOverlay();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	private void showHotelOverlay() {
		addHotelMarker();
	}

	/**
	 * 在地图上显示酒店标记
	 */
	public void addHotelMarker() {
		// Inflated with no parent only to be drawn into a bitmap for the marker icon; its text is
		// hidden so the icon shows just the position arrow background.
		@SuppressLint("InflateParams")
		View view = View
				.inflate(HotelOneMapActivity.this,
						R.layout.item_map_overlayout, null);
		TextView text = (TextView) view.findViewById(android.R.id.text1);
		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.hotelmap_layout);
		text.setVisibility(View.GONE);
		layout.setBackgroundResource(R.drawable.arrow_now_position);
		TextView hoteladdress = (TextView) findViewById(R.id.hoteladdress_hotelone_map);
		TextView hotelphone = (TextView) findViewById(R.id.hotelphone_hotelone_map);
		String address = hotelInfo.getAddress();// 酒店地址
		// The address panel is made visible, and the phone filled in, only when the address is
		// valid.
		if (StringUtils.isValid(address)) {
			mapButtonLayout.setVisibility(View.VISIBLE);
			hoteladdress.setText(address);
			hotelphone.setText(hotelInfo.getTel());
		}
		// The marker title carries the hotel id, not a display name.
		aMap.addMarker(new MarkerOptions().anchor((float) 0.5,
				(float) 0.5).position(hotelLatLng)
				.title(hotelInfo.getHotelId()).icon(BitmapDescriptorFactory.fromView(view)));
	}

	/**
	 * 点击 Marker 掉用的接口
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Tapping any marker, hotel or user, closes the map; returning false leaves AMap's default
		// marker handling in place.
		finish();
		return false;
	}

	/**
	 * 地图数据加载完成后掉用的接口
	 */
	@Override
	public void onMapLoaded() {
		// Centring waits for the load callback; any failure is only logged.
		try {
			// 以酒店为中心放大显示
			aMap.moveCamera(
					CameraUpdateFactory.newLatLngZoom(hotelLatLng, 18));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		try {
			// Builds the smallest box holding both points, e.g. hotel (31.20, 121.40) and user
			// (31.25, 121.48) become its corners, then fits it with 10 px padding; failures are
			// only logged.
			LatLngBounds bounds = new LatLngBounds.Builder()
					.include(hotelLatLng).include(myLatLng).build();
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭定位
	 */
	@Override
	public void deactivate() {

	}
	/**
	 * Only the send-address button is handled; it passes the app name as title and the hotel name
	 * as content to the share helper.
	 */
	public void on(View v)
	{
		switch (v.getId())
		{
			case R.id.sendaddress_btn_hotelmapone:
				//友盟
				UmengUtil.umengShare(this, getString(R.string.app_name), hotelInfo.getName(), "http://www.travelapp.example/app", null);
				break;
		}
	}
}
