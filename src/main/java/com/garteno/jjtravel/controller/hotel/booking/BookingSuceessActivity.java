/*
 * Shows the confirmation card for a hotel order that was just placed and offers follow-up actions.
 * onCreate starts the page view, binds the views and click listeners, then bindOrderData fills the
 * card from the "orderPayBean" and "bookBeans" extras. Order fields come from OrderPayBean, while
 * the hotel picture, address and star level come from BookBeans. Most texts are set only when
 * their value passes StringUtils.isValid; otherwise the layout's text stays. onClick sends the
 * user to the home page, the order centre or the hotel detail, saves the card as a picture or a
 * calendar event, or starts a phone call.
 */
package com.garteno.jjtravel.controller.hotel.booking;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.controller.hotel.detail.HotelDetailActivity;
import com.garteno.jjtravel.controller.hotel.order.OrderCenterActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.hotel.booking.BookBeans;
import com.garteno.jjtravel.model.net.bean.hotel.booking.order.OrderPayBean;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.net.bean.hotel.order.OrderCalendarEventBean;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.DensityUtil;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.TimeDealUtils;
import com.garteno.jjtravel.model.util.UmengUtil;
import com.garteno.jjtravel.model.util.Utils;

public class BookingSuceessActivity extends HotelNavBaseActivity implements View.OnClickListener{
	private TextView orderNoText, orderStatusText, payStatusText,hotelNameText,hotelLevelText,addressText,roomNumText,checkinPeopleText,orderDateText,contactText,phoneText,priceText,guaranteeText,cancelText;
	private TextView extraInfoText;
	private LinearLayout starLayout;
	private ImageView callHelpImage, roomImage;
	private RelativeLayout manageOrdersLayout, savePhotoLayout, saveCalendarLayout, orderStatusLayout, payStatusLayout;
	/**
	 * Kept after bindOrderData because the calendar action in onClick builds its event from it.
	 */
	private OrderPayBean orderPayBean;
	private LinearLayout hotelInfoLayout,orderCardLayout;//酒店信息Layout
	/**
	 * Also read in onClick for the hotel detail extras and the calendar event, so it must stay set
	 * for the life of the screen.
	 */
	private BookBeans bookBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//友盟
		UmengUtil.umeng(this, "hotelsuccess");
		setContentView(R.layout.activity_booking_success_new);
		// Paired with the endPageView calls in onClick, each of which names the page reached next.
		beginPageView(BigDataConstant.View.预定成功.toString());
		initViews();
		// Must follow initViews, because it writes into the view fields looked up there.
		bindOrderData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		initNavViews();
		// 修改标题
		setNavTitle(getString(R.string.hotel_booking_success_titlebar));
		// 修改两侧
		setLeftTextAction(getString(R.string.main_page), this);
		setRightTextAction(getString(R.string.order_center), this);
		setLeftIcon(-1, null);
		// 获取控件实例
		orderCardLayout = (LinearLayout) findViewById(R.id.booking_success_new_layout);
		starLayout = (LinearLayout) findViewById(R.id.booking_success_hotel_level_star_layout);
		hotelInfoLayout = (LinearLayout) findViewById(R.id.booking_success_new_hotel_info_layout);
		manageOrdersLayout = (RelativeLayout) findViewById(R.id.booking_success_manage_orders_layout);
		manageOrdersLayout.setVisibility(View.VISIBLE);
		savePhotoLayout = (RelativeLayout) findViewById(R.id.booking_success_save_order_photo_layout);
		saveCalendarLayout = (RelativeLayout) findViewById(R.id.booking_success_save_order_calendar_layout);
		saveCalendarLayout.setVisibility(View.VISIBLE);
		orderStatusLayout = (RelativeLayout) findViewById(R.id.order_status_layout);
		payStatusLayout = (RelativeLayout) findViewById(R.id.pay_status_layout);
		// Code settles these rows whatever the layout says: the pay status row and its text are
		// hidden, and the manage-orders and calendar rows are shown.
		payStatusLayout.setVisibility(View.GONE);
		callHelpImage = (ImageView) findViewById(R.id.booking_success_new_call_help_img);
		roomImage = (ImageView) findViewById(R.id.booking_success_new_room_img);
		hotelLevelText= (TextView) findViewById(R.id.booking_success_hotel_level_txt);
		orderNoText = (TextView) findViewById(R.id.booking_success_order_no_txt);
		orderStatusText = (TextView) findViewById(R.id.booking_success_new_order_status_txt);
		payStatusText = (TextView) findViewById(R.id.booking_success_new_pay_status_txt);
		hotelNameText = (TextView) findViewById(R.id.booking_success_hotel_name);
		addressText = (TextView) findViewById(R.id.booking_success_new_address_txt);
		roomNumText = (TextView) findViewById(R.id.booking_success_new_room_num_txt);
		checkinPeopleText = (TextView) findViewById(R.id.booking_success_new_checkin_people_txt);
		orderDateText = (TextView) findViewById(R.id.booking_success_new_order_date_txt);
		contactText = (TextView) findViewById(R.id.booking_success_new_contact_txt);
		phoneText = (TextView) findViewById(R.id.booking_success_new_phone_txt);
		priceText = (TextView) findViewById(R.id.booking_success_new_order_price_txt);
		guaranteeText = (TextView) findViewById(R.id.booking_success_new_guarantee_pliocy);
		cancelText = (TextView) findViewById(R.id.booking_success_new_cancel_pliocy);

