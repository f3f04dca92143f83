/*
 * Backs the city picker list: row 0 is one combined block with the current location, recent
 * searches and fixed popular cities, and every later row is a single city under a sticky letter
 * header. Every tap ends up in finishWithCity, which returns the chosen CityBean to the calling
 * Activity under the "city" extra and closes it. Header ids and titles come from the first letter
 * of each city's pinyin, so the list must be sorted by pinyin for entries with the same letter to
 * share one header. The hosting Context must be an Activity, because each selection path casts it
 * to finish.
 */
package com.garteno.jjtravel.controller.hotel.hotelsearch.citysearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.hotelsearch.citysearch.stikytool.StickyHeaderProvider;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.net.bean.hotel.search.citylist.CityBean;
import com.garteno.jjtravel.model.net.bean.hotel.search.citylist.CityBeanHolder;
import com.garteno.jjtravel.model.util.BigDataUtil;

import java.lang.reflect.Field;
import java.util.List;

public class CityListAdapter extends BaseAdapter implements StickyHeaderProvider {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Full city list behind the adapter; index 0 is drawn as the combined top block, whatever
     * entry it holds.
     */
    private List<CityBean> cities;
    private int currentIndex;
    private CityBeanHolder cityHolder;
    private int historyCount;
    /**
     * Current-location city shown in row 0; a blank value switches that row's tap handler to a
     * plain close.
     */
    private CityBean nowCity;

    /**
     * The context is later cast to Activity, so passing any other Context makes a tap throw
     * ClassCastException; cityHolder must be non-null because its list size is read here.
     */
    public CityListAdapter(Context context, List<CityBean> cities, int currentIndex, CityBeanHolder cityHolder, CityBean nowCity) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.cities = cities;
        this.currentIndex = currentIndex;
        this.cityHolder = cityHolder;
        historyCount = this.cityHolder.getCityBeanList().size();
        this.nowCity = nowCity;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        getSectionTitle(position);// calc our current section
        TextHolder holder = new TextHolder();
        final CityBean city= this.cities.get(position);
        View view;
        // Row 0 is always inflated from the hot-city layout and filled by both bind helpers, never
        // recycled through convertView.
        if (position == 0) {
            view = inflater
                    .inflate(R.layout.item_city_selection_list_hot, parent,
                            false);

            bindHistoryCities(view);

            TextView textView = (TextView) view.findViewById(R.id.nowCity);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.nowCity_layout);

