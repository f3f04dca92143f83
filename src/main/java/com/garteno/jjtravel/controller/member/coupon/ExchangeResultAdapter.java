/*
 * Turns the coupon list from an exchange reply into rows for the success dialog's list, one row
 * per result, and recycles row views through a ViewHolder kept in the view tag.
 */
package com.garteno.jjtravel.controller.member.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.model.net.bean.member.coupon.exchange.CodeExchangeCouponResultBean;

import java.util.List;

/**
 *         CodeExchangeCoupon's Adapter
 */
public class ExchangeResultAdapter extends BaseAdapter {
    /**
     * The caller's list is stored by reference and is neither copied nor changed here.
     */
    List<CodeExchangeCouponResultBean> results;
    LayoutInflater inflater;

    public ExchangeResultAdapter(List<CodeExchangeCouponResultBean> results, Context context) {
        super();
        this.results = results;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h = null;
        // A row is inflated and its two text views cached only when no recycled view is passed in.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_code_exchange_coupon, null);
            h = new ViewHolder();
            h.countText = (TextView) convertView.findViewById(R.id.tvCodeExchangeCouponCount);
            h.nameText = (TextView) convertView.findViewById(R.id.tvCodeExchangeCouponName);

            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        // Example: a par value of 50 and an issue amount of 2 render as "50元优惠券" and "2张".
        h.nameText.setText(results.get(position).getCouponParValue() + "元优惠券");
        h.countText.setText(results.get(position).getIssueAmount() + "张");
        return convertView;
    }

    static class ViewHolder {

        TextView nameText;
        TextView countText;
    }
}
