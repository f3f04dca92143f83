/*
 * Shows a coupon list during hotel booking and collects one coupon plus a count into a single
 * CouponUseInfo. Tapping a row hides and resets the number pickers of the on-screen rows, shows
 * the tapped row's picker and records that coupon. The adapter reports count changes through
 * numberListener. Confirming hands the collected CouponUseInfo to the select listener, if there is
 * one, and then dismisses. Views and the adapter are created in onCreate, so no clicks can arrive
 * before the dialog is shown.
 */
package com.garteno.jjtravel.controller.hotel.booking;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.NumberPickerTools;
import com.garteno.jjtravel.model.net.bean.member.coupon.CouponContainer;
import com.garteno.jjtravel.model.net.bean.member.coupon.CouponUseInfo;

public class CouponDialog extends Dialog implements View.OnClickListener {
	Context context;
	private CouponSelectListener selectListener;
	private ListView couponList;
	private CouponContainer coupons;
	private Button confirmButton;
	/**
	 * Created once per dialog and filled in place by the picker callback and by row clicks.
	 * Confirming passes this same object, so if no row was tapped its coupon is whatever a fresh
	 * CouponUseInfo holds.
	 */
	private CouponUseInfo couponUseInfo = new CouponUseInfo();

	/**
	 * 优惠券数量选择监听器
	 */
	CouponAdapter.CouponCountListener numberListener = new CouponAdapter.CouponCountListener() {
		@Override
		public void onCountSelected(int count) {
			couponUseInfo.setNum(count);
		}
	};
	/**
	 * 关闭弹层的 layout （LinearLayout）
	 */
	private LinearLayout closeLayout;

	/**
	 * This constructor leaves selectListener null, so confirming only closes the dialog.
	 */
	public CouponDialog(Context context, CouponContainer coupons) {
		super(context);
		this.context = context;
		this.coupons = coupons;
	}

	public CouponDialog(Context context, int theme, CouponContainer coupons, CouponSelectListener selectListener) {
		super(context, theme);
		this.context = context;
		this.coupons = coupons;
		// Only this constructor anchors the window to the bottom and sets the popup animation
		// style; the two-argument constructor keeps the default placement.
		this.getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.pupDialogstyle);
		this.selectListener = selectListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because the findViewById lookups search this
		// content and return null without it.
		this.setContentView(R.layout.dialog_coupon_bookinghotel);
		initViews();
		initAdapter();

	}

	/**
	 * 初始化 view
	 */
	private void initViews() {
		couponList = (ListView) findViewById(R.id.couponlist_bookinghotel);
		closeLayout = (LinearLayout) findViewById(R.id.close_dialog_layout);
		confirmButton = (Button) findViewById(R.id.coupon_comfirm_bookinghotel);
		bindListeners();
	}

	/**
	 * 为 view 绑定监听器
	 */
	private void bindListeners() {
		closeLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hidePickers(parent);
				showPicker(view, position);
				// The row position indexes the nested coupon list directly, so the adapter's rows
				// must be in the same order as coupons.getCoupons().getCoupons().
				couponUseInfo.setCoupon(coupons.getCoupons().getCoupons().get(position));
			}

			/**
			 * 隐藏各个选择器，重置为1
			 * 
			 * @param parent
			 */
			private void hidePickers(AdapterView<?> parent) {
				// Only the rows on screen exist as children; getChildAt returns null for the rest.
				for (int i = 0; i < parent.getChildCount(); i++) {
					View pickerView = parent.getChildAt(i);
					NumberPickerTools picker = (NumberPickerTools) pickerView.findViewById(R.id.coupon_bookinghotel_numberpicker);
					picker.setVisibility(View.INVISIBLE);
					// Each visible picker is reset to 1, so a row that is opened again starts from
					// a count of one.
					picker.setNumber(1);
				}
			}

			/**
			 * 显示被选中某项的选择器
			 * 
			 * @param view
			 * @param position
			 */
			private void showPicker(View view, int position) {
				view.findViewById(R.id.coupon_bookinghotel_numberpicker).setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 绑定Adapter
	 */
	private void initAdapter() {
		couponList.setAdapter(new CouponAdapter(context, coupons, numberListener));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupon_comfirm_bookinghotel:
			// With no listener the choice is dropped and the dialog just closes.
			if (selectListener != null)
				selectListener.onCouponSelected(couponUseInfo);
			dismiss();
			break;
		case R.id.close_dialog_layout:
			dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * 选择优惠券
	 */
	public interface CouponSelectListener {
		void onCouponSelected(CouponUseInfo couponUseInfo);
	}
}
