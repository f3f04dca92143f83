/*
 * Keeps removed pager views in scrap piles for reuse, one SparseArray per view type, keyed by the
 * page position each view last showed. setViewTypeCount must run before any lookup or store, since
 * it creates the piles. Lookups prefer the view from the same position and otherwise take the one
 * with the highest key.
 */
package com.garteno.jjtravel.controller.homepage.adapter;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {
	private View[] activeViews = new View[0];
	private int[] activeViewTypes = new int[0];

	@SuppressWarnings("unchecked")
	private SparseArray<View>[] scrapViewsByType;
	private int viewTypeCount;

	/**
	 * With a single view type this points at scrapViewsByType[0], letting that case skip the type
	 * lookup.
	 */
	private SparseArray<View> currentScrapViews;

	public void setViewTypeCount(int viewTypeCount) {
		if (viewTypeCount < 1) {
			throw new IllegalArgumentException(
					"Can't have a viewTypeCount < 1");
		}
		// noinspection unchecked
		@SuppressWarnings("unchecked")
		SparseArray<View>[] scrapViewsByType = new SparseArray[viewTypeCount];
		for (int i = 0; i < viewTypeCount; i++) {
			scrapViewsByType[i] = new SparseArray<View>();
		}
		this.viewTypeCount = viewTypeCount;
		currentScrapViews = scrapViewsByType[0];
		this.scrapViewsByType = scrapViewsByType;
	}
	
	protected boolean isViewTypeRecyclable(int viewType) {
		return viewType >= 0;
	}
	
	View getScrapView(int position, int viewType) {
		// A single-type recycler ignores viewType. With several types, an out-of-range type yields
		// null instead of a view.
		if (viewTypeCount == 1) {
			return retrieveFromScrap(currentScrapViews, position);
		} else if (viewType >= 0 && viewType < scrapViewsByType.length) {
			return retrieveFromScrap(scrapViewsByType[viewType], position);
		}
		return null;
	}
	
	void addScrapView(View child, int position, int viewType) {
		if (viewTypeCount == 1) {
			// put replaces any view already stored under the same position. In the multi-type
			// branch, viewType must lie between 0 and viewTypeCount - 1.
			currentScrapViews.put(position, child);
		} else {
			scrapViewsByType[viewType].put(position, child);
		}
		// setAccessibilityDelegate exists from API 14. Clearing it drops any delegate attached
		// while the view showed its earlier page.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			child.setAccessibilityDelegate(null);
		}
	}
	
	void scrapActiveViews() {
		final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final boolean multipleScraps = viewTypeCount > 1;

        SparseArray<View> scrapViews = currentScrapViews;
        for (int i = activeViews.length - 1; i >= 0; i--) {
                final View victim = activeViews[i];
                if (victim != null) {
                        // Each non-null active view is cleared from both active arrays. If its
                        // type is non-negative, it is stored in that type's pile under its array
                        // index.
                        final int whichScrap = activeViewTypes[i];

                        activeViews[i] = null;
                        activeViewTypes[i] = -1;

                        if (isViewTypeRecyclable(whichScrap)) {
                                if (multipleScraps) {
                                        scrapViews = scrapViewsByType[whichScrap];
                                }

                                scrapViews.put(i, victim);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                        victim.setAccessibilityDelegate(null);
                                }
                        }
                }
        }

        pruneScrapViews();
	}
	
	private void pruneScrapViews() {
		// Each pile is trimmed to at most activeViews.length entries, highest keys first. For
		// example, a pile with keys 0, 2, 5, 9 and maxViews 2 loses 9, then 5.
		final int maxViews = activeViews.length;
        final int viewTypeCount = this.viewTypeCount;
        final SparseArray<View>[] scrapViewsByType = this.scrapViewsByType;

        for (int i = 0; i < viewTypeCount; ++i) {
                final SparseArray<View> scrapPile = scrapViewsByType[i];

                int size = scrapPile.size();
                final int extras = size - maxViews;
                size--;
                for (int j = 0; j < extras; j++) {
                        scrapPile.remove(scrapPile.keyAt(size--));
                }
        }
	}
	
	static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
		int size = scrapViews.size();
		if (size > 0) {
			// See if we still have a view for this position
			for (int i = 0; i < size; i++) {
				int fromPosition = scrapViews.keyAt(i);
				View view = scrapViews.get(fromPosition);
				// Example: with views stored at positions 1 and 4, asking for 4 returns that view.
				// Asking for 2 finds no match, so the view at key 4, the last key, is returned and
				// removed.
				if (fromPosition == position) {
					scrapViews.remove(fromPosition);
					return view;
				}
			}
			View r = scrapViews.valueAt(size - 1);
			scrapViews.remove(scrapViews.keyAt(size - 1));
			return r;

		} else {
			return null;
		}
	}
}
