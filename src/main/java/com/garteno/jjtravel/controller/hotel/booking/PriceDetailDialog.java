/*
 * Shows a bottom-anchored price breakdown for a hotel booking: a four-column grid of nightly
 * prices, plus room count, room total, service fee, coupon and amount to pay. useDiscount chooses
 * between two formats. One adds the suffix "分" to raw values and works out the amount to pay from
 * payType. The other adds the prefix "￥" and takes the totals from orderPay's reductions, shown as
 * zero when not positive. Every value arrives through the constructor and is rendered once, by
 * bindData during onCreate. The inner adapter pads the nightly list with empty beans so every grid
 * row is full, and draws those beans as blank cells.
 */
package com.garteno.jjtravel.controller.hotel.booking;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.model.net.bean.hotel.booking.hoteldpa.DetailBean;
import com.garteno.jjtravel.model.net.bean.hotel.booking.hoteldpa.PayType;
import com.garteno.jjtravel.model.net.bean.hotel.booking.hoteldpa.PriceTimeDpaContainer;
import com.garteno.jjtravel.model.net.bean.hotel.booking.order.OrderPayBean;
import com.garteno.jjtravel.model.util.StringUtils;

import java.util.List;

public class PriceDetailDialog extends Dialog implements View.OnClickListener {
	Context context;
	private GridView priceGrid;// 价格列表
	private PriceTimeDpaContainer priceContainer;
	private PayType payType;
	/**
	 * In the discount format this is subtracted from the payType amount; in the other format it is
	 * shown as a negative figure.
	 */
	private int couponAmount;
	private TextView serviceFeeView, totalView, payOnlineView, couponView, roomCountView, totalRoomPriceView;
	private String roomCountText;
	private boolean useDiscount;
	private OrderPayBean orderPay;

