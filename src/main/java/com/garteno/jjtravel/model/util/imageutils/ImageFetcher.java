package com.garteno.jjtravel.model.util.imageutils;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.garteno.jjtravel.model.util.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * 异步加载网络图片到 ImageView（由 Picasso 完成下载、解码和缓存）
 */
public class ImageFetcher {

	private final Context context;

	/** 图片解码的最大边长（px） */
	private final int imageSize;

	private int loadingImage;

	private ImageCache imageCache;

	public ImageFetcher(Context context, int imageSize) {
		this.context = context;
		this.imageSize = imageSize;
	}

	/**
	 * 加载中及加载失败时显示的图片
	 */
	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
		imageCache = ImageCache.getInstance(cacheParams);
	}

	public void loadImage(String url, ImageView imageView) {
		Picasso picasso = imageCache != null ? imageCache.getPicasso() : Picasso.with(context);
		if (StringUtils.isInvalid(url)) {
			picasso.cancelRequest(imageView);
			if (loadingImage != 0) {
				imageView.setImageResource(loadingImage);
			}
			return;
		}
		RequestCreator request = picasso.load(url);
		if (imageSize > 0) {
			request.resize(imageSize, imageSize).centerInside().onlyScaleDown();
		}
		if (loadingImage != 0) {
			request.placeholder(loadingImage).error(loadingImage);
		}
		request.into(imageView);
	}
}
