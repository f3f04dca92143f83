/*
 * Shows one hotel's detail page: the summary and search form from the launching intent are bound
 * at once, then two background tasks load the full hotel detail and the room price list. Room
 * results are cached in roomsContainer and drawn by renderRooms, which calls addRoomPlans and
 * addScorePlans for each room under the filter index stored in filterState. Changing check-in
 * through DatePickActivity, or nights through a bottom list, rewrites queryForm and roomForm and
 * reruns the room task. Plan taps and booking buttons need both hotelCode, taken from the room
 * response, and hotelDetialContainer, taken from the info response; loadedFlags tracks both loads
 * before order buttons are made visible.
 */
package com.garteno.jjtravel.controller.hotel.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.DialogHelper;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.datepick.DatePickActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.datepick.NightsAdapter;
import com.garteno.jjtravel.controller.member.login.LoginActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.hotel.booking.BookBeans;
import com.garteno.jjtravel.model.net.bean.hotel.detial.HotelDetial;
import com.garteno.jjtravel.model.net.bean.hotel.detial.HotelDetialContainer;
import com.garteno.jjtravel.model.net.bean.hotel.detial.HotelRoom;
import com.garteno.jjtravel.model.net.bean.hotel.detial.HotelRoomForm;
import com.garteno.jjtravel.model.net.bean.hotel.detial.HotelRoomsContainer;
import com.garteno.jjtravel.model.net.bean.hotel.detial.RoomPlan;
import com.garteno.jjtravel.model.net.bean.hotel.detial.ScorePlanBean;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelImage;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelQueryForm;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.DensityUtil;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.TimeDealUtils;
import com.garteno.jjtravel.model.util.UmengUtil;
import com.garteno.jjtravel.model.util.net.RequestSevice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 酒店详细
 */
