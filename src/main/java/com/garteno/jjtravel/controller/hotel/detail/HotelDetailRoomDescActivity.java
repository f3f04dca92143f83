/*
 * Shows one room plan of a hotel from the BookBeans and HotelRoom passed in the launch extras:
 * room and plan names, price, breakfast, guarantee, first promotion, hotel description, dining
 * text, room service text and room image. onCreate must read the extras before binding, because
 * bindRoomInfo uses bookBeans at once. Which plan list is read depends on the plan's isScore flag.
 * Score plans show a price with the score label and no breakfast or currency icon; other plans
 * show price and a breakfast label. Booking logs analytics events and starts LoginActivity with
 * the same beans plus a target class name.
 */
package com.garteno.jjtravel.controller.hotel.detail;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.controller.member.login.LoginActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.net.bean.hotel.booking.BookBeans;
import com.garteno.jjtravel.model.net.bean.hotel.detial.HotelDetial;
import com.garteno.jjtravel.model.net.bean.hotel.detial.HotelRoom;
import com.garteno.jjtravel.model.net.bean.hotel.detial.PromotionRoom;
import com.garteno.jjtravel.model.net.bean.hotel.detial.RoomPlan;
import com.garteno.jjtravel.model.net.bean.hotel.detial.ScorePlanBean;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房间详情与描述
 * 
 */
public class HotelDetailRoomDescActivity extends HotelNavBaseActivity implements View.OnClickListener {
	private Button bookButton;// 预订
	private ImageView roomImage;// 房间图片

	private TextView roomNameView;// 房间名称
	private TextView planNameView;// 房型名称（选择的）

	private TextView breakfastView;// 早餐
	private TextView roomPriceView;// 房间价格
	private TextView priceIconView;// 元的图标

	private TextView guaranteeView;// 担保政策
	private TextView promotionTextView;// 优惠信息
	private TextView foodTextView;// 饮食设施
	private TextView roomDetailTextView;// 房间详情
	private TextView hotelIntroTextView;// 酒店说明

	private LinearLayout promotionLayout;
	private LinearLayout hotelIntroLayout;
	private LinearLayout roomDetailLayout;
	private LinearLayout foodLayout;

	/**
	 * This initializer is replaced in readIntentExtras, so a missing "bookBeans" extra leaves the
	 * field null and bindRoomInfo throws.
	 */
	private BookBeans bookBeans = new BookBeans();
	/**
	 * Nothing in this class changes it, so the first plan of the chosen list is the one shown.
	 */
	private int selectedIndex = 0;// 被选中计划的索引

	private boolean isScorePlan = false;

	private RoomPlan roomPlan;// 现金计划

	private ScorePlanBean scorePlan;// 积分计划

	private HotelDetial hotelDetail;// 酒店详情

