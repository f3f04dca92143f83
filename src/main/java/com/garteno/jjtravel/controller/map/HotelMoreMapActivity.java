/*
 * Shows the hotels passed in by the caller as map markers, lets the user search places by keyword,
 * and reloads hotels around a chosen place. Setup reads the hotel list and query form from the
 * intent extras, centres the camera on the device location and draws one marker per hotel. Typing
 * starts an asynchronous place search whose results fill a list that temporarily replaces the map.
 * Picking a result stores its position in `coordinate`, reverse-geocodes it to a city, then
 * `HotelListTask` re-queries hotels and redraws the markers. Each hotel marker title packs
 * "id&brand&price", which the info window and its click handler split apart. On leaving, the
 * updated form and list go back to the caller only once a place has been picked.
 */
package com.garteno.jjtravel.controller.map;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.global.DialogHelper;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.controller.hotel.detail.HotelDetailActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelQueryForm;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelsContainer;
import com.garteno.jjtravel.model.net.bean.map.CoordinateBean;
import com.garteno.jjtravel.model.net.bean.map.MapBackgroundForm;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.UmengUtil;
import com.garteno.jjtravel.model.util.Utils;
import com.garteno.jjtravel.model.util.net.RequestSevice;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 在入住页面点击底部的地图标示，进入的地图上显示本人当前位置，搜索位置功能及附近的酒店，点击当前位置按钮，
 * 显示当前的地址，点击气泡的地址即进入酒店详情页。</br> 点击返回键，回到入住页面，入住页面的城市信息随着跳转过来的地图页面的城市信息变化而变化。
 *
 */
