/*
 * Signs a member in and then decides where to go, based on the starting extras (isfinish,
 * targetClass, flag) and on whether a caller waits for a result. A login comes either from
 * LoginTask, which posts the trimmed name and password and stores the answer in
 * app.loginContainer, or from the register and forgot-password pages, which report back through
 * onActivityResult. Both paths run saveLogin before finishAfterLogin, because saving reads the
 * user id from the new login state. When the page serves the booking page, it also offers a guest
 * booking that answers RESULT_OK without any login.
 */
package com.garteno.jjtravel.controller.member.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.controller.global.DialogHelper;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.hotel.HotelNavBaseActivity;
import com.garteno.jjtravel.controller.hotel.booking.BookingHotelActivity;
import com.garteno.jjtravel.controller.member.register.RegisterActivity;
import com.garteno.jjtravel.model.globaldata.BigDataConstant;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.member.login.LoginContainer;
import com.garteno.jjtravel.model.net.bean.member.login.LoginForm;
import com.garteno.jjtravel.model.util.BigDataUtil;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.net.RequestSevice;

/**
 * 会员登录。登录成功后按传入参数关闭页面、打开 targetClass 或进入会员中心
 */
public class LoginActivity extends HotelNavBaseActivity implements View.OnClickListener {

    /**
     * Request codes for the two sub pages; onActivityResult treats both the same way.
     */
    private static final int REQUEST_REGISTER = 1;
    private static final int REQUEST_FORGET_PASSWORD = 2;

    /**
     * Extras the page was started with, or null when there were none; every read of it allows for
     * null.
     */
    private Bundle intentExtras;
    private EditText userNameEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        beginPageView(BigDataConstant.View.登录页面.toString());
        intentExtras = getIntent().getExtras();

