/*
 * Holds one process-wide Picasso instance with an in-memory LRU cache sized from the heap limit;
 * ImageFetcher obtains it through getInstance and loads all of its images through it.
 */
package com.garteno.jjtravel.model.util.imageutils;

import android.content.Context;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

/**
 * 图片缓存：一个进程共用一个带内存缓存的 Picasso（磁盘缓存用 Picasso 自带的 HTTP 缓存）
 */
public class ImageCache {

	private static ImageCache instance;

	private final Picasso picasso;

	private ImageCache(ImageCacheParams params) {
		// The cache takes a fraction of the maximum heap with a floor of 1 MB: a 64 MB heap at the
		// default 0.1 gives about 6.4 MB.
		int memCacheSize = (int) (Runtime.getRuntime().maxMemory() * params.memCacheSizePercent);
		// Using the application context keeps the shared Picasso from holding on to the Activity
		// that created the parameters.
		picasso = new Picasso.Builder(params.context.getApplicationContext())
				.memoryCache(new LruCache(Math.max(memCacheSize, 1024 * 1024)))
				.build();
	}

	/**
	 * 第一次调用时按参数建立缓存，以后返回同一个
	 */
	static synchronized ImageCache getInstance(ImageCacheParams params) {
		// The parameters only count on the first call; later calls return the existing cache and
		// ignore the parameters they pass.
		if (instance == null) {
			instance = new ImageCache(params);
		}
		return instance;
	}

	Picasso getPicasso() {
		return picasso;
	}

	/**
	 * 缓存参数
	 */
	public static class ImageCacheParams {

		private final Context context;

		/** 内存缓存占可用内存的比例 */
		private float memCacheSizePercent = 0.1f;

		/**
		 * @param diskCacheDirName 磁盘缓存目录名（由 Picasso 的 HTTP 缓存代替）
		 */
		public ImageCacheParams(Context context, String diskCacheDirName) {
			this.context = context;
		}

		public void setMemCacheSizePercent(float percent) {
			memCacheSizePercent = percent;
		}
	}
}