public class HotelMoreMapActivity extends HotelNavBaseActivity implements View.OnClickListener, AMap.InfoWindowAdapter,
		AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnMapLongClickListener,
		AMap.OnMarkerClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener,
		PoiSearch.OnPoiSearchListener {

	/**
	 * 地图视图
	 */
	private MapView mapView;
	/**
	 * 地图控制器。
	 * 
	 */
	private AMap aMap;

	/**
	 * Hotel list taken from the "hotellist" extra and replaced by each successful `HotelListTask`;
	 * it is looked up for the detail page and handed back to the caller under "hotelsContainer".
	 */
	private HotelsContainer hotelsContainer;
	/**
	 * 酒店查询封装类型
	 */
	private HotelQueryForm queryForm;
	/**
	 * 当前位置坐标
	 */
	private LatLng currentLocation;
	/**
	 * 地图标记的坐标
	 */
	private List<LatLng> latLngList = new ArrayList<LatLng>();
	/**
	 * 坐标信息类
	 */
	private CoordinateBean coordinate = new CoordinateBean();
	/**
	 * 选中的地图标记
	 */
	private Marker selectedMarker;
	/**
	 * 封装气泡背景
	 */
	private MapBackgroundForm backgroundForm = new MapBackgroundForm();

	/**
	 * 逆地理编码
	 */
	private GeocodeSearch geocodeSearch;
	private RelativeLayout mapPanel;
	private PoiSearch poiSearch;
	/**
	 * Latest place query; `onPoiSearched` drops any result whose query is not this one, so answers
	 * to earlier keystrokes are ignored.
	 */
	private PoiSearch.Query poiQuery;
	private PoiResult poiResult;
	private TextView cancelButton;
	private EditText searchEditText;
	private ImageView leftButton;
	private ImageView locationButton;
	private ImageView searchClearButton;
	private ListView keywordsListView;

	private View emptyView;
	/**
	 * Only `activate` adds to this builder, and it keeps what earlier calls added.
	 */
	private LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

	private String keyword = "";
	/**
	 * Reset to 0 on every new search, so only the first page of `pageSize` (30) results is ever
	 * requested.
	 */
	private int pageNum = 0;
	private int pageSize = 30;
	private LinearLayout loadingLayout;

	/**
	 * 点击后返回结果并关闭页面
	 */
	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The navigation back icon closes through `returnResult`, the same path as the
			// hardware back key.
			returnResult();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UmengUtil.umeng(this, "onMapMore");
		setContentView(R.layout.activity_hotelone_map);
		beginPageView(BigDataConstant.View.地图页面.toString());
		mapView = (MapView) findViewById(R.id.map);
		loadingLayout = (LinearLayout) findViewById(R.id.hotelone_map_loading_layout);
		// The map view's lifecycle is forwarded before `initMap` runs, because `initMap` calls
		// `getMap` on it.
		mapView.onCreate(savedInstanceState);
		initMap();
	}

	private void initMap() {
		Bundle bundle = getIntent().getExtras();
		// The extras carry the list under "hotellist", but `returnResult` sends it back under
		// "hotelsContainer".
		hotelsContainer = (HotelsContainer) bundle.getSerializable("hotellist");
		queryForm = (HotelQueryForm) bundle.getSerializable("hotelQueryForm");
		// With no hotel list there is nothing to draw, so the page closes and setup stops here.
		if (hotelsContainer == null) {
			this.finish();
			return;
		}
		AppApplication application = (AppApplication) getApplication();
		initViews();
		try {
			if (aMap != null) {
				aMap.clear();
			}
			aMap = mapView.getMap();
			aMap.getUiSettings().setZoomControlsEnabled(false);
			// `currentLocation` stays null unless the application holds a device position; later
			// camera and marker calls depend on this check.
			if (application.coordinate.isNotBlank()) {
				currentLocation = new LatLng(application.coordinate.getLatitude(),
						application.coordinate.getLongitude());
			}
			// The map is cleared before the hotel markers are added, so a repeated setup does not
			// stack markers.
			setupMapAndGeocoder();
			clearMap();
			// 添加标记
			addHotelMarkers(hotelsContainer);
			// 绑定标记和气泡的监听
			bindMapListeners();
			// The device location marker is added only when the location is known.
			if (application.coordinate.isNotBlank()) {
				// 添加定位点
				aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(currentLocation)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)));
			}
			// When the query form points somewhere other than the device, that point also gets a
			// destination marker, and the camera moves to it.
			if (isDifferentFromCurrent()) {
				addLocationMarker(Double.valueOf(queryForm.getLatitude()), Double.valueOf(queryForm.getLongitude()));
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	private boolean isDifferentFromCurrent() {
		// Compares text, not numbers: a device latitude of 31.2 becomes "31.2", so a form holding
		// "31.20" counts as different.
		return !queryForm.getLatitude().equals((app.coordinate.getLatitude() + ""))
				|| !queryForm.getLongitude().equals((app.coordinate.getLongitude() + ""));
	}

	/**
	 * 添加酒店标记
	 */
	private void addHotelMarkers(HotelsContainer hotelsContainer) {
		// Cleared first so that redrawing after a new search does not keep the previous hotels'
		// points.
		latLngList.clear();
		LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
		// 添加标记
		List<HotelInfoBean> all = hotelsContainer.getHotelsBean().getHotelList();
		for (HotelInfoBean hotelBean : all) {
			// Hotels without coordinates get no marker.
			if (hotelBean.hasLatLng()) {
				LatLng ll = new LatLng(Double.valueOf(hotelBean.getLat()), Double.valueOf(hotelBean.getLng()));
				latLngList.add(ll);
				addHotelMarker(hotelBean, ll);
			}
		}
		if (!latLngList.isEmpty()) {
			latLngBuilder.include(latLngList.get(0));
		}
		// The camera ends up centred on the device location at zoom 14 rather than on the hotels.
		moveToCurrentLocation(latLngBuilder);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * Registers the map-loaded and marker-click listeners that `setupMapAndGeocoder` already set,
	 * and adds the info-window adapter and click listener.
	 */
	private void bindMapListeners() {
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	private void initViews() {
		leftButton = (ImageView) findViewById(R.id.map_left_btn);
		searchClearButton = (ImageView) findViewById(R.id.map_search_clear);
		searchEditText = (EditText) findViewById(R.id.map_search_edittext);
		cancelButton = (TextView) findViewById(R.id.map_right_cancel);
		locationButton = (ImageView) findViewById(R.id.map_right_location);
		keywordsListView = (ListView) findViewById(R.id.map_keywords_search_list);
		initNavViews();
		setLeftIconListener(backClickListener);
		bindClickListeners();
	}

	private void bindClickListeners() {
		leftButton.setOnClickListener(this);
		searchClearButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Runs on every edit. An empty keyword restores the location button and shows the
				// map; any other text starts a fresh search.
				keyword = getTrimmedText(searchEditText);
				if (keyword.length() == 0) {
					searchClearButton.setVisibility(View.GONE);
					cancelButton.setVisibility(View.GONE);
					locationButton.setVisibility(View.VISIBLE);
					hideKeywordList();
				} else {
					searchClearButton.setVisibility(View.VISIBLE);
					cancelButton.setVisibility(View.VISIBLE);
					locationButton.setVisibility(View.GONE);
					searchPois();
				}
			}
		});
		locationButton.setOnClickListener(this);
	}

	protected void searchPois() {
		pageNum = 0;
		String city = "";
		if (StringUtils.isValid(queryForm.getCityName())) {
			city = queryForm.getCityName();
		}
		// The city name is put in front of the keyword and also limits the search scope, while the
		// "|"-separated category string restricts which kinds of places come back.
		poiQuery = new PoiSearch.Query(city + keyword,
				"地名地址信息|交通设施服务|风景名胜|政府机构及社会团体|科教文化服务|购物服务|生活服务|体育休闲服务|住宿服务", city);

		poiQuery.setPageSize(pageSize);
		poiQuery.setPageNum(pageNum);
		poiSearch = new PoiSearch(this, poiQuery);
		poiSearch.setOnPoiSearchListener(this);
		// The search is asynchronous, and its answer arrives in `onPoiSearched` on this activity.
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回按钮
		case R.id.map_left_btn:
			BigDataUtil.event(BigDataConstant.Event.点击返回按钮.toString(), BigDataConstant.View.地图页面.toString());
			// The left button leaves through `exitActivity`, not `returnResult`, so no result is
			// set on this path here.
			exitActivity();
			break;

		// 清除关键字
		case R.id.map_search_clear:
			// Emptying the text fires `afterTextChanged`, which hides the result list and swaps
			// the buttons back.
			searchEditText.setText("");
			break;

		// 点击取消
		case R.id.map_right_cancel:
			BigDataUtil.event(BigDataConstant.Event.点击取消地图搜索.toString(), BigDataConstant.View.地图页面.toString());
			searchEditText.setText("");
			break;

		// 返回当前位置
		case R.id.map_right_location:
			BigDataUtil.event(BigDataConstant.Event.点击当前位置.toString(), BigDataConstant.View.地图页面.toString());
			// Guarded because `currentLocation` is null when no device position was known at
			// setup.
			if (app.coordinate.isNotBlank()) {
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 14));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 返回按键
	 */
	@Override
	public void onBackPressed() {
		// Back first closes an open result list, but the page is still finished in the same press.
		if (keywordsListView.getVisibility() == View.VISIBLE) {
			hideKeywordList();
		}
		returnResult();
	}

	private void returnResult() {
		// `coordinate` is only replaced when a search result is picked. Once it is non-blank, the
		// caller receives RESULT_OK with the updated form and hotel list; otherwise the result is
		// RESULT_CANCELED.
		if (coordinate.isNotBlank()) {
			Intent intent = new Intent(this, HomeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("hotelQueryForm", queryForm);
			bundle.putSerializable("hotelsContainer", hotelsContainer);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * 初始化MAP，geocoderSearch 并绑定监听
	 */
	private void setupMapAndGeocoder() {
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		// Used by `requestRegeocode`; its answers come back to `onRegeocodeSearched`.
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		aMap.setOnMapClickListener(this);
	}

	/**
	 * 添加标记
	 */
	public void addHotelMarker(HotelInfoBean hotelBean, LatLng latLng) {
		// The marker icon is a rendered view whose text is the distance line, or the hotel address
		// when no distance can be given.
		View v = View.inflate(this, R.layout.item_map_overlayout, null);
		((TextView) v.findViewById(android.R.id.text1)).setText(buildDistanceText(latLng, hotelBean.getAddress()));

		ImageView mapLeftImg = (ImageView) v.findViewById(R.id.hotelmap_left_img);
		// Promotion is a string flag, and only the exact text "true" switches the icon.
		if ("true".equals(hotelBean.getIfPromotion())) {
			mapLeftImg.setBackgroundResource(R.drawable.map_pro_hotel);
		}
		// The title layout "id&brand&price" is what `getInfoWindow` (indexes 1 and 2) and
		// `onInfoWindowClick` (index 0) rely on.
		aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latLng)
				.title(hotelBean.getHotelId() + "&" + hotelBean.getBrand() + "&" + hotelBean.getPriceUI())
				.icon(BitmapDescriptorFactory.fromView(v)));
	}

	/**
	 * Falls back to `defaultText` unless the device position is known. The start point is the
	 * device when no place was picked and the form matches the device; otherwise it is the picked
	 * place, and the prompt changes to the destination wording.
	 */
	private String buildDistanceText(LatLng latLng, String defaultText) {
		String resultStr = defaultText;
		String distancePrompt = "距您：";
		if (this.app.coordinate.isNotBlank() && currentLocation != null) {
			try {
				LatLng start;
				if (!coordinate.isNotBlank() && !isDifferentFromCurrent()) {
					start = new LatLng(currentLocation.latitude, currentLocation.longitude);
				} else {
					start = new LatLng(coordinate.getLatitude(), coordinate.getLongitude());
					distancePrompt = "距目的地：";
				}
				// The distance is truncated to whole metres. Beyond 100000 m the address is kept
				// instead.
				int lenth = (int) AMapUtils.calculateLineDistance(start, latLng);
				if (lenth <= 100000) {
					if (lenth < 1000) {
						// Examples: 850 m gives prompt+"850米", while 2340 m falls to the else
						// branch and formats 2.34 as "2.3" with "公里".
						resultStr = distancePrompt + lenth + "米";
					} else {
						DecimalFormat df = new DecimalFormat("0.0");
						resultStr = distancePrompt + df.format(lenth / 1000.0) + "公里";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return resultStr;
	}

	/**
	 * 点击时的监听
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true consumes the click, so the info window is shown here and the camera pans
		// to the marker over 500 ms.
		selectedMarker = marker;
		marker.showInfoWindow();
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()), 500, null);
		return true;
	}

	/**
	 * 点击地图时隐藏气泡
	 */
	@Override
	public void onMapClick(LatLng lat) {
		// Null until a marker has been clicked.
		if (selectedMarker != null) {
			selectedMarker.hideInfoWindow();
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		BigDataUtil.event(BigDataConstant.Event.点击酒店.toString() + marker.getTitle().split("&")[0],
				BigDataConstant.View.地图页面.toString());
		// The hotel id is the first "&" field of the marker title.
		openHotelDetail(marker.getTitle().split("&")[0]);
	}

	private void openHotelDetail(String hotelId) {
		UmengUtil.umeng(this, "hotelonMapMore");
		Bundle hotelPram = new Bundle();
		// The bean is looked up by id in the current list; the detail page starts with request
		// code 0.
		hotelPram.putSerializable("hotel", hotelsContainer.findHotelBean(hotelId));
		hotelPram.putSerializable("hotelQueryForm", queryForm);
		BigDataUtil.view(endPageView(BigDataConstant.View.酒店详情页面.toString()));
		startPageForResult(HotelDetailActivity.class, 0, hotelPram);
	}

	@Override
	public void onMapLoaded() {
	}

	private void moveToCurrentLocation(LatLngBounds.Builder builder) {
		try {
			// Any exception is caught and printed, including when `currentLocation` is null
			// because the device position was unknown.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 14));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {

		// Adds the device position to the shared bounds and fits the camera to them with 10 px
		// padding.
		boundsBuilder.include(currentLocation);
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 10));

	}

	@Override
	public void deactivate() {
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow;
		// Index 1 holds the brand and index 2 the price, following the title built in
		// `addHotelMarker`.
		String brand = marker.getTitle().split("&")[1];
		// 设置气泡文字和内容
		String price = marker.getTitle().split("&")[2];
		infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
		TextView title = (TextView) infoWindow.findViewById(R.id.map_info_window_price);
		String buildTitle = String.format(getString(R.string.map_info_window_price), price);
		title.setText(buildTitle);
		// The bubble background is chosen from the brand by `MapBackgroundForm`.
		infoWindow.setBackgroundResource(backgroundForm.getBackgroundResource(brand));
		return infoWindow;
	}

	@Override
	public void onMapLongClick(LatLng latLng) {

	}

	/**
	 * 请求逆编码
	 */
	public void requestRegeocode() {
		LatLonPoint latLonPoint = new LatLonPoint(coordinate.getLatitude(), coordinate.getLongitude());
		// Searches within 200 metres of the picked point, using the "autonavi" coordinate type.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, (float) 200, "autonavi");
		geocodeSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Code 0 means success. The hotel reload only starts when a formatted address came back; a
		// success without one does nothing.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
				setCityFromAddress(regeocodeAddress);
				executeTask(new HotelListTask());
			}
		} else {
			DialogHelper.showToast(HotelMoreMapActivity.this, "定位失败，请检查您的网络");
		}
	}

	private void setCityFromAddress(RegeocodeAddress regeocodeAddress) {
		// When the city is empty, the province is stored as the city instead.
		if (StringUtils.isValid(regeocodeAddress.getCity())) {
			coordinate.setFormatCity(regeocodeAddress.getCity());
		} else {
			coordinate.setFormatCity(regeocodeAddress.getProvince());
		}
	}

	/**
	 * 按坐标重新请求酒店列表
	 */
	class HotelListTask extends AsyncTask {

		@Override
		protected BaseContainer doInBackground(Object[] params) {
			// The params are cast, but `requestHotels` does not read them; the query comes from
			// `queryForm`.
			return requestHotels((String[]) params);
		}

		@Override
		protected void onPostExecute(Object bean) {
			handleHotelResult((BaseContainer) bean);
		}

		/**
		 * The picked place is written into `queryForm` when the task is created, before the
		 * request runs, so the form keeps the new city and position even if the request fails.
		 */
		public HotelListTask() {
			queryForm.setCityName(coordinate.getCity());
			queryForm.setLatitude(coordinate.getLatitude() + "");
			queryForm.setLongitude(coordinate.getLongitude() + "");
		}

		protected BaseContainer requestHotels(String... params) {
			// Runs the blocking HTTP request on the background thread and parses the answer as
			// `HotelsContainer`.
			return new RequestSevice(queryForm, Constant.URL_HOTELLIST, "0", HotelsContainer.class).httpClient();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background work, so the loading view shows while
			// the request runs.
			showLoadingPage(loadingLayout);
		}

		protected void handleHotelResult(BaseContainer container) {
			hideLoadingPage(loadingLayout);
			// Only an accepted response replaces the list. The map is then cleared, the hotels
			// redrawn and the picked place re-marked, which also moves the camera to it at zoom
			// 14.
			if (handleResponse(container, false, true)) {
				hotelsContainer = (HotelsContainer) container;
				clearMap();
				addHotelMarkers(hotelsContainer);
				addLocationMarker(coordinate.getLatitude(), coordinate.getLongitude());
			}
		}
	}

	/**
	 * 地理编码回调事件
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	private void addLocationMarker(Double lat, Double lon) {
		// No marker is added, and the camera does not move, when the point equals the device
		// position.
		if (!app.coordinate.isEqualsPoint(lat, lon)) {
			LatLng latLng = new LatLng(lat, lon);
			View v = View.inflate(this, R.layout.item_map_overlayout, null);
			ImageView mapLeftImg = (ImageView) v.findViewById(R.id.hotelmap_left_img);
			mapLeftImg.setBackgroundResource(R.drawable.arrow_now_position);
			aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latLng)
					.icon(BitmapDescriptorFactory.fromView(v)));
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {

		// 0 is success; 27 and 32 get their own messages, and any other code is shown with its
		// number.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				// A result for an older query is dropped without touching the list.
				if (result.getQuery().equals(poiQuery)) {
					poiResult = result;
					final List<PoiItem> pois = poiResult.getPois();
					List<SuggestionCity> searchSuggestionCitys = poiResult.getSearchSuggestionCitys();
					if (pois != null && pois.size() > 0) {
						keywordsListView.setAdapter(new PoiSearchAdapter(this, pois));
						keywordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Utils.hideInput(HotelMoreMapActivity.this, searchEditText);
								hideKeywordList();
								// The map is rebuilt in this order: destination marker, hotel
								// markers, device marker. The camera finally settles on the picked
								// place at zoom 17.
								clearMap();
								LatLonPoint lp = pois.get(position).getLatLonPoint();
								addLocationMarker(lp.getLatitude(), lp.getLongitude());
								addHotelMarkers(hotelsContainer);
								addCurrentLocationMarker();
								// This constructor takes longitude first, then latitude.
								coordinate = new CoordinateBean(lp.getLongitude(), lp.getLatitude());
								// Reverse geocoding leads on to `onRegeocodeSearched`, which
								// starts the hotel reload for the new city.
								requestRegeocode();
								LatLng destination = new LatLng(lp.getLatitude(), lp.getLongitude());// 目的地坐标
								aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, 17));
								return;
							}
						});
						// The list takes the map's place until it is hidden again.
						showKeywordList();
					} else if (searchSuggestionCitys != null && searchSuggestionCitys.size() > 0) {
						hideKeywordList();
						// When no places came back but other cities match, those cities are listed
						// in a toast.
						showSuggestedCities(searchSuggestionCitys);
					} else {
						hideKeywordList();
						DialogHelper.showToast(HotelMoreMapActivity.this, "没有结果");
					}
				}
			} else {
				DialogHelper.showToast(HotelMoreMapActivity.this, "没有结果");
			}
		} else if (rCode == 27) {
			hideKeywordList();
			DialogHelper.showToast(HotelMoreMapActivity.this, "网络连接错误");
		} else if (rCode == 32) {
			hideKeywordList();
			DialogHelper.showToast(HotelMoreMapActivity.this, "发生错误");
		} else {
			hideKeywordList();
			DialogHelper.showToast(HotelMoreMapActivity.this, "其他错误" + rCode);
		}

	}

	private void showSuggestedCities(List<SuggestionCity> cities) {
		String infomation = "推荐城市\n";
		for (int i = 0; i < cities.size(); i++) {
			infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:" + cities.get(i).getCityCode() + "城市编码:"
					+ cities.get(i).getAdCode() + "\n";
		}
		DialogHelper.showToast(HotelMoreMapActivity.this, infomation);
	}

	private void showKeywordList() {
		keywordsListView.setVisibility(View.VISIBLE);
		// The list and the map are never visible at the same time; `hideKeywordList` reverses
		// this.
		mapView.setVisibility(View.GONE);
	}

	private void hideKeywordList() {
		keywordsListView.setVisibility(View.GONE);
		mapView.setVisibility(View.VISIBLE);
	}

	private void showMapPanel() {
		mapPanel.setVisibility(View.VISIBLE);
	}

	private void hideMapPanel() {
		mapPanel.setVisibility(View.GONE);
	}

	private void clearMap() {
		// Removes every marker, including the device marker, so callers add back whatever they
		// need.
		aMap.clear();
	}

	private void addCurrentLocationMarker() {
		// Guarded because `currentLocation` is null when the device position was unknown at setup.
		if (app.coordinate.isNotBlank()) {
			aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(currentLocation)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)));
		}
	}
}
