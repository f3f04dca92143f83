/*
 * Shows the logged-in member's profile from app.loginContainer. It links to changing the password
 * and, for quick-registered members, to completing the profile. The fields are bound once in
 * onCreate and filled on every onResume, so returning from either linked page shows current data.
 */
package com.garteno.jjtravel.controller.member.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.member.login.LoginContainer;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.StringUtils;

/**
 * 个人资料：显示会员信息，可修改密码；快速注册的会员可去完善资料
 */
public class PersonEditActivity extends HotelNavBaseActivity implements View.OnClickListener {

    private TextView nameText;
    private TextView mobileText;
    private TextView emailText;
    private TextView cardNoText;
    private TextView levelText;
    private View upgradeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_edit);
        beginPageView(BigDataConstant.View.个人信息页面.toString());
        initViews();
    }

    private void initViews() {
        initNavViews();
        setNavTitle("个人资料");
        nameText = (TextView) findViewById(R.id.person_edit_name_txt);
        mobileText = (TextView) findViewById(R.id.person_edit_mobile_txt);
        emailText = (TextView) findViewById(R.id.person_edit_email_txt);
        cardNoText = (TextView) findViewById(R.id.person_edit_cardno_txt);
        levelText = (TextView) findViewById(R.id.person_edit_level_txt);
        upgradeLayout = findViewById(R.id.person_edit_upgrade_layout);
        upgradeLayout.setOnClickListener(this);
        findViewById(R.id.person_edit_password_layout).setOnClickListener(this);
    }

    /**
     * Shown again on every resume, so a completed profile or a new login is reflected at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reads app.loginContainer without a null check, so the page expects a member to be logged
        // in.
        showProfile(app.loginContainer);
    }

    private void showProfile(LoginContainer member) {
        nameText.setText(orNone(member.getFullName()));
        mobileText.setText(orNone(member.getMobile()));
        emailText.setText(orNone(member.getEmail()));
        cardNoText.setText(orNone(member.getCardNo()));
        // The level code is looked up in Constant.MEMBER_LEVEL_MAP: "12" shows 金卡会员, while a code
        // missing from the map gives null and so shows 未填写.
        levelText.setText(orNone(Constant.MEMBER_LEVEL_MAP.get(member.getCardLevel())));
        // Only quick-registered members still have a profile to complete.
        upgradeLayout.setVisibility(member.isFastReg() ? View.VISIBLE : View.GONE);
    }

    private String orNone(String value) {
        // Values that fail StringUtils.isValid show 未填写 instead of a blank line.
        return StringUtils.isValid(value) ? value : "未填写";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_edit_password_layout:
                BigDataUtil.event(BigDataConstant.Event.点击修改密码.toString(), BigDataConstant.View.个人信息页面.toString());
                BigDataUtil.view(endPageView(BigDataConstant.View.修改密码页面.toString()));
                Bundle bundle = new Bundle();
                // ForgetPasswordActivity is reused for the password change; it is marked with from
                // = changePassword and started with request code -1.
                bundle.putString("from", "changePassword");
                startPageForResult(ForgetPasswordActivity.class, -1, bundle);
                break;
            case R.id.person_edit_upgrade_layout:
                BigDataUtil.event(BigDataConstant.Event.点击完善信息.toString(), BigDataConstant.View.个人信息页面.toString());
                BigDataUtil.view(endPageView(BigDataConstant.View.个人信息完善页面.toString()));
                startPage(UpgradeActivity.class);
                break;
            default:
                // Any other click goes to the base class's handler.
                super.onClick(v);
                break;
        }
    }
}
