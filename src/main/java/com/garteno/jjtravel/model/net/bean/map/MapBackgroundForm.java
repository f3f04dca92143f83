/*
 * Maps a hotel brand code to the drawable used as the map layout background. Any other code, or
 * null, gets the default resource.
 */
package com.garteno.jjtravel.model.net.bean.map;

import com.garteno.jjtravel.R;

/**
 * 功能：地图背景表单
 */
public class MapBackgroundForm {

    /**
     * 根据品牌获取地图布局背景
     */
    public int getBackgroundResource(String brand) {
        int resId = R.drawable.hotelmap_jinjianghotel; // 默认为锦江酒店
        // The constant sits on the left of equals, so a null brand gives false and falls through
        // to the default.
        if ("JJINN".equals(brand)) {
            // 锦江之星
            resId = R.drawable.hotelmap_jjstar;
        } else if ("BESTAY".equals(brand)) {
            // 百时快捷
            resId = R.drawable.hotelmap_baishikuaijie;
        } else if ("BYL".equals(brand)) {
            // 白玉兰
            resId = R.drawable.hotelmap_baiyulan;
        } else if ("JG".equals(brand)) {
            // 金广快捷
            resId = R.drawable.hotelmap_jinguangkuaijie;
        } else if ("JJDC".equals(brand)) {
            // 锦江都城
            resId = R.drawable.hotelmap_jinjiangducheng;
        }
        return resId;
    }
}
