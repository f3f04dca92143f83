/*
 * Lists the fixed price filters of the hotel detail page and ticks the one whose position is
 * stored under "selected" in a map shared with the caller. A tap goes to the registered listener
 * with the row's adapter position. The adapter never changes the selection itself, so the caller
 * updates the map and refreshes the list.
 */
package com.garteno.jjtravel.controller.hotel.detail;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jjtravel.R;

import java.util.HashMap;

/**
 * 房型价格筛选列表；filterState 中 "selected" 为当前选中的位置
 */
public class HotelFilterAdapter extends RecyclerView.Adapter<HotelFilterAdapter.FilterViewHolder> {

    /** Order matches the switch on "selected" in HotelDetailActivity. */
    private static final String[] FILTERS = { "可预订", "全部价格", "优惠价格", "会员价格", "含早餐" };

    private LayoutInflater inflater;
    /**
     * Holds the caller's map by reference, so a new "selected" value shows on the next bind.
     */
    private HashMap<String, Integer> filterState;
    private OnFilterClickListener onFilterClickListener;

    public HotelFilterAdapter(Context context, HashMap<String, Integer> filterState) {
        this.inflater = LayoutInflater.from(context);
        this.filterState = filterState;
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.onFilterClickListener = listener;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_hotel_detail_filter, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.nameText.setText(FILTERS[position]);
        // The Integer is unboxed for the comparison, so the map must hold "selected" before the
        // first bind.
        boolean isSelected = filterState.get("selected") == position;
        holder.nameText.setTextColor(isSelected ? Color.parseColor("#3A7BD5") : Color.parseColor("#333333"));
        // INVISIBLE rather than GONE keeps the row the same width whether or not it is ticked.
        holder.checkImage.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return FILTERS.length;
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView checkImage;

        FilterViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_hotel_detail_filter_text);
            checkImage = (ImageView) itemView.findViewById(R.id.item_hotel_detail_filter_img);
            // The listener field is read at click time, so it must be set before the user taps a
            // row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position, which is NO_POSITION
                    // (-1) while the list is being laid out again.
                    onFilterClickListener.onFilterClick(v, getAdapterPosition());
                }
            });
        }
    }

    public interface OnFilterClickListener {
        void onFilterClick(View v, int position);
    }
}
