/*
 * Shows a fixed set of six brand options under one group and returns the one the user picks.
 * onCreate binds the KeywordsSelectView and registers this activity as its listener before
 * loadBrands fills it, marking the brand passed in the "brand" extra. onKeywordSelected sends the
 * picked text back in the "brand" extra with RESULT_OK and closes with a slide animation.
 * UmengUtil.umeng is called when the screen opens and on each pick.
 */
package com.garteno.jjtravel.controller.hotel.hotelsearch.query;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.citysearch.KeywordsSelectView;
import com.garteno.jjtravel.model.util.UmengUtil;
import com.garteno.jjtravel.model.util.listselect.SelectData;
import com.garteno.jjtravel.model.util.listselect.SelectHolder;

import java.util.ArrayList;
import java.util.List;

/**@Description: 品牌选择
 */
public class HotelBrandSelectActivity extends HotelNavBaseActivity implements KeywordsSelectView.KeywordSelectListener {

    private KeywordsSelectView brandsView;
    private SelectHolder selectHolder;
    private List<SelectData> brands;
    private String selectedBrand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_brand_select);

        UmengUtil.umeng(this,"OnBrand");
        initNavViews();
        setNavTitle("选择品牌");

        // bindViews must run before loadBrands, which calls setData on brandsView; in the other
        // order that field would still be null.
        bindViews();

        loadBrands();
    }

    private void loadBrands() {
        selectedBrand = getIntent().getStringExtra("brand");
        brands = new ArrayList<>();
        // The order of these adds is the order of the options, starting with the all-brands entry.
        brands.add(new SelectData(getResources().getString(R.string.hotel_brand_all)));
        brands.add(new SelectData(getResources().getString(R.string.hotel_jinjiang_star)));
        brands.add(new SelectData(getResources().getString(R.string.hotel_jjdc)));
        brands.add(new SelectData(getResources().getString(R.string.hotel_jinjiang)));
        brands.add(new SelectData(getResources().getString(R.string.hotel_baishi)));
        brands.add(new SelectData(getResources().getString(R.string.hotel_jinguang)));

        selectHolder = new SelectHolder();
        // All options sit under the single group key 品牌, meaning brand.
        selectHolder.getDataMap().put("品牌", brands);
        brandsView.setData(selectHolder,selectedBrand);
    }

    private void bindViews() {
        brandsView = (KeywordsSelectView) findViewById(R.id.brands_container);
        brandsView.setKeywordSelectListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        // Applies the same reverse slide animation that is used when a brand is picked.
        this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onKeywordSelected(String title, String content) {
        // The title argument is not used; only content is reported and returned.
        UmengUtil.umeng(this,"KeywordOnBrand",content);
        Intent intent = new Intent();
        intent.putExtra("brand",content);
        setResult(Activity.RESULT_OK,intent);
        this.finish();
        this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
