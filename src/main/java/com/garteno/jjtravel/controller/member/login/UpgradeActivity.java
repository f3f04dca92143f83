/*
 * Lets a logged-in user who came through fast registration complete the profile with real name,
 * credential type and credential number, and sends it to the server. onCreate checks login, closes
 * the page if the user already completed it, binds views and wires the number field's send key.
 * The credential type is picked in CredentialDialog, whose index selects the display name from
 * Constant.Credential_name and the request value from Constant.Credential_Key. UpgradeTask posts
 * the form off the main thread; on success it writes the values into the shared login data and
 * then either shows a coupon dialog or opens the member center.
 */
package com.garteno.jjtravel.controller.member.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.global.DialogHelper;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.controller.member.center.MemberCenterActivity;
import com.garteno.jjtravel.controller.member.coupon.CouponActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.base.StatueContainer;
import com.garteno.jjtravel.model.net.bean.member.userinfo.UpgradeMemberForm;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.UmengUtil;
import com.garteno.jjtravel.model.util.Utils;
import com.garteno.jjtravel.model.util.net.RequestSevice;

/**
 * 完善个人资料页面
 */
public class UpgradeActivity extends HotelNavBaseActivity {

    /** 应用全局 **/
    private AppApplication appApplication;
    /** 网络请求提示布局 **/
    private LinearLayout loadingLayout;

    EditText realNameInput;// 姓名
    TextView credentialTypeText;// 证件类型
    EditText credentialNumberInput;// 证件号

    /**
     * Passed to requireLogin when this page needs the user to log in first.
     */
    private final int requestCode = 22;// 请求码

