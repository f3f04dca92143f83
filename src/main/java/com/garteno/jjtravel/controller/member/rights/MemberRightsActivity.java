/*
 * Shows the logged-in member's card level page. Once login is confirmed, refreshCardLevel reads
 * the level code from app.loginContainer. For codes 11 to 14 it picks the title-bar color, card
 * image, level name, validity date and next-level hint. Refreshing happens either right away in
 * onCreate or later through onActivityResult, which closes the page when login does not succeed.
 * Tapping the right title text logs an event and opens the comparison page, and onDestroy recycles
 * the detail drawable kept in levelBitmap.
 */
package com.garteno.jjtravel.controller.member.rights;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.TimeDealUtils;
import com.garteno.jjtravel.model.util.imageutils.ImageUtils;

/**
 * 会员权益页面
 */
public class MemberRightsActivity extends HotelNavBaseActivity implements
		View.OnClickListener {

	/**
	 * Request code passed to requireLogin; onActivityResult matches it to refresh on a successful
	 * login or close the page otherwise. It differs from the compare page's 20102.
	 */
	public static final int REQUEST_CODE_LOGIN = 20101;

	private ImageView cardLevelImg;
	private TextView cardLevelText;
	private TextView cardValidateText;
	private TextView nextLevelText;
	private TextView nextLevelStr;
	private ImageView detailImg;
	private LinearLayout nextLevelLayout;

	/**
	 * Level code used before refreshCardLevel parses the real one from login data.
	 */
	private int cardLevel = 11;
	/**
	 * Holds the detail drawable set in refreshCardLevel so onDestroy can recycle its bitmap.
	 */
	private BitmapDrawable levelBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rights);
		beginPageView(BigDataConstant.View.个人权益页面.toString());

		initViews();
		// When requireLogin returns false, the level views stay unfilled until onActivityResult
		// receives REQUEST_CODE_LOGIN.
		if (requireLogin(REQUEST_CODE_LOGIN)) {
			refreshCardLevel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check stops recycle from running twice on the same bitmap, and the field
		// is cleared so nothing here reaches the recycled bitmap again.
		if (levelBitmap != null && !levelBitmap.getBitmap().isRecycled()) {
			levelBitmap.getBitmap().recycle();
			levelBitmap = null;
			System.gc();
		}
	}

	/** 初始化View */
	private void initViews() {

		initNavViews();
		setNavTitle(getString(R.string.right_title));
		// Registers this activity for the right title text; onClick handles it under
		// nav_titlebar_right_text.
		setRightTextAction(getString(R.string.right_compare), this);

		nextLevelLayout = (LinearLayout) findViewById(R.id.right_nextlevel_layout);
		cardLevelImg = (ImageView) findViewById(R.id.right_card_level_img);
		detailImg = (ImageView) findViewById(R.id.right_detail_img);
		cardLevelText = (TextView) findViewById(R.id.right_card_level_text);
		cardValidateText = (TextView) findViewById(R.id.right_card_validate_land_txt);
		nextLevelText = (TextView) findViewById(R.id.right_nextlevel_txt);
		nextLevelStr = (TextView) findViewById(R.id.right_nextlevel_str);
	}

	/** 刷新金卡等级 */
	private void refreshCardLevel() {

		// Without login data nothing is changed and the views keep their layout defaults.
		if (app.loginContainer != null) {
			// Integer.parseInt throws NumberFormatException on a non-numeric level and nothing
			// here catches it; a code other than 11 to 14 matches no case, so the views stay as
			// laid out.
			cardLevel = Integer.parseInt(app.loginContainer
					.getCardLevel());

			int color = 0;
			switch (cardLevel) {
			// Level 11 uses the blue theme, shows no validity date, does not read getDueDate, and
			// names the gold card on a silver next-level background.
			case 11:
				color = getResources().getColor(R.color.blue_darker);
				setTitleBarBackground(R.drawable.title_new_titlebar_blue_bg);
				cardLevelImg
						.setBackgroundResource(R.drawable.right_card_level1);
				cardLevelText.setTextColor(color);
				cardLevelText.setText(R.string.member_level_name11);
				// 金卡有效期
				cardValidateText.setVisibility(View.GONE);

				// 下一等级
				nextLevelLayout
						.setBackgroundResource(R.drawable.bg_rightcompare_sliver);
				nextLevelStr.setVisibility(View.VISIBLE);
				nextLevelText.setText(R.string.member_card_gold);
				levelBitmap = ImageUtils.getBitmapDrawable(this,
						R.drawable.right_level1_img);
				detailImg.setImageDrawable(levelBitmap);
				break;
			case 12:
				color = getResources().getColor(R.color.gold_dark);
				setTitleBarBackground(R.drawable.title_new_titlebar_yellow_bg);
				cardLevelImg
						.setBackgroundResource(R.drawable.right_card_level2);
				cardLevelText.setTextColor(color);
				cardLevelText.setText(R.string.member_level_name12);
				// 金卡有效期
				cardValidateText.setVisibility(View.VISIBLE);
				// getValidDate formats the due date from login data; levels 12, 13 and 14 all show
				// it.
				cardValidateText.setText(TimeDealUtils
						.getValidDate(this, app.loginContainer.
								getDueDate()));
				// 下一等级
				nextLevelLayout
						.setBackgroundResource(R.drawable.bg_rightcompare_gold);
				nextLevelStr.setVisibility(View.VISIBLE);
				nextLevelText.setText(R.string.member_card_white_gold);
				levelBitmap = ImageUtils.getBitmapDrawable(this,
						R.drawable.right_level2_img);
				detailImg.setImageDrawable(levelBitmap);
				break;
			case 13:
				color = getResources().getColor(R.color.gray_white_gold);
				setTitleBarBackground(R.drawable.title_new_titlebar_gray_bg);
				cardLevelImg
						.setBackgroundResource(R.drawable.right_card_level3);
				cardLevelText.setTextColor(color);
				cardLevelText.setText(R.string.member_level_name13);
				// 金卡有效期
				cardValidateText.setVisibility(View.VISIBLE);
				cardValidateText.setText(TimeDealUtils
						.getValidDate(this, app.loginContainer
								.getDueDate()));

				// 下一等级
				nextLevelLayout
						.setBackgroundResource(R.drawable.bg_rightcompare_gold);
				// Levels 13 and 14 hide the next-level label and show the highest-level text
				// instead of a next card.
				nextLevelStr.setVisibility(View.GONE);
				nextLevelText.setText(R.string.right_compare_hightest);
				levelBitmap = ImageUtils.getBitmapDrawable(this,
						R.drawable.right_level3_img);
				detailImg.setImageDrawable(levelBitmap);
				break;
			// Level 14 renders exactly like level 13, with the same name string, colors and
			// images.
			case 14:
				color = getResources().getColor(R.color.gray_white_gold);
				setTitleBarBackground(R.drawable.title_new_titlebar_gray_bg);
				cardLevelImg
						.setBackgroundResource(R.drawable.right_card_level3);
				cardLevelText.setTextColor(color);
				cardLevelText.setText(R.string.member_level_name13);
				// 金卡有效期
				cardValidateText.setVisibility(View.VISIBLE);
				cardValidateText.setText(TimeDealUtils.getValidDate(this,
						app.loginContainer.getDueDate()));

				// 下一等级
				nextLevelLayout
						.setBackgroundResource(R.drawable.bg_rightcompare_gold);
				nextLevelStr.setVisibility(View.GONE);
				nextLevelText.setText(R.string.right_compare_hightest);
				levelBitmap = ImageUtils.getBitmapDrawable(this,
						R.drawable.right_level3_img);
				detailImg.setImageDrawable(levelBitmap);
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_titlebar_lefticon:
			// 返回
			BigDataUtil.event(BigDataConstant.Event.点击返回按钮.toString(),
					BigDataConstant.View.个人权益页面.toString());
			exitActivity();
			break;
		case R.id.nav_titlebar_right_text:
			// 权益对比
			BigDataUtil.event(BigDataConstant.Event.点击权益对比按钮.toString(),
					BigDataConstant.View.个人权益页面.toString());
			// endPageView is given the comparison page's name, and its result goes to
			// BigDataUtil.view before that page starts.
			BigDataUtil.view(endPageView(BigDataConstant.View.个人权益比较页面.toString()));
			startPage(MemberRightsCompareActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only REQUEST_CODE_LOGIN is handled: a successful login fills in the level views, and any
		// other result leaves the page.
		switch (requestCode) {
		case REQUEST_CODE_LOGIN:
			if (resultCode == RESULT_OK) {
				refreshCardLevel();
			} else {
				exitActivity();
			}
			break;
		default:
			break;
		}
	}
}