	private HotelRoom hotelRoom;// 房型信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_detail_room_desc);
		beginPageView(BigDataConstant.View.房型计划详情页面.toString());
		readIntentExtras();
		initViews();
		bindRoomInfo();
	}

	/**
	 * 获取数据
	 * 
	 */
	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		// Both values must be Serializable extras under these exact keys. If the intent has no
		// extras at all, the bundle is null and this line throws.
		bookBeans = (BookBeans) bundle.getSerializable("bookBeans");
		hotelRoom = (HotelRoom) bundle.getSerializable("hotelRoom");
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		initNavViews();
		setNavTitle("房型描述");
		setRightIcon(-1, null);
		promotionLayout = (LinearLayout) findViewById(R.id.hotel_detail_desc_promotion_layout);
		hotelIntroLayout = (LinearLayout) findViewById(R.id.hotel_detail_desc_hotelintroduce_layout);
		roomDetailLayout = (LinearLayout) findViewById(R.id.hotel_detail_desc_roomdetail_layout);
		foodLayout = (LinearLayout) findViewById(R.id.hotel_detail_desc_foodpart_layout);

		roomImage = (ImageView) findViewById(R.id.hotel_detail_room_img);

		priceIconView = (TextView) findViewById(R.id.hotel_detail_desc_room_price_icon);
		roomNameView = (TextView) findViewById(R.id.hotel_detail_desc_room_name);
		planNameView = (TextView) findViewById(R.id.hotel_detail_desc_room_plan_name);
		breakfastView = (TextView) findViewById(R.id.hotel_detail_desc_breakfast);
		roomPriceView = (TextView) findViewById(R.id.hotel_detail_desc_room_price);
		promotionTextView = (TextView) findViewById(R.id.hotel_detail_desc_promotion_txt);
		guaranteeView = (TextView) findViewById(R.id.hotel_detail_desc_guarantee_txt);
		foodTextView = (TextView) findViewById(R.id.hotel_detail_desc_foodpart_txt);
		roomDetailTextView = (TextView) findViewById(R.id.hotel_detail_desc_roomdetail_txt);
		hotelIntroTextView = (TextView) findViewById(R.id.hotel_detail_desc_hotelintroduce_txt);
		bookButton = (Button) findViewById(R.id.hotel_detail_room_desc_book_btn);
		setListeners();
	}

	/***
	 * 绑定各项数据
	 */
	private void bindRoomInfo() {
		// isScore chooses which plan list to read, getScoreRoomPlans or getRoomPlans, and the
		// element is cast to the matching bean type.
		isScorePlan = bookBeans.getPlansBean().isScore();
		hotelDetail = bookBeans.getHotelDetial();// 酒店详情

		if (isScorePlan) {
			// get throws on an empty list; the null check below covers only a null element.
			scorePlan = (ScorePlanBean) bookBeans.getPlansBean().getScoreRoomPlans().get(selectedIndex);
			if (scorePlan != null) {
				String name = scorePlan.getRoomName();
				roomNameView.setText(name);

				String planName = scorePlan.getScorename();
				planNameView.setText(planName);

				breakfastView.setVisibility(View.INVISIBLE);// 积分计划隐藏早餐

				String price = scorePlan.getScoreprice();
				// The currency icon is set to GONE, which frees its space, and the score label
				// resource is appended to the price instead.
				priceIconView.setVisibility(View.GONE);
				roomPriceView.setText(price + getResources().getString(R.string.hotel_detail_desc_score));

				String guarantee = scorePlan.getScoreguarantee();
				guaranteeView.setText(guarantee);

				// Throws if the promotion flag is null. Only the first promotion in the list is
				// shown; an empty list shows none.
				if (scorePlan.getIfPromotion().equalsIgnoreCase("true")) {// (有优惠)则添加优惠政策
					List<PromotionRoom> promotionlistData = new ArrayList<PromotionRoom>();
					if (scorePlan.getPromotionList() != null && !scorePlan.getPromotionList().isEmpty()) {
						// Each promotion field falls back to an empty string when
						// StringUtils.isValid rejects it.
						promotionlistData = scorePlan.getPromotionList();
						String constent = "";
						String startDate = "";
						String endDate = "";
						if (StringUtils.isValid(promotionlistData.get(0).getPromotionDesc())) {
							constent = promotionlistData.get(0).getPromotionDesc();
						}
						if (StringUtils.isValid(promotionlistData.get(0).getPromotionStartDateString())) {
							startDate = promotionlistData.get(0).getPromotionStartDateString();
						}
						if (StringUtils.isValid(promotionlistData.get(0).getPromotionEndDateString())) {
							endDate = promotionlistData.get(0).getPromotionEndDateString();
						}
						if (StringUtils.isValid(constent)) {
							// The literal text "null" is removed from the description before it is
							// displayed.
							if (constent.contains("null"))
								constent = constent.replace("null", "");
							promotionLayout.setVisibility(View.VISIBLE);
							// Concatenation calls toString on the Spanned from Html.fromHtml, so
							// tags are stripped but no styling reaches the view. Empty start or
							// end dates leave a bare "~".
							promotionTextView.setText(getResources().getString(R.string.hotel_detail_desc_promotion_time) + ":" + "    " + startDate + "~"
									+ endDate + "\n\n" + getResources().getString(R.string.hotel_detail_desc_promotion_content) + ":" + "    "
									+ Html.fromHtml(constent));
						} else {// (无优惠)则不显示
							promotionLayout.setVisibility(View.GONE);
						}

					}
				}
			}

		} else {
			roomPlan = (RoomPlan) bookBeans.getPlansBean().getRoomPlans().get(selectedIndex);
			if (roomPlan != null) {
				String name = roomPlan.getRoomName();
				roomNameView.setText(name);

				String planName = roomPlan.getPlanName();
				planNameView.setText(planName);

				// Breakfast codes "0", "1" and "2" map to labels in breakfastTypes; any other code
				// gets null from the map.
				String breakFastStr = breakfastTypes.get(roomPlan.getBreakfast());
				breakfastView.setText(breakFastStr);

				String price = roomPlan.getRoomPrice();
				roomPriceView.setText(price);

				String guarantee = roomPlan.getGuarantee();
				guaranteeView.setText(guarantee);

				// Handled the same way as the score branch. When the flag is not "true" or the
				// list is empty, promotionLayout keeps its layout visibility.
				if (roomPlan.getIfPromotion().equalsIgnoreCase("true")) {// （有优惠）则添加优惠政策
					List<PromotionRoom> promotionlistData = new ArrayList<PromotionRoom>();
					if (roomPlan.getPromotionList() != null && !roomPlan.getPromotionList().isEmpty()) {
						promotionlistData = roomPlan.getPromotionList();
						String constent = "";
						String startDate = "";
						String endDate = "";
						if (StringUtils.isValid(promotionlistData.get(0).getPromotionDesc())) {
							constent = promotionlistData.get(0).getPromotionDesc();
						}
						if (StringUtils.isValid(promotionlistData.get(0).getPromotionStartDateString())) {
							startDate = promotionlistData.get(0).getPromotionStartDateString();
						}
						if (StringUtils.isValid(promotionlistData.get(0).getPromotionEndDateString())) {
							endDate = promotionlistData.get(0).getPromotionEndDateString();
						}
						if (StringUtils.isValid(constent)) {
							if (constent.contains("null"))
								constent = constent.replace("null", "");
							promotionLayout.setVisibility(View.VISIBLE);
							promotionTextView.setText(getResources().getString(R.string.hotel_detail_desc_promotion_time) + ":" + "    " + startDate + "~"
									+ endDate + "\n\n" + getResources().getString(R.string.hotel_detail_desc_promotion_content) + ":" + "    "
									+ Html.fromHtml(constent));
						} else {// （无优惠）则不显示
							promotionLayout.setVisibility(View.GONE);
						}

					}
				}
			}
		}

		// Each text section below is set to GONE when its text fails StringUtils.isValid, so empty
		// sections take no space. A null hotelDetail or hotelRoom leaves its sections at their
		// layout defaults.
		if (hotelDetail != null) {
			// 酒店介绍
			String description = hotelDetail.getDescription();
			if (StringUtils.isValid(description)) {
				hotelIntroLayout.setVisibility(View.VISIBLE);
				hotelIntroTextView.setText(description);
			} else {// (无内容)则不显示
				hotelIntroLayout.setVisibility(View.GONE);
			}
			// 饮食设施
			String food = hotelDetail.getDiningFacilities();
			if (StringUtils.isValid(food)) {
				foodLayout.setVisibility(View.VISIBLE);
				foodTextView.setText(food);
			} else {// (无内容)则不显示
				foodLayout.setVisibility(View.GONE);
			}
		}
		if (hotelRoom != null) {
			// 房间详情
			String roomDetail = hotelRoom.getService();
			if (StringUtils.isValid(roomDetail)) {
				roomDetailLayout.setVisibility(View.VISIBLE);
				roomDetailTextView.setText(roomDetail);
			} else {// (无内容)则不显示
				roomDetailLayout.setVisibility(View.GONE);
			}
		}

		if (hotelRoom != null) {
			String imgUrl = hotelRoom.getImageUrl();
			// The room's image URL is loaded into roomImage through the inherited imageFetcher.
			imageFetcher.loadImage(imgUrl, roomImage);
		}
	}

	/***
	 * 设监听
	 */
	private void setListeners() {
		bookButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotel_detail_room_desc_book_btn:// 預訂
			// Records the booking click, then passes endPageView's result to BigDataUtil.view
			// before navigating away.
			BigDataUtil.event(BigDataConstant.Event.点击预订按钮.toString(), BigDataConstant.View.房型计划详情页面.toString());
			BigDataUtil.view(endPageView(BigDataConstant.View.下单录入页面.toString()));
			goToBooking();
			break;
		case R.id.nav_titlebar_lefticon:
			BigDataUtil.event(BigDataConstant.Event.点击返回按钮.toString(), BigDataConstant.View.房型计划详情页面.toString());
			onBackPressed();
			break;

		default:
			break;
		}

	}

	/***
	 * 去預訂--->登录界面
	 */
	private void goToBooking() {
		Bundle bundle = new Bundle();
		// Forwards the same hotelRoom and bookBeans received, with isMain set to false and the
		// booking activity's class name under "targetClass". LoginActivity is started with request
		// code 0.
		bundle.putBoolean("isMain", false);
		bundle.putSerializable("hotelRoom", hotelRoom);
		bundle.putSerializable("bookBeans", bookBeans);
		bundle.putString("targetClass", "com.garteno.jjtravel.controller.hotel.booking.BookingHotelActivity");
		startPageForResult(LoginActivity.class, 0, bundle);
	}

	/**
	 * 早餐
	 */
	private static Map<String, String> breakfastTypes = new HashMap<String, String>();
	static {
		breakfastTypes.put("0", "无早");
		breakfastTypes.put("1", "单早");
		breakfastTypes.put("2", "双早");
	}
}
