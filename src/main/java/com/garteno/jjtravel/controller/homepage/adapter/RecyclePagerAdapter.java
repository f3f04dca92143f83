/*
 * Base PagerAdapter that reuses page views. destroyItem stores the removed view in a ViewRecycler
 * keyed by position and view type. instantiateItem takes one back out and passes it as convertView
 * to the subclass's getView.
 */
package com.garteno.jjtravel.controller.homepage.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclePagerAdapter extends PagerAdapter {
	static final int IGNORE_ITEM_VIEW_TYPE = -1;

	private final ViewRecycler viewRecycler;

	public RecyclePagerAdapter() {
		this(new ViewRecycler());
	}

	RecyclePagerAdapter(ViewRecycler viewRecycler) {
		this.viewRecycler = viewRecycler;
		// getViewTypeCount is called from the constructor, before subclass fields are set, so an
		// override must not rely on them.
		viewRecycler.setViewTypeCount(getViewTypeCount());
	}
	
	/**
	 * 当条目数据发生变化时调用
	 */
	@Override
	public void notifyDataSetChanged() {
		viewRecycler.scrapActiveViews();
		super.notifyDataSetChanged();
	}
	
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		int itemViewType = getItemViewType(position);

		View view = null;

		// Views of type IGNORE_ITEM_VIEW_TYPE never enter or leave the scrap piles, so getView
		// receives null for them.
		if (itemViewType != IGNORE_ITEM_VIEW_TYPE) {
			view = viewRecycler.getScrapView(position, itemViewType);
		}
		view = getView(position, view, container);

		container.addView(view);

		return view;
	}

	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		View view = (View) object;

		container.removeView(view);

		int itemViewType = getItemViewType(position);

		if (itemViewType != IGNORE_ITEM_VIEW_TYPE) {
			viewRecycler.addScrapView(view, position, itemViewType);
		}
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key object.
		return view == object;
	}

	public int getViewTypeCount() {
		return 1;
	}

	public int getItemViewType(int position) {
		return 0;
	}
}