            // With a known location, tapping it returns that city as the result.
            if (!nowCity.isBlank()) {
                textView.setText(nowCity.formatCityName());

                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishWithCity(nowCity);
                    }
                });
            }else{
                // With a blank location, the tap only logs an analytics event and finishes without
                // calling setResult, so the caller sees the Activity default result and no city
                // extra.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BigDataUtil.event(nowCity.formatCityName(), BigDataConstant.View.城市列表页面.toString());
                        ((Activity)context).finish();
                    }
                });
            }

            bindHotCities(view);
        } else {
            // Every other row inflates a fresh item view, ignoring convertView; the holder is
            // stored as the tag and read straight back, so both refer to the same TextView.
            view = inflater
                    .inflate(R.layout.item_city_selection_list, parent,
                            false);
            holder.textView = (TextView) view.findViewById(R.id.text);
            view.setTag(holder);
            TextHolder textHolder = (TextHolder) view.getTag();
            // A null entry leaves the row's text empty and without a click handler.
            if (city != null) {
                textHolder.textView.setText(city.getName());

                textHolder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BigDataUtil.event(city.getName(), BigDataConstant.View.城市列表页面.toString());
                        finishWithCity(city);
                    }
                });
            }
        }
        return view;
    }

    /**
     * 加载历史搜索城市数据
     */
    private void bindHistoryCities(final View view){
        // History slots stay in their layout's default state unless the holder reports data; when
        // it does, the title and content sections are made visible.
        if(cityHolder.isNotBlank()){
            LinearLayout title_histroysearch_layout = (LinearLayout) view.findViewById(R.id.title_histroysearch_citysearch);
            LinearLayout con_histroysearch_layout = (LinearLayout) view.findViewById(R.id.context_histroysearch_citysearch);
            title_histroysearch_layout.setVisibility(LinearLayout.VISIBLE);
            con_histroysearch_layout.setVisibility(LinearLayout.VISIBLE);
            //反向读取历史记录
            for(int i=cityHolder.getCityBeanList().size()-1;i>=0;i--){
                final CityBean city = this.cityHolder.getCityBeanList().get(i);
                String cityFieldName;
                String lineFieldName;
                try {
                    // Slots are numbered from the newest entry: with three history cities, i=2
                    // fills hotcity_city0/hotcity_line0 and i=0 fills hotcity_city2, so the
                    // last-added city appears first.
                    cityFieldName = "hotcity_city" + (cityHolder.getCityBeanList().size()-1-i);
                    lineFieldName = "hotcity_line" + (cityHolder.getCityBeanList().size()-1-i);
                    Class idClass = R.id.class;
                    Field cityField = idClass.getField(cityFieldName);
                    Field lineField = idClass.getField(lineFieldName);
                    // The R.id fields are static, so getInt ignores the R.id instance passed here
                    // and returns the id constant.
                    int cityId = cityField.getInt(new R.id());
                    int lineId = lineField.getInt(new R.id());
                    TextView cityView = (TextView) view.findViewById(cityId);
                    TextView lineView = (TextView) view.findViewById(lineId);
                    cityView.setVisibility(TextView.VISIBLE);
                    lineView.setVisibility(TextView.VISIBLE);
                    cityView.setText(city.getName());

                    cityView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishWithCity(city);
                        }
                    });
                } catch (NoSuchFieldException e) {
                    // If the layout has no slot for an index, such as more history entries than
                    // declared hotcity_city ids, that entry is skipped after its stack trace is
                    // printed and the loop continues.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 热门城市数据加载
     */
    private void bindHotCities(View view){
        // Each of the nine fixed hot-city layouts looks up its city by exact display name in the
        // full list at tap time, so a name missing from the list returns a null city in the
        // result.
        LinearLayout beijingLayout = (LinearLayout) view.findViewById(R.id.hotcity_beijing);
        beijingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCity(findCityByName(cities, "北京"));
            }
        });
        LinearLayout shanghaiLayout = (LinearLayout) view.findViewById(R.id.hotcity_shanghai);
        shanghaiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCity(findCityByName(cities, "上海"));
            }
        });
        LinearLayout guangzhouLayout = (LinearLayout) view.findViewById(R.id.hotcity_guangzhou);
        guangzhouLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCity(findCityByName(cities, "广州"));
            }
        });
        LinearLayout shenzhenLayout = (LinearLayout) view.findViewById(R.id.hotcity_shenzheng);
        shenzhenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCity(findCityByName(cities, "深圳"));
            }
        });
        LinearLayout chengduLayout = (LinearLayout) view.findViewById(R.id.hotcity_chengdu);
        chengduLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCity(findCityByName(cities, "成都"));
            }
        });
        LinearLayout hangzhouLayout = (LinearLayout) view.findViewById(R.id.hotcity_hangzhou);
        hangzhouLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCity(findCityByName(cities, "杭州"));
            }
        });
        LinearLayout wuhanLayout = (LinearLayout) view.findViewById(R.id.hotcity_wuhan);
        wuhanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCity(findCityByName(cities, "武汉"));
            }
        });
        LinearLayout xianLayout = (LinearLayout) view.findViewById(R.id.hotcity_xian);
        xianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCity(findCityByName(cities, "西安"));
            }
        });
        LinearLayout chongqingLayout = (LinearLayout) view.findViewById(R.id.hotcity_chongqing);
        chongqingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCity(findCityByName(cities, "重庆"));
            }
        });
    }

    /**
     * Linear scan returning the first entry whose name equals the given one exactly, or null when
     * none match or the list is empty.
     */
    private CityBean findCityByName(List<CityBean> cities, String name){
        CityBean cityBean = null;
        for(CityBean city : cities){
            if(name.equals(city.getName())){
                cityBean = city;
                break;
            }
        }
        return cityBean;
    }

    /**
     * Shared exit for all selections: puts the city into a new Intent as "city", sets RESULT_OK
     * and finishes the Activity.
     */
    private void finishWithCity(CityBean city) {
        Intent i = new Intent();
        i.putExtra("city", city);
        ((Activity)context).setResult(Activity.RESULT_OK, i);
        ((Activity)context).finish();
    }

    /**
     * Row 0 gets an empty layout so the top block shows no letter; other rows get the letter
     * header layout. A new view is inflated on each call, and the holder is built fresh each time.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        AlphaHolder holder;
        if (position == 0) { // hot locations
            convertView = inflater.inflate(R.layout.empty, parent, false);
        } else {
            convertView = inflater.inflate(R.layout.item_alpha, parent,
                    false);
        }

        holder = new AlphaHolder();

        holder.textView = (TextView) convertView.findViewById(R.id.text);
        convertView.setTag(holder);
        String val = getSectionTitle(position);
        // Any exception from setting the text is swallowed, such as when the inflated layout has
        // no R.id.text view, so a header view is still returned.
        try {
            holder.textView.setText(val);
        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * Needs a non-empty pinyin for every entry after index 0, because the first character is read
     * without a length check.
     */
    private String getSectionTitle(int position) {
        String val = "";

        if (position == 0) { // hot locations
            val = "";
        } else {
            // For example, pinyin "beijing" gives the title "B", while row 0 gives an empty
            // string.
            val += cities.get(position).getNamePinyin().subSequence(0, 1)
                    .toString().toUpperCase().charAt(0);
        }
        return val;
    }

    /**
     * Rows with the same id share a header. The id is the raw first pinyin char, not upper-cased:
     * "beijing" gives 'b', which is 98, and row 0 uses 0 so it never merges with a letter section.
     */
    @Override
    public long getHeaderId(int position) {
        if (position == 0) {
            return 0; // Header "hot locations"
        } else {
            return cities.get(position).getNamePinyin().subSequence(0, 1)
                    .charAt(0);
        }
    }

    class AlphaHolder {
        TextView textView;
        LinearLayout layout;
    }

    class TextHolder {
        TextView textView;
    }
}
