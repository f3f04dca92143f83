/*
 * Coupon picker opened during booking. initData reads the coupon list, the preselected position
 * and any earlier CouponUseInfo from the intent extras. Tapping a row toggles checkedStates and
 * checkedPosition, then notifyDataSetChanged makes getView redraw every row, expanding only the
 * row at checkedPosition and resetting the others to false. That expanded row holds a number
 * picker whose value is written into the shared couponUseInfo. Tapping its use button stores the
 * coupon and quantity and returns them, together with checkedPosition, as RESULT_OK.
 */
package com.garteno.jjtravel.controller.hotel.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.NumberPickerTools;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.net.bean.member.coupon.Coupon;
import com.garteno.jjtravel.model.net.bean.member.coupon.CouponContainer;
import com.garteno.jjtravel.model.net.bean.member.coupon.CouponUseInfo;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.StringUtils;

import java.util.HashMap;

/**
 * 下单时，选择优惠券页面。
 * checkedStates 记录每个 position 是否被选中，checkedPosition 记录当前选中的 position（未选中为 -1）。
 */
public class BookingHotelCouponsActivity extends HotelNavBaseActivity implements
        View.OnClickListener {

    private ListView couponList;

    private CouponAdapter adapter;

    private CouponContainer coupons;

    private CouponUseInfo couponUseInfo;

    /**
     * -1 means no row is selected. It is set from the "position" extra and by row clicks, and
     * returnResult sends it back to the caller.
     */
    private int checkedPosition = -1;

    /**
     * Keyed by list position. initData fills it with false for every coupon. Each getView call
     * writes false for any row other than checkedPosition.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

    public BookingHotelCouponsActivity() {
        // The adapter reads coupons only when the list asks for data, so creating it before
        // onCreate has loaded coupons works.
        adapter = new CouponAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_booking_coupons);

        // Starts page-view tracking for this screen. The use button later calls endPageView before
        // returning.
        beginPageView(BigDataConstant.View.选择优惠券.toString());

        // initData must run before initListeners attaches the adapter, so the first getCount sees
        // the loaded coupons.
        initData();
        initViews();
        initListeners();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        coupons = (CouponContainer) bundle.getSerializable("coupons");
        // Bundle.getInt returns 0 when the key is missing, which preselects the first coupon
        // rather than none.
        checkedPosition = bundle.getInt("position");
        couponUseInfo = bundle.getParcelable("coupon_checked");

        // 未携带已选优惠券信息时新建一个
        if (couponUseInfo == null) {
            couponUseInfo = new CouponUseInfo();
        }

        if (coupons != null && coupons.getSize() > 0) {
            for (int i = 0; i < coupons.getSize(); i++) {
                checkedStates.put(i, false);
            }

            // Example: with 5 coupons and position 2, the map becomes {0:false, 1:false, 2:true,
            // 3:false, 4:false}.
            if (-1 != checkedPosition) {
                checkedStates.put(checkedPosition, true);
            }
        }

    }

    // 初始化界面的控件
    private void initViews() {
        initNavViews();
        setNavTitle(getString(R.string.hotel_booking_coupons_titlebar));

        couponList = (ListView) findViewById(R.id.booking_coupons_list);
    }

    private void initListeners() {

        couponList.setAdapter(adapter);
        couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Tapping a row toggles its state. Selecting also makes it checkedPosition, and
                // the redraw that follows resets every other row to false.
                if (checkedStates.get(position).equals(true)) {
                    checkedStates.put(position, false);
                } else {
                    checkedStates.put(position, true);
                    checkedPosition = position;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    class CouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return coupons != null && coupons.getSize() > 0 ? coupons.getSize()
                    : 0;
        }

        @Override
        public Object getItem(int position) {
            // With no coupons, this returns the position boxed as an Integer instead of a Coupon.
            return coupons != null && coupons.getSize() > 0 ? coupons
                    .getCoupons().getCoupons().get(position) : position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder itemHolder;
            // A new row is inflated only when there is no view to recycle. Its child views are
            // cached in a ViewHolder stored as the tag, so recycled rows skip the findViewById
            // calls.
            if (convertView == null) {
                itemHolder = new ViewHolder();
                convertView = LayoutInflater.from(BookingHotelCouponsActivity.this)
                        .inflate(R.layout.item_booking_coupons, null);

                itemHolder.descText = (TextView) convertView
                        .findViewById(R.id.item_booking_coupon_desc);

                itemHolder.useButton = (TextView) convertView
                        .findViewById(R.id.item_booking_coupons_use);

                itemHolder.numberPicker = (NumberPickerTools) convertView
                        .findViewById(R.id.pick_coupons_numberpick);

                itemHolder.radioImage = (ImageView) convertView
                        .findViewById(R.id.item_booking_coupon_radio_img);

                itemHolder.itemLayout = (RelativeLayout) convertView
                        .findViewById(R.id.item_booking_coupon_layout);

                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ViewHolder) convertView.getTag();
            }

            if (coupons != null && coupons.getSize() > 0) {
                Coupon coupon = coupons.getCoupons().getCoupons().get(position);
                String ruleName = coupon.getCouponRuleName();
                String couponNum = coupon.getCouponMaxNum();
                itemHolder.descText.setText(ruleName);
                // The picker's maximum comes from the couponMaxNum string, and an invalid string
                // gives a maximum of 1. For example, "3" allows choosing 1 to 3 coupons.
                if (StringUtils.isValid(couponNum)) {
                    itemHolder.numberPicker.setMaxValue(Integer.parseInt(couponNum));
                } else {
                    itemHolder.numberPicker.setMaxValue(1);
                }
                // Only the row at checkedPosition is expanded and shows the stored quantity from
                // couponUseInfo. Every other row is collapsed, and its state is reset so at most
                // one row stays marked.
                if (position == checkedPosition) {

                    selectItem(itemHolder, position);

                    if (couponUseInfo != null) {
                        itemHolder.numberPicker.setNumber(couponUseInfo.getNum());
                    }

                } else {
                    checkedStates.put(position, false);

                    deselectItem(itemHolder, position);
                }

                // The listener is set again on each bind, so a recycled row writes to the shared
                // couponUseInfo. The quantity is stored as soon as it changes, even before use is
                // tapped.
                itemHolder.numberPicker.setOnNumberChangedListener(new NumberPickerTools.NumberChangeListener() {

                    @Override
                    public void onValueChanged(int value) {
                        BigDataUtil.event(BigDataConstant.Event.点击变更优惠券数量.toString(), BigDataConstant.View.选择优惠券.toString());
                        couponUseInfo.setNum(value);
                    }

                    @Override
                    public void onIncrease(int max) {

                    }

                    @Override
                    public void onDecrease(int min) {

                    }
                });

                // 立即使用逻辑
                itemHolder.useButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BigDataUtil.event(BigDataConstant.Event.点击使用优惠券.toString(), BigDataConstant.View.选择优惠券.toString());
                        // The result takes the picker's current value and the coupon at this row's
                        // position. The screen then finishes with a layout_down exit animation.
                        couponUseInfo.setNum(itemHolder.numberPicker.getNumber());
                        couponUseInfo.setCoupon(coupons.getCoupons().getCoupons()
                                .get(position));
                        BigDataUtil.view(endPageView(BigDataConstant.View.下单录入页面.toString()));
                        returnResult(couponUseInfo);
                        overridePendingTransition(0, R.anim.layout_down);
                    }

                });
            }

            convertView.setClickable(true);
            // Row click: a selected row is collapsed and checkedPosition becomes -1; otherwise
            // this row becomes checkedPosition. The redraw then collapses any row that was
            // selected before.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BigDataUtil.event(BigDataConstant.Event.点击优惠券.toString(), BigDataConstant.View.选择优惠券.toString());
                    // 判断当前状态是什么样的（被选中 没有被选中）
                    boolean hasChoose = checkedStates.get(position);
                    if (hasChoose) {
                        checkedPosition = -1;
                        deselectItem(itemHolder, position);
                    } else {
                        checkedPosition = position;
                        selectItem(itemHolder, position);
                    }

                    adapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        /**
         * 让item中控件显示状态
         */
        private void selectItem(ViewHolder holder, int position) {

            // Expands the row's detail layout, switches to the selected radio icon and records the
            // state. deselectItem does the reverse, using GONE so a collapsed row takes no space.
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.radioImage.setBackgroundResource(R.drawable.icon_selected);
            checkedStates.put(position, true);

        }

        /**
         * 让item中控件不显示状态
         */
        private void deselectItem(ViewHolder holder, int position) {
            holder.itemLayout.setVisibility(View.GONE);
            holder.radioImage.setBackgroundResource(R.drawable.icon_unselected);
            checkedStates.put(position, false);

        }

        /**
         * Holds the child views looked up once per inflated row.
         */
        class ViewHolder {

            TextView descText;

            TextView useButton;

            ImageView radioImage;

            NumberPickerTools numberPicker;

            RelativeLayout itemLayout;

        }

    }

    private void returnResult(CouponUseInfo couponUseInfo) {
        Intent intent = new Intent();
        // The quantity and coupon go under "coupon". The index goes under "position", the same key
        // initData reads.
        intent.putExtra("coupon", couponUseInfo);
        intent.putExtra("position", checkedPosition);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Replaces the base handler: a tap on the back icon records a tracking event, then leaves
        // through onBackPressed and finish.
        switch (v.getId()) {
            case R.id.nav_titlebar_lefticon:
                BigDataUtil.event(BigDataConstant.Event.点击返回按钮.toString(), BigDataConstant.View.选择优惠券.toString());
                this.onBackPressed();
                this.finish();
                break;


            default:
                break;
        }
    }

}
