// Part of the stand-in for the AMap search SDK (com.amap.api.services), whose served versions lack
// the API the app calls (PoiItemDetail, onPoiItemDetailSearched): searches the stand-in's own place
// list (StandInPlaces) by keyword, category and city, one page at a time, and hands the result to
// the listener on the caller's thread, as the SDK's asynchronous search does.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {

    /** Result code of a search that ran. */
    private static final int CODE_SUCCESS = 0;

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(search(), CODE_SUCCESS);
            }
        });
    }

    /**
     * A place matches when its name or address contains the keyword. The keyword may start with a
     * city name ("上海外滩"): the searched city's name is dropped from its front, and a place also
     * matches when the keyword is its own city's name followed by words of its name or address.
     * Without matches in the searched city, the cities that do have matches are suggested.
     */
    PoiResult search() {
        String city = shortCity(query.city);
        String keyword = query.queryString == null ? "" : query.queryString.trim();
        if (city.length() > 0 && keyword.startsWith(city)) {
            keyword = keyword.substring(city.length());
        }
        List<String> categories = query.category == null || query.category.trim().length() == 0
                ? null : Arrays.asList(query.category.split("\\|"));

        List<StandInPlaces.Place> inCity = new ArrayList<StandInPlaces.Place>();
        Map<String, SuggestionCity> elsewhere = new LinkedHashMap<String, SuggestionCity>();
        for (StandInPlaces.Place place : StandInPlaces.PLACES) {
            if (categories != null && !categories.contains(place.category) || !matches(place, keyword)) {
                continue;
            }
            if (city.length() == 0 || city.equals(place.shortCity())) {
                inCity.add(place);
            } else if (!elsewhere.containsKey(place.city)) {
                elsewhere.put(place.city, new SuggestionCity(place.city, place.cityCode, place.adCode));
            }
        }

        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        int from = query.pageNum * query.pageSize;
        for (int i = from; i < inCity.size() && i < from + query.pageSize; i++) {
            StandInPlaces.Place place = inCity.get(i);
            page.add(new PoiItem(new LatLonPoint(place.latitude, place.longitude), place.name, place.address));
        }
        List<SuggestionCity> suggestions = inCity.isEmpty()
                ? new ArrayList<SuggestionCity>(elsewhere.values()) : new ArrayList<SuggestionCity>();
        return new PoiResult(query, page, suggestions);
    }

    private static boolean matches(StandInPlaces.Place place, String keyword) {
        if (keyword.length() == 0) {
            return false;
        }
        if (place.name.contains(keyword) || place.address.contains(keyword)) {
            return true;
        }
        String rest = keyword.startsWith(place.shortCity()) ? keyword.substring(place.shortCity().length()) : null;
        return rest != null && (rest.length() == 0 || place.name.contains(rest) || place.address.contains(rest));
    }

    private static String shortCity(String city) {
        if (city == null) {
            return "";
        }
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    public static class Query {

        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;

        /**
         * @param query    keyword
         * @param category categories joined by "|"; empty for all
         * @param city     city to search in; empty for all cities
         */
        public Query(String query, String category, String city) {
            this.queryString = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        /** Pages count from 0. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }
}
