/*
 * Feeds hotel pictures to a list or grid. Each cell is an ImageView 120dp tall that fills the
 * column width and crops its picture to fill. ImageFetcher loads the picture from the entry's
 * address. A recycled cell is reused as it is, and only its picture is reloaded.
 */
package com.garteno.jjtravel.controller.hotel.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelImage;
import com.garteno.jjtravel.model.util.DensityUtil;
import com.garteno.jjtravel.model.util.imageutils.ImageFetcher;

import java.util.List;

/**
 * 酒店详情的图片墙
 */
public class HotelImageAdapter extends BaseAdapter {

    private Context context;
    private List<HotelImage> images;
    private ImageFetcher imageFetcher;

    public HotelImageAdapter(Context context, List<HotelImage> images, ImageFetcher imageFetcher) {
        this.context = context;
        this.images = images;
        this.imageFetcher = imageFetcher;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A cell is built only when there is nothing to recycle; a recycled view is assumed to be
        // an ImageView made here.
        if (convertView == null) {
            imageView = new ImageView(context);
            // The height is converted from dp so cells look the same size on every screen density.
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 120)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        // Runs for recycled cells too, so the cell changes to this position's picture.
        imageFetcher.loadImage(images.get(position).getImgUrl(), imageView);
        return imageView;
    }
}
