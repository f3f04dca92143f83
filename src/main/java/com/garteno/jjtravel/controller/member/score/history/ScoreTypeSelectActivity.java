/*
 * Lets the user pick a points type from five fixed labels shown in a KeywordsSelectView and
 * returns the chosen label to the caller under the "pointsType" extra with RESULT_OK. The label
 * passed in under the same extra is handed to the selector as the current choice. onCreate sets
 * the layout, then looks up the selector, then fills it, an order the data step depends on.
 */
package com.garteno.jjtravel.controller.member.score.history;

import android.content.Intent;
import android.os.Bundle;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.controller.hotel.hotelsearch.citysearch.KeywordsSelectView;
import com.garteno.jjtravel.model.util.listselect.SelectData;
import com.garteno.jjtravel.model.util.listselect.SelectHolder;

import java.util.ArrayList;
import java.util.List;

public class ScoreTypeSelectActivity extends HotelNavBaseActivity
		implements KeywordsSelectView.KeywordSelectListener {

	private KeywordsSelectView keywordsSelectView;
	private SelectHolder sh;
	/** 积分类型 */
	private List<SelectData> pointsType;
	private String pointsTypeStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_brand_select);
		initViews();
		// initViewData calls setData on keywordsSelectView, which initViews must have found first.
		initViewData();
	}

	/** 初始化控件 */
	private void initViews() {
		initNavViews();
		setNavTitle("选择积分类型");
		// 品牌/标签关键字选择器
		initKeywordsView();
	}
	
	/** 初始化控件数据 */
	private void initViewData() {
		
		Intent intent = getIntent();
		pointsTypeStr = intent.getStringExtra("pointsType");
		
		pointsType = new ArrayList<SelectData>();
		pointsType.add(new SelectData("全部类型"));
		pointsType.add(new SelectData("酒店预定"));
		pointsType.add(new SelectData("活动奖励"));
		pointsType.add(new SelectData("旅游"));
		pointsType.add(new SelectData("赠送"));
		sh = new SelectHolder();
		// All five labels sit under the single group key 积分类型 in the holder's data map.
		sh.getDataMap().put("积分类型", pointsType);
		if (pointsTypeStr == null) {
			// A missing extra becomes an empty string before it reaches setData.
			pointsTypeStr = "";
		}
		keywordsSelectView.setData(sh, pointsTypeStr);
	}
	
	/** 初始化品牌/标签关键字选择器 */
	private void initKeywordsView() {
		keywordsSelectView = (KeywordsSelectView) findViewById(R.id.brands_container);
		keywordsSelectView.setKeywordSelectListener(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * Only value is returned and key is ignored; this exit and back both use the same slide
	 * transition.
	 */
	@Override
	public void onKeywordSelected(String key, String value) {
		Intent intent = new Intent();
		intent.putExtra("pointsType", value);
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
}
