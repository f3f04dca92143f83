/*
 * Shows the rating and retention rules for the member's current card level. onCreate sets up a
 * gold title bar, asks requireLogin to check the session, binds the five text views and fills them
 * once from app.loginContainer. When a member is logged in, the level name comes from
 * Constant.MEMBER_LEVEL_MAP; levels 11, 12 and 13 also get their own rule texts, and any other
 * level keeps the layout's text. Both the close button and the back key finish the page with a
 * slide-down animation.
 */
package com.garteno.jjtravel.controller.member.center;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.member.login.LoginContainer;

public class MemberLevelIntroduceActivity extends HotelNavBaseActivity{
    private TextView validateText;
    private TextView upgradeText;
    private TextView downgradeText;
    private TextView holdGradeText;
    private TextView cardLevelText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_level_introduce);
        initToolbar();
        // The result of requireLogin is not used; the texts below are filled once, from the login
        // state at this moment.
        requireLogin(0);
        bindViews();
        showLevelTexts();
    }

    private void showLevelTexts(){
        LoginContainer logincontainer = app.loginContainer;

        if (logincontainer != null && logincontainer.isLogin()){

            String cardLevel = logincontainer.getCardLevel();
            cardLevelText.setText(Constant.MEMBER_LEVEL_MAP.get(cardLevel));

            // Level 14, or any code not listed here, has no branch, so only the level name is set
            // and the rule texts stay as the layout defines them.
            if ("11".equals(cardLevel)){
                validateText.setText(getString(R.string.member_level_silver_validate));
                upgradeText.setText(getString(R.string.member_level_silver_upgrade));
                holdGradeText.setText(getString(R.string.member_level_silver_holdgrade));
                downgradeText.setText(getString(R.string.member_level_silver_downgrade));

            }else if ("12".equals(cardLevel)){
                validateText.setText(getString(R.string.member_level_gold_validate));
                upgradeText.setText(getString(R.string.member_level_gold_upgrade));
                holdGradeText.setText(getString(R.string.member_level_gold_holdgrade));
                downgradeText.setText(getString(R.string.member_level_gold_downgrade));

            }else if ("13".equals(cardLevel)){
                validateText.setText(getString(R.string.member_level_platinum_validate));
                upgradeText.setText(getString(R.string.member_level_platinum_upgrade));
                holdGradeText.setText(getString(R.string.member_level_platinum_holdgrade));
                downgradeText.setText(getString(R.string.member_level_platinum_downgrade));
            }
        }
    }

    private void bindViews(){
        validateText = (TextView) findViewById(R.id.member_level_validate);
        upgradeText = (TextView) findViewById(R.id.member_level_up_grade);
        downgradeText = (TextView) findViewById(R.id.member_level_down_grade);
        holdGradeText = (TextView) findViewById(R.id.member_level_hold_grade);
        cardLevelText = (TextView) findViewById(R.id.member_level_card_level);
    }

    private void initToolbar(){
        initNavViews();
        setNavTitle("定级与保级标准");
        setTitleBarBackground(0);

        int textColor = getResources().getColor(R.color.white);
        setNavTitleColor(textColor);
        int color = getResources().getColor(R.color.gold_light);
        setTitleBarColor(color);
        int barColor = getResources().getColor(R.color.gold_light);
        setBottomLineColor(barColor);
    }

    private void closePage(){
        finish();
        // The exit animation slides this page down, and 0 means no enter animation for the page
        // underneath.
        overridePendingTransition(0, R.anim.layout_down);
    }

    /**
     * Public with a single View parameter, which is the signature an android:onClick attribute in
     * a layout needs.
     */
    public void onCloseClick(View view){
        closePage();
    }

    @Override
    public void onBackPressed() {
        closePage();
    }
}