    /**
     * One index reads both Constant.Credential_name and Constant.Credential_Key, so those arrays
     * must line up entry by entry; 0 shows the first type before any choice is made.
     */
    private int selectedCredentialIndex = 0;// 证件类型下标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_upgrade);
        // Setup runs only when requireLogin passes; otherwise the views stay unbound, so handlers
        // that touch them would fail.
        if (requireLogin(requestCode)) {
            beginPageView(BigDataConstant.View.个人信息完善页面.toString());
            // finish() inside does not return from onCreate, so the views below are still set up
            // while the page is closing.
            ensureNotRegistered();
            initViews();
            setupNumberInput();
        }
    }

    private void initViews() {
        initNavViews();
        setNavTitle("完善个人资料");
        realNameInput = (EditText) findViewById(R.id.activity_member_upgrade_realName);
        credentialTypeText = (TextView) findViewById(R.id.activity_member_upgrade_CredentialsType);
        credentialNumberInput = (EditText) findViewById(R.id.activity_member_upgrade_CredentialsNumber);
        loadingLayout = (LinearLayout) findViewById(R.id.member_upgrade_loading_layout);
    }

    /** 设置号码输入 **/
    private void setupNumberInput() {
        // 显示当前证件类型
        credentialTypeText.setText(Constant.Credential_name[selectedCredentialIndex]);
        // 提交表单
        credentialNumberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits on the keyboard's send action or a hardware Enter key; event is null for
                // many soft-keyboard actions, hence the null check, and returning true consumes
                // the action.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    Utils.hideInput(UpgradeActivity.this, credentialNumberInput);
                    submitForm();
                    return true;
                }
                return false;
            }
        });
    }

    /** 判断已经注册 **/
    private void ensureNotRegistered() {
        // Also stores the application object that UpgradeTask and the result handling read, so
        // this must run before any submit.
        appApplication = (AppApplication) getApplication();
        // 判断是否是快速注册
        if (!appApplication.loginContainer.isFastReg()) {
            DialogHelper.showToast(this, "您已完善过信息");
            finish();
        }
    }

    /** 控件点击事件 **/
    public void on(View v) {
        // The credential-type row and the upgrade button share this handler and are told apart by
        // view id.
        switch (v.getId()) {
            case R.id.activity_member_upgrade_CredentialsType_layout:// 点击选择证件类型
                BigDataUtil.event(BigDataConstant.Event.点击选择证件类型.toString(),
                        BigDataConstant.View.个人信息完善页面.toString());
                // 弹出对话框
                Dialog dialog = new CredentialDialog(this, credentialListener, "选择证件类型",
                        Constant.Credential_name, selectedCredentialIndex);
                dialog.show();
                // Sized after show() so the full-width, content-height layout applies to the
                // dialog window that show() created.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                break;

            case R.id.member_upgrade_btn:// 立即升级
                Utils.hideInput(this, credentialNumberInput);
                submitForm();
                break;
        }
    }

    CredentialDialog.OnCredentialSelectedListener credentialListener = new CredentialDialog.OnCredentialSelectedListener() {
        @Override
        public void onCredentialSelected(int index) {
            selectedCredentialIndex = index;
            credentialTypeText.setText(Constant.Credential_name[selectedCredentialIndex]);
            // 重置证件号码
            credentialNumberInput.setText("");
        }
    };

    /** 表单检查 **/
    private void submitForm() {
        // The trimmed values are read here and again when UpgradeTask is created just below, so
        // the checked values are what get sent.
        String realNameStr = realNameInput.getText().toString().trim();
        // Checks run in order name, type, number; only the first empty value is reported by a
        // toast, and the text fields also take focus.
        String credentialType = Constant.Credential_Key[selectedCredentialIndex];// 证件类型
        String credentialNumber = credentialNumberInput.getText().toString().trim();// 证件号
        if (realNameStr != null && realNameStr.length() != 0) {
            if (credentialType != null && credentialType.length() != 0) {
                if (credentialNumber != null && credentialNumber.length() != 0) {
                    // 提交修改
                    BigDataUtil.event(BigDataConstant.Event.点击提交按钮.toString(),
                            BigDataConstant.View.个人信息完善页面.toString());
                    UmengUtil.umeng(UpgradeActivity.this, "免费升级为礼会员");
                    executeTask(new UpgradeTask());
                } else {
                    DialogHelper.showToast(this, "请输入您的证件号码！");
                    credentialNumberInput.requestFocus();
                }
            } else {
                DialogHelper.showToast(this, "请选择您的证件类型！");
            }
        } else {
            DialogHelper.showToast(this, "请输入您的姓名！");
            realNameInput.requestFocus();
        }
    }

    /** 升级任务 **/
    class UpgradeTask extends AsyncTask<String, Void, BaseContainer> {

        // 请求参数, read on the main thread when submitForm creates the task
        UpgradeMemberForm upgradeMemberForm = new UpgradeMemberForm(DialogHelper.getTrimmedText(realNameInput),
                Constant.Credential_Key[selectedCredentialIndex], DialogHelper.getTrimmedText(credentialNumberInput));

        @Override
        protected void onPreExecute() {
            // The loading layout shown here is hidden at the start of handleResult, so it goes
            // away on success and on failure alike.
            showLoadingPage(loadingLayout);
        }

        @Override
        protected BaseContainer doInBackground(String... params) {
            // 请求服务
            return new RequestSevice(upgradeMemberForm, Constant.URL_UP_MEMBER, appApplication.loginContainer.getUserId(),
                    StatueContainer.class).httpClient();
        }

        @Override
        protected void onPostExecute(BaseContainer baseContainer) {
            handleResult(baseContainer);
        }

        /** 处理结果 **/
        protected void handleResult(BaseContainer baseContainer) {
            UpgradeActivity.this.hideLoadingPage(loadingLayout);
            // On failure handleResponse handles the error and the cached login data is left as it
            // was.
            if (!handleResponse(baseContainer, false, true)) {
                return;
            }
            // 成功：设置用户信息
            appApplication.loginContainer.setFlag("false");
            appApplication.loginContainer.setFullName(DialogHelper.getTrimmedText(realNameInput));
            appApplication.loginContainer.setIdentityType(Constant.Credential_Key[selectedCredentialIndex]); // 证件类型
            appApplication.loginContainer.setIdentityNo(DialogHelper.getTrimmedText(credentialNumberInput)); // 证件号

            // Whether a registration coupon is on decides between the coupon dialog and going
            // straight to the member center.
            if (appApplication.registerCouponConfig.isAvailable()) {// 有活动优惠券
                String message = "恭喜您," + appApplication.registerCouponConfig.getActionValue() + "元优惠券以发放至您账户";
                // Both coupon caches are dropped so they do not keep data from before the coupon
                // was issued.
                appApplication.couponContainer = null;
                appApplication.myCouponContainer = null;
                // 显示提示框
                DialogHelper.showConfirmDialog(UpgradeActivity.this, message, "知道了", "查看优惠券",
                        confirmClickListener, couponClickListener);
            } else {// 无活动优惠券

                DialogHelper.showToast(UpgradeActivity.this, "完善信息成功");
                Bundle bundle = new Bundle();
                bundle.putString("isRefresh", "true");// 刷新会员中心
                BigDataUtil.view(endPageView(BigDataConstant.View.用户中心页面.toString()));// 前端探码
                // 跳转到个人中心
                UpgradeActivity.this.startPageForResult(MemberCenterActivity.class, -1, bundle);
                finish();
            }
        }
    }

    /** 确认按钮 **/
    DialogInterface.OnClickListener confirmClickListener = new DialogInterface.OnClickListener() {

        // Reports RESULT_OK to the page that opened this one, then closes.
        public void onClick(DialogInterface dialog, int which) {
            BigDataUtil.view(endPageView(BigDataConstant.View.个人信息完善页面.toString()));
            setResult(Activity.RESULT_OK);
            dialog.dismiss();
            finish();
        }
    };

    /** 优惠券按钮 **/
    DialogInterface.OnClickListener couponClickListener = new DialogInterface.OnClickListener() {

        // Opens the coupon list and closes without setting a result, unlike the confirm button.
        public void onClick(DialogInterface dialog, int which) {
            // 刷新优惠券
            appApplication.myCouponContainer = null;
            BigDataUtil.view(endPageView(BigDataConstant.View.优惠券列表页面.toString()));
            UpgradeActivity.this.startPage(CouponActivity.class);
            finish();
        }
    };
}
