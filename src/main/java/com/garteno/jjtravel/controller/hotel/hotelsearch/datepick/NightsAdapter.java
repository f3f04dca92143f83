/*
 * Backs a list in which row i shows the count i + 1 beside the date dates.get(i), formatted as a
 * check-out day. getView inflates or reuses a row, styles it by comparing its position with
 * selectedPosition, and then writes the count and the date. The selected row gets gold_dark text
 * at selectedTextSize and the other rows get black_light at unselectedTextSize. selectedPosition
 * starts at 0, so the first row is highlighted until setSelectedPosition changes it.
 */
package com.garteno.jjtravel.controller.hotel.hotelsearch.datepick;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jjtravel.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NightsAdapter extends BaseAdapter {
    private List<Date> dates;
    private Context context;
    /**
     * Text sizes in sp for plain and highlighted rows, applied with COMPLEX_UNIT_SP in getView.
     */
    int unselectedTextSize = 15;
    int selectedTextSize = 18;
    private int selectedPosition;
    /**
     * This format has no zero padding, so the 5th of March renders as 3月5日 followed by the short
     * weekday.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日 EE", Locale.getDefault());

    public NightsAdapter(Context context, List<Date> dates) {
        this.context = context;
        // The list is kept by reference; getCount and getView read it on every call, so later
        // changes to it show up on the next redraw.
        this.dates = dates;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Rows are inflated once and then recycled; the holder stored as the tag saves repeated
        // findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nights_select_list, null);
            holder.nightsCountView = (TextView) convertView
                    .findViewById(R.id.item_nights_count);
            holder.nightsTextView = (TextView) convertView
                    .findViewById(R.id.item_nights_text);
            holder.checkoutView = (TextView) convertView
                    .findViewById(R.id.item_nights_checkout);
            holder.checkoutTextView = (TextView) convertView
                    .findViewById(R.id.item_nights_checkout_text);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.item_nights_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set every color and size because a recycled row keeps the style of
        // whatever row it showed before.
        if (selectedPosition == position) {
            holder.nightsTextView.setTextColor(context.getResources()
                    .getColor(R.color.gold_dark));
            holder.checkoutTextView.setTextColor(context.getResources()
                    .getColor(R.color.gold_dark));
            holder.nightsCountView.setTextColor(context.getResources()
                    .getColor(R.color.gold_dark));
            holder.checkoutView.setTextColor(context.getResources()
                    .getColor(R.color.gold_dark));

            holder.nightsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize);
            holder.checkoutView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize);
            holder.nightsCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize);
            holder.checkoutTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize);
        } else {
            holder.nightsTextView.setTextColor(context.getResources()
                    .getColor(R.color.black_light));
            holder.checkoutTextView.setTextColor(context.getResources()
                    .getColor(R.color.black_light));
            holder.nightsCountView.setTextColor(context.getResources()
                    .getColor(R.color.black_light));
            holder.checkoutView.setTextColor(context.getResources()
                    .getColor(R.color.black_light));
            holder.checkoutView.setTextSize(TypedValue.COMPLEX_UNIT_SP, unselectedTextSize);
            holder.nightsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, unselectedTextSize);
            holder.checkoutTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, unselectedTextSize);
            holder.nightsCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, unselectedTextSize);
        }

        // Position 0 shows 1 and position 4 shows 5, each beside the date at the same index.
        holder.nightsCountView.setText("" + (position + 1));
        holder.checkoutView.setText(dateFormat.format(dates.get(position)));
        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; rows already on screen keep their look until the list redraws them,
     * for example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Caches the child views of one row, found once when that row is inflated.
     */
    class ViewHolder {
        /**
         * 总的晚数
         */
        TextView nightsCountView;

        /**
         * 晚
         */
        TextView nightsTextView;

        /**
         * 离店
         */
        TextView checkoutTextView;

        /**
         * 离店日期
         */
        TextView checkoutView;

        ImageView imageView;
    }
}
