/*
 * Backs a list of AMap search results, one row per PoiItem showing its title and, when present,
 * its snippet. Rows are inflated once and reused through a ViewHolder kept in the view's tag, so
 * getView only refreshes two text views. The list given to the constructor is held by reference
 * and read on each call.
 */
package com.garteno.jjtravel.controller.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.garteno.jjtravel.R;
import com.garteno.jjtravel.model.util.StringUtils;

import java.util.List;

/**
 * 城市搜索界面列表的适配器
 */
public class PoiSearchAdapter extends BaseAdapter {
	private Context context;
	private List<PoiItem> poiItems;

	public PoiSearchAdapter(Context context,List<PoiItem> poiItems) {
		this.context=context;
		this.poiItems=poiItems;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for one.
		return (poiItems != null) ? poiItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list.
		return (poiItems != null && poiItems.size() > 0) ? poiItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	public final class ViewHolder {
		public TextView title;
		public TextView snippet;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_city_search_list, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.item_city_search_txt);
			holder.snippet = (TextView) convertView.findViewById(R.id.item_city_search_txt_snippet);
			// The tag holds the holder so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Title and snippet are written only when valid, else cleared, as a recycled row holds the
		// last item's. The snippet view is visible only when it has text.
		if (StringUtils.isValid(poiItems.get(position).getTitle())) {
			holder.title.setText(poiItems.get(position).getTitle());
		} else {
			holder.title.setText("");
		}
		if (StringUtils.isValid(poiItems.get(position).getSnippet())) {
			holder.snippet.setText(poiItems.get(position).getSnippet());
			holder.snippet.setVisibility(View.VISIBLE);
		} else {
			holder.snippet.setVisibility(View.GONE);
		}
		return convertView;
	}
}
