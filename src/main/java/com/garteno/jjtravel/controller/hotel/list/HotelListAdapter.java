/*
 * Binds hotel search results to list rows: name, zone, star label, price or a no-price notice,
 * promotion badge, picture and a distance line. Rows are recycled through a ViewHolder kept in
 * each view's tag. bindDistance measures from the device position or from the query form's
 * coordinates. It shows metres below 1 km and kilometres with one decimal from 1 km up.
 */
package com.garteno.jjtravel.controller.hotel.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.hotelsearch.query.DistanceUtils;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelQueryForm;
import com.garteno.jjtravel.model.net.bean.map.CoordinateBean;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.imageutils.ImageFetcher;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 酒店列表适配器：名称、区域、价格、星级、距离和图片
 */
public class HotelListAdapter extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * setHotelList replaces the whole list; the caller must call notifyDataSetChanged afterwards,
     * because the setter does not.
     */
    protected List<HotelInfoBean> hotelList;
    protected ImageFetcher imageFetcher;
    /**
     * Both objects are read on every bind, so changes the caller makes to them show the next time
     * rows are drawn.
     */
    private CoordinateBean coordinate;
    private HotelQueryForm queryForm;

    public HotelListAdapter(Context context, List<HotelInfoBean> hotelList, ImageFetcher imageFetcher,
                            CoordinateBean coordinate, HotelQueryForm queryForm) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.hotelList = hotelList;
        this.imageFetcher = imageFetcher;
        this.coordinate = coordinate;
        this.queryForm = queryForm;
    }

    public void setHotelList(List<HotelInfoBean> hotelList) {
        this.hotelList = hotelList;
    }

    @Override
    public int getCount() {
        return hotelList.size();
    }

    @Override
    public Object getItem(int position) {
        return hotelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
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
            // Stored on the row so that a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HotelInfoBean hotel = hotelList.get(position);

        holder.hotelName.setText(hotel.getName());
        holder.district.setText(hotel.getZone());

        String star = Constant.getHotelSatrtLevel(context, hotel.getStar());
        // Visibility is set both ways because a recycled row may still carry the previous hotel's
        // state.
        if (StringUtils.isBlank(star)) {
            holder.starLevel.setVisibility(View.GONE);
        } else {
            holder.starLevel.setText(star);
            holder.starLevel.setVisibility(View.VISIBLE);
        }

        // A missing or zero price shows the "no price" text instead of the price block.
        if (StringUtils.isValid(hotel.getPrice()) && !"0".equals(hotel.getPrice())) {
            holder.price.setText(hotel.getPrice());
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.priceNone.setVisibility(View.GONE);
        } else {
            holder.priceLayout.setVisibility(View.GONE);
            holder.priceNone.setVisibility(View.VISIBLE);
        }

        // Only the exact string "true" shows the promotion badge; null or any other value hides
        // it.
        holder.activityLayout.setVisibility("true".equals(hotel.getIfPromotion()) ? View.VISIBLE : View.GONE);

        bindDistance(holder, hotel);

        // Runs on every bind so that a recycled row's picture is replaced with this hotel's.
        imageFetcher.loadImage(hotel.getImageUrl(), holder.hotelImage);
        return convertView;
    }

    /**
     * Measures from the device when the searched city is the located one, otherwise from the
     * coordinates of the query form; without either the distance is hidden.
     */
    private void bindDistance(ViewHolder holder, HotelInfoBean hotel) {
        // Hidden first, so a row that ends up with no distance does not keep a recycled row's
        // value.
        holder.distance.setVisibility(View.GONE);
        holder.distanceText.setVisibility(View.GONE);
        Double lat = null;
        Double lng = null;
        String prompt = "距您";
        // The device position wins when it is known and the query has no city or names the located
        // city. Someone located in one city but searching another falls through to the query-form
        // coordinates, labelled as distance to the destination.
        if (coordinate.getLatitude() != null && coordinate.getLongitude() != null
                && (StringUtils.isBlank(queryForm.getCityName()) || queryForm.getCityName().equals(coordinate.getCity()))) {
            lat = coordinate.getLatitude();
            lng = coordinate.getLongitude();
        } else if (StringUtils.isValid(queryForm.getLatitude()) && StringUtils.isValid(queryForm.getLongitude())) {
            // Parsed from strings; a value that is not a number throws NumberFormatException, and
            // so do the hotel's coordinates below.
            lat = Double.parseDouble(queryForm.getLatitude());
            lng = Double.parseDouble(queryForm.getLongitude());
            prompt = "距目的地";
        }
        if (lat == null) {
            return;
        }
        // Longitude comes before latitude for both points; the result is cut down to whole metres.
        int metres = (int) DistanceUtils.equirectangularDistance(lng, lat,
                Double.parseDouble(hotel.getLng()), Double.parseDouble(hotel.getLat()));
        // 850 gives "850米", 1000 gives "1.0公里", and 1560 becomes 1.56 and formats as "1.6公里".
        String text = metres < 1000 ? metres + "米"
                : new DecimalFormat("0.0").format(metres / 1000.0) + "公里";
        holder.distanceText.setText(prompt);
        holder.distance.setText(text);
        holder.distance.setVisibility(View.VISIBLE);
        holder.distanceText.setVisibility(View.VISIBLE);
    }

    public static class ViewHolder {
        public ImageView hotelImage;
        public TextView hotelName;
        public TextView district;
        public TextView price;
        public TextView starLevel;
        public TextView distance;
        public TextView priceNone;
        public TextView distanceText;
        public LinearLayout serviceLayout;
        public LinearLayout activityLayout;
        public LinearLayout priceLayout;
    }
}
