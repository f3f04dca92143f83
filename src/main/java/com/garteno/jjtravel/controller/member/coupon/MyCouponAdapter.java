/*
 * Renders each of the member's coupons as a row showing the amount, code, usable range, source
 * rule and a status line, with separate backgrounds for valid and invalid coupons. Rows are
 * recycled through a ViewHolder kept in the view tag. CouponActivity swaps the backing list with
 * setCoupons before calling notifyDataSetChanged.
 */
package com.garteno.jjtravel.controller.member.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.model.net.bean.member.coupon.mycoupon.MyCoupon;

import java.util.List;

/**
 * 我优惠券的列表元素Adapter
 */
public class MyCouponAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced, not copied, by setCoupons; every count and lookup reads whichever list is current.
     */
    private List<MyCoupon> coupons;
    protected LayoutInflater inflater;

    public MyCouponAdapter(Context context, List<MyCoupon> coupons) {
        this.context = context;
        this.coupons = coupons;
        this.inflater = LayoutInflater.from(context);
    }

    public List<MyCoupon> getCoupons() {
        return coupons;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged afterwards for the
     * list to redraw.
     */
    public void setCoupons(List<MyCoupon> coupons) {
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h = null;
        // The row's views are looked up only on a fresh inflate; a recycled row reuses its holder,
        // so every field set below has to be set again for each position.
        if (convertView == null) {
            h = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_coponlist_membercenter, null);
            h.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.coupon_item_layout_couponlist);
            h.textLayout = (LinearLayout) convertView.findViewById(R.id.coupon_text_layout_couponlist);
            h.amountText = (TextView) convertView.findViewById(R.id.coupon_text_couponlist);
            h.couponSourceText = (TextView) convertView.findViewById(R.id.coupon_source);
            h.codeText = (TextView) convertView.findViewById(R.id.code_text_couponlist);
            h.useRangeText = (TextView) convertView.findViewById(R.id.use_range_text_couponlist);
            h.willSoonText = (TextView) convertView
                    .findViewById(R.id.will_soon_text_item_couponlist);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        MyCoupon c = coupons.get(position);
        h.amountText.setText(c.getAmount());
        // isVaildCoupon chooses between the unused and used background pairs for the row and its
        // amount panel.
        if (c.isVaildCoupon()) {
            h.itemLayout.setBackgroundResource(R.drawable.coupon_unuse_bg);
            h.textLayout.setBackgroundResource(R.drawable.coupon_unuse_icon);
        } else {
            h.itemLayout.setBackgroundResource(R.drawable.coupon_used_bg);
            h.textLayout.setBackgroundResource(R.drawable.coupon_used_icon);
        }
        h.codeText.setText(c.getCode());
        h.useRangeText.setText(c.formatUsePlate());
        h.couponSourceText.setText(c.getRuleName());
        // The status text depends on the application's currentDateTime, so the application context
        // must be an AppApplication or the cast throws.
        String statusName = c.showCouponStatus2(((AppApplication) context.getApplicationContext()).currentDateTime, c
                .getStatus());
        h.willSoonText.setText(statusName);
        // For the "未使用" status the text becomes the expiry string built from cunpon_expire_date
        // and formatEndDate; any other status keeps its name and forces the label visible.
        if ("未使用".equals(statusName)) {
            h.willSoonText.setText(String.format(
                    context.getString(R.string.cunpon_expire_date), c.formatEndDate()));
        } else {
            h.willSoonText.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public static class ViewHolder {

        TextView couponSourceText;
        TextView amountText;
        TextView titleText;
        TextView subtitleText;
        TextView codeText;
        TextView useRangeText;
        TextView willSoonText;
        RelativeLayout itemLayout;
        LinearLayout textLayout;
    }

}
