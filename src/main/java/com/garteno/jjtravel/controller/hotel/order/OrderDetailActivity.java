/*
 * Shows one hotel order, loaded by the order number passed in the intent, and handles what the
 * user can do with it. onCreate binds the views and then starts OrderDetailLoadTask. Its result
 * fills orderContainer, orderDetail, bookBeans and orderPayBean, and the later actions read those
 * fields. Pay opens PayActivity, or runs ScorePayTask for point orders. Cancel runs
 * RefundQueryTask and a confirm dialog for paid orders, then CancelOrderTask. Results from the
 * login and date picker screens come back through onActivityResult, matched by the two request
 * codes.
 */
package com.garteno.jjtravel.controller.hotel.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.DialogHelper;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.controller.hotel.booking.BookingSuceessActivity;
import com.garteno.jjtravel.controller.hotel.detail.HotelDetailActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.datepick.AdvanceCalendarActivity;
import com.garteno.jjtravel.controller.member.login.LoginActivity;
import com.garteno.jjtravel.controller.payment.PayActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.BaseForm;
import com.garteno.jjtravel.model.net.bean.base.StatueContainer;
import com.garteno.jjtravel.model.net.bean.hotel.booking.BookBeans;
import com.garteno.jjtravel.model.net.bean.hotel.booking.order.OrderPayBean;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.net.bean.hotel.order.OrderCalendarEventBean;
import com.garteno.jjtravel.model.net.bean.hotel.order.cancel.CancelOrderDescBean;
import com.garteno.jjtravel.model.net.bean.hotel.order.cancel.OrderCancelForm;
import com.garteno.jjtravel.model.net.bean.hotel.order.detail.HotelOrderDetial;
import com.garteno.jjtravel.model.net.bean.hotel.order.detail.HotelOrderDetialContainer;
import com.garteno.jjtravel.model.net.bean.hotel.order.detail.OrderDetialForm;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.DensityUtil;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.TimeDealUtils;
import com.garteno.jjtravel.model.util.UmengUtil;
import com.garteno.jjtravel.model.util.Utils;
import com.garteno.jjtravel.model.util.net.RequestSevice;
import com.garteno.jjtravel.widget.CustomDialog;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 类说明：订单详细信息
 */

