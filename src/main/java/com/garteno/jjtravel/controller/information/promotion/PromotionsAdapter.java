/*
 * Adapts a list of promotions to rows that show a title and a cover image fetched by the supplied
 * ImageFetcher. Each row's child views are looked up once and cached in a holder kept on the row's
 * tag.
 */
package com.garteno.jjtravel.controller.information.promotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.model.net.bean.promotion.NewPromotionBean;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.imageutils.ImageFetcher;

import java.util.List;

public class PromotionsAdapter extends BaseAdapter{
	
	private Context context;
	private List<NewPromotionBean> promotions;
	private ImageFetcher imageFetcher;
	
	
	public PromotionsAdapter(Context context,List<NewPromotionBean> promotions,ImageFetcher imageFetcher){
		this.context = context;
		this.promotions = promotions;
		this.imageFetcher = imageFetcher;
	}

	@Override
	public int getCount() {
		// A null list gives no rows, so the adapter can be created before any promotions are
		// known.
		return promotions != null ? promotions.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this assumes a non-null list, and the ListView calls it only for
		// positions below getCount.
		return promotions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PromotionViewHolder holder = null;
		// When the view is recycled, the holder saved on its tag is reused, so findViewById runs
		// only when a row is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_promotions_list, null);
			holder = new PromotionViewHolder();
			holder.titleView = (TextView)convertView.findViewById(R.id.item_promotion_title);
			holder.imageView = (ImageView)convertView.findViewById(R.id.item_promotion_img);
			convertView.setTag(holder);
		}else {
			holder = (PromotionViewHolder)convertView.getTag();
		}
		
		// A recycled row whose new item has no title or cover is cleared: no text, and the
		// fetcher's loading image in place of the previous row's cover.
		if (StringUtils.isValid(promotions.get(position).getTitle())) {
			holder.titleView.setText(promotions.get(position).getTitle());
		} else {
			holder.titleView.setText("");
		}
		if (StringUtils.isValid(promotions.get(position).getCover())) {
			imageFetcher.loadImage(promotions.get(position).getCover(), holder.imageView);
		} else {
			imageFetcher.loadImage(null, holder.imageView);
		}
		
		return convertView;
	}
	
	/**
	 * Holds a row's title and image views so that later binds can skip the lookups.
	 */
	private class PromotionViewHolder{
		TextView titleView;
		ImageView imageView;
	}
	

}
