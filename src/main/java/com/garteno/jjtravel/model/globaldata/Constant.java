/*
 * Collects app-wide constants: the server endpoints, each built by appending a path to one base
 * address, and lookup tables from server codes to display text. The tables are plain HashMaps
 * filled once in the static block when the class loads. getHotelSatrtLevel reads two of them
 * together to turn a hotel's star or grade code into display text. IMEI and ZSH_URL are the only
 * non-final fields, and other code writes them at runtime.
 */
package com.garteno.jjtravel.model.globaldata;

import android.content.Context;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.hotelsearch.query.HotelBrandMaps;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 全局常量：服务器地址、客户端版本、各种对照表
 */
public final class Constant {

	/**
	 * The private constructor keeps the class, which holds only static members, from being
	 * instantiated elsewhere.
	 */
	private Constant() {
	}

	/** 客户端版本，与 AndroidManifest 的 versionName 一致 */
	public static final String CLIENT_VERSION = "1.0";

	/** 渠道名，注册验证码校验串为 MD5(MD5(MD5_CHANNEL) + 手机号) */
	public static final String MD5_CHANNEL = "android";

	/** 设备号（IMEI），启动时由 DeviceInfo.getDeviceId 填入 */
	public static String IMEI = "";

	/** 掌尚惠活动页地址，由活动列表（EVENT_TYPE_MEMBER_COLLECTION）填入 */
	public static String ZSH_URL = "";

	/**
	 * Formats to day precision only; any time of day is dropped.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	/**
	 * 生产环境：网络请求带超时，支付页按实际金额支付（非生产环境以 1 元测试金额支付）
	 */
	public static boolean isProductionEnvironment() {
		// Returns a fixed value, so every caller takes the production path.
		return true;
	}

	// ------------------------------------------------------------------ 服务器接口
	// 所有接口都在同一个服务器地址下，地址取自系统属性 jjtravel.server（默认 http://localhost:8080/）。
	// GET = RequestSevice 的表单为 null（参数拼在 url 后）；POST = 带表单（application/x-www-form-urlencoded）。
	// 以 "/" 结尾的地址由调用方在后面直接拼上 id 等路径段。

	/** 服务器地址，以 "/" 结尾 */
	public static final String SERVER_URL = System.getProperty("jjtravel.server", "http://localhost:8080/");

	// 基础数据
	/** GET，后接文件名：version_control.json、register_coupon.json、startup_img.json、home_hotel.json */
	public static final String URL_CONTENT = SERVER_URL + "content/";
	/** GET 城市列表 */
	public static final String URL_CTIYLIST = SERVER_URL + "data/cities";
	/** POST 行政区 */
	public static final String URL_DISTRICT = SERVER_URL + "data/districts";
	/** POST 商圈 */
	public static final String URL_BUSINESS = SERVER_URL + "data/business";
	/** POST 地标 */
	public static final String URL_LANDMARKS = SERVER_URL + "data/landmarks";
	/** POST 地铁 */
	public static final String URL_METRO = SERVER_URL + "data/metro";
	/** POST 节假日 */
	public static final String URL_HOLIDAY_LIST = SERVER_URL + "data/holidays";

	// 酒店
	/** POST 酒店查询 */
	public static final String URL_HOTELLIST = SERVER_URL + "hotel/list";
	/** GET，后接 hotelId */
	public static final String URL_HOTELINFO = SERVER_URL + "hotel/info/";
	/** POST 房型及价格计划 */
	public static final String URL_ROOMPRICE_LIST = SERVER_URL + "hotel/rooms";

	// 预订、订单、支付
	/** POST 价格及可订检查 */
	public static final String URL_GET_PRICETIMEDPA = SERVER_URL + "booking/price";
	/** POST 本次预订可用的优惠券 */
	public static final String URL_COUPON_LIST = SERVER_URL + "booking/coupons";
	/** POST 会员下单 */
	public static final String URL_HOTELORDER = SERVER_URL + "order/create";
	/** POST 游客下单 */
	public static final String URL_GUEST_HOTELORDER = SERVER_URL + "order/guest/create";
	/** GET，后接 "/" + orderNo：积分支付 */
	public static final String URL_ORDER_SCOREPAY = SERVER_URL + "order/scorepay";
	/** POST 订单列表 */
	public static final String URL_ORDERLIST = SERVER_URL + "order/list";
	/** POST 订单详情 */
	public static final String URL_ORDERVIEW = SERVER_URL + "order/detail";
	/** POST 取消订单 */
	public static final String URL_ORDERCANCEL = SERVER_URL + "order/cancel";
	/** POST，后接 orderId：退款说明 */
	public static final String URL_REFUND = SERVER_URL + "order/refund/";
	/** GET，后接 orderNo：实付金额 */
	public static final String URL_ACTUAL_PRICE = SERVER_URL + "order/actualprice/";
	/** POST 支付宝客户端支付串 */
	public static final String URL_ALIPAYCLIENT_URL = SERVER_URL + "pay/alipay";