public class OrderDetailActivity extends HotelNavBaseActivity implements
        OnClickListener {
    /* views */
    private TextView orderNoText, orderStatusText, payStatusText, hotelNameText,
            hotelLevelText, addressText, roomNumText, guestNamesText,
            orderDateText, contactText, phoneText, orderPriceText,
            guaranteePolicyText, cancelPolicyText, roomNameText, statusLine;
    private ImageView callHelpImage, roomImage;
    /**
     * Opened in fillOrderDetail on the "hotel_image" preferences file. A hotel id is looked up
     * there to find a cached image URL.
     */
    private SharedPreferences imageCachePrefs;
    private LinearLayout loadingLayout, orderLayout,
            hotelStarLayout, hotelInfoLayout;
    
    private RelativeLayout cancelOrderLayout, savePhotoLayout,
            saveCalendarLayout, roomNameLayout, toPayLayout,
            orderStatusLayout, payStatusLayout;
    private Button toPayButton;

    /* data */
    private OrderPayBean orderPayBean = new OrderPayBean();
    /**
     * Stays null until OrderDetailLoadTask succeeds. confirmCancelOrder, goToPay,
     * goToBookingSuccess and removeCalendarEvent dereference it, so they need a completed load.
     */
    private HotelOrderDetialContainer orderContainer;
    /**
     * Set from orderContainer in handleOrderDetailResult. clampCheckDates may later rewrite its
     * dates in place.
     */
    private HotelOrderDetial orderDetail;
    /**
     * Starts empty and is replaced by orderContainer.toBookBeans() after the load. rebookWithDates
     * edits its query form, and the calendar event reads it.
     */
    private BookBeans bookBeans = new BookBeans();
    /**
     * Passed to requireLogin. When login is needed, the login result returns under this code and
     * onActivityResult then fills the page.
     */
    private static final int REQUEST_LOGIN_REFRESH = 20016;
    /**
     * Used for the date picker opened by openDatePicker. Its result starts rebookWithDates.
     */
    private static final int REQUEST_CHECKIN_DATE = 50051;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's ids carry booking-success names. initViews shows or hides the rows that
        // this page uses.
        setContentView(R.layout.activity_booking_success_new);
        beginPageView(BigDataConstant.View.订单详情.toString());
        // Views must be bound first. The load task's onPreExecute shows loadingLayout, and
        // fillOrderDetail writes into the text fields.
        initViews();
        loadOrderDetail();
    }

    // ---------------------------------------------------initializers---------------------------------------------------
    private void loadOrderDetail() {
        String orderNo = getIntent().getStringExtra("orderNo");
        // With no usable order number, no request is made and only an error alert is shown.
        if (StringUtils.isValid(orderNo)) {
            OrderDetialForm orderDetialForm = new OrderDetialForm(orderNo);
            new OrderDetailLoadTask().execute(new OrderDetialForm[]{orderDetialForm});
        } else {
            DialogHelper.showAlertAndMaybeFinish(
                    this, this.getString(R.string.error_prompt), false);
        }
    }


    /**
     * Looks up every view field. The room name row is shown, while the order status row and status
     * line are hidden on this page.
     */
    private void initViews() {
        initNavViews();
        setNavTitle(getString(R.string.order_detail_titlebar));
        orderLayout = (LinearLayout) findViewById(R.id.booking_success_new_layout);
        hotelStarLayout = (LinearLayout) findViewById(R.id.booking_success_hotel_level_star_layout);
        hotelInfoLayout = (LinearLayout) findViewById(R.id.booking_success_new_hotel_info_layout);
        toPayLayout = (RelativeLayout) findViewById(R.id.order_detail_to_pay_layout);
        cancelOrderLayout = (RelativeLayout) findViewById(R.id.order_detail_cancel_order_layout);
        savePhotoLayout = (RelativeLayout) findViewById(R.id.booking_success_save_order_photo_layout);
        saveCalendarLayout = (RelativeLayout) findViewById(R.id.booking_success_save_order_calendar_layout);
        roomNameLayout = (RelativeLayout) findViewById(R.id.order_detail_new_room_name_layout);
        roomNameLayout.setVisibility(View.VISIBLE);
        orderStatusLayout = (RelativeLayout) findViewById(R.id.order_status_layout);
        orderStatusLayout.setVisibility(View.GONE);
        payStatusLayout = (RelativeLayout) findViewById(R.id.pay_status_layout);
        statusLine = (TextView) findViewById(R.id.booking_success_new_status_line);
        statusLine.setVisibility(View.GONE);
        toPayButton = (Button) findViewById(R.id.order_detail_to_pay_btn);
        callHelpImage = (ImageView) findViewById(R.id.booking_success_new_call_help_img);
        roomImage = (ImageView) findViewById(R.id.booking_success_new_room_img);
        hotelLevelText = (TextView) findViewById(R.id.booking_success_hotel_level_txt);
        orderNoText = (TextView) findViewById(R.id.booking_success_order_no_txt);
        orderStatusText = (TextView) findViewById(R.id.booking_success_new_order_status_txt);
        payStatusText = (TextView) findViewById(R.id.booking_success_new_pay_status_txt);
        hotelNameText = (TextView) findViewById(R.id.booking_success_hotel_name);
        addressText = (TextView) findViewById(R.id.booking_success_new_address_txt);
        roomNumText = (TextView) findViewById(R.id.booking_success_new_room_num_txt);
        guestNamesText = (TextView) findViewById(R.id.booking_success_new_checkin_people_txt);
        orderDateText = (TextView) findViewById(R.id.booking_success_new_order_date_txt);
        contactText = (TextView) findViewById(R.id.booking_success_new_contact_txt);
        phoneText = (TextView) findViewById(R.id.booking_success_new_phone_txt);
        orderPriceText = (TextView) findViewById(R.id.booking_success_new_order_price_txt);
        guaranteePolicyText = (TextView) findViewById(R.id.booking_success_new_guarantee_pliocy);
        cancelPolicyText = (TextView) findViewById(R.id.booking_success_new_cancel_pliocy);
        roomNameText = (TextView) findViewById(R.id.order_detail_new_room_name_txt);
        loadingLayout = (LinearLayout) findViewById(R.id.booking_success_new_loading_layout);

        // Listeners are attached only after all lookups, so each field used here is already set.
        bindClickListeners();

    }

    private void bindClickListeners() {
        toPayButton.setOnClickListener(this);
        callHelpImage.setOnClickListener(this);
        cancelOrderLayout.setOnClickListener(this);
        hotelInfoLayout.setOnClickListener(this);
        savePhotoLayout.setOnClickListener(this);
        saveCalendarLayout.setOnClickListener(this);
    }

    // ---------------------------------------------------fillers---------------------------------------------------
    public void fillOrderDetail() {
    	// Runs only after a successful load and a passed login check. It fills every field from
    	// orderContainer and does nothing when the container or its detail is missing.
    	UmengUtil.umeng(this, "OnOrderDetail");
    	imageCachePrefs = getSharedPreferences("hotel_image",
				Context.MODE_PRIVATE);
        HotelOrderDetial orderDetail = null;
        if (orderContainer != null && orderContainer.getHotelOrderDetial() != null) {
            orderDetail = orderContainer.getHotelOrderDetial();
            orderNoText.setText(orderDetail.getOrderDisplayNo());
            // Status decides the pay text and whether the pay row shows. Only UNPAY shows the row,
            // with the amount due. PAY_SUCCESS and every other status hide it.
            if ("PAY_SUCCESS".equals(orderDetail.getStatus())) {
                if(orderDetail.getIsScore()){
                    payStatusText.setText(Constant.ORDER_STATUS_MAP.get(orderDetail.getStatus()));
                }else{
                    payStatusText.setText(Constant.ORDER_STATUS_MAP.get(orderDetail.getStatus()));
                }
                toPayLayout.setVisibility(View.GONE);
            } else if (orderDetail.getStatus().equals("UNPAY")) {
                // Point orders append the points due on a second line. Example: status text,
                // newline, then the score label, the score amount and the score unit. Other orders
                // append the online amount after "￥".
                if(orderDetail.getIsScore()){
                    payStatusText.setText(Constant.ORDER_STATUS_MAP.get(orderDetail.getStatus())
                            + "\n" + getString(R.string.hotel_payment_pay_score) + orderDetail.getScoreAmount()
                            + getString(R.string.hotel_detail_desc_score));
                }else{
                    payStatusText.setText(Constant.ORDER_STATUS_MAP.get(orderDetail.getStatus())
                            + "\n" + getString(R.string.pay_amount_online)
                            + ":  ￥ " + orderDetail.getPaymentAmount());
                }
                toPayLayout.setVisibility(View.VISIBLE);
            } else {
                payStatusText.setText(Constant.ORDER_STATUS_MAP.get(orderDetail.getStatus()));
                toPayLayout.setVisibility(View.GONE);
            }
            // The room image is loaded only when the cache holds a URL for this hotel id.
            // Otherwise the image view keeps whatever the layout gives it.
            if(StringUtils.isValid(orderDetail.getOrderHotelInfo().getHotelId())
    				&& StringUtils.isValid(imageCachePrefs.getString(orderDetail.getOrderHotelInfo().getHotelId(), null))){
    			String url = imageCachePrefs.getString(orderDetail.getOrderHotelInfo().getHotelId(), null);
    				imageFetcher.loadImage(url, roomImage);
    		}
            hotelNameText.setText(orderDetail.getOrderHotelInfo().getName());
            // Level text and star icons stay hidden on this page.
            hotelLevelText.setVisibility(View.INVISIBLE);
            hotelStarLayout.setVisibility(View.GONE);
            addressText.setText(orderDetail.getHotelInfoBean().getAddress());
            roomNameText.setText(orderDetail.getOrderRoomInfo().getName());
            roomNumText.setText(orderDetail.getRooms());
            List<String> list = orderDetail.getGuestBean().getNames();
			// Joins the guest names with commas and cuts the last comma. Example: ["A","B"] builds
			// "A,B," and then "A,B". A null or empty list leaves the text untouched.
			if (list != null && list.size() > 0) {
				String names = "";
				for (String name : list) {
					names += name + ",";
				}
				names = names.substring(0, names.lastIndexOf(","));
				guestNamesText.setText(names);
			}
            orderDateText.setText(orderDetail.getCheckIn() + "  " + getString(R.string.checkout_date) 
            		+ "：" + orderDetail.getCheckOut());
            // Each date part is added only when that date is valid. The night count comes from
            // getNightCount, which returns 0 if either date is missing.
            String checkInOutDate = "";
			if (StringUtils.isValid(orderDetail.getCheckIn())) {
				checkInOutDate = getString(R.string.checkin_date) + ": " +
						TimeDealUtils.getMmDd(orderDetail.getCheckIn())+ "  ";
			}
			if (StringUtils.isValid(orderDetail.getCheckOut())) {
				checkInOutDate += getString(R.string.checkout_date) + ": " 
						+ TimeDealUtils.getMmDd(orderDetail.getCheckOut()) + "  "
						+ getNightCount(orderDetail.getCheckIn(), orderDetail.getCheckOut()) 
						+ getString(R.string.hotel_booking_night_num);
			}
			orderDateText.setText(checkInOutDate);
            contactText.setText(orderDetail.getContactPerson().getName());
            phoneText.setText(orderDetail.getContactPerson().getMobile());
            // Point orders show the score amount plus the score unit. Others show "￥" followed by
            // the price.
            if(orderContainer.getHotelOrderDetial().getIsScore()){
                orderPriceText.setText(orderDetail.getScoreAmount()+getString(R.string.hotel_detail_desc_score));
            }else{
                orderPriceText.setText("￥" + orderDetail.getPrice());
            }
            cancelPolicyText.setText(orderDetail.getCancelPolicyDesc());
            guaranteePolicyText.setText(orderDetail.getGuaranteePolicyDesc());

            // Orders that fail isValidate lose the cancel and calendar rows together with their
            // divider lines. The middle divider is hidden in every case.
            if (!orderDetail.isValidate()) {
                cancelOrderLayout.setVisibility(View.GONE);
                saveCalendarLayout.setVisibility(View.GONE);
                findViewById(R.id.booking_success_others_line1).setVisibility(View.GONE);
                findViewById(R.id.booking_success_others_line3).setVisibility(View.GONE);
            } else {
                cancelOrderLayout.setVisibility(View.VISIBLE);
                saveCalendarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.booking_success_others_line1).setVisibility(View.VISIBLE);
                findViewById(R.id.booking_success_others_line3).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.booking_success_others_line2).setVisibility(View.GONE);
            // Puts the rebook label in the title bar's right text. onClick handles that id by
            // opening the date picker.
            setRightText("再次预订");
        }


    }

    /**
     * Chooses between text and icons by the length of the level string. Blank hides both. A string
     * longer than one character shows as gray text. A single character is parsed as a count of
     * 12dp star icons, so "3" adds three stars. Old icons are cleared only when more than one
     * child exists.
     */
    private void setStarLevel(HotelInfoBean hotelInfoBean) {
        String starLevel = Constant.getHotelSatrtLevel(this, hotelInfoBean.getStar());
        if (StringUtils.isBlank(starLevel)) {
            hotelLevelText.setVisibility(View.GONE);
            hotelStarLayout.setVisibility(View.GONE);
        } else if (starLevel.length() > 1) {
            hotelLevelText.setVisibility(View.VISIBLE);
            hotelStarLayout.setVisibility(View.GONE);
            hotelLevelText.setText(starLevel);
            hotelLevelText.setTextColor(getResources().getColor(R.color.gray_light3));
        } else {
            hotelLevelText.setVisibility(View.GONE);
            hotelStarLayout.setVisibility(View.VISIBLE);
            if(hotelStarLayout.getChildCount() > 1){
                hotelStarLayout.removeAllViews();
            }
            for (int i = 0; i < Integer.parseInt(starLevel); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setBackgroundResource(R.drawable.icon_star);
                int px = DensityUtil.dip2px(this, 12.0F);
                hotelStarLayout.addView(imageView, new LinearLayout.LayoutParams(px, px));
            }
        }
    }

    /**
     * Returns TimeDealUtils.getRemainDays when both dates are valid, and 0 otherwise.
     */
    private int getNightCount(String checkIn, String checkOut) {
        if (StringUtils.isValid(checkIn) && StringUtils.isValid(checkOut)) {
            return TimeDealUtils.getRemainDays(checkIn, checkOut);
        } else {
            return 0;
        }
    }

    // ---------------------------------------------------dialogs---------------------------------------------------
    private void showCancelErrorDialog(String message){
        // Retry calls cancelOrder again, which starts a fresh CancelOrderTask. The other button
        // only dismisses. Both log an analytics event first.
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
        builder.setMessage(message);

        builder.setPositiveButton("重试",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        BigDataUtil.event(BigDataConstant.Event.点击重试取消订单.toString(),
                                BigDataConstant.View.订单详情.toString());
                        cancelOrder();
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        BigDataUtil.event(BigDataConstant.Event.点击取消.toString(),
                                BigDataConstant.View.订单详情.toString());
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    // ---------------------------------------------------handler for button click---------------------------------------------------
    @Override
    public void onClick(View v) {
        // Each case logs an analytics event tagged with this page's view name before it acts.
        switch (v.getId()) {
            case R.id.booking_success_new_call_help_img:
            	BigDataUtil.event(BigDataConstant.Event.点击拨打电话.toString(), BigDataConstant.View.订单详情.toString());
                Utils.callCustomer(this, "10100000");
                break;
            
            case R.id.order_detail_to_pay_btn:
            	BigDataUtil.event(BigDataConstant.Event.点击支付按钮.toString(), BigDataConstant.View.订单详情.toString());
                // Closes the page view for the payment choice page and records it before leaving
                // for payment.
                BigDataUtil.view(endPageView(BigDataConstant.View.预定成功选择支付页面.toString()));
                goToPay();
                break;
            case R.id.booking_success_save_order_photo_layout:
            	BigDataUtil.event(BigDataConstant.Event.点击保存订单到照片.toString(), BigDataConstant.View.订单详情.toString());
                // Takes a bitmap of the whole order layout and saves it to the device.
                Utils.saveBitmapToPhone(this, Utils.getBitmapFromView(orderLayout));
                break;
            case R.id.booking_success_save_order_calendar_layout:
            	BigDataUtil.event(BigDataConstant.Event.点击添加提醒到系统日历.toString(), BigDataConstant.View.订单详情.toString());
                // A calendar event is added only if none is recorded for this order number.
                // Otherwise just a toast is shown.
                if (canAddCalendarEvent()) {
                    Utils.addCalendarEvent(this, new OrderCalendarEventBean(this, orderPayBean, bookBeans));
                } else {
                    DialogHelper.showToast(this, getString(R.string.toast_add_calandar_success));
                }
                break;
            case R.id.booking_success_new_hotel_info_layout:
            	BigDataUtil.event(BigDataConstant.Event.点击酒店详情.toString(), BigDataConstant.View.订单详情.toString());
                // Tapping before the load has finished does nothing.
                if (orderDetail != null) {
                    Bundle bundle = new Bundle();
                    // Check-in dates outside the bookable window are reset before the hotel and
                    // its query form are put in the bundle.
                    clampCheckDates(orderDetail);
                    bundle.putSerializable("hotel", orderDetail.getHotelInfoBean());
                    bundle.putSerializable("hotelQueryForm", orderDetail.getHotelQueryForm());
                    BigDataUtil.view(endPageView(BigDataConstant.View.酒店详情页面.toString()));
                    startPageForResult(HotelDetailActivity.class, 0, bundle);
                }
                break;
            case R.id.nav_titlebar_right_text:
                openDatePicker();
                break;
            case R.id.order_detail_cancel_order_layout:
            	BigDataUtil.event(BigDataConstant.Event.点击取消订单.toString(), BigDataConstant.View.订单详情.toString());
                confirmCancelOrder();
                break;
            case R.id.nav_titlebar_lefticon:
            	BigDataUtil.event(BigDataConstant.Event.点击返回按钮.toString(), BigDataConstant.View.订单详情.toString());
                exitActivity();
                break;
        }
    }

    /**
     * Looks in the "order_calendar_events" preferences, keyed by order number, for a stored event
     * id. An invalid order number counts as no event, so adding is allowed.
     */
    private boolean canAddCalendarEvent() {
        String eventId = StringUtils.isValid(orderPayBean.getOrderNo()) ?
                Utils.querySharePreference(this, "order_calendar_events", orderPayBean.getOrderNo()) : "";
        return !StringUtils.isValid(eventId);
    }

    /**
     * Writes the picked dates and nights into bookBeans' query form and marks it as a repeat
     * order. It then opens LoginActivity with a targetClass extra that names the booking screen.
     */
    private void rebookWithDates(String checkin, String checkout, String nights) {
        bookBeans.getHotelQueryForm().setDateCheckIn(checkin);
        bookBeans.getHotelQueryForm().setDateCheckOut(checkout);
        bookBeans.getHotelQueryForm().setNight(nights);
        bookBeans.setOrderAgain(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bookBeans", bookBeans);
        bundle.putString("targetClass", "com.garteno.jjtravel.controller.hotel.booking.BookingHotelActivity");
        startPageForResult(LoginActivity.class, 0, bundle);
    }

    /**
     * Opens the picker with today, formatted by Constant.DATE_FORMAT, and one night. The chosen
     * dates return under REQUEST_CHECKIN_DATE.
     */
    private void openDatePicker() {
        Intent intent = new Intent(OrderDetailActivity.this,
                AdvanceCalendarActivity.class);
        Date now = new Date();
        intent.putExtra("checkin", Constant.DATE_FORMAT.format(now));
        intent.putExtra("nights", "1");
        startActivityForResult(intent, REQUEST_CHECKIN_DATE);
    }

    /**
     * Formatting and then parsing the current time keeps only what DATE_FORMAT holds, so now
     * becomes the start of today. The 90-day limit is counted from the current instant. A check-in
     * before today, or at or past that limit, becomes today with check-out tomorrow. Example: a
     * check-in ten days ago becomes today to tomorrow. A parse failure is logged and leaves both
     * dates unchanged.
     */
    private void clampCheckDates(HotelOrderDetial orderDetial) {
        try {
            Date checkin = Constant.DATE_FORMAT.parse(orderDetial.getCheckIn());
            Date now = Constant.DATE_FORMAT.parse(Constant.DATE_FORMAT.format(new Date()));
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, 90);
            Date maxCheckInDate = c.getTime();
            if (checkin.compareTo(now) < 0 || checkin.compareTo(maxCheckInDate) >= 0) {
                orderDetial.setCheckIn(Constant.DATE_FORMAT.format(now));
                c.setTime(now);
                c.add(Calendar.DAY_OF_YEAR, 1);
                orderDetial.setCheckOut(Constant.DATE_FORMAT.format(c.getTime()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Point orders pay straight away through ScorePayTask. Other orders open PayActivity with flag
     * "order_detail", the pay bean and booking beans built fresh from the container. Any exception
     * is only printed, and the user sees nothing.
     */
    private void goToPay() {
		try {
			if (orderPayBean.getIsScore()) {
				// requestScorePay reads the order number from the constructor, not from the empty
				// params array.
				new ScorePayTask(orderPayBean.getOrderNo()).execute(new String[0]);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "order_detail");
				bundle.putSerializable("orderPayBean", orderPayBean);
				bundle.putSerializable("bookBeans", orderContainer.toBookBeans());
				startPageForResult(PayActivity.class, 0,
						bundle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Runs after a point payment succeeds. The score spent is set to the order's total price and
     * the remaining score to the logged-in user's points, and then the success screen opens.
     */
    private void goToBookingSuccess() {
		Bundle bundle = new Bundle();
		orderPayBean.setScoreAmount(orderPayBean.getTotalPrice());
		orderPayBean.setLeftScore(app.loginContainer.getPoint());
		bundle.putSerializable("orderPayBean", orderPayBean);
		bundle.putSerializable("bookBeans", orderContainer.toBookBeans());
		startPageForResult(BookingSuceessActivity.class, 0, bundle);
	}
    
    private void confirmCancelOrder() {
    	// Only paid orders first ask for the refund quote, shown for confirmation. Any other status
    	// is cancelled right away.
    	if ("PAY_SUCCESS".equals(orderContainer
				.getHotelOrderDetial().getStatus())) {
			// The refund quote is fetched by order id. Its result decides whether a confirm dialog
			// appears.
			new RefundQueryTask().execute(new String[]{orderDetail.getOrderId()});
		} else {
			cancelOrder();
		}
	}

	/**
	 * The negative button carries the OK label and performs the cancellation. The positive button
	 * carries the cancel-operation label and only dismisses. The dialog can be cancelled, so Back
	 * closes it without cancelling the order.
	 */
	private void showCancelConfirmDialog(String title,String cancelPolicy){
		CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
        builder.setMessage(cancelPolicy);
        builder.setTitle(title);
        builder.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				cancelOrder();
				dialog.dismiss();
			}
		});
		
		builder.setPositiveButton(getString(R.string.operation_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.show();
    }
    
	/**
	 * Needs a loaded orderDetail, because the form carries only its order id.
	 */
	private void cancelOrder() {
		OrderCancelForm orderCancelForm = new OrderCancelForm();
		orderCancelForm.setOrderId(orderDetail.getOrderId());
		new CancelOrderTask().execute(new OrderCancelForm[]{orderCancelForm});
	}

    private void refreshIfLoggedIn() {
        // The details are filled only when requireLogin passes. Otherwise the result comes back
        // under REQUEST_LOGIN_REFRESH and is filled in onActivityResult.
        if (requireLogin(REQUEST_LOGIN_REFRESH)) {
            fillOrderDetail();
        }
    }

    /**
     * Reads the event id stored for this order number, deletes that calendar event, and then
     * removes the preference entry. It runs inside handleCancelResult's try block, after the
     * success dialog is shown.
     */
    private void removeCalendarEvent() {
        if (StringUtils.isValid(orderContainer.getHotelOrderDetial().getOrderNo())) {
            Utils.delCalendarEvent(
                    this,
                    Long.parseLong(Utils.querySharePreference(this,
                                    "order_calendar_events",
                                    orderContainer.getHotelOrderDetial().getOrderNo()))
            );
            Utils.delSharePreference(this, "order_calendar_events", orderContainer.getHotelOrderDetial().getOrderNo());
        }
    }

    // ---------------------------------------------------Activity override methods---------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Only the login and date picker codes are handled. Results of pages opened with request
        // code 0 are ignored.
        switch (requestCode) {
            case REQUEST_LOGIN_REFRESH:
                if (resultCode == RESULT_OK) {
                    fillOrderDetail();
                }
                break;
            case REQUEST_CHECKIN_DATE:
                if (resultCode == RESULT_OK) {
                	rebookWithDates(data.getStringExtra("checkin"), data.getStringExtra("checkout"), data.getStringExtra("nights"));
                }
                break;
        }
    }
    // ---------------------------------------------------AsyncTasks---------------------------------------------------

    class CancelOrderTask extends AsyncTask {

        /**
         * Raw AsyncTask, so params arrive as Object[] and are cast to the form array here.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return requestCancel((OrderCancelForm[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleCancelResult((BaseContainer) o);
        }

        @Override
        protected void onPreExecute() {
            showLoadingPage(loadingLayout);
        }

        protected BaseContainer requestCancel(OrderCancelForm... orderCancelForms) {
            // Sends the first form to the cancel URL with the current user id. The reply is parsed
            // as a StatueContainer.
            return new RequestSevice(orderCancelForms[0], Constant.URL_ORDERCANCEL, app.loginContainer.getUserId(), StatueContainer.class).httpClient();
        }

        protected void handleCancelResult(BaseContainer container) {
            try {
                hideLoadingPage(loadingLayout);
                // On success, the app-level order list and order detail caches are cleared. The
                // server message is then shown with an OK button that finishes this screen with
                // RESULT_OK.
                if (container.isResultOK()) {
                	UmengUtil.umeng(OrderDetailActivity.this, "cancelOnOrderDetail");
                    // cancel success, clear the cached order data
                    app.setHotelOrderListContainer(null);
                    app.orderDetailCache = null;
                    StatueContainer statusContainer = (StatueContainer) container;
                    showConfirmDialog(statusContainer.getMessage(), OrderDetailActivity.this
							.getString(R.string.ok),
							new FinishOnClickListener());
                    removeCalendarEvent();
                } else {
                    // On failure, the server message is shown with retry and cancel choices.
                    showCancelErrorDialog(container.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the refund quote for a paid order and turns it into the text of the cancel
     * confirmation dialog.
     */
    class RefundQueryTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return requestRefund((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleRefundResult((BaseContainer) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingPage(loadingLayout);
        }

        protected BaseContainer requestRefund(String... str) {
            // The order id is the suffix of the refund URL; the form carries nothing.
            return new RequestSevice(new BaseForm(), Constant.URL_REFUND + str[0], app.loginContainer.getUserId(), CancelOrderDescBean.class).httpClient();
        }

        protected void handleRefundResult(BaseContainer container) {
            hideLoadingPage(loadingLayout);
            // Nothing happens unless the response passes handleResponse.
            if (handleResponse(container, false, true)) {
                String content = "";
                CancelOrderDescBean bean = (CancelOrderDescBean) container;
                HotelOrderDetial orderDetial = orderContainer.getHotelOrderDetial();
                if (orderDetial != null && "PAY_SUCCESS".equals(orderDetial.getStatus())) {
                    String message = "";
                    if(orderDetial.getIsScore()){
                        message = getString(R.string.member_cancel_refund_score);
                        // The charge line is added only when the charge string is not exactly "0".
                        // Example: a charge of "50" on a cash order adds the fine label, 50, the
                        // money unit and CRLF.
                        if (!"0".equals(bean.getTotalCancelCharge())) {
                            content = getString(R.string.point_delete) + "：" + bean.getTotalCancelCharge() + "\r\n";
                        }
                    }else{
                        if (!"0".equals(bean.getTotalCancelCharge())) {
                            content = getString(R.string.money_fine) + "：" + bean.getTotalCancelCharge() + getString(R.string.money_unit) + "\r\n";
                        }
                        message = getString(R.string.member_cancel_refund_change);
                    }
                    // The chosen template is filled in this order: total amount, payment amount,
                    // the optional charge line, then the refund amount.
                    content = String.format(message, bean.getTotalAmount(), bean.getPaymentAmount(),
                                    content, bean.getRefundAmount());
					showCancelConfirmDialog(OrderDetailActivity.this
							.getString(R.string.dailog_title0), content);
                } else {
                    // If the order is no longer paid when the quote returns, it is cancelled
                    // without asking.
                    cancelOrder();
                }
            }
        }
    }
    
    /**
     * Returns RESULT_OK with the original intent so the calling screen can react. It then sets the
     * exit animation and finishes.
     */
    class FinishOnClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			setResult(RESULT_OK, getIntent());
			overridePendingTransition(0,
					R.anim.layout_down);
			finish();
		}
	}

    /**
     * 根据orderNo读取order信息
     */
    class OrderDetailLoadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return requestOrderDetail((OrderDetialForm[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleOrderDetailResult((BaseContainer) o);
        }

        @Override
        protected void onPreExecute() {
            showLoadingPage(loadingLayout);
        }

        protected BaseContainer requestOrderDetail(OrderDetialForm... orderDetialForms) {
            // Sends the order number form to the order view URL with the current user id. The
            // reply is parsed as a HotelOrderDetialContainer.
            return new RequestSevice(orderDetialForms[0], Constant.URL_ORDERVIEW, app.loginContainer.getUserId(), HotelOrderDetialContainer.class).httpClient();
        }

        protected void handleOrderDetailResult(BaseContainer container) {
            try {
                hideLoadingPage(loadingLayout);
                if (handleResponse(container, false, true)) {
                    // All four fields are set before refreshIfLoggedIn, because fillOrderDetail
                    // and the later actions read them.
                    orderContainer = (HotelOrderDetialContainer) container;
                    orderDetail = orderContainer.getHotelOrderDetial();
                    bookBeans = orderContainer.toBookBeans();
                    // orderPayBean is filled from the same container, so paying and calendar
                    // events use this order's data.
                    orderPayBean.initHotelOrderDetialContainer(orderContainer);
                    refreshIfLoggedIn();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class ScorePayTask extends AsyncTask {
		/**
		 * Holds the order number given to the constructor; the request URL is built from it.
		 */
		String orderNo = "";

		@Override
		protected Object doInBackground(Object[] params) {
			return requestScorePay((String[]) params);
		}

		@Override
		protected void onPostExecute(Object o) {
			handleScorePayResult((BaseContainer) o);
		}

		public ScorePayTask(String orderNo) {
			this.orderNo = orderNo;
		}

		@Override
		protected void onPreExecute() {
			showLoadingPage(loadingLayout);
		}

		protected BaseContainer requestScorePay(String... str) {
			// No form is sent. The order number is appended to the score-pay URL after a slash.
			return new RequestSevice(null, Constant.URL_ORDER_SCOREPAY + "/"+ orderNo, 
					app.loginContainer.getUserId(), StatueContainer.class).httpClient();
		}

		protected void handleScorePayResult(BaseContainer container) {
			hideLoadingPage(loadingLayout);
			// The success screen opens only when the response passes handleResponse.
			if (handleResponse(container, false, true)) {
				goToBookingSuccess();
			}
		}
	}
    
}