		payStatusText.setVisibility(View.GONE);
		
		findViewById(R.id.booking_success_others_line1).setVisibility(View.GONE);
		
		// 注册监听器
		this.bindClickListeners();
	}
	
	/**
	 * 获取数据并绑定
	 */
	private void bindOrderData() {
		// Both extras are used without null checks, so the caller must always supply an
		// OrderPayBean and a BookBeans.
		Bundle bundle = getIntent().getExtras();
		orderPayBean = (OrderPayBean) bundle.getSerializable("orderPayBean");
		bookBeans = (BookBeans)bundle.getSerializable("bookBeans");
		// 订单号
		if (StringUtils.isValid(orderPayBean.getOrderNo()))
			orderNoText.setText(orderPayBean.getOrderNo());
		// 订单状态
		String orderStatusDesc = StringUtils.isValid(Constant.ORDER_STATUS_MAP.get(orderPayBean.getOrderStatus())) ? Constant.ORDER_STATUS_MAP.get(orderPayBean.getOrderStatus()) : "";
		orderStatusText.setText(orderStatusDesc);
		// 酒店图片
		if(StringUtils.isValid(bookBeans.getHotelDetial().getFacadeUrl())){
			imageFetcher.loadImage(bookBeans.getHotelDetial().getFacadeUrl(), roomImage);
		}
		
		//酒店名称
		setHotelName(orderPayBean.getHotelName());
		
		if (StringUtils.isValid(orderPayBean.getRoomCount())) {
			roomNumText.setText(orderPayBean.getRoomCount());
		}
		
		if(bookBeans.getHotelDetial().getHotelInfoBean() != null) {
			showStarLevel(bookBeans.getHotelDetial().getHotelInfoBean());
		}
		
		if(StringUtils.isValid(bookBeans.getHotelDetial().getAddress())){
			addressText.setText(bookBeans.getHotelDetial().getAddress());
		}
		
		
		if(StringUtils.isValid(orderPayBean.getGuestName())){
			checkinPeopleText.setText(orderPayBean.getGuestName());
		}
		
		
		// Built in two parts so that either date may be missing. The night count is added only
		// when the check-out date exists. With both dates and 2 nights, the text is the check-in
		// label, its TimeDealUtils.getMmDd value, two spaces, the check-out label and its value,
		// two spaces, then 2 and the night label.
		String orderDateStr = "";
		if(StringUtils.isValid(orderPayBean.getDateCheckIn())){
			 orderDateStr = getString(R.string.checkin_date) +": " +TimeDealUtils.getMmDd(orderPayBean.getDateCheckIn()) +"  " ;
		}
		
		if(StringUtils.isValid(orderPayBean.getDateCheckOut())){
			orderDateStr += getString(R.string.checkout_date) + ": " +TimeDealUtils.getMmDd(orderPayBean.getDateCheckOut()) + "  " + orderPayBean.getNights() + getString(R.string.hotel_booking_night_num) ;
		}
		orderDateText.setText(orderDateStr);
		
		if(StringUtils.isValid(orderPayBean.getContactPersonName())){
			contactText.setText(orderPayBean.getContactPersonName());
		}
		
		if(StringUtils.isValid(orderPayBean.getContactPersonMobile())){
			phoneText.setText(orderPayBean.getContactPersonMobile());
		}
		
		app.setHotelOrderListContainer(null);
		// 按订单状态和是否积分显示价格
		if("ONLINEPAYSUCCESS".equals(orderPayBean.getStatus())){
			if(bookBeans.getPlansBean().isScore()){
				priceText.setText(orderPayBean.getScoreAmount() + getString(R.string.hotel_detail_desc_score));
			}else{
				priceText.setText("￥" + orderPayBean.getTotalPrice());
			}
		}else{
			if(bookBeans.getPlansBean().isScore()){
				priceText.setText(orderPayBean.getTotalPrice() + getString(R.string.hotel_detail_desc_score));
			}else{
				priceText.setText("￥" + orderPayBean.getReductionInTotalPrice());
			}
		}
		if (StringUtils.isValid(orderPayBean.getGuaranteePolicyDesc())) {
			guaranteeText.setText(orderPayBean.getGuaranteePolicyDesc());
		}
		if (StringUtils.isValid(orderPayBean.getCancelPolicy())) {
			cancelText.setText(orderPayBean.getCancelPolicy());
		}
	}
	
	
	/**
	 * * 酒店星级
	 */
	private void showStarLevel(HotelInfoBean hotelInfo) {
		
		// The level text decides the display. A blank value hides both views, and a value longer
		// than one character is shown as grey text. A single character is parsed with
		// Integer.parseInt and drawn as that many star icons, so "4" gives four icons.
		String levelValue = Constant.getHotelSatrtLevel(this,hotelInfo.getStar());
		if(StringUtils.isBlank(levelValue)){
			hotelLevelText.setVisibility(View.GONE);
			starLayout.setVisibility(View.GONE);
		}else{
			if(levelValue.length()>1){
				hotelLevelText.setVisibility(View.VISIBLE);
				starLayout.setVisibility(View.GONE);
				hotelLevelText.setText(levelValue);
				hotelLevelText.setTextColor(getResources().getColor(R.color.gray_light3));
			}else{
				hotelLevelText.setVisibility(View.GONE);
				starLayout.setVisibility(View.VISIBLE);
				// Children are cleared only when more than one is present; a single existing child
				// stays, and the stars are added after it.
				if (starLayout.getChildCount() > 1)
					starLayout.removeAllViews();
				int score = Integer.parseInt(levelValue);
				for (int i = 0; i < score; i++) {
					ImageView iv = new ImageView(this);
					iv.setBackgroundResource(R.drawable.icon_star);
					// Each star is a square 12 dp wide, converted to pixels by DensityUtil.dip2px.
					int wh = DensityUtil.dip2px(this, 12);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wh, wh);
					starLayout.addView(iv, params);
				}
			 }
	   }
	}

	
	/**
	 * A name longer than 12 characters is set at 16 sp. A null name throws inside the try, so the
	 * text stays unchanged.
	 */
	private void setHotelName(String hotelName){
		try {
			if(hotelName.length()>12){
				hotelNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
			hotelNameText.setText(hotelName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册监听器
	 */
	private void bindClickListeners() {
		callHelpImage.setOnClickListener(this);
		manageOrdersLayout.setOnClickListener(this);
		savePhotoLayout.setOnClickListener(this);
		saveCalendarLayout.setOnClickListener(this);
		hotelInfoLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every branch first logs a click event for this page. Branches that open another page
		// also end this page view, naming the target.
		switch (v.getId()) {
	    case R.id.nav_titlebar_left_txt:	// 返回首页
	    	BigDataUtil.event(BigDataConstant.Event.点击返回按钮.toString(), BigDataConstant.View.预定成功.toString());
	    	BigDataUtil.view(endPageView(BigDataConstant.View.应用首页.toString()));
	        // This screen finishes after the next page starts, so Back does not return to the
	        // confirmation. The order list branches do the same.
	        startPage(HomeActivity.class); 
	        finish();
	        break;
	    case R.id.nav_titlebar_right_text:	// 订单列表
	    	BigDataUtil.event(BigDataConstant.Event.点击订单列表按钮.toString(), BigDataConstant.View.预定成功.toString());
	    	BigDataUtil.view(endPageView(BigDataConstant.View.订单列表.toString()));
	        startPage(OrderCenterActivity.class);
	        finish();
	        break;
	    case R.id.booking_success_new_hotel_info_layout:
	    	BigDataUtil.event(BigDataConstant.Event.点击酒店详情.toString(), BigDataConstant.View.预定成功.toString());
	    	Bundle bundle = new Bundle();
	    	bundle.putSerializable("hotel", bookBeans.getHotelDetial().getHotelInfoBean());
	    	bundle.putSerializable("hotelQueryForm", bookBeans.getHotelQueryForm());
	    	BigDataUtil.view(endPageView(BigDataConstant.View.酒店详情页面.toString()));
	    	// Opens the hotel detail for a result with request code 0, and this screen stays open
	    	// beneath it.
	    	startPageForResult(HotelDetailActivity.class, 0, bundle);
	    	break;
	    case R.id.booking_success_manage_orders_layout:	// 管理我的订单
	    	BigDataUtil.event(BigDataConstant.Event.点击管理订单.toString(), BigDataConstant.View.预定成功.toString());
	    	BigDataUtil.view(endPageView(BigDataConstant.View.订单列表.toString()));
	        startPage(OrderCenterActivity.class); 
	        finish();
	        break ;
	    case R.id.booking_success_save_order_photo_layout:	// 保存我的订单到照片
	    	BigDataUtil.event(BigDataConstant.Event.点击保存订单到照片.toString(), BigDataConstant.View.预定成功.toString());
	    	// Renders the whole order card to a bitmap and saves it on the device through Utils.
	    	Utils.saveBitmapToPhone(this, Utils.getBitmapFromView(orderCardLayout));
	        break ;
	    case R.id.booking_success_save_order_calendar_layout:	// 保存我的订单到日历
	    	BigDataUtil.event(BigDataConstant.Event.点击添加提醒到系统日历.toString(), BigDataConstant.View.预定成功.toString());
	    	// The calendar event is built from the same two beans that filled the card.
	    	Utils.addCalendarEvent(this, new OrderCalendarEventBean(this, orderPayBean, bookBeans));
	        break ;
	    case R.id.booking_success_new_call_help_img:	// 拨打客服电话
	    	BigDataUtil.event(BigDataConstant.Event.点击拨打电话.toString(), BigDataConstant.View.预定成功.toString());
	    	BigDataUtil.view(endPageView(BigDataConstant.View.拨打电话.toString()));
	    	// Dials the fixed service number through Utils.callCustomer.
	    	Utils.callCustomer(this, "10100000");
	    	break;
	    default:
	    	break;
	    }
	}

}