        //已经登录的，直接跳转到目标页面
        if (app.loginContainer.isLogin()) {
            // An existing login skips the form: the page closes at once, so initViews and
            // fillUserName never run and the view fields stay null.
            finishAfterLogin();
            return;
        }
        initViews();
        fillUserName();
    }

    private void initViews() {
        initNavViews();
        setNavTitle("登录");
        setRightTextAction("注册", this);
        userNameEdit = (EditText) findViewById(R.id.login_username_edt);
        passwordEdit = (EditText) findViewById(R.id.login_password_edt);
        findViewById(R.id.login_submit_btn).setOnClickListener(this);
        findViewById(R.id.login_forget_password_txt).setOnClickListener(this);
        // The booking page goes on without a login when this page answers RESULT_OK: it then
        // books as a guest.
        if (isForBooking()) {
            findViewById(R.id.login_guest_book_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.login_guest_book_btn).setOnClickListener(this);
        }
    }

    /**
     * True when the caller named BookingHotelActivity as targetClass, or when BookingHotelActivity
     * itself started this page for a result; getCallingActivity is null when the page was not
     * started for a result.
     */
    private boolean isForBooking() {
        String booking = BookingHotelActivity.class.getName();
        return (intentExtras != null && booking.equals(intentExtras.getString("targetClass")))
                || (getCallingActivity() != null && booking.equals(getCallingActivity().getClassName()));
    }

    /**
     * The user name handed over by the caller wins over the last saved one.
     */
    private void fillUserName() {
        String userName = getIntent().getStringExtra("userName");
        if (!StringUtils.isValid(userName)) {
            // Falls back to the name saveLogin stored at the last successful login, or to an empty
            // field.
            userName = app.preferences.getString("username", "");
        }
        userNameEdit.setText(userName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_titlebar_lefticon:
                BigDataUtil.event(BigDataConstant.Event.点击返回按钮.toString(), BigDataConstant.View.登录页面.toString());
                // From the user guide there is no earlier page to go back to, so back opens the
                // home page before closing.
                if (isFromUserGuide()) {
                    goToHome();
                    finish();
                } else {
                    exitActivity();
                }
                break;
            case R.id.nav_titlebar_right_text:
                BigDataUtil.event(BigDataConstant.Event.点击注册按钮.toString(), BigDataConstant.View.登录页面.toString());
                openSubPage(RegisterActivity.class, BigDataConstant.View.注册页面.toString(), REQUEST_REGISTER);
                break;
            case R.id.login_forget_password_txt:
                BigDataUtil.event(BigDataConstant.Event.点击忘记密码按钮.toString(), BigDataConstant.View.登录页面.toString());
                openSubPage(ForgetPasswordActivity.class, BigDataConstant.View.忘记密码页面.toString(), REQUEST_FORGET_PASSWORD);
                break;
            case R.id.login_guest_book_btn:
                bookAsGuest();
                break;
            case R.id.login_submit_btn:
                BigDataUtil.event(BigDataConstant.Event.点击登入按钮.toString(), BigDataConstant.View.登录页面.toString());
                submitLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the guide case is handled here; any other key, and back from other callers, gets
        // the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFromUserGuide()) {
            BigDataUtil.event(BigDataConstant.Event.点击物理返回.toString(), BigDataConstant.View.登录页面.toString());
            goToHome();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isFromUserGuide() {
        return intentExtras != null && "UserGuideActivity".equalsIgnoreCase(intentExtras.getString("flag"));
    }

    private void submitLogin() {
        // The checks run in order, so only the first missing field is reported and focused; for
        // example, an empty name and an empty password show only the name prompt.
        String userName = getTrimmedText(userNameEdit);
        String password = getTrimmedText(passwordEdit);
        if (!StringUtils.isValid(userName)) {
            DialogHelper.showToast(this, "请输入手机号/会员卡号/邮箱");
            userNameEdit.requestFocus();
        } else if (!StringUtils.isValid(password)) {
            DialogHelper.showToast(this, "请输入登录密码");
            passwordEdit.requestFocus();
        } else {
            // The request runs off the main thread, and LoginTask.onPostExecute decides what
            // happens next.
            executeTask(new LoginTask(userName, password));
        }
    }

    /**
     * Register and forgot-password only close themselves when done ("isfinish"); this page then
     * goes on as after its own login.
     */
    private void openSubPage(Class page, String pageName, int requestCode) {
        // Closes the tracking of this page view under the sub page's name before leaving.
        BigDataUtil.view(endPageView(pageName));
        Bundle bundle = new Bundle();
        bundle.putString("isfinish", "true");
        // The name typed so far is passed on, so the sub page can start with it.
        bundle.putString("userName", getTrimmedText(userNameEdit));
        startPageForResult(page, requestCode, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions are needed: a sub page that comes back OK but leaves no login in
        // app.loginContainer changes nothing, and this page stays open.
        if ((requestCode == REQUEST_REGISTER || requestCode == REQUEST_FORGET_PASSWORD)
                && resultCode == RESULT_OK && app.loginContainer.isLogin()) {
            // The name comes from the login state, because the user may have typed a different one
            // on the sub page.
            saveLogin(app.loginContainer.getLoginName());
            finishAfterLogin();
        }
    }

    /**
     * 保存登录信息：用户id供自动登录，用户名供下次填充，并更新统计用的用户id
     */
    private void saveLogin(String userName) {
        // Both writes use commit, so they are stored before the page closes.
        getSharedPreferences(RegisterActivity.SHARE_PREF_NAME, MODE_PRIVATE).edit()
                .putString(RegisterActivity.LOGIN_INFO_KEY, app.loginContainer.getUserId()).commit();
        app.preferences.edit().putString("username", userName).commit();
        BigDataUtil.updateUserID(this);
    }

    /**
     * 登录完成后：isfinish 为 "true" 时只关闭页面；有 targetClass 时带着全部参数打开它；
     * 否则为结果而来的直接返回，其他进入会员中心（从引导页来的回首页）
     */
    private void finishAfterLogin() {
        // Set before any branch, so a caller waiting for a result sees RESULT_OK whichever way the
        // page closes.
        setResult(RESULT_OK);
        if (intentExtras != null) {
            // Example: a register page started from here gets isfinish "true", so after its own
            // login it only closes, and this page goes on in onActivityResult.
            if ("true".equals(intentExtras.getString("isfinish"))) {
                finish();
                return;
            }
            String targetClassName = intentExtras.getString("targetClass");
            if (StringUtils.isValid(targetClassName)) {
                try {
                    // All the original extras go on to the target page. If the class name can't be
                    // resolved, the exception is only printed and the page still closes.
                    startPageForResult(Class.forName(targetClassName), RESULT_OK, intentExtras);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                finish();
                return;
            }
        }
        // A page started with a request code of 0 or more waits for the result instead.
        if (getCallingActivity() == null) {
            if (isFromUserGuide()) {
                goToHome();
            } else {
                BigDataUtil.view(endPageView(BigDataConstant.View.用户中心页面.toString()));
                gotoMemberCenter();
            }
        }
        finish();
    }

    private void bookAsGuest() {
        // A guest booking counts as success for the booking page, which then books without a
        // login.
        setResult(RESULT_OK);
        String targetClassName = intentExtras == null ? null : intentExtras.getString("targetClass");
        if (StringUtils.isValid(targetClassName)) {
            // The page opened here is always BookingHotelActivity, whatever targetClass names.
            // Without a targetClass, finishing alone returns RESULT_OK to the booking page that
            // started this one for a result.
            startPageForResult(BookingHotelActivity.class, RESULT_OK, intentExtras);
        }
        finish();
    }

    private void goToHome() {
        // Ends this page view under the home page's name and then opens it; the callers close this
        // page themselves.
        BigDataUtil.view(endPageView(BigDataConstant.View.应用首页.toString()));
        startPage(HomeActivity.class);
    }

    /**
     * 登录任务
     */
    class LoginTask extends AsyncTask<String, Void, BaseContainer> {
        /**
         * The credentials are kept in fields, so the task is executed without params.
         */
        private String userName;
        private String password;

        LoginTask(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            showProgress("正在登录，请稍候...");
        }

        @Override
        protected BaseContainer doInBackground(String... params) {
            // Other requests pass the member's user id here; login passes "0" instead, since there
            // is no user id yet.
            return new RequestSevice(new LoginForm(userName, password), Constant.URL_LOGIN,
                    "0", LoginContainer.class).httpClient();
        }

        @Override
        protected void onPostExecute(BaseContainer result) {
            // State changes only when handleResponse accepts the response; otherwise the form
            // stays for another try.
            if (handleResponse(result, false, true)) {
                // Must be assigned before saveLogin, which reads the user id from
                // app.loginContainer.
                app.loginContainer = (LoginContainer) result;
                saveLogin(userName);
                DialogHelper.showToast(LoginActivity.this, "登录成功");
                finishAfterLogin();
            }
        }
    }
}
