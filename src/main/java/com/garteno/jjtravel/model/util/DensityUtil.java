/*
 * Converts density-independent sizes to pixels, reads the screen size, and fixes the height of a
 * ListView or GridView so all items fit without the list scrolling by itself. The two height
 * methods read the adapter and the current layout params, so both must already be set on the view
 * before either is called.
 */
package com.garteno.jjtravel.model.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 尺寸换算与列表高度
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel instead of truncating: at density
		// 1.5, 15 dp gives 22.5 + 0.5 = 23 px rather than 22.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getWindowWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getWindowHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * 按全部子项的高度设置 ListView 的高度（嵌在 ScrollView 中时用）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int totalHeight = 0;
		// Each item view is created afresh with a null convertView and measured with no size
		// limits, and its natural height is added to the total, so every row is built at once.
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers lie only between rows, so n items add n − 1 divider heights; max keeps an empty
		// adapter at zero instead of a negative divider count.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * 按行数设置 GridView 的高度
	 *
	 * @param numColumns 列数
	 * @param spacing    行间距（px）
	 * @param rowHeight  行高（px）
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView, int numColumns, int spacing, int rowHeight) {
		ListAdapter adapter = gridView.getAdapter();
		// Ceiling division: 7 items in 3 columns gives (7 + 2) / 3 = 3 rows, so the height becomes
		// 3 × rowHeight + 2 × spacing; zero items give zero rows and a height of 0.
		int rows = (adapter.getCount() + numColumns - 1) / numColumns;
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = rows * rowHeight + Math.max(rows - 1, 0) * spacing;
		gridView.setLayoutParams(params);
	}
}