	// 会员
	/** POST 登录 */
	public static final String URL_LOGIN = SERVER_URL + "member/login";
	/** POST 会员信息 */
	public static final String URL_GET_USERINFO = SERVER_URL + "member/info";
	/** POST，后接 phone + "/" + md5 + "/" + imei：发送注册验证码 */
	public static final String URL_REGISTER_CODE = SERVER_URL + "member/register/code/";
	/** POST，后接 phone + "/" + code：校验注册验证码 */
	public static final String URL_REGISTER_CODE_CHECK = SERVER_URL + "member/register/check/";
	/** POST 注册 */
	public static final String URL_REGISTER_MEMBER = SERVER_URL + "member/register";
	/** POST 发送找回密码验证码 */
	public static final String URL_FORGETPWD = SERVER_URL + "member/password/code";
	/** POST 修改密码 */
	public static final String URL_UPDATEPS = SERVER_URL + "member/password/update";
	/** POST 完善资料（免费升级） */
	public static final String URL_UP_MEMBER = SERVER_URL + "member/upgrade";
	/** POST 积分历史 */
	public static final String URL_POINTS_HISTORY = SERVER_URL + "member/points/history";
	/** GET，后接 userId：我的优惠券 */
	public static final String URL_MYCOUPON_LIST = SERVER_URL + "member/coupons/";
	/** POST 优惠码兑换优惠券 */
	public static final String URL_COUPONCODE_EXCHANGE_COUPONS = SERVER_URL + "member/coupons/exchange";
	/** GET 金卡价格 */
	public static final String URL_CARD_PRICE = SERVER_URL + "member/card/price";
	/** POST，后接 cardType：购卡下单 */
	public static final String URL_BUY_CARD = SERVER_URL + "member/card/buy/";

	// 活动、版本、更新
	/** POST 新闻与横幅 */
	public static final String URL_PROMOTIONLIST_NEW = SERVER_URL + "promotion/news";
	/** GET 营销活动列表 */
	public static final String URL_PROMOTION_PROMOTIONS = SERVER_URL + "promotion/promotions";
	/** GET 活动版本 */
	public static final String URL_PROMOTION_VERSION = SERVER_URL + "promotion/version";
	/** GET 活动配置 */
	public static final String URL_PROMOTION_EVENTS = SERVER_URL + "promotion/events";
	/** GET 客户端更新 */
	public static final String URL_PROMOTION_UPDATE = SERVER_URL + "promotion/update";
	/** POST 快的活动状态 */
	public static final String URL_KUAIDI_ACTIVITY = SERVER_URL + "activity/state";

	// 其他
	/** POST 意见反馈 */
	public static final String URL_FEEDBACK = SERVER_URL + "feedback";
	/** POST 设备信息 */
	public static final String URL_DEVICE_INFO = SERVER_URL + "device/info";
	/** GET ?result=DES3(json)：大数据页面访问 */
	public static final String URL_BIG_DATA_HEAD_VIEWDATA = SERVER_URL + "bigdata/view";
	/** GET ?result=DES3(json)：大数据事件 */
	public static final String URL_BIG_DATA_HEAD_EVENTDATA = SERVER_URL + "bigdata/event";
	/** GET ?result=DES3(json)：大数据设备信息 */
	public static final String URL_BIG_DATA_DEVICEINFO = SERVER_URL + "bigdata/device";

	// ------------------------------------------------------------------ 对照表

	/** 会员卡等级 → 等级名 */
	public static final Map<String, String> MEMBER_LEVEL_MAP = new HashMap<String, String>();

	/** 订单状态 → 状态说明 */
	public static final Map<String, String> ORDER_STATUS_MAP = new HashMap<String, String>();

	/** 酒店星级代码 → 星数（用于排序和显示星星） */
	public static final Map<String, String> START_LEVEL_MAP = new HashMap<String, String>();

	/** 酒店档次代码 → 档次名（非星级酒店） */
	private static final Map<String, String> HOTEL_GRADE_MAP = new HashMap<String, String>();

	/** 早餐代码 → 早餐说明 */
	public static final Map<String, String> mBreakfastMap = HotelBrandMaps.breakfastOptions(null);

	/** 会员中心菜单（功能位标记）→ 菜单名 */
	public static final Map<Integer, String> MEMBER_CENTER_MENU_TEXT_MAP = new HashMap<Integer, String>();

	/** 会员中心菜单（功能位标记）→ 图标 */
	public static final Map<Integer, Integer> MEMBER_CENTER_MENU_ICON_MAP = new HashMap<Integer, Integer>();

