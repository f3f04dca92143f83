/*
 * Builds brand lookup tables fresh on each call. Display names are read from the hotel_brand
 * string array resource and paired by position with the fixed brand code constants; breakfast
 * labels are hard-coded.
 */
package com.garteno.jjtravel.controller.hotel.hotelsearch.query;

import android.content.Context;

import com.garteno.jjtravel.R;

import java.util.HashMap;

/**
 * 酒店品牌 Maps
 */
public class HotelBrandMaps {
    public static final int NO_BRAND = -1;
    public static final String JJHOTEL_CODE = "JJHOTEL";
    public static final String SHANGYUE_CODE = "SHANGYUE";
    public static final String JJINN_CODE = "JJINN";
    public static final String BESTAY_CODE = "BESTAY";
    public static final String BYL_CODE = "BYL";
    public static final String JG_CODE = "JG";
    public static final String JJDC_CODE = "JJDC";
    
    /**
     * 酒店品牌和品牌码对照表
     *
     * @param context
     * @return 品牌和品牌码对照map
     */
    public static HashMap<String, String> brandCodeByName(Context context) {
    	HashMap<String, String> brands = new HashMap<String, String>();
        String[] names = context.getResources().getStringArray(R.array.hotel_brand);
        // Position 0 maps to an empty code and positions 1 to 7 map to the codes in constant
        // order. The array therefore needs at least eight entries, or an
        // ArrayIndexOutOfBoundsException is thrown. If a name appears twice, only the last code is
        // kept.
        brands.put(names[0], "");
        brands.put(names[1], JJHOTEL_CODE);
        brands.put(names[2], SHANGYUE_CODE);
        brands.put(names[3], JJINN_CODE);
        brands.put(names[4], BESTAY_CODE);
        brands.put(names[5], BYL_CODE);
        brands.put(names[6], JG_CODE);
        brands.put(names[7], JJDC_CODE);
        return brands;
    }
    
    /**
     * 酒店品牌和品牌码对照表
     *
     * @param context
     * @return 品牌码和品牌对照map
     */
    public static HashMap<String, String> brandNameByCode(Context context) {
    	HashMap<String, String> brandNames = new HashMap<String, String>();
    	String[] names = context.getResources().getStringArray(R.array.hotel_brand);
        // This is the reverse of brandCodeByName but without position 0, so looking up the empty
        // code returns null.
        brandNames.put(JJHOTEL_CODE,names[1]);
        brandNames.put(SHANGYUE_CODE,names[2]);
        brandNames.put(JJINN_CODE,names[3]);
        brandNames.put(BESTAY_CODE,names[4]);
        brandNames.put(BYL_CODE,names[5]);
        brandNames.put(JG_CODE,names[6]);
        brandNames.put(JJDC_CODE,names[7]);
        return brandNames;
    }
    
    /**
     * 早餐选项
     *
     * @param context
     * @return 早餐代码和早餐说明对照map
     */
    public static HashMap<String, String> breakfastOptions(Context context) {
    	HashMap<String, String> breakfasts = new HashMap<String, String>();
        // The context parameter is not read; the keys are the strings 0, 1 and 2.
        breakfasts.put("0","无早");
        breakfasts.put("1","单早");
        breakfasts.put("2","双早");
        return breakfasts;
    }
}