public class HotelDetailActivity extends HotelNavBaseActivity implements
		OnClickListener, OnItemClickListener {

	
	/**
	 * Request code sent with the DatePickActivity intent; onActivityResult acts only on results
	 * carrying this code.
	 */
	private static final int DATE_PICK_REQUEST_CODE = 10299;
	/**
	 * Breakfast code to label, filled in the static block at the end of the class; a code not in
	 * the map yields a null label in the price rows.
	 */
	private static Map<String, String> breakfastNames = new HashMap<String, String>();
	/**
	 * Candidate check-out dates built by buildDates; onItemClick maps a list position straight to
	 * an index here, so the adapter and this list must be the same list.
	 */
	private List<Date> dateList;
	private SimpleDateFormat isoDateFormat;
	private Dialog datePickDialog;
	/**
	 * Index 0 is set when the hotel info response is OK, index 1 when renderRooms draws at least
	 * one visible room; showOrderButtonsIfReady needs both.
	 */
	private boolean[] loadedFlags= new boolean[] { false, false };
	/**
	 * Every booking button created in addRoomPlans and addScorePlans is appended here so
	 * showOrderButtonsIfReady can reveal them together; entries are only ever added.
	 */
	private List<Button> orderButtons;
	private HotelInfoTask infoTask;
	private HotelRoomsTask roomTask;
	private LayoutInflater inflater;
	/**
	 * Reset at the start of each non-empty render and incremented for each room whose two plan
	 * lists both came out hidden; when it reaches the room count, the empty layout is shown
	 * instead.
	 */
	private int hiddenRoomCount = 0;
	/**
	 * Per-room result flags written by addRoomPlans and addScorePlans and read by renderRooms
	 * right after both calls for the same room, so both methods must run before the check.
	 */
	private boolean allPlansHidden = false;
	private boolean allScorePlansHidden = false;
	private ScrollView imageScrollView;
	private ScrollView infoScrollView;
	private LinearLayout upLayout;
	private TextView nameText, addressText, checkInText, checkInDayText,
			checkOutText, checkOutDayText, starLevelText, photoWallButton,
			filterButton;
	private LinearLayout starLevelLayout;
	private LinearLayout roomListLayout, emptyRoomLayout;
	// 酒店图片墙
	private ImageView titleImage, thumbImage, thumbImageSecond, bannerImage,
			memberImage, gifImage;
	private GridView imageGrid;
	private ImageView upImage;
	private HotelRoomForm roomForm;
	private HotelQueryForm queryForm;
	private HotelDetial hotelDetial;
	/**
	 * Shared with HotelFilterAdapter; the "selected" key holds the filter index 0 to 4, is set to
	 * 0 in initFilterPopup and is unboxed with an int cast in the add methods, so it must be
	 * present before any render.
	 */
	private HashMap filterState = new HashMap();
	private Dialog filterDialog = null;
	private List<HotelImage> hotelImages;
	private HotelRoomsContainer roomsContainer;
	/**
	 * Yields month-day, a space, then the weekday name; showCheckIn and showCheckOut split on that
	 * space, putting part 0 in the date text and part 1 in the day text.
	 */
	private SimpleDateFormat chineseDateFormat = new SimpleDateFormat("M月d日 EE",Locale.getDefault());
	private HotelDetialContainer hotelDetialContainer;
	private HotelInfoBean hotelInfo;
	/**
	 * Availability value that marks a room plan or score plan unavailable; such plans are counted
	 * but never drawn.
	 */
	private static final String NO_AVAILABLE_FLAG = "N";
	/**
	 * Stays empty until renderRooms reads it from a room response; the four open methods refuse to
	 * navigate while it is invalid.
	 */
	private String hotelCode = "";

	// 收藏：已收藏则取消，否则添加
	View.OnClickListener favoriteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			UmengUtil.umeng(HotelDetailActivity.this, "hotelDetailFavorite");
			if (DialogHelper.isFavoriteHotel(hotelInfo, HotelDetailActivity.this)) {
				DialogHelper.removeFavoriteHotel(hotelInfo, HotelDetailActivity.this);
			} else {
				DialogHelper.addFavoriteHotel(hotelInfo, HotelDetailActivity.this);
			}
		}
	};
	
	/**
	 * Rate code set; MemberRateCode below holds the same codes except BAR.
	 */
	public enum NoProRateCode{
		JCP,
		JCG,
		JCC,
		BAR,
		MEMP2,
		Rcard,
		SCard
	}
	public enum MemberRateCode{
		JCP,
		JCG,
		JCC,
		MEMP2,
		Rcard,
		SCard
	}

	/**
	 * Order matters: formats and lists exist first, loadIntentData fills hotelInfo, queryForm and
	 * the filter state, initViews finds the widgets, and only then initData binds data and starts
	 * the two requests.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderButtons = new ArrayList<Button>();
		isoDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		dateList = new ArrayList<Date>();
		setContentView(R.layout.activity_hoteldetail_new);
		// 统计
		beginPageView(BigDataConstant.View.酒店详情页面.toString());
		loadIntentData();
		initViews();
		initData();
	}

	/**
	 * Brings the image wall back to its top whenever the page returns to the foreground.
	 */
	@Override
	protected void onResume() {
		imageScrollView.smoothScrollTo(0, 0);
		super.onResume();
	}

	/**
	 * When the app-wide refreshRoomList flag is set, any running room request is cancelled and a
	 * fresh one is started with the current roomForm; the flag is cleared so the reload happens
	 * once. This also runs on the first start, after initData has already launched a room task.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (app.refreshRoomList) {
			if(roomTask!=null){
				roomTask.cancel(true);
			}
			roomTask = new HotelRoomsTask(roomForm);
			executeTask(roomTask);
			app.refreshRoomList = false;
		}
	}

	/**
	 * Cancelling with interrupt means AsyncTask will not deliver onPostExecute, so neither task
	 * touches the views of a destroyed activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (roomTask != null) {
			roomTask.cancel(true);
		}
		if (infoTask != null) {
			infoTask.cancel(true);
		}
	}

	/**
	 * Reads the serialized hotel summary and search form; if either is missing an error alert is
	 * shown.
	 */
	private void loadIntentData() {
		Bundle b = getIntent().getExtras();
		hotelInfo = (HotelInfoBean) b.getSerializable("hotel");
		queryForm = (HotelQueryForm) b.getSerializable("hotelQueryForm");
		if (hotelInfo == null || queryForm == null) {

			DialogHelper.showAlertAndMaybeFinish(this,
					getString(R.string.error_prompt), true);

		}
		// 过滤器
		initFilterPopup();
	}

	/**
	 * The address text gets its listener later, in onHotelInfoLoaded, so the hotel introduction
	 * page can only open once the detail has loaded.
	 */
	private void bindClickListeners() {
		photoWallButton.setOnClickListener(this);
		upLayout.setOnClickListener(this);
		checkInText.setOnClickListener(this);
		checkOutText.setOnClickListener(this);
		filterButton.setOnClickListener(this);
	}

	/**
	 * Single handler for the nav icons, the photo wall toggle, the date texts and the filter
	 * button, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_titlebar_lefticon:// 返回
			// 大数据统计：点击返回按钮
			BigDataUtil.event(
					BigDataConstant.Event.点击返回按钮.toString(),
					BigDataConstant.View.酒店详情页面.toString());
			onBackPressed();// 返回上一层页面
			break;
		case R.id.nav_titlebar_right_icon:
			// 自定义
			UmengUtil.umeng(HotelDetailActivity.this, "hotelDetailshare");
			// 大数据统计：点击分享按钮
			BigDataUtil.event(BigDataConstant.Event.点击分享按钮.toString(),
					BigDataConstant.View.酒店详情页面.toString());
			// Share text is built from the summary bean's name, address and phone through the
			// hotel_share format string.
			if (hotelInfo == null) {
				DialogHelper.showToast(HotelDetailActivity.this, "酒店数据加载中...");
			} else {
				String content = String.format(
						getString(R.string.hotel_share),
						hotelInfo.getName(),
						hotelInfo.getAddress(),
						hotelInfo.getTel());
				String title = getString(R.string.app_name);
				String contentToUrl = "http://www.hotel-app.example/app";
				String imageUrl = hotelInfo.getBigImageUrl();
				UmengUtil.umengShare(HotelDetailActivity.this, title,content ,contentToUrl , imageUrl);
			}
			break;
		case R.id.hotel_detail_notadapter_hotelinfo_address:// 酒店介绍
			Bundle introBundle = new Bundle();
			introBundle.putSerializable("hotelDetial", hotelDetial);
			introBundle.putSerializable("hotelbean", hotelInfo);
			introBundle.putSerializable("hotelQueryForm", queryForm);
			// Passes the loaded detail, the summary and the search form; hotelDetial is only
			// non-null after the info task succeeded, which is also when this listener is
			// attached.
			startPageForResult(HotelIntroduceActivity.class, 0, introBundle);
			break;
		case R.id.hotel_detail_alpha0:
			// 统计
			BigDataUtil.event(BigDataConstant.Event.点击查看酒店图片墙.toString(),
					BigDataConstant.View.酒店详情页面.toString());
			// Opening the image wall hides the info panel with the down animation and shows the
			// up-arrow bar that closes it again.
			infoScrollView.setVisibility(View.GONE);
			infoScrollView.startAnimation(layoutDownAnimation);
			upLayout.setVisibility(View.VISIBLE);
			upImage.startAnimation(arrowUpAnimation);
			break;
		case R.id.hotel_detail_up_layout:
			// 统计
			BigDataUtil.event(BigDataConstant.Event.点击结束查看酒店图片.toString(),
					BigDataConstant.View.酒店详情页面.toString());
			// Closing scrolls the images back to the top before the info panel slides back in.
			imageScrollView.smoothScrollTo(0, 0);
			infoScrollView.setVisibility(View.VISIBLE);
			infoScrollView.startAnimation(layoutUpAnimation);
			upLayout.setVisibility(View.GONE);
			break;
		case R.id.hotel_detail_filter_btn:
			// 统计
			BigDataUtil.event(BigDataConstant.Event.点击房型筛选按钮.toString(),
					BigDataConstant.View.酒店详情页面.toString());
			filterDialog.show();
			showFilterPopup();
			break;
		case R.id.hotel_detail_notadapter_hotelinfo_checkin:// 选择入住时间
			// 自定义
			UmengUtil.umeng(HotelDetailActivity.this, "hotelDetailchangeCheckIn");
			// 大数据统计：进入入住日期选择页面
			BigDataUtil.view(endPageView(BigDataConstant.View.入住日期选择页面.toString()));
			// 大数据统计：点击选择入住日期
			BigDataUtil.event(BigDataConstant.Event.点击选择入住日期.toString(),
					BigDataConstant.View.酒店详情页面.toString());
			Intent intentSelectDate = new Intent(HotelDetailActivity.this,
					DatePickActivity.class);// 打开日期选择activity
			// The picker receives the current check-in string and returns its choice under the
			// same "date" key.
			intentSelectDate.putExtra("date", queryForm.getDateCheckIn()); // 传递当前日期
			this.startActivityForResult(intentSelectDate,
					DATE_PICK_REQUEST_CODE); // 请求码
			break;
		case R.id.hotel_detail_notadapter_hotelinfo_checkout:// 选择退房时间
			// 自定义
			UmengUtil.umeng(HotelDetailActivity.this, "hotelDetailchangeCheckOut");
			// 大数据统计：点击选择入住晚数
			BigDataUtil.event(BigDataConstant.Event.点击选择入住晚数.toString(),
					BigDataConstant.View.酒店详情页面.toString());
			// Changing check-out opens the nights list built from the check-in date, with the
			// current check-out used to preselect a row.
			Date checkInDate = TimeDealUtils.string2Date(queryForm
					.getDateCheckIn());
			showDatePicker(
					checkInDate,
					TimeDealUtils.string2Date(queryForm.getDateCheckOut()));
		}
	}

	/**
	 * A new check-in keeps the current number of nights: check-out is check-in plus queryForm's
	 * night count, e.g. nights "2" puts check-out two days after the picked date.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case DATE_PICK_REQUEST_CODE: // 日期选择的返回结果
			if (resultCode == Activity.RESULT_OK)
				try {
					String datePicked = intent.getStringExtra("date"); // 返回选定日期值
					// Parsing or an unparsable night count throws before any form or text is
					// changed; the catch below then leaves the page as it was.
					Date checkIn = isoDateFormat.parse(datePicked);
					Calendar newCheckout = Calendar.getInstance(Locale.getDefault());
					newCheckout.setTime(checkIn);
					newCheckout.add(Calendar.DAY_OF_YEAR,
							Integer.parseInt(queryForm.getNight()));
					String newCheckoutString = isoDateFormat.format(newCheckout.getTime());
					// showCheckIn and showCheckOut also write the dates into roomForm, so the room
					// request started below uses the new dates.
					showCheckIn(datePicked);
					showCheckOut(newCheckoutString);
					queryForm.setDateCheckIn(datePicked);
					queryForm.setDateCheckOut(newCheckoutString);
					roomTask = new HotelRoomsTask(roomForm);
					executeTask(roomTask);
				} catch (Exception pe) {
					pe.printStackTrace();
				}
			break;
		}
	}

	/**
	 * Writes the date into roomForm first, then shows the formatted text; a parse failure is
	 * printed and leaves the text unchanged but the form already updated.
	 */
	private void showCheckIn(String checkinDate) {
		try {
			roomForm.setDateCheckIn(checkinDate);
			checkInText.setText(chineseDateFormat.format(
					TimeDealUtils.string2Date(checkinDate)).split(" ")[0]);
			checkInDayText.setText(chineseDateFormat.format(
					TimeDealUtils.string2Date(checkinDate)).split(" ")[1]);
		} catch (Exception pe) {
			pe.printStackTrace();
		}
	}

	/**
	 * Same as showCheckIn for the check-out date and its two text views.
	 */
	private void showCheckOut(String checkoutDate) {
		try {
			roomForm.setDateCheckOut(checkoutDate);
			checkOutText.setText(chineseDateFormat.format(
					TimeDealUtils.string2Date(checkoutDate)).split(" ")[0]);
			checkOutDayText.setText(chineseDateFormat.format(
					TimeDealUtils.string2Date(checkoutDate)).split(" ")[1]);
		} catch (Exception pe) {
			pe.printStackTrace();
		}
	}

	/**
	 * Binds the nav bar with share and favorite icons and looks up every widget used later.
	 */
	private void initViews() {
		initNavViews();
		setNavTitle("酒店详情");
		setNavTitleColor(Color.WHITE);
		setRightIcon(R.drawable.icon_share_white,this);
		setRightIcon2(android.R.drawable.btn_star_big_off, favoriteClickListener);
		imageScrollView = (ScrollView) findViewById(R.id.hotel_detail_img_scroll);
		infoScrollView = (ScrollView) findViewById(R.id.hotel_detail_info_scroll);
		upLayout = (LinearLayout) findViewById(R.id.hotel_detail_up_layout);
		nameText = (TextView) findViewById(R.id.hotel_detail_notadapter_hotelinfo_name);
		addressText = (TextView) findViewById(R.id.hotel_detail_notadapter_hotelinfo_address);
		checkInText = (TextView) findViewById(R.id.hotel_detail_notadapter_hotelinfo_checkin);
		checkInDayText = (TextView) findViewById(R.id.hotel_detail_notadapter_hotelinfo_checkin_day);
		checkOutText = (TextView) findViewById(R.id.hotel_detail_notadapter_hotelinfo_checkout);
		checkOutDayText = (TextView) findViewById(R.id.hotel_detail_notadapter_hotelinfo_checkout_day);
		photoWallButton = (TextView) findViewById(R.id.hotel_detail_alpha0);
		starLevelLayout = (LinearLayout)findViewById(R.id.hotel_detail_notadapter_hotelinfo_level_layout);
		starLevelText = (TextView) findViewById(R.id.hotel_detail_notadapter_hotelinfo_level);
		roomListLayout = (LinearLayout) findViewById(R.id.hotel_detial_new_roomlist_layout);
		// Inflated without a parent and kept for reuse; renderRooms clears roomListLayout before
		// adding it, so it is never attached to two parents.
		emptyRoomLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.empty_room_list, null);
		emptyRoomLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		gifImage = (ImageView) findViewById(R.id.hotel_detail_img_scroll_title_img_gif);
		memberImage = (ImageView) findViewById(R.id.hotel_detail_img_scroll_title_img_member);
		titleImage = (ImageView) findViewById(R.id.hotel_detail_img_scroll_title_img);
		imageGrid = (GridView) findViewById(R.id.hotel_detail_img_scroll_grid);
		upImage = (ImageView) findViewById(R.id.hotel_detail_up_img);
		filterButton = (TextView) findViewById(R.id.hotel_detail_filter_btn);
		bindClickListeners();
	}

	/**
	 * Binds the intent summary first so name, stars and address show while the requests run.
	 */
	private void initData() {
		inflater = LayoutInflater.from(this);
		if (hotelInfo != null) { // 先加载有限数据
			bindHotelInfo(hotelInfo);
		}
		// The info request needs only the hotel id; it does not use roomForm.
		infoTask = new HotelInfoTask(hotelInfo.getHotelId());
		executeTask(infoTask);
		// roomForm must exist before showCheckIn and showCheckOut run, since both write into it;
		// the room count is fixed at one.
		roomForm = new HotelRoomForm();
		roomForm.setHotelId(hotelInfo.getHotelId());
		roomForm.setDateCheckOut(queryForm.getDateCheckOut());
		roomForm.setDateCheckIn(queryForm.getDateCheckIn());
		roomForm.setRoomCount("1");
		showCheckIn(queryForm.getDateCheckIn());
		showCheckOut(queryForm.getDateCheckOut());
		roomTask = new HotelRoomsTask(roomForm);
		executeTask(roomTask);
	}

	// 酒店信息绑定
	private void bindHotelInfo(HotelInfoBean hotelInfoBean) {
		nameText.setText(hotelInfoBean.getName());
		showStarLevel(hotelInfoBean);
		addressText.setText(hotelInfoBean.getAddress());
	}
	
	/**
	 * 显示酒店星级
	 * @param hotelInfoBean
	 */
	private void showStarLevel(HotelInfoBean hotelInfoBean){
		String starLevel = Constant.getHotelSatrtLevel(HotelDetailActivity.this, hotelInfoBean.getStar());
		
		if(StringUtils.isBlank(starLevel)){
			starLevelText.setVisibility(View.GONE);
			starLevelLayout.setVisibility(View.GONE);
		}else{
			if(starLevel.length()>1){//不是数字一星、两星、三星、四星、五星
				starLevelText.setVisibility(View.VISIBLE);
				starLevelLayout.setVisibility(View.GONE);
				starLevelText.setText(starLevel);
				starLevelText.setTextColor(getResources().getColor(R.color.gray_light));
			}else{
				starLevelText.setVisibility(View.GONE);
				starLevelLayout.setVisibility(View.VISIBLE);
				// 显示几颗星
				if(starLevelLayout.getChildCount()>0){
					starLevelLayout.removeAllViews();
				}
				for(int i = 0; i<Integer.parseInt(starLevel);i++){
					ImageView imageView = new ImageView(this);
					imageView.setBackgroundResource(R.drawable.icon_star);
					int width = DensityUtil.dip2px(this, 12);
				    int height = DensityUtil.dip2px(this, 12);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height); 
					starLevelLayout.addView(imageView,params);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void showOrderButtonsIfReady() {
		for (boolean f : loadedFlags)
			if (!f) // 有没加载完成的,先不显示
				return;
		for (Button b : orderButtons) { // 依次显示
			b.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Loads the full hotel detail: the URL is the info endpoint with the hotel id appended, and
	 * the string params are not used to build it.
	 */
	class HotelInfoTask extends AsyncTask {

		String hotelId;

		public HotelInfoTask(String hotelId) {
			this.hotelId = hotelId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isTitleEmpty()) {
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestHotelInfo((String[]) params);
		}

		protected BaseContainer requestHotelInfo(String... params) {
			RequestSevice requestSevice = new RequestSevice(
					null,
					Constant.URL_HOTELINFO
							+ hotelId, "0", HotelDetialContainer.class);
			return requestSevice.httpClient();
		}

		@Override
		protected void onPostExecute(Object result) {
			onHotelInfoLoaded((BaseContainer) result);
		}

		@SuppressWarnings("unchecked")
		protected void onHotelInfoLoaded(BaseContainer result) {

			// An empty address text means no summary was bound, so the progress indicator is
			// dismissed here.
			if (isTitleEmpty())
				dismissProgress();
			// A failed response changes nothing and leaves flag 0 unset.
			if (result.isResultOK()) {
				hotelDetialContainer = (HotelDetialContainer) result;
				try {
					hotelDetial = hotelDetialContainer.getHotelDetial();
					hotelImages = hotelDetialContainer.getHotelDetial()
							.getImagesBean().getHotelImages();
					// The first image becomes the title image and the whole list feeds the grid;
					// with no images both are left as they were.
					if (hotelImages != null && hotelImages.size() > 0) {
						imageFetcher.loadImage(
								hotelImages.get(0)
										.getImgUrl(),
								titleImage);
						HotelImageAdapter adapter = new HotelImageAdapter(
								HotelDetailActivity.this, hotelImages,imageFetcher);
						imageGrid.setAdapter(adapter);
					}
					// The member badge is only ever turned on here, never hidden.
					if ("true".equals(hotelDetial.getIsMemberHotel())) { // 会员酒店？
						memberImage.setVisibility(View.VISIBLE);
					}
					// Merges the detail's info and facade image into the intent bean, rebinds the
					// header, then enables the address tap to the introduction page.
					hotelInfo.initHotelDetialContainer(hotelDetialContainer.getHotelDetial().getHotelInfoBean());
					hotelInfo.setImageUrl(hotelDetialContainer.getHotelDetial().getFacadeUrl());
					bindHotelInfo(hotelInfo);
					addressText.setOnClickListener(HotelDetailActivity.this);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				loadedFlags[0] = true;
			}
		}

		/**
		 * Treats an empty address text as the sign that no hotel data has been bound yet.
		 */
		private boolean isTitleEmpty() {
			return !StringUtils.isValid(addressText.getText() + "");
		}
	}

	/**
	 * Requires both the hotel code from the room response and the detail from the info response;
	 * otherwise shows a retry toast. The booking bean carries just this one plan, flagged as
	 * non-score, with the search form and the detail.
	 */
	private void openRoomPlanDetail(HotelRoom hotelRoom, RoomPlan roomPlan) {
		if (StringUtils.isInvalid(hotelCode)||(hotelDetialContainer==null)) {
			DialogHelper.showToast(HotelDetailActivity.this,"酒店数据加载中，请稍候重试");
		} else {
			hotelDetialContainer.getHotelDetial().setHotelCode(hotelCode);
			BookBeans bookBeans = new BookBeans();
			bookBeans.getPlansBean().setScore(false);
			List<RoomPlan> list = new ArrayList<RoomPlan>();
			list.add(roomPlan);
			bookBeans.getPlansBean().setRoomPlans(list);
			bookBeans.setHotelQueryForm(queryForm);
			bookBeans.setHotelDetial(hotelDetialContainer.getHotelDetial());
			Bundle b = new Bundle();
			b.putSerializable("hotelRoom", hotelRoom);
			b.putSerializable("bookBeans", bookBeans);
			// 大数据统计
			BigDataUtil.view(endPageView(BigDataConstant.View.房型计划详情页面.toString()));
			startPageForResult(HotelDetailRoomDescActivity.class, 0, b);
		}
	}
	/**
	 * Score-plan twin of openRoomPlanDetail: the bean is flagged as score and carries the single
	 * score plan.
	 */
	private void openScorePlanDetail(HotelRoom hotelRoom, ScorePlanBean roomPlan) {
		if (StringUtils.isInvalid(hotelCode)||(hotelDetialContainer==null)) {
			DialogHelper.showToast(HotelDetailActivity.this,"酒店数据加载中，请稍候重试");
		} else {
			hotelDetialContainer.getHotelDetial().setHotelCode(hotelCode);
			BookBeans bookBeans = new BookBeans();
			bookBeans.getPlansBean().setScore(true);
			List<ScorePlanBean> list = new ArrayList<ScorePlanBean>();
			list.add(roomPlan);
			bookBeans.getPlansBean().setScoreRoomPlans(list);
			bookBeans.setHotelQueryForm(queryForm);
			bookBeans.setHotelDetial(hotelDetialContainer.getHotelDetial());
			Bundle b = new Bundle();
			b.putSerializable("hotelRoom", hotelRoom);
			b.putSerializable("bookBeans", bookBeans);
			// 大数据统计
			BigDataUtil.view(endPageView(BigDataConstant.View.房型计划详情页面.toString()));
			startPageForResult(HotelDetailRoomDescActivity.class, 0, b);
		}
	}
	/**
	 * 
	 * 
	 * 打开预订页面
	 * @param hotelRoom
	 * @param roomPlan
	 */
	@SuppressWarnings("unchecked")
	protected void openBookingForPlan(HotelRoom hotelRoom, RoomPlan roomPlan) {
		if (StringUtils.isInvalid(hotelCode)||(hotelDetialContainer==null)) {
			DialogHelper.showToast(HotelDetailActivity.this,"酒店数据加载中，请稍候重试");
		} else {
			hotelDetialContainer.getHotelDetial().setHotelCode(hotelCode);
			BookBeans bookBeans = new BookBeans();
			bookBeans.getPlansBean().setScore(false);
			List<RoomPlan> list = new ArrayList<RoomPlan>();
			list.add(roomPlan);
			bookBeans.getPlansBean().setRoomPlans(list);
			bookBeans.setHotelQueryForm(queryForm);
			bookBeans.setHotelDetial(hotelDetialContainer.getHotelDetial());
			Bundle b = new Bundle();
			b.putSerializable("hotelRoom", hotelRoom);
			b.putSerializable("bookBeans", bookBeans);
			b.putString("targetClass",
					"com.garteno.jjtravel.controller.hotel.booking.BookingHotelActivity");
			startPageForResult(LoginActivity.class, 0, b);

		}
	}

	/**
	 * Score-plan twin of openBookingForPlan; it also adds isMain false to the bundle.
	 */
	protected void openBookingForScorePlan(HotelRoom hotelRoom, ScorePlanBean scorePlanBean) {
		if (StringUtils.isInvalid(hotelCode)||(hotelDetialContainer==null)) {
			DialogHelper.showToast(HotelDetailActivity.this,"酒店数据加载中，请稍候重试");
		} else {
			hotelDetialContainer.getHotelDetial().setHotelCode(hotelCode);
			BookBeans bookBeans = new BookBeans();
			bookBeans.getPlansBean().setScore(true);
			List<ScorePlanBean> list = new ArrayList<ScorePlanBean>();
			list.add(scorePlanBean);
			bookBeans.getPlansBean().setScoreRoomPlans(list);
			bookBeans.setHotelQueryForm(queryForm);
			bookBeans.setHotelDetial(hotelDetialContainer.getHotelDetial());
			Bundle b = new Bundle();
			b.putBoolean("isMain", false);// 是否是主价格
			b.putSerializable("hotelRoom", hotelRoom);
			b.putSerializable("bookBeans", bookBeans);
			b.putString("targetClass",
					"com.garteno.jjtravel.controller.hotel.booking.BookingHotelActivity");
			startPageForResult(LoginActivity.class, 0, b);

		}
	}
	
	/**
	 * Filter 0 and 1 take every score plan, 2 and 3 take none, and 4 takes the breakfast subset.
	 * An empty or null list marks the room's score side hidden. Unavailable plans are skipped; the
	 * hidden flag ends true only when every entry was unavailable, e.g. three plans with one
	 * marked "N" draw two rows and leave it false.
	 */
	public void addScorePlans(final HotelRoom r,
			LinearLayout priceList) {
		List<ScorePlanBean> scorePlanBeans = new ArrayList<ScorePlanBean>();
		switch((int)filterState.get("selected")){
		case 0: // 可预定
			scorePlanBeans = r.getScorePlansBean().getScorePlanBeans();
			break;
		case 1: // 全部价格
			scorePlanBeans = r.getScorePlansBean().getScorePlanBeans();
			break;
		case 2:// 优惠价格
			break;
		case 3:// 会员价格
			break;
		case 4:// 含早餐
			List<ScorePlanBean> hasBreakfastPlans = r.getScorePlansBean()
					.getHasBreakfastScorePlanBeans(r.getScorePlansBean().getScorePlanBeans());
			if (hasBreakfastPlans != null && hasBreakfastPlans.size() > 0) {
				scorePlanBeans.addAll(hasBreakfastPlans);
			}
			break;
		}
		if (scorePlanBeans == null || scorePlanBeans.size() == 0) {
			allScorePlansHidden = true;
			return;
		}
			
		int invalidCount = 0;
		for (int i = 0; i < scorePlanBeans.size(); i++) {
			final ScorePlanBean scorePlanBean = scorePlanBeans.get(i);
			if (isScorePlanUnavailable(scorePlanBean)) { // 剔除无效  直接过滤
				invalidCount++;
				continue;
			}
			scorePlanBean.setRoomName(r.getRoomName());
			// Each visible plan gets its own row inflated from the score layout and appended to
			// the room's shared price list.
			LinearLayout priceListItem = (LinearLayout) inflater.inflate(R.layout.item_detial_room_price_list_item_score, null);
			LinearLayout roomPlanLayout = (LinearLayout)priceListItem.findViewById(R.id.room_plan_layout);
			TextView item_detial_rate_name = (TextView) priceListItem
					.findViewById(R.id.item_detial_rate_name);
			TextView item_detial_breakfirst = (TextView) priceListItem
					.findViewById(R.id.item_detial_breakfirst);
			TextView item_detial_scorePrice = (TextView) priceListItem
					.findViewById(R.id.item_detial_rate_price);
			final Button bookOrange = (Button) priceListItem
					.findViewById(R.id.item_detial_order_btn);
			orderButtons.add(bookOrange);

			item_detial_rate_name.setText(scorePlanBean.getScorename());
			
			
			item_detial_breakfirst
					.setText(StringUtils.isBlank(scorePlanBean.getScorebreakfast())?"无早":
							breakfastNames.get(scorePlanBean.getScorebreakfast()));
			// Score plans show a points price in green with an exchange label on the button
			// instead of a currency price.
			item_detial_scorePrice.setText(scorePlanBean.getScoreprice()+"分");
			item_detial_scorePrice.setTextColor(getResources().getColor(R.color.green));
			bookOrange.setText("兑换");
			// 显示附带赠品
			ImageView giftImage = (ImageView) priceListItem
					.findViewById(R.id.gift_item_detail_img);
			//判断该价格计划是否有赠品
			if("true".equals(scorePlanBean.getIfPromotion())){
				giftImage.setVisibility(View.VISIBLE);
			};
			// 设置点击计划事件
			roomPlanLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// 大数据统计：点击计划
					BigDataUtil.event(BigDataConstant.Event.点击计划.toString()
							+ r.getRoomName() + scorePlanBean.getId(),
							BigDataConstant.View.酒店详情页面.toString());
					openScorePlanDetail(r, scorePlanBean);
				}
			});
			
			bookOrange.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 自定义
					UmengUtil.umeng(HotelDetailActivity.this, "hotelDetailOrderBtnPoints");
					// 大数据统计：点击预订
					BigDataUtil.event(BigDataConstant.Event.点击预订.toString()
							+ r.getRoomName() + scorePlanBean.getId(),
							BigDataConstant.View.酒店详情页面.toString());
					openBookingForScorePlan(r, scorePlanBean);
				}

			});
			priceList.addView(priceListItem);
		}
		
		if (invalidCount == scorePlanBeans.size()) {// 计划无效
			allScorePlansHidden = true;
		}else{
			allScorePlansHidden = false;
		}
	}

	/**
	 * A null plan counts as unavailable, as does one whose availability equals NO_AVAILABLE_FLAG.
	 */
	private boolean isPlanUnavailable(final RoomPlan plan) {
		return (plan == null) || NO_AVAILABLE_FLAG.equals(plan.getRoomAvai());
	}
	
	private boolean isScorePlanUnavailable(final ScorePlanBean plan) {
		return (plan == null) || NO_AVAILABLE_FLAG.equals(plan.getScoreroomAvai());
	}

	/**
	 * The list offers the 14 dates after check-in. The preselected row is the day count from
	 * TimeDealUtils.getRemainDays minus one, so a count of 3 selects index 2, the third date. The
	 * list is scrolled to two rows above it, e.g. selection 5 scrolls to row 3, and selections up
	 * to 2 scroll to the top.
	 */
	private void showDatePicker(Date selectCheckInDate,
			Date selectCheckOutDate) {
		LayoutInflater factory = LayoutInflater.from(this);
		final View pickerLayout = factory.inflate(R.layout.pup_dialog, null);
		ListView daysListView = (ListView) pickerLayout
				.findViewById(R.id.pup_dialog_list);
		daysListView.setOnItemClickListener(this);
		dateList = buildDates(selectCheckInDate);
		NightsAdapter adapter = new NightsAdapter(this, dateList);
		int selectedPosition = TimeDealUtils.getRemainDays(
				selectCheckInDate, selectCheckOutDate) - 1;
		adapter.setSelectedPosition(selectedPosition);
		daysListView.setAdapter(adapter);
		daysListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		int selectionStay = selectedPosition > 2 ? selectedPosition - 2
				: 0;
		daysListView.setSelection(selectionStay);
		datePickDialog = DialogHelper.createBottomDialog(this, pickerLayout);
		datePickDialog.show();
	}

	/**
	 * Entry i is check-in plus i+1 days, so the position of a date equals nights minus one.
	 */
	private List<Date> buildDates(Date checkinDate) {
		List<Date> dates = new ArrayList<Date>();
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.setTime(checkinDate);
		for (int i = 0; i < 14; i++) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			dates.add(calendar.getTime());
		}
		return dates;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {

		case R.id.pup_dialog_list:
			if (dateList.size() > position) {
				int stays = (position + 1);
				queryForm.setNight("" + stays);
				queryForm.setDateCheckOut(dateList.get(position));
				// 大数据统计：点击选择入住*晚
				BigDataUtil.event(BigDataConstant.Event.点击选择入住.toString()
						+ stays + "晚", BigDataConstant.View.酒店详情页面.toString());
				String checkOutString = isoDateFormat
						.format(dateList.get(position));
				// showCheckOut writes the new check-out into roomForm before the room request is
				// started.
				showCheckOut(checkOutString);
				if (datePickDialog != null)
					datePickDialog.dismiss();
				roomTask = new HotelRoomsTask(roomForm);
				executeTask(roomTask);
			}

			break;

		}

	}

	/**
	 * Holds the activity's roomForm object itself, so the request uses whatever dates that form
	 * has when it is built.
	 */
	class HotelRoomsTask extends AsyncTask {
		HotelRoomForm roomForm;

		public HotelRoomsTask(HotelRoomForm roomForm) {
			this.roomForm = roomForm;
		}

		@Override
		protected void onPreExecute() {
			// Clears the previous list and shows the loading view in its place while the request
			// runs.
			roomListLayout.removeAllViews();
			showLoadingPage(roomListLayout);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestRoomPrices((String[]) params);
		}

		protected BaseContainer requestRoomPrices(String... params) {
			// The request form supplies hotel id, dates and room count; the string params are not
			// used.
			RequestSevice requestSevice = new RequestSevice(roomForm,
					Constant.URL_ROOMPRICE_LIST, "0", HotelRoomsContainer.class);
			return requestSevice.httpClient();
		}

		@Override
		protected void onPostExecute(Object result) {
			onRoomPricesLoaded((BaseContainer) result);
		}

		protected void onRoomPricesLoaded(BaseContainer result) {

			// handleResponse decides whether to continue. When it returns false, the last rendered
			// list stays in place.
			if (!handleResponse(result, true, true))
				return;
			// The response is cached so a filter change can redraw without a new request.
			roomsContainer = (HotelRoomsContainer) result;
			renderRooms(roomsContainer);
		}
	}

	/**
	 * Sets the default filter index, builds the filter list in a bottom dialog at half the screen
	 * height, and wires its clicks.
	 */
	private void initFilterPopup() {
		//默认选择"可预订"
		filterState.put("selected", 0);
		LayoutInflater filterLayoutInflater = LayoutInflater.from(this);
		View view = filterLayoutInflater.inflate(
				R.layout.pop_hotel_detail_filter, null);
		RecyclerView filterRecyclerView = (RecyclerView) view
				.findViewById(R.id.pop_hotel_detail_filter_recyclerview);
		filterRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		filterRecyclerView.setItemAnimator(new DefaultItemAnimator());
		filterRecyclerView.addItemDecoration(new HotelDetailDividerDecoration(
				this, LinearLayoutManager.VERTICAL));
		final HotelFilterAdapter filterAdapter = new HotelFilterAdapter(this,
				filterState);
		filterRecyclerView.setAdapter(filterAdapter);
		filterAdapter.setOnFilterClickListener(new HotelFilterAdapter.OnFilterClickListener() {

			@Override
			public void onFilterClick(View v, int position) {
				// Before any room response exists there is nothing to filter, so the dialog just
				// closes.
				if (roomsContainer == null) {
					DialogHelper.showToast(HotelDetailActivity.this, "请稍后操作");
					filterDialog.dismiss();
					return;
				}
				// The new index is stored before renderRooms so the add methods read it; the
				// adapter refresh marks the new choice in the list.
				filterState.put("selected", position);
				filterAdapter.notifyDataSetChanged();
				// 大数据统计
				switch (position) {
				case 0:
					BigDataUtil
							.event(BigDataConstant.Event.点击可预订.toString(),
									BigDataConstant.View.酒店详情页面.toString());
					break;
				case 1:
					BigDataUtil
							.event(BigDataConstant.Event.点击全部价格.toString(),
									BigDataConstant.View.酒店详情页面.toString());
					break;
				case 2:
					BigDataUtil
							.event(BigDataConstant.Event.点击优惠价格.toString(),
									BigDataConstant.View.酒店详情页面.toString());
					break;
				case 3:
					BigDataUtil
							.event(BigDataConstant.Event.点击会员价格.toString(),
									BigDataConstant.View.酒店详情页面.toString());
					break;
				case 4:
					BigDataUtil
							.event(BigDataConstant.Event.点击含早餐.toString(),
									BigDataConstant.View.酒店详情页面.toString());
					break;
				}
				renderRooms(roomsContainer);
				filterDialog.dismiss();
			}
		});
		filterDialog = DialogHelper.createBottomDialog(this, view);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		filterDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				(int) (screenHeight * 0.5));
	}

	/**
	 * Shows the filter dialog only when it is not already on screen.
	 */
	private void showFilterPopup() {

		if (filterDialog != null && !filterDialog.isShowing())
			filterDialog.show();

	}

	/**
	 * Redraws the room list from a response: each room with any drawable plan gets a divider and a
	 * card whose price list holds its regular plans followed by its score plans.
	 */
	private void renderRooms(HotelRoomsContainer hotelRoomsContainer) {
		// 移除之前添加的的view
		roomListLayout.removeAllViews();
		List<HotelRoom> hotelRoomsList = null;
		try {
			// If the room response lacks hotel data, this throws. hotelCode then stays as it was
			// and the list is treated as empty. The rooms are read before the detail is touched,
			// since the detail may not have loaded yet.
			hotelCode = hotelRoomsContainer.getHotelBean().getHotelCode();
			queryForm.setOrigin(hotelRoomsContainer.getHotelBean().getHotelOrigin());
			hotelRoomsList = hotelRoomsContainer.getHotelBean().getRooms().getHotelRooms();
			hotelDetialContainer.getHotelDetial().setHotelCode(hotelRoomsContainer.getHotelBean().getHotelCode());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// No rooms shows the empty layout and returns without setting flag 1.
		if (hotelRoomsList == null || hotelRoomsList.size() == 0) {
			roomListLayout.addView(emptyRoomLayout);
			return;
		}
		hiddenRoomCount = 0;
		// Each room is inflated as a card even when all its plans end up hidden; such a card is
		// simply not added.
		for (HotelRoom r : hotelRoomsList) {
			LinearLayout priceListView = (LinearLayout) inflater.inflate(
					R.layout.item_hotel_detial, null);
			TextView roomNameText = (TextView) priceListView
					.findViewById(R.id.item_detial_hotel_name);
			LinearLayout priceListLayout = (LinearLayout) priceListView
					.findViewById(R.id.item_detial_pricelist);
			roomNameText.setText(r.getRoomName());
			addRoomPlans(r, priceListLayout);
			// 积分部分
			addScorePlans(r, priceListLayout);
			if (allPlansHidden&&allScorePlansHidden) {
				hiddenRoomCount++;
				continue;
			}
			roomListLayout.addView(createDividerView());
			roomListLayout.addView(priceListView);
		}
		// If every room was hidden the empty layout replaces the list and flag 1 is left as it
		// was.
		if (hiddenRoomCount == hotelRoomsList.size()) {
			roomListLayout.addView(emptyRoomLayout);
			return;
		}
		loadedFlags[1] = true;
		showOrderButtonsIfReady();
	}

	/**
	 * Thin divider row placed above each visible room card.
	 */
	private View createDividerView() {
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_devider_line, null);
		return view;
	}

	/**
	 * Picks plans by filter index: 0 uses the orderable plans for the member's card type when
	 * logged in, else all plans; 1 all plans; 2 promotional; 3 member; 4 with breakfast. Empty or
	 * null marks the room's regular side hidden, unavailable plans are skipped, and the flag ends
	 * true only if every plan was unavailable.
	 */
	public void addRoomPlans(final HotelRoom r, LinearLayout priceList) {
		List<RoomPlan> roomPlans = new ArrayList<RoomPlan>();
		switch ((int) filterState.get("selected")) {
		case 0: // 可预定
			// Login state and card type come from the shared app object, so the same filter can
			// give different plans to different members.
			if((this.app.loginContainer!=null) && this.app.loginContainer.isLogin()){
				List<RoomPlan> availablePlans = r.getRoomPlansBean()
						.getCanOrderRoomPlan(
								r.getRoomPlansBean().getRoomPlans(),this.app.loginContainer.getCardType());
				if (availablePlans != null && availablePlans.size() > 0) {
					roomPlans.addAll(availablePlans);
				}
			}else{
				
				roomPlans = r.getRoomPlansBean().getRoomPlans();
			}
			break;
		case 1: // 全部价格
			roomPlans = r.getRoomPlansBean().getRoomPlans();
			break;
		case 2:// 优惠价格
			List<RoomPlan> proPlans = r.getRoomPlansBean()
					.getProRoomPlan(r.getRoomPlansBean().getRoomPlans());
			if (proPlans != null && proPlans.size() > 0) {
				roomPlans.addAll(proPlans);
			}
			break;
		case 3:// 会员价格
			List<RoomPlan> memberPlans = r.getRoomPlansBean()
					.getMemberRoomPlan(r.getRoomPlansBean().getRoomPlans());
			if (memberPlans != null && memberPlans.size() > 0) {
				roomPlans.addAll(memberPlans);
			}
			break;
		case 4:// 含早餐
			List<RoomPlan> hasBreakfastPlans = r.getRoomPlansBean()
					.getHasBreakfastRoomPlan(
							r.getRoomPlansBean().getRoomPlans());
			if (hasBreakfastPlans != null && hasBreakfastPlans.size() > 0) {
				roomPlans.addAll(hasBreakfastPlans);
			}
			break;
		}
		if (roomPlans == null || roomPlans.size() == 0) {
			allPlansHidden = true;
			return;
		}
		int invalidCount = 0; // 无效计数
		for (int i = 0; i < roomPlans.size(); i++) {
			final RoomPlan roomPlan = roomPlans.get(i);
			if (isPlanUnavailable(roomPlan)) { // 剔除无效  直接过滤
				invalidCount++;
				continue;
			}
			// The room name is copied onto the plan so the detail and booking pages opened from
			// this row know which room it belongs to.
			roomPlan.setRoomName(r.getRoomName());
			LinearLayout priceListItem = (LinearLayout) inflater.inflate(
					R.layout.item_detial_room_price_list_item, null);
			LinearLayout roomPlanLayout = (LinearLayout)priceListItem.findViewById(R.id.room_plan_layout);
			final TextView item_detial_rate_name = (TextView) priceListItem
					.findViewById(R.id.item_detial_rate_name);
			final TextView item_detial_breakfirst = (TextView) priceListItem
					.findViewById(R.id.item_detial_breakfirst);
			final TextView item_detial_rate_price = (TextView) priceListItem
					.findViewById(R.id.item_detial_rate_price);
			//价格图标“￥”符号
			TextView item_detial_rate_price_icon = (TextView) priceListItem
					.findViewById(R.id.item_detial_rate_price_icon);
			final Button bookOrange = (Button) priceListItem
					.findViewById(R.id.item_detial_order_btn);
			ImageView giftImage = (ImageView) priceListItem
					.findViewById(R.id.gift_item_detail_img);
			orderButtons.add(bookOrange);

			item_detial_rate_name.setText(roomPlan.getPlanName());
			item_detial_breakfirst
					.setText(StringUtils.isBlank(roomPlan.getBreakfast())?"无早":breakfastNames.get(roomPlan
							.getBreakfast()));
			bookOrange.setText(getResources().getString(R.string.app_order));
			// The price text holds only the amount; the currency sign sits in its own view.
			item_detial_rate_price.setText(roomPlan.getRoomPrice());
			//判断该价格计划是否有赠品
			if("true".equals(roomPlan.getIfPromotion())){
				giftImage.setVisibility(View.VISIBLE);
			};
			// 设置点击计划事件
			roomPlanLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// 大数据统计：点击计划
					BigDataUtil.event(BigDataConstant.Event.点击计划.toString()
							+ r.getRoomName() + roomPlan.getPlanId(),
							BigDataConstant.View.酒店详情页面.toString());
					openRoomPlanDetail(r, roomPlan);
				}
			});
			bookOrange.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 自定义
					UmengUtil.umeng(HotelDetailActivity.this, "hotelDetailOrderBtn");
					// 大数据统计：点击预订
					BigDataUtil.event(BigDataConstant.Event.点击预订.toString()
							+ r.getRoomName() + roomPlan.getPlanId(),
							BigDataConstant.View.酒店详情页面.toString());
					openBookingForPlan(r, roomPlan);
				}

			});
			priceList.addView(priceListItem);
		}
		
		if (invalidCount == roomPlans.size()) {// 计划无效
			allPlansHidden = true;
		}else{
			allPlansHidden = false;
		}
	}

	static {
		// Fills the shared breakfast label map once, when the class is loaded, before any instance
		// renders price rows.
		breakfastNames.put("0", "无早");
		breakfastNames.put("1", "单早");
		breakfastNames.put("2", "双早");
	}

}