	/** 证件类型代码，与 Credential_name 一一对应 */
	public static final String[] Credential_Key = { "IDCARD", "PASSPORT", "OFFICER", "HKMACAO", "TAIWAN", "OTHER" };

	/** 证件类型名 */
	public static final String[] Credential_name = { "身份证", "护照", "军官证", "港澳通行证", "台胞证", "其他" };

	static {
		// Card level codes as the server sends them; a code not listed here maps to null.
		MEMBER_LEVEL_MAP.put("11", "银卡会员");
		MEMBER_LEVEL_MAP.put("12", "金卡会员");
		MEMBER_LEVEL_MAP.put("13", "白金卡会员");

		// Order status codes to display text; a status not listed here maps to null.
		ORDER_STATUS_MAP.put("CONFIRM", "已确认");
		ORDER_STATUS_MAP.put("CANCEL", "已取消");
		ORDER_STATUS_MAP.put("UNPAY", "待支付");
		ORDER_STATUS_MAP.put("PAY_SUCCESS", "支付成功");
		ORDER_STATUS_MAP.put("PAY_FAILURE", "支付失败");
		ORDER_STATUS_MAP.put("REFUND_SUCCESS", "退款成功");
		ORDER_STATUS_MAP.put("REFUND_ALREADY", "已申请退款");
		ORDER_STATUS_MAP.put("FAIL", "预订失败");

		// Star counts are stored as strings. ECONOMY and COMFORT also get counts here (2 and 3),
		// but these reach only callers that read this map directly: getHotelSatrtLevel checks
		// HOTEL_GRADE_MAP first and returns their grade names instead.
		START_LEVEL_MAP.put("THREE_STAR", "3");
		START_LEVEL_MAP.put("FOUR_STAR", "4");
		START_LEVEL_MAP.put("FIVE_STAR", "5");
		START_LEVEL_MAP.put("ECONOMY", "2");
		START_LEVEL_MAP.put("COMFORT", "3");

		// Only these two codes count as grades; any other code falls through to the star map in
		// getHotelSatrtLevel.
		HOTEL_GRADE_MAP.put("ECONOMY", "经济型");
		HOTEL_GRADE_MAP.put("COMFORT", "舒适型");

		// Each key is a single bit (1, 2, 4, 8, 16, 32, 128), so a combined menu mask can be
		// tested against each key with a bitwise AND. For example, a mask of 13 (1 + 4 + 8) holds
		// 我的订单, 我的优惠券 and 我的积分.
		MEMBER_CENTER_MENU_TEXT_MAP.put(1, "我的订单");
		MEMBER_CENTER_MENU_TEXT_MAP.put(2, "会员特权");
		MEMBER_CENTER_MENU_TEXT_MAP.put(4, "我的优惠券");
		MEMBER_CENTER_MENU_TEXT_MAP.put(8, "我的积分");
		MEMBER_CENTER_MENU_TEXT_MAP.put(16, "个人资料");
		MEMBER_CENTER_MENU_TEXT_MAP.put(32, "24小时客服");
		MEMBER_CENTER_MENU_TEXT_MAP.put(128, "特惠活动");

		// Uses the same seven keys as the text map, so every menu entry that has a name also has
		// an icon.
		MEMBER_CENTER_MENU_ICON_MAP.put(1, R.drawable.member_menu_order);
		MEMBER_CENTER_MENU_ICON_MAP.put(2, R.drawable.member_menu_rights);
		MEMBER_CENTER_MENU_ICON_MAP.put(4, R.drawable.member_menu_coupon);
		MEMBER_CENTER_MENU_ICON_MAP.put(8, R.drawable.member_menu_points);
		MEMBER_CENTER_MENU_ICON_MAP.put(16, R.drawable.member_menu_profile);
		MEMBER_CENTER_MENU_ICON_MAP.put(32, R.drawable.member_menu_service);
		MEMBER_CENTER_MENU_ICON_MAP.put(128, R.drawable.member_menu_promotion);
	}

	/**
	 * 酒店星级显示：星级酒店返回星数（"1"~"5"），其他档次返回档次名，未知代码返回 ""
	 */
	public static String getHotelSatrtLevel(Context context, String starCode) {
		// Grade names take priority over star counts: "COMFORT" gives 舒适型, while "FOUR_STAR" is
		// not a grade and gives "4".
		if (HOTEL_GRADE_MAP.containsKey(starCode)) {
			return HOTEL_GRADE_MAP.get(starCode);
		}
		String level = START_LEVEL_MAP.get(starCode);
		// Codes found in neither map, including null, return an empty string instead of null.
		return level != null ? level : "";
	}
}
