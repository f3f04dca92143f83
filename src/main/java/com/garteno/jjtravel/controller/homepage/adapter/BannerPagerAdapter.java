/*
 * Feeds a banner ViewPager with one ImageView per promotion. Each image is decoded from the
 * promotion folder on external storage, with home_page_default as the fallback when decoding
 * yields null. Views are reused through the convertView supplied by RecyclePagerAdapter. In
 * infinite mode the pager reports Integer.MAX_VALUE pages, and each page index is wrapped back
 * onto the list.
 */
package com.garteno.jjtravel.controller.homepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.TravelDatabaseManager;
import com.garteno.jjtravel.model.net.bean.promotion.PromotionLocalBean;
import com.garteno.jjtravel.model.util.UmengUtil;

import java.util.List;

public class BannerPagerAdapter extends RecyclePagerAdapter {
	
	private List<PromotionLocalBean> promotions;
	private Context context;
	private int realCount;
	private boolean infinite;
	private String imageDirectory;
	
	public BannerPagerAdapter(Context context, 
			List<PromotionLocalBean> promotions) {
		this.context = context;
		this.promotions = promotions;
		// realCount is fixed here, so infinite mode wraps against the list size at construction
		// time. It must be non-zero, since the modulo would otherwise divide by zero.
		realCount = promotions.size();
		this.infinite = false;
		initImageDirectory();
	}

	public void setPrimaryFragment(Fragment primaryFragment) {
		
	}

	@Override
	public int getCount() {
		return infinite ? Integer.MAX_VALUE : promotions.size();
	}
	
	private int toRealPosition(int position) {
		// Example: with 3 promotions and infinite on, page 7 maps to 7 % 3 = 1. With infinite off,
		// the index is used as is.
		return infinite ? position % realCount : position;
	}

	@Override
	public View getView(final int position, View convertView, 
			ViewGroup container) {
		final BannerViewHolder holder;
		if (convertView == null) {
			holder = new BannerViewHolder();
			convertView = new ImageView(context);
			holder.imageView = (ImageView) convertView;
			convertView.setTag(holder);
		} else {
			holder = (BannerViewHolder) convertView.getTag();
		}
		
		// decodeFile returns null when the file is missing or cannot be decoded. That is the case
		// the default image covers.
		Bitmap bitmap = BitmapFactory.decodeFile(imageDirectory + promotions.get(toRealPosition(position)).getImagePath());
		if (bitmap == null) {
			holder.imageView.setImageResource(R.drawable.home_page_default);
		} else {
			holder.imageView.setImageBitmap(bitmap);
		}
		// A new listener is set on every bind because a recycled view still carries the previous
		// page's listener and captured position.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UmengUtil.umeng(context, "homePageClickBanner", promotions.get(toRealPosition(position)).getNewsName());
				markNewsRead(promotions.get(toRealPosition(position)).getNewsId());
				promotions.get(toRealPosition(position)).getNewsUrl();
			}
			
			private void markNewsRead(String newsId) {
				TravelDatabaseManager.getInstance(context).markPromotionRead(newsId);
			}
		});
		return convertView;
	}
	
	private static class BannerViewHolder {
		ImageView imageView;
	}
	
	public boolean isInfinite() {
		return infinite;
	}
	
	private void initImageDirectory() {
		imageDirectory = android.os.Environment
				.getExternalStorageDirectory().getPath()
				+ "/JJTravel/images/promotion/";
	}
	
	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public BannerPagerAdapter setInfinite(boolean infinite) {
		this.infinite = infinite;
		return this;
	}
}
