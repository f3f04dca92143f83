/*
 * Row adapter that reuses HotelListAdapter's data and helpers but draws a reduced hotel row.
 * getView inflates a row once and caches its child views in a ViewHolder kept as the row's tag. On
 * every bind it fills in only the name, zone, star label and image from hotelList at the given
 * position, and hides the price, activity and distance parts.
 */
package com.garteno.jjtravel.controller.hotel.hotelsearch.query;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.list.HotelListAdapter;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelQueryForm;
import com.garteno.jjtravel.model.net.bean.map.CoordinateBean;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.imageutils.ImageFetcher;

import java.util.List;

/**
 * 酒店查询
 */
public class HotelQueryListAdapter extends HotelListAdapter {

    /**
     * Every argument goes straight to the parent adapter, which supplies the inflater, context,
     * hotelList and imageFetcher used in getView.
     */
    public HotelQueryListAdapter(Context context, List<HotelInfoBean> hotellist, ImageFetcher imageFetcher, CoordinateBean coordinate, HotelQueryForm queryForm) {
        super(context, hotellist, imageFetcher, coordinate, queryForm);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row is needed. Otherwise the recycled row's tag already
        // holds the ViewHolder built here, so the findViewById lookups run only once per row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hotel_list_item, null);
            holder = new ViewHolder();
            holder.hotelImage = (ImageView) convertView.findViewById(R.id.hotel_list_hotel_image);
            holder.hotelName = (TextView) convertView.findViewById(R.id.hotel_list_hotel_name);
            holder.district = (TextView) convertView.findViewById(R.id.hotel_list_district);
            holder.price = (TextView) convertView.findViewById(R.id.hotel_list_price);
            holder.starLevel = (TextView) convertView.findViewById(R.id.hotel_list_hotel_star);
            holder.distance = (TextView) convertView.findViewById(R.id.hotel_list_distance);
            holder.serviceLayout = (LinearLayout) convertView.findViewById(R.id.hotel_list_service_layout);
            holder.activityLayout = (LinearLayout) convertView.findViewById(R.id.hotel_list_activity_layout);
            holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.hotel_list_price_layout);
            holder.priceNone = (TextView) convertView.findViewById(R.id.hotel_list_price_none);
            holder.distanceText = (TextView) convertView.findViewById(R.id.hotel_list_distance_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // These parts are hidden on every bind, not just on creation, so a recycled row never
        // shows them. serviceLayout is left as the layout defines it.
        holder.priceLayout.setVisibility(View.GONE);
        holder.activityLayout.setVisibility(View.GONE);
        holder.distance.setVisibility(View.GONE);
        holder.priceNone.setVisibility(View.GONE);
        holder.distanceText.setVisibility(View.GONE);

        // position indexes hotelList directly for each field read below.
        holder.hotelName.setText(hotelList.get(position).getName());
        holder.district.setText(hotelList.get(position).getZone());

        // Star level is hidden when no label exists for the code, and shown with its label
        // otherwise.
        if (StringUtils.isBlank(Constant.getHotelSatrtLevel(context, hotelList.get(position).getStar()))) {
            holder.starLevel.setVisibility(View.GONE);
        } else {
            // The label is looked up twice: once for the blank test and once for display.
            holder.starLevel.setText(Constant.getHotelSatrtLevel(context, hotelList.get(position).getStar()));
            holder.starLevel.setVisibility(View.VISIBLE);
        }

        //Bind hotel image with ImageFetcher
        imageFetcher.loadImage(hotelList.get(position).getImageUrl(), holder.hotelImage);
        return convertView;
    }

}
