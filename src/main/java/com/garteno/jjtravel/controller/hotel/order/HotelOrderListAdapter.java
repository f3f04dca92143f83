/*
 * Binds a list of hotel orders to order-list rows and starts payment for unpaid orders. getView
 * fills each row from the order at its position: hotel name, a cover image from stored
 * preferences, dates, nights, price, status and pay controls. A tap on a row's pay button goes
 * through payOrder, which fills the shared payBean and records the order in selectedOrder. An
 * order paid by score runs ScorePayTask in the background, and the booking-success screen opens
 * only if the response is accepted. Any other order goes straight to PayActivity. The score path
 * casts the context to OrderCenterActivity, so the adapter must be created from that activity.
 */
package com.garteno.jjtravel.controller.hotel.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.hotel.booking.BookingSuceessActivity;
import com.garteno.jjtravel.controller.payment.PayActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.base.StatueContainer;
import com.garteno.jjtravel.model.net.bean.hotel.booking.order.OrderPayBean;
import com.garteno.jjtravel.model.net.bean.hotel.order.HotelOrderQueryList;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.DensityUtil;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.TimeDealUtils;
import com.garteno.jjtravel.model.util.UmengUtil;
import com.garteno.jjtravel.model.util.imageutils.ImageFetcher;
import com.garteno.jjtravel.model.util.net.RequestSevice;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HotelOrderListAdapter extends BaseAdapter {
	private Context context;
	private ImageFetcher imageFetcher;
	/**
	 * Cover URLs stored per hotel id in the "hotel_image" preferences; an id with no entry yields
	 * null.
	 */
	private SharedPreferences imagePrefs;
	private List<HotelOrderQueryList> orders;    
	private LayoutInflater inflater;
	/**
	 * One pay bean reused for every pay tap and refilled from the tapped order each time.
	 */
	private OrderPayBean payBean = new OrderPayBean();
	/**
	 * Kept so that showBookingSuccess, which runs after the async score payment, can still build
	 * the booking beans for the order that was paid.
	 */
	private HotelOrderQueryList selectedOrder;

	private ListView listView;
	
	HotelOrderListAdapter(ListView listView,List<HotelOrderQueryList> orders,Context context,ImageFetcher imageFetcher) {
		this.listView = listView;
		this.orders = orders;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageFetcher = imageFetcher;
		imagePrefs = context.getSharedPreferences("hotel_image", Context.MODE_PRIVATE);
	}

	/**
	 * @return the orders
	 */
	public List<HotelOrderQueryList> getOrders() {
		return orders;
	}

	/**
	 * @param orders the orders to set
	 */
	public void setOrders(List<HotelOrderQueryList> orders) {
		this.orders = orders;
	}

	@Override
	public int getCount() {
		// The list must not be null, because it is sized here without a check.
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This a new view we inflate the new layout
		OrderViewHolder holder;
		// A new row has its child views looked up once and cached in a holder on its tag. A
		// recycled row reuses that holder.
		if (convertView == null) {
			holder = new OrderViewHolder();
			convertView = inflater.inflate(R.layout.item_order_list, null);
			holder.hotelName = (TextView) convertView
					.findViewById(R.id.order_list_hotel_name);
			holder.checkinText = (TextView) convertView
					.findViewById(R.id.order_list_checkin);
			holder.checkoutText = (TextView) convertView
					.findViewById(R.id.order_list_checkout);
			
			holder.priceText = (TextView) convertView.findViewById(R.id.order_list_price);
			holder.orderStatusText = (TextView) convertView
					.findViewById(R.id.order_list_order_status);
			holder.toPayButton = (TextView) convertView
					.findViewById(R.id.order_list_topay);
			holder.tipsLayout = (TextView) convertView.findViewById(R.id.order_list_tips_layout);
			holder.payStatusText = (TextView) convertView.findViewById(R.id.order_list_pay_status);
			holder.nightsText = (TextView) convertView.findViewById(R.id.order_list_nights);
			holder.orderImage = (ImageView) convertView.findViewById(R.id.item_order_list_img);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		orders.get(position).getHotel().getHotelId();
		String hotelName = orders.get(position).getHotel().getName();
		if (StringUtils.isValid(hotelName)) {
			holder.hotelName.setText(hotelName);
		}
		// Picasso scales the image to 100×75 dp and centre-crops it. The default hotel photo shows
		// while the image loads and when it fails.
		Picasso.with(context).load(imagePrefs.getString(orders.get(position).getHotel().getHotelId(), null)).resize(DensityUtil.dip2px(context, 100),DensityUtil.dip2px(context, 75))
		.centerCrop().placeholder(R.drawable.icon_hotel_photo_default).error(R.drawable.icon_hotel_photo_default).into(holder.orderImage);
		if (StringUtils.isValid(orders.get(position).getCheckin())) {
			holder.checkinText
					.setText(String.format(
							context.getString(R.string.order_list_txt_ruzhu),
							TimeDealUtils.getMmDd(orders.get(position)
									.getCheckin())));
		}
		if (StringUtils.isValid(orders.get(position).getCheckout())) {
			holder.checkoutText
					.setText(String.format(
							context.getString(R.string.order_list_txt_lidian),
							TimeDealUtils.getMmDd(orders.get(position)
									.getCheckout())));
		}
		
		// Nights are shown only when both dates are present, as the day count between them
		// followed by the night suffix.
		if (StringUtils.isValid(orders.get(position).getCheckin())
				&& StringUtils.isValid(orders.get(position).getCheckout())) {
			holder.nightsText.setText(TimeDealUtils.getRemainDays(orders.get(position)
					.getCheckin(), orders.get(position).getCheckout())+context.getString(R.string.hotel_booking_night_num));
		}
		
		if (StringUtils.isValid(getPriceText(orders.get(position)))) {
			holder.priceText.setText(getPriceText(orders.get(position)));
		}
		// Status text is the ORDER_STATUS_MAP label for the raw status; a status with no label
		// leaves the text unset.
		if (StringUtils.isValid(Constant.ORDER_STATUS_MAP.get(orders
				.get(position).getStatus()))) {
			holder.orderStatusText.setText(Constant.ORDER_STATUS_MAP.get(orders
					.get(position).getStatus()));
		}
		// UNPAY shows only the pay button; PAY_SUCCESS shows the amount paid; any other status
		// hides both.
		if ("UNPAY".equals(orders.get(position).getStatus())) {
			holder.toPayButton.setVisibility(View.VISIBLE);
			holder.payStatusText.setVisibility(View.GONE);
		}
		else if ("PAY_SUCCESS".equals(orders.get(position).getStatus())){
			holder.toPayButton.setVisibility(View.GONE);
			holder.payStatusText.setVisibility(View.VISIBLE);
			holder.payStatusText.setText(context.getString(R.string.pay_amount_online)+":  "+getPaymentText(orders.get(position)));
		}
		else {
				holder.toPayButton.setVisibility(View.GONE);
			holder.payStatusText.setVisibility(View.GONE);
		}
		// The tips text appears only under the last row. With 4 orders, only position 3 shows it.
		if (position == orders.size() - 1) {
			holder.tipsLayout.setVisibility(View.VISIBLE);
		}else {
			holder.tipsLayout.setVisibility(View.GONE);
		}
		// The listener is set on every bind so that it captures this row's current position rather
		// than the one from when the view was inflated.
		holder.toPayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengUtil.umeng(context, "payOnOrderCenter");
				BigDataUtil.event(BigDataConstant.Event.点击支付按钮.toString(),
						BigDataConstant.View.订单列表.toString());
				HotelOrderQueryList order = orders.get(position);
				payOrder(order);
			}
		});
		convertView.setBackgroundResource(R.drawable.selector_list_item);
		return convertView;
	}
	
	static class OrderViewHolder {
		TextView hotelName;
		TextView checkinText;
		TextView checkoutText;
		TextView priceText;
		TextView orderStatusText;
		TextView toPayButton;
		TextView tipsLayout;
		TextView payStatusText;
		TextView nightsText;
		ImageView orderImage;
	}
	
	
	/**
	 * Score orders show the score amount plus the score suffix. Other orders show the price with a
	 * yuan sign, so a price of 320 gives "￥320".
	 */
	private String getPriceText(HotelOrderQueryList orderQueryList) {
		if ("true".equals(orderQueryList.getIsScore())) {
			return orderQueryList.getScoreAmount()+context.getString(R.string.hotel_detail_desc_score);
		}else {
			return "￥"+orderQueryList.getPrice();
		}
	}
	
	/**
	 * Same rule as getPriceText, but it uses the amounts actually paid, for rows with status
	 * PAY_SUCCESS.
	 */
	private String getPaymentText(HotelOrderQueryList orderQueryList) {
		if ("true".equals(orderQueryList.getIsScore())) {
			return orderQueryList.getPaymentScoreAmount()+context.getString(R.string.hotel_detail_desc_score);
		}else {
			return "￥"+orderQueryList.getPaymentAmount();
		}
	}

	/**
	 * The bean and selectedOrder must be set before branching, since both branches and the later
	 * success screen read them. Exceptions are printed and the tap has no further effect.
	 */
	private void payOrder(HotelOrderQueryList order) {
		try {
			selectedOrder = order;
			payBean.initHotelOrderQueryList(order);
			if (Boolean.valueOf(order.getIsScore())) {
				BigDataUtil.event("开始积分支付", BigDataConstant.View.订单列表.toString());
				ScorePayTask task = new ScorePayTask(payBean.getOrderNo());
				// An empty String array is passed so that the cast to String[] in doInBackground
				// succeeds.
				task.execute(new String[0]);
			} else {
				Intent it = new Intent(context, PayActivity.class);
				Bundle data = new Bundle();
				data.putSerializable("orderPayBean", payBean);
				data.putSerializable("bookBeans", selectedOrder.toBookBeans());
				it.putExtras(data);
				BigDataUtil.view(BigDataConstant.View.订单列表.toString(),
						BigDataConstant.View.预定成功选择支付页面.toString(),
						BigDataUtil.getStayTime(context));
				context.startActivity(it);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts the score payment for one order number, showing a progress message while the request
	 * runs.
	 */
	class ScorePayTask extends AsyncTask {

		String orderNo = "";

		public ScorePayTask(String orderNo) {
			super();
			this.orderNo = orderNo;
		}

		/**
		 * The progress message runs on the calling thread before the request, and it requires that
		 * the context be an OrderCenterActivity.
		 */
		@Override
		protected void onPreExecute() {
			((OrderCenterActivity) context).showProgress(context.getString(R.string.pay_by_score));
		};

		@Override
		protected Object doInBackground(Object[] params) {
			return requestScorePay((String[]) params);
		}

		protected BaseContainer requestScorePay(String... params) {
			// The order number is appended to the score-pay URL as a path segment, and the request
			// carries the logged-in user's id. The response is parsed as a StatueContainer.
			return new RequestSevice(
					null,
					Constant.URL_ORDER_SCOREPAY + "/" + orderNo,
					((AppApplication) ((OrderCenterActivity) context)
							.getApplication()).loginContainer.getUserId(),
					StatueContainer.class).httpClient();
		}

		@Override
		protected void onPostExecute(Object result) {
			handleScorePayResult((BaseContainer) result);
		}

		protected void handleScorePayResult(BaseContainer result) {
			// Only a result that OrderCenterActivity.handleResponse accepts leads to the
			// booking-success screen.
			boolean accepted = ((OrderCenterActivity) context).handleResponse(result, false, true);
			if (accepted) {
				showBookingSuccess();
			}
		}
	}
	
	/**
	 * Opens the booking-success screen for selectedOrder. The score amount is set to the order's
	 * total price and the remaining score is set to the logged-in user's points.
	 */
	private void showBookingSuccess() {
		Intent it = new Intent(context, BookingSuceessActivity.class);
		Bundle data = new Bundle();
		payBean.setScoreAmount(payBean.getTotalPrice());
		payBean.setLeftScore(((AppApplication) ((OrderCenterActivity) context)
				.getApplication()).loginContainer.getPoint());
		data.putSerializable("orderPayBean", payBean);
		data.putSerializable("bookBeans", selectedOrder.toBookBeans());
		it.putExtras(data);
		BigDataUtil.view(BigDataConstant.View.订单列表.toString(),
				BigDataConstant.View.预定成功.toString(),
				BigDataUtil.getStayTime(context));
		context.startActivity(it);
	}
}