	public PriceDetailDialog(Context context, int theme, PriceTimeDpaContainer dpaContainer, int couponAmount, PayType payType, String roomCountText,
			boolean useDiscount, OrderPayBean orderPay) {
		super(context, theme);
		this.context = context;
		this.priceContainer = dpaContainer;
		this.payType = payType;
		this.couponAmount = couponAmount;
		this.roomCountText = roomCountText;
		this.useDiscount = useDiscount;
		this.orderPay = orderPay;
		this.getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.pupDialogstyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_price_detial);
		initViews();
		bindData();
	}

	/**
	 * 初始化 view
	 */
	private void initViews() {
		priceGrid = (GridView) findViewById(R.id.price_detial_gridview);
		serviceFeeView = (TextView) findViewById(R.id.price_detial_service_fee);
		couponView = (TextView) findViewById(R.id.price_detial_service_coupon);
		totalView = (TextView) findViewById(R.id.price_detial_total);
		payOnlineView = (TextView) findViewById(R.id.price_detial_payonline);
		roomCountView = (TextView) findViewById(R.id.price_detial_room_count);
		totalRoomPriceView = (TextView) findViewById(R.id.price_detial_total_room_price);
		findViewById(R.id.price_close_dialog).setOnClickListener(this);
	}

	/**
	 * 绑定数据
	 */
	private void bindData() {
		// 明细每天的价格
		List<DetailBean> priceDetials = null;
		// Any exception while reaching the nightly list is swallowed. priceDetials then stays null
		// and the grid gets no adapter.
		try {
			priceDetials = priceContainer.getDayPriceDetails().getDetailBean();
		} catch (Exception e) {
		}
		if (priceDetials != null)
			priceGrid.setAdapter(new PriceDetailAdapter(priceDetials));
		// A NumberFormatException from any parse skips the remaining setText calls, so views after
		// the failing one keep their layout text while earlier ones stay set.
		try {
			roomCountView.setText(roomCountText + "间");
			if (useDiscount) {
				// Room total is the container total minus the service charge, truncated to int.
				// For example, totals "500" and "20" show 480.
				totalRoomPriceView.setText(((int) (Float.parseFloat(priceContainer.getTotalPrice()) - Float.parseFloat(payType.getTotalChargePrice())) + "分"));
				totalView.setText((priceContainer.getTotalPrice()) + "分");
				serviceFeeView.setText(payType.getTotalChargePrice() + "分");
				couponView.setText(couponAmount + "分");
				// Amount to pay is payType's amount less the coupon, truncated to int. For
				// example, "300" with a coupon of 50 gives 250.
				payOnlineView.setText((int) (Float.parseFloat(payType.getAmount()) - couponAmount) + "分");
			} else {
				int totalReduction = orderPay.getReductionInTotalPrice();
				int needReduction = orderPay.getReductionInPrice();
				totalRoomPriceView.setText("￥" + (int) (Float.parseFloat(priceContainer.getTotalPrice()) - Float.parseFloat(payType.getTotalChargePrice())));
				// Zero or negative reductions display as ￥0; for example, -15 shows ￥0.
				totalView.setText("￥" + (totalReduction <= 0 ? 0 : totalReduction));
				serviceFeeView.setText("￥" + payType.getTotalChargePrice());
				couponView.setText("-￥" + couponAmount);
				payOnlineView.setText("￥" + (needReduction <= 0 ? 0 : needReduction));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.price_close_dialog:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 明细价格adapter
	 * 
	 */
	private class PriceDetailAdapter extends BaseAdapter {
		List<DetailBean> priceDetials;

		public PriceDetailAdapter(List<DetailBean> priceDetials) {
			this.priceDetials = priceDetials;
			padItems();
		}

		@Override
		public int getCount() {
			return priceDetials.size();
		}

		@Override
		public Object getItem(int position) {
			return priceDetials.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PriceDetailViewHolder detialViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_price_detial, null);
				detialViewHolder = new PriceDetailViewHolder();
				detialViewHolder.priceView = (TextView) convertView.findViewById(R.id.price_detial_price);
				detialViewHolder.dateView = (TextView) convertView.findViewById(R.id.price_detial_date);
				convertView.setTag(detialViewHolder);

			} else {
				// A recycled cell reuses the holder stored in its tag, which skips the view
				// lookups.
				detialViewHolder = (PriceDetailViewHolder) convertView.getTag();
			}

			// Padding beans carry no date, so an empty date marks a blank cell. Visibility is set
			// in both branches because a recycled cell may arrive in either state.
			if (StringUtils.isEmpty(priceDetials.get(position).getDate())) {
				detialViewHolder.priceView.setVisibility(View.INVISIBLE);
				detialViewHolder.dateView.setVisibility(View.INVISIBLE);
			} else {
				detialViewHolder.priceView.setVisibility(View.VISIBLE);
				detialViewHolder.dateView.setVisibility(View.VISIBLE);
				if (useDiscount)
					detialViewHolder.priceView.setText((priceDetials.get(position).getRoomPrice()) + "分");
				else
					detialViewHolder.priceView.setText("￥" + (priceDetials.get(position).getRoomPrice()));
				// Drops the first five characters, so a date written as yyyy-MM-dd shows as MM-dd.
				detialViewHolder.dateView.setText(priceDetials.get(position).getDate().substring(5));
			}

			return convertView;
		}

		/**
		 * 把不足4项的格子补满
		 */
		private void padItems() {
			// Runs in the constructor, before getCount is first called, and adds to the very list
			// that was passed in.
			int quantity = priceDetials.size();
			int columnCount = 4;
			// Example: 5 nights give ceil(5/4) = 2 rows and 8 - 5 = 3 padding beans. 8 nights need
			// no padding, and an empty list stays empty.
			int rowCount = (int) Math.ceil(quantity / (float) columnCount);

			int padCount = rowCount * columnCount - quantity;

			for (int i = 0; i < padCount; i++)
				priceDetials.add(new DetailBean());
		}

		class PriceDetailViewHolder {
			TextView priceView;
			TextView dateView;
		}
	}
}
