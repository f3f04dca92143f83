/*
 * Shows matching cities as plain text rows. Tapping a row returns that CityBean to the hosting
 * Activity as the "city" extra with RESULT_OK and closes it.
 */
package com.garteno.jjtravel.controller.hotel.hotelsearch.citysearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.model.net.bean.hotel.search.citylist.CityBean;

import java.util.List;

/**
 * 城市检索adapter
 */
public class CitySearchAdapter extends BaseAdapter {

	private Context context;
	private List<CityBean> cities;

	public CitySearchAdapter(Context context, List<CityBean> cities) {
		this.context = context;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return this.cities != null ? this.cities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is null or empty; otherwise an out-of-range position
		// still throws from List.get.
		return (cities != null && cities.size() > 0) ? cities.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycles convertView through its ViewHolder tag, so only new rows are inflated and
		// looked up.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_city_search_list, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.item_city_search_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(this.cities.get(position).getName());

		// The listener is replaced on every bind, so a recycled row returns the city for its
		// current position rather than the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithCity(cities.get(position));
			}
		});
		return convertView;
	}

	/**
	 * 选中一个城市后返回
	 */
	private void finishWithCity(CityBean city) {
		Intent i = new Intent();
		i.putExtra("city", city);
		((Activity) context).setResult(Activity.RESULT_OK, i);
		((Activity) context).finish();
	}

	public final class ViewHolder {
		public TextView textView;
	}
}
