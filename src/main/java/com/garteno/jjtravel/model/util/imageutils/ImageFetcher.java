/*
 * Loads a remote image into an ImageView through the shared Picasso from ImageCache. The image is
 * scaled down to fit a square of imageSize pixels, and one resource is shown while it loads and if
 * it fails. addImageCache must run before loadImage, since imageCache stays null until then.
 */
package com.garteno.jjtravel.model.util.imageutils;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.garteno.jjtravel.model.util.StringUtils;
import com.squareup.picasso.Picasso;

/**
 * 异步加载网络图片到 ImageView（由 Picasso 完成下载、解码和缓存）
 */
public class ImageFetcher {

	/** 图片解码的最大边长（px） */
	private final int imageSize;

	private int loadingImage;

	private ImageCache imageCache;

	public ImageFetcher(Context context, int imageSize) {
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
		Picasso picasso = imageCache.getPicasso();
		if (StringUtils.isInvalid(url)) {
			// Cancelling first stops an earlier request for a recycled view from later replacing
			// the fallback image.
			picasso.cancelRequest(imageView);
			imageView.setImageResource(loadingImage);
			return;
		}
		// centerInside keeps the aspect ratio within the square, and onlyScaleDown leaves images
		// already smaller than imageSize at their own size.
		picasso.load(url).resize(imageSize, imageSize).centerInside().onlyScaleDown()
				.placeholder(loadingImage).error(loadingImage).into(imageView);
	}
}
