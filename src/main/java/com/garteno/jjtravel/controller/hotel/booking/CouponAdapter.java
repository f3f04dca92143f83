/*
 * Lists the coupons of a CouponContainer, one row per coupon, each with its amount text and a
 * number picker whose maximum is that coupon's max count. Inflated rows are reused through a
 * CouponViewHolder stored as the view's tag. A value change on any row's picker is passed to the
 * CouponCountListener given at construction, but only the new count is passed and not the row
 * position, so a listener can't tell which coupon changed.
 */
package com.garteno.jjtravel.controller.hotel.booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.NumberPickerTools;
import com.garteno.jjtravel.model.net.bean.member.coupon.CouponContainer;

public class CouponAdapter extends BaseAdapter {
    private CouponContainer couponContainer;
    private Context context;
    private CouponCountListener countListener;
    /**
     * Shared by all getView calls and reassigned on each one, so it always refers to the row being
     * bound.
     */
    CouponViewHolder holder;

    public  CouponAdapter(Context context,CouponContainer couponContainer,CouponCountListener countListener){
        super();
        this.couponContainer = couponContainer;
        this.context = context;
        this.countListener = countListener;
    }

    @Override
    public int getCount() {
        // Reads the nested list inside the container each time, so the list must not be null.
        return couponContainer.getCoupons().getCoupons().size();
    }

    @Override
    public Object getItem(int position) {
        return couponContainer.getCoupons().getCoupons().get(position);
    }

    @Override
    public long getItemId(int id) {
        // The position doubles as the row id.
        return id;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_coupon_bookinghotel,null);
            TextView couponText = (TextView) view.findViewById(R.id.coupon_text_bookinghotel);
            RelativeLayout couponLayout = (RelativeLayout) view.findViewById(R.id.coupon_layout_bookinghotel_adapter);
            NumberPickerTools numberPicker = (NumberPickerTools) view.findViewById(R.id.coupon_bookinghotel_numberpicker);

            // Built only for a newly inflated row; a reused row gets its holder back from the tag.
            holder = new CouponViewHolder(couponText,numberPicker,couponLayout);
            view.setTag(holder);
        }else{
            holder = (CouponViewHolder) view.getTag();
        }

        String couponFormat = String.format(context.getString(R.string.coupon_bookinghotel), couponContainer.getCoupons().getCoupons().get(position).getCouponAmount());
        holder.couponText.setText(couponFormat);

        try {
            // The max count is parsed with Integer.valueOf. A non-numeric value skips both the
            // maximum and the listener for this row, and the exception is only printed.
            holder.numberPicker.setMaxValue(Integer.valueOf(couponContainer.getCoupons().getCoupons().get(position).getCouponMaxNum()));
            holder.numberPicker.setOnNumberChangedListener(new NumberPickerTools.NumberChangeListener() {
                @Override
                public void onValueChanged(int value) {
                    // Only value changes reach the listener; decrease and increase callbacks do
                    // nothing.
                    countListener.onCountSelected(value);
                }

                @Override
                public void onDecrease(int value) {

                }

                @Override
                public void onIncrease(int value) {

                }
            });
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return view;
    }
    
    class CouponViewHolder {
    	TextView couponText;
    	NumberPickerTools numberPicker;
    	RelativeLayout couponLayout;
    	
    	public CouponViewHolder(TextView couponText, NumberPickerTools numberPicker, RelativeLayout couponLayout){
    		this.couponText = couponText;
    		this.numberPicker = numberPicker;
    		this.couponLayout = couponLayout;
    	}
    }
    
    public interface CouponCountListener {
        public void onCountSelected(int count);
    }
}
